package com.syretix.android2.api.datacache.mid_tier;

import java.io.Serializable;

/**
 * The model class of saving object cache
 */
public class SerializeObj implements Serializable {

	private static final long serialVersionUID = 1L;
	private String jsonString;
	private long updateTime;

	public String getJsonString() {
		return jsonString;
	}

	public void setJsonString(String jsonString) {
		this.jsonString = jsonString;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

}

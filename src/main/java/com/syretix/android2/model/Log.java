package com.syretix.android2.model;

/**
 * A stored mid-tier log: its database row id and the log text.
 */
public class Log {

	private int id;
	private String content;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

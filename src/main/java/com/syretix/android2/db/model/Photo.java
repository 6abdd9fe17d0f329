/*
 * Plain holder of a photo's thumbnail, normal and caption strings. The setters store values
 * unchecked, so any field may be null.
 */
package com.syretix.android2.db.model;

/**
 * A photo attached to a review draft.
 */
public class Photo {

	private String thumbnail;
	private String normal;
	private String caption;

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getNormal() {
		return normal;
	}

	public void setNormal(String normal) {
		this.normal = normal;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}
}

/*
 * Plain bean for one stock-image category. Callers set and read id, name and imageId, and imageId
 * is held as text, unlike the int id.
 */
package com.syretix.android2.stockimage.model;

/**
 * A stock-image category and the id of its image.
 */
public class Category {

	private int id;
	private String name;
	private String imageId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}
}

/*
 * Plain data row for one past search: an index, the category and location searched, and the date
 * text. Each field is null or 0 until its setter runs.
 */
package com.syretix.android2.model;

/**
 * One search history row; the date is text in M.d.yyyy.
 */
public class SearchHistoryInfo {

	private int idx;
	private String category;
	private String location;
	private String date;

	public int getIdx() {
		return idx;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}

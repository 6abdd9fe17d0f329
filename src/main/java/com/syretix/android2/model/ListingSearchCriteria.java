/*
 * Mutable holder for one listing search's text filters, coordinates, radius, sort and paging.
 * Callers set the fields and read them back later, and calPageCount derives pageCount from a
 * result total using the fixed page size.
 */
package com.syretix.android2.model;

import com.syretix.android2.api.type.SortType;

/**
 * What, where and paging of one listing search. Defaults match MerchantSearchRequest: page 1 of 20,
 * radius 5, sorted by distance.
 */
public class ListingSearchCriteria {

	/**
	 * The text filters start as empty strings rather than null, so they can be read without a null
	 * check until a setter stores null.
	 */
	private String what = "";
	private String where = "";
	private String features = "";
	private String typeKey = "";
	private String typeValue = "";
	private float lat;
	private float lon;
	private float locationAccuracy;
	private int radius = 5;
	private int pageNumber = 1;
	/**
	 * There is no setter for pageSize, so it stays 20 and calPageCount never divides by zero.
	 */
	private int pageSize = 20;
	/**
	 * This is 0 until setPageCount or calPageCount runs.
	 */
	private int pageCount;
	private SortType sort = SortType.distance;

	public String getWhat() {
		return what;
	}

	public void setWhat(String what) {
		this.what = what;
	}

	public String getWhere() {
		return where;
	}

	public void setWhere(String where) {
		this.where = where;
	}

	public String getFeatures() {
		return features;
	}

	public void setFeatures(String features) {
		this.features = features;
	}

	public String getTypeKey() {
		return typeKey;
	}

	public void setTypeKey(String typeKey) {
		this.typeKey = typeKey;
	}

	public String getTypeValue() {
		return typeValue;
	}

	public void setTypeValue(String typeValue) {
		this.typeValue = typeValue;
	}

	public float getLat() {
		return lat;
	}

	public void setLat(float lat) {
		this.lat = lat;
	}

	public float getLon() {
		return lon;
	}

	public void setLon(float lon) {
		this.lon = lon;
	}

	public float getLocationAccuracy() {
		return locationAccuracy;
	}

	public void setLocationAccuracy(float locationAccuracy) {
		this.locationAccuracy = locationAccuracy;
	}

	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public SortType getSort() {
		return sort;
	}

	public void setSort(SortType sort) {
		this.sort = sort;
	}

	/**
	 * Sets the page count from the total, rounding up: 41 listings of 20 per page give 3.
	 */
	public void calPageCount(int totalListings) {
		// Adding pageSize - 1 before the integer division rounds up. A total of 0 gives 0 pages,
		// and 20 gives 1.
		pageCount = (totalListings + pageSize - 1) / pageSize;
	}
}

/*
 * Plain holder for a review draft: rating, title, text, the author's email and nickname, and
 * attached photos. Setters store values as given, with no checks.
 */
package com.syretix.android2.db.model;

import java.util.ArrayList;

/**
 * A review draft kept in the notifications table.
 */
public class Review {

	/**
	 * Defaults to 0 until set.
	 */
	private int rating;
	private String title;
	private String reviewText;
	private String userEmail;
	private String userNickname;
	/**
	 * Stays null until setPhotos runs, so callers must check for null before iterating.
	 */
	private ArrayList<Photo> photos;

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getReviewText() {
		return reviewText;
	}

	public void setReviewText(String reviewText) {
		this.reviewText = reviewText;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getUserNickname() {
		return userNickname;
	}

	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname;
	}

	public ArrayList<Photo> getPhotos() {
		return photos;
	}

	public void setPhotos(ArrayList<Photo> photos) {
		this.photos = photos;
	}
}

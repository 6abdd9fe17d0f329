/*
 * Shows a listing on the map as an info window, with name, address, category, rating, review
 * count, distance, and phone and direction buttons. The three-argument constructor inflates the
 * views and stores the marker and MapWrapperLayout. setMarkerInfo needs all of these, because it
 * fills the views, binds touch listeners to the current marker and registers this view with the
 * wrapper. A button tap dials the listing or opens directions, records tracking that depends on
 * Type, and stores the listing as a recent profile.
 */
package com.syretix.android2.fragment.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.syretix.android2.R;
import com.syretix.android2.api.datamodel.Address;
import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.api.utils.ApiUtils;
import com.syretix.android2.controller.omniture.TrackingXADController;
import com.syretix.android2.db.AndroidSearchDB;
import com.syretix.android2.db.model.Noti;
import com.syretix.android2.fragment.DirectionFragment;
import com.syretix.android2.tracking.TrackingHelper;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.DeviceInfo;
import com.syretix.android2.utils.SetFont;
import com.syretix.android2.utils.UpdateViewUtils;

public class ResultInfoWindow extends LinearLayout {

	// horizontal space in dp left free beside the info window
	private static final int TOTAL_PADDING = 60;

	private Listing mListing;

	private Button direction, phone;

	private OnInfoWindowElemTouchListener phoneTouchListener;

	private OnInfoWindowElemTouchListener directionTouchListener;
	private Marker marker;
	private MapWrapperLayout mapWrapperLayout;

	private TextView name, distance, address, categories;

	private RatingBar rating;

	private TextView reviews;

	/**
	 * Filled from the string resource on first use and reused on later calls.
	 */
	private String formatDistance = "";

	private Context c;

	/**
	 * Chooses which tracking call and direction source a tap uses; while it is null, a phone tap
	 * dials without the tracking call and a direction tap opens nothing.
	 */
	private Type type;

	public void setType(Type type) {
		this.type = type;
	}

	/**
	 * Inflates no layout and leaves the child views null, so setMarkerInfo cannot run on an
	 * instance made this way.
	 */
	public ResultInfoWindow(Context context, AttributeSet attri){
		super(context, attri);
		c = context;
	}

	public ResultInfoWindow(Context context, Marker marker, MapWrapperLayout mapWrapperLayout) {
		super(context);
		setUpView(context);
		this.marker = marker;
		this.mapWrapperLayout = mapWrapperLayout;
		this.c = context;
	}

	private void setUpView(Context context) {
		// The width is the screen width minus 60dp; for example, a 1080px-wide screen at density 3
		// gives 1080 - 180 = 900px.
		LayoutParams layoutParams = new LayoutParams(DeviceInfo.getScreenWidth() - AppUtils.dip2px(getContext(), TOTAL_PADDING),
				LayoutParams.WRAP_CONTENT);
		View view = inflate(context, R.layout.map_marker_view_layout, this);
		view.setLayoutParams(layoutParams);

		name = (TextView) view.findViewById(R.id.tv_name);
		distance = (TextView) view.findViewById(R.id.tv_distance);
		address = (TextView) view.findViewById(R.id.tv_address);
		categories = (TextView) view.findViewById(R.id.tv_category_listing);
		rating = (RatingBar) view.findViewById(R.id.rating_reviews);
		reviews = (TextView) view.findViewById(R.id.tv_reviews);
		direction = (Button) view.findViewById(R.id.btn_direction);
		phone = (Button) view.findViewById(R.id.btn_phone);

		SetFont.setCustomizeFont(name, SetFont.TYPE.BOLDCOND);
		SetFont.setCustomizeFont(distance, SetFont.TYPE.CONDENSED);
		SetFont.setCustomizeFont(address, SetFont.TYPE.MEDIUMCOND);
		SetFont.setCustomizeFont(categories, SetFont.TYPE.CONDENSED);
		SetFont.setCustomizeFont(reviews, SetFont.TYPE.CONDENSED);

	}

	public void setMarkerInfo(Listing listing) {
		if (listing == null)
			return;
		mListing = listing;
		String nameStr = mListing.getName();
		name.setText(nameStr);
		String addressStr = ApiUtils.combine(mListing.getAddress().getAddress(), mListing.getAddress().getCity());
		address.setText(addressStr);
		String categoryStr = mListing.getFirstCategoryName();
		categories.setText(categoryStr);
		// Suppression hides both the rating and the review count, whatever their values.
		if (mListing.SuppressReviewRatings()) {
			rating.setVisibility(View.GONE);
			reviews.setVisibility(View.GONE);
		} else {
			// A rating of 0 counts as no rating and hides the bar.
			if (mListing.getReview().getRating() == 0) {
				rating.setVisibility(View.GONE);
			} else {
				rating.setVisibility(View.VISIBLE);
				float ratingData = mListing.getReview().getRating();
				rating.setRating(ratingData);
			}
			if (mListing.getReview().getReviewCount() == 0) {
				reviews.setVisibility(View.GONE);
			} else {
				reviews.setVisibility(View.VISIBLE);
				int reviewsData = mListing.getReview().getReviewCount();
				reviews.setText(reviewsData + " reviews");
			}
		}

		float fDist = listing.getAddress().getDistance();
		// Negative distances are clamped to 0, so they hide the distance like a zero does; for
		// example, -1 becomes 0 and is hidden, while 2.5 is shown through the resource format.
		fDist = Math.max(fDist, 0);
		if (mListing.isSponsor() || fDist == 0) {
			distance.setVisibility(View.GONE);
		} else {
			if (AppUtils.isEmpty(formatDistance))
				formatDistance = getResources().getString(R.string.result_page_distance_format);
			distance.setVisibility(View.VISIBLE);
			distance.setText(String.format(formatDistance, fDist));
		}

		if (mListing.isSponsor() || fDist == 0)
			distance.setVisibility(View.GONE);
		else
			distance.setVisibility(View.VISIBLE);

		// The phone button appears only when the device can place calls and the listing has a
		// phone number.
		if (!DeviceInfo.hasPhoneAbility(c) || AppUtils.isEmpty(listing.getPhone())) {
			phone.setVisibility(View.GONE);
		} else {
			phone.setVisibility(View.VISIBLE);
			// The listener is created once and reused on later calls; the marker is set again each
			// time, so taps act for the current marker.
			if (null == phoneTouchListener) {
				setupPhoneTouchListener();
			}
			phone.setOnTouchListener(phoneTouchListener);
			phoneTouchListener.setMarker(marker);
		}

		if (null == directionTouchListener) {
			setupDirectionTouchListener();
		}
		direction.setOnTouchListener(directionTouchListener);
		directionTouchListener.setMarker(marker);

		// Runs last, after both listeners hold the current marker.
		mapWrapperLayout.setMarkerWithInfoWindow(marker, ResultInfoWindow.this);
	}

	private void setupPhoneTouchListener() {
		phoneTouchListener = new OnInfoWindowElemTouchListener(phone, getResources().getDrawable(R.drawable.phone_icon),
				getResources().getDrawable(R.drawable.phone_icon)) {
			@Override
			protected void onClickConfirmed(View v, Marker marker) {
				// All three checks must pass; if disableView returns false, the tap does nothing.
				if (mListing != null) {
					if (isEnabled()) {
						if (UpdateViewUtils.disableView(ResultInfoWindow.this)) {
							if (mListing.isXAd()) {
								TrackingXADController xadController = new TrackingXADController(mListing.getListingId());
								xadController.trackingOnCall();
							}
							if (!mListing.SuppressReviewRatings()) {
								// The notification record is saved only when review ratings are
								// not suppressed.
								AppUtils.saveNoti(getContext(), new Noti(mListing));
							}
							AppUtils.startDialIntent(v.getContext(), mListing.getPhone());
							// Only the result and nearby types send a tracking event; the call is
							// placed either way.
							if (type == Type.result)
								TrackingHelper.clickCallOnSearchResultMap(mListing);
							else if (type == Type.nearby)
								TrackingHelper.clickCallOnNearbyMap(mListing);

							// The listing is stored as a recent profile only after the dial intent
							// has started.
							AndroidSearchDB.getInstance(v.getContext()).insertRecentProfileDate(mListing);
						}
					}
				}
			}
		};
	}

	private void setupDirectionTouchListener() {
		directionTouchListener = new OnInfoWindowElemTouchListener(direction, getResources().getDrawable(R.drawable.directions_icon),
				getResources().getDrawable(R.drawable.directions_icon)) {
			@Override
			protected void onClickConfirmed(View v, Marker marker) {
				if (mListing != null) {
					if (isEnabled()) {
						if (UpdateViewUtils.disableView(ResultInfoWindow.this)) {
							if (mListing.isXAd()) {
								TrackingXADController xadController = new TrackingXADController(mListing.getListingId());
								xadController.trackingOnDirection();
							}

							Address addr = mListing.getAddress();
							Noti noti = new Noti(mListing);
							if (!mListing.SuppressReviewRatings())
								AppUtils.saveNoti(getContext(), noti);
							// The two branches differ only in the DirectionFrom value and the
							// tracking call; any other type opens no directions.
							if (type == Type.result) {
								AppUtils.showDirectionFragment(getContext(), addr.getLat(), addr.getLon(), mListing.getDirections(),
										DirectionFragment.DirectionFrom.result_listing_map, mListing);
								TrackingHelper.clickRouteOnSearchResultMap(mListing);
							} else if (type == Type.nearby) {
								AppUtils.showDirectionFragment(getContext(), addr.getLat(), addr.getLon(), mListing.getDirections(),
										DirectionFragment.DirectionFrom.nearby_map, mListing);
								TrackingHelper.clickRouteOnNearbyMap(mListing);
							}
							AndroidSearchDB.getInstance(v.getContext()).insertRecentProfileDate(mListing);
						}
					}
				}
			}
		};
	}

	/**
	 * Marks whether the window belongs to the search-result map or the nearby map, which selects
	 * the tracking calls and direction source.
	 */
	public enum Type {
		result, nearby;
	}

}

/*
 * Shows listing rows that add a category, a star rating and a review count to the fields of the
 * parent merchant row, and opens a profile screen when a row is tapped. getView inflates a row
 * only when there is none to reuse, and caches its widgets in a ViewHolder stored as the view's
 * tag. It then hands every row, new or reused, to setupView, which lets the parent fill the shared
 * fields before filling the extra ones. setupClickEvent does not show the profile itself; it posts
 * the new fragment through NotificationCenter.
 */
package com.syretix.android2.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.fragment.ProfileFragment;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.notification.NotificationCenter;
import com.syretix.android2.tracking.TrackingHelper;
import com.syretix.android2.utils.SetFont;
import com.syretix.android2.utils.UpdateViewUtils;
import com.syretix.android2.widget.LoadImage;

import java.util.ArrayList;

public class YouMayAlsoLikeAdapter extends MerchantListAdapter {
	
	public YouMayAlsoLikeAdapter(ArrayList<Listing> data, Context context) {
		super(data, context);	
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.layout_you_may_also_like_item, null);
			// This subclass's holder is created here so that the cast in setupView finds the
			// rating, review and category widgets; the image, name, address and city fields come
			// from the parent holder.
			ViewHolder holder = new ViewHolder();
			holder.image = (LoadImage)view.findViewById(R.id.img_icon);
			holder.name = (TextView)view.findViewById(R.id.tv_name);
			holder.address = (TextView)view.findViewById(R.id.tv_address);
			holder.city = (TextView)view.findViewById(R.id.tv_city);
			
			holder.categories = (TextView)view.findViewById(R.id.tv_category_listing);
			holder.rating = (RatingBar) view.findViewById(R.id.rating_reviews);
			holder.reviews = (TextView)view.findViewById(R.id.tv_reviews);
			
			SetFont.setCustomizeFont(holder.name, SetFont.TYPE.BOLDCOND);
			SetFont.setCustomizeFont(holder.address, SetFont.TYPE.MEDIUMCOND);
			SetFont.setCustomizeFont(holder.city, SetFont.TYPE.MEDIUMCOND);
			SetFont.setCustomizeFont(holder.categories, SetFont.TYPE.CONDENSED);
			SetFont.setCustomizeFont(holder.reviews, SetFont.TYPE.CONDENSED);
			
			// The tag is set only when the row is first made, and reused rows keep that holder for
			// their whole life.
			view.setTag(holder);
		}
		// This runs for new and reused rows alike, so every value shown must be set in setupView
		// and not in the creation branch above.
		setupView(view, data.get(position));
		return view;
	}
	
	/**
	 * Adds the three widgets that only this row layout has to the fields inherited from the parent
	 * holder.
	 */
	class ViewHolder extends MerchantListAdapter.ViewHolder {
		RatingBar rating;
		TextView reviews;
		TextView categories;
	}
	
	@Override
	protected void setupView(View view, Listing listing) {
		// The parent fills the shared fields first; the cast below relies on getView having stored
		// this subclass's holder as the tag.
		super.setupView(view, listing);
		ViewHolder holder = (ViewHolder)view.getTag();
		holder.categories.setText(listing.getFirstCategoryName());
		
		// Rating and count are hidden or shown together, and the else branch sets VISIBLE again
		// because a reused row may have been hidden for an earlier listing.
		if (listing.SuppressReviewRatings()) {
			holder.reviews.setVisibility(View.GONE);
			holder.rating.setVisibility(View.GONE);
		} else {
			holder.rating.setVisibility(View.VISIBLE);
			holder.reviews.setVisibility(View.VISIBLE);
			holder.rating.setRating(listing.getReview().getRating());
			// A review count of 12 shows as "12 reviews".
			holder.reviews.setText(listing.getReview().getReviewCount() + " reviews");
		}
	}

	@Override
	protected void setupClickEvent(View view, final Listing listing) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tap is acted on only when UpdateViewUtils.disableView returns true for the
				// tapped view.
				if (UpdateViewUtils.disableView(v)) {
					TrackingHelper.clickAlternativeAds(listing);
					Fragment frag = new ProfileFragment();
					Bundle data = new Bundle();
					// The listing is passed as a Parcelable under the key "listing".
					data.putParcelable("listing", listing);
					frag.setArguments(data);
					// Whatever listens for the "add fragment" notification is what puts the
					// profile on screen.
					NotificationCenter.getInstance().postNotification(new Notification("add fragment", frag));
				}	
			}});
	}
	
}

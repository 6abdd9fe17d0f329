/*
 * Lists the reviews of one listing, each row showing a default avatar, the star rating, the
 * nickname and the review text; tapping a row opens a detail fragment for that review together
 * with the listing. The list starts empty and is then replaced by setReviews or extended by
 * addReviews. Neither method calls notifyDataSetChanged, so a caller needs to do that for the list
 * to redraw. Rows are reused through a ViewHolder kept in each view's tag.
 */
package com.syretix.android2.adapter.bazaarvoice;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.api.datamodel.bazaarvoice.Review;
import com.syretix.android2.fragment.ReviewDetailFragment;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.notification.NotificationCenter;
import com.syretix.android2.utils.SetFont;

import java.util.ArrayList;

public class ReviewAdapter extends BaseAdapter {
	private ArrayList<Review> reviews;
	private Context context;
	private Listing listing;
	private LayoutInflater inflater;
	
	public ReviewAdapter(Context c, Listing listing) {
		this.context = c;
		this.listing = listing;
		// Starting with an empty list makes getCount return 0 and gives addReviews a list to
		// append to before any setReviews call.
		reviews = new ArrayList<Review>();
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Only the reference is kept, so later addReviews calls append into the caller's own list.
	 */
	public void setReviews(ArrayList<Review> reviews) {
		this.reviews = reviews;
	}
	
	public void addReviews(ArrayList<Review> reviews) {
		this.reviews.addAll(reviews);
	}
	
	@Override
	public int getCount() {
		return reviews.size();
	}

	@Override
	public Object getItem(int position) {
		return reviews.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_review_item, null);
			holder = new ViewHolder();
			holder.reviewImage = (ImageView)convertView.findViewById(R.id.review_image);
			holder.reviewRating = (RatingBar)convertView.findViewById(R.id.review_rating);
			holder.reviewUserName = (TextView)convertView.findViewById(R.id.review_user_name);
			holder.reviewText = (TextView)convertView.findViewById(R.id.review_content);
			// The font is applied to the whole row once, when it is created.
			SetFont.setWidgetFont(convertView, SetFont.TYPE.LIGHTCOND);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		final Review review = reviews.get(position);
		// The avatar is reset to the default image on every bind.
		holder.reviewImage.setImageResource(R.drawable.profile_rating_defaultuser_img);
		holder.reviewRating.setRating(review.getRating());
		holder.reviewUserName.setText(review.getNickName());
		holder.reviewText.setText(review.getReviewText());
		
		// A new listener is set on each bind, so a reused row opens the review it shows now, not
		// the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Fragment fragment = new ReviewDetailFragment();
				Bundle data = new Bundle();
				// The detail fragment receives the review under "bv review" and the listing under
				// "listing".
				data.putParcelable("bv review", review);
				data.putParcelable("listing", listing);
				fragment.setArguments(data);
				NotificationCenter.getInstance().postNotification(new Notification("add fragment", fragment));
			}
		});
		return convertView;
	}
	
	class ViewHolder {
		ImageView reviewImage;
		RatingBar reviewRating;
		TextView reviewUserName;
		TextView reviewText;
	}
}

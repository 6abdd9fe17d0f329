/*
 * Extends YouMayAlsoLikeAdapter with result rows that add a distance label, a directions button
 * and a call button. getView inflates the result layout with this class's ViewHolder subtype.
 * setupView runs the superclass binding first, then sets the distance, button visibility and
 * button listeners. Button clicks are gated by UpdateViewUtils.disableView; they send XAd
 * tracking, save a Noti unless ratings are suppressed and record a recent profile. The row click
 * opens ProfileFragment with the ads that addAdsData stored in adsData at the listing's index.
 */
package com.syretix.android2.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.apptentive.android.sdk.Apptentive;
import com.syretix.android2.R;
import com.syretix.android2.api.datamodel.Address;
import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.controller.omniture.TrackingXADController;
import com.syretix.android2.db.AndroidSearchDB;
import com.syretix.android2.db.model.Noti;
import com.syretix.android2.fragment.DirectionFragment;
import com.syretix.android2.fragment.ProfileFragment;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.notification.NotificationCenter;
import com.syretix.android2.tracking.TrackingHelper;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.DeviceInfo;
import com.syretix.android2.utils.SetFont;
import com.syretix.android2.utils.UpdateViewUtils;
import com.syretix.android2.widget.LoadImage;

import java.util.ArrayList;

public class ResultListAdapter extends YouMayAlsoLikeAdapter {

	protected String formatDistance = null;
	/**
	 * Ads lists indexed by listing idx; several entries may point to the same list instance.
	 */
	private ArrayList<ArrayList<Listing>> adsData = new ArrayList<ArrayList<Listing>>();
	private Context context;
	
	class ViewHolder extends YouMayAlsoLikeAdapter.ViewHolder {
		TextView distance;
		Button direction;
		Button phone;
	}
	
	public ResultListAdapter(ArrayList<Listing> data, Context context) {
		super(data, context);
		formatDistance = context.getResources().getString(R.string.result_page_distance_format);
		this.context = context;
	}
	
	/**
	 * Appends the same ads list reference `position` times without copying it. Example:
	 * addAdsData(ads, 3) on an empty adapter fills indices 0 to 2 with ads; a second call appends
	 * after them, so clearAdsData is needed to start again from index 0.
	 */
	public void addAdsData(ArrayList<Listing> ads, int position) {
	    for (int i = 0; i < position; i++) {
            adsData.add(ads);
        }
	}
	
	public void clearAdsData() {
	    adsData.clear();
	}
	
	/**
	 * ArrayList.get throws IndexOutOfBoundsException for an index that addAdsData has not filled.
	 */
	public ArrayList<Listing> getAdsData(int position){
	    return adsData.get(position);
	}
	
	public View getView(int position, View view, ViewGroup parent) {
	    
		// Only freshly inflated rows get the lookups and fonts; recycled rows reuse the tagged
		// holder, including FIT_CENTER on the image.
		if(view == null) {
			view = inflater.inflate(R.layout.layout_result_item, null);
			
			ViewHolder holder = new ViewHolder();
			holder.sponsor = (ImageView) view.findViewById(R.id.img_sponsored);
			holder.image = (LoadImage) view.findViewById(R.id.img_icon);
			holder.image.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
			holder.name = (TextView) view.findViewById(R.id.tv_name);
			holder.distance = (TextView) view.findViewById(R.id.tv_distance);
			holder.address = (TextView) view.findViewById(R.id.tv_address);
			holder.city = (TextView) view.findViewById(R.id.tv_city);
			holder.categories = (TextView) view.findViewById(R.id.tv_category_listing);
			holder.rating = (RatingBar) view.findViewById(R.id.rating_reviews);
			holder.reviews = (TextView) view.findViewById(R.id.tv_reviews);
			holder.direction = (Button) view.findViewById(R.id.btn_direction);
			holder.phone = (Button) view.findViewById(R.id.btn_phone);
			
			SetFont.setCustomizeFont(holder.name, SetFont.TYPE.BOLDCOND);
			SetFont.setCustomizeFont(holder.distance, SetFont.TYPE.CONDENSED);
			SetFont.setCustomizeFont(holder.address, SetFont.TYPE.MEDIUMCOND);
			SetFont.setCustomizeFont(holder.city, SetFont.TYPE.MEDIUMCOND);
			SetFont.setCustomizeFont(holder.categories, SetFont.TYPE.CONDENSED);
			SetFont.setCustomizeFont(holder.reviews, SetFont.TYPE.CONDENSED);
			
			view.setTag(holder);
		}
		
		setupView(view, data.get(position));
		
		return view;
	}
	
	protected void setupView(View view, final Listing listing) {
        // The superclass binding runs first; the cast below needs a row inflated by this class's
        // getView, which tags it with the subclass ViewHolder.
        super.setupView(view, listing);
        
        ViewHolder holder = (ViewHolder) view.getTag();
        
        setDistance(listing, holder);
        final Address address = listing.getAddress();
        
        // Coordinates (0,0) count as missing and hide the directions button; its listener below is
        // still attached.
        if(address.getLat() == 0 && address.getLon() == 0) {
        	holder.direction.setVisibility(View.GONE);
        } else {
        	holder.direction.setVisibility(View.VISIBLE);
        }
        
        if(listing.SuppressReviewRatings()) {
            holder.reviews.setVisibility(View.GONE);
            holder.rating.setVisibility(View.GONE);
        } else {
            holder.reviews.setVisibility(View.VISIBLE);
            holder.rating.setVisibility(View.VISIBLE);
        }
        
        // The call button needs a device that can place calls and a non-empty phone number;
        // otherwise it is hidden.
        if(DeviceInfo.hasPhoneAbility(context) && !AppUtils.isEmpty(listing.getPhone())) {
                    holder.phone.setVisibility(View.VISIBLE);
                    holder.phone.setOnClickListener(new View.OnClickListener() {
                		
                		@Override
                		public void onClick(View v) {
                		    // Each handler here proceeds only when UpdateViewUtils.disableView
                		    // returns true.
                		    if(UpdateViewUtils.disableView(v)) {  
                		        sendCallTracking(listing);
            		        	if (listing.isXAd()){
            		        		TrackingXADController tc = new TrackingXADController(listing.getListingId());
            		        		tc.trackingOnCall();
            		        		
            		        	}
            		        	// A Noti is saved only for listings whose review ratings are
            		        	// shown.
            		        	if(!listing.SuppressReviewRatings()) {
            		        	    AppUtils.saveNoti(v.getContext(), new Noti(listing));
            		        	}
            		        	
                                AppUtils.startDialIntent(v.getContext(), listing.getPhone());
                                
                                // The view's context must be an Activity here, or this cast throws
                                // ClassCastException.
                                Apptentive.engage((Activity)v.getContext(), "sigEvent");
                                
                                //insert search profile recent
                                AndroidSearchDB.getInstance(v.getContext()).insertRecentProfileDate(listing);
                		    }
                		}
                	});
        } else {
                    holder.phone.setVisibility(View.GONE);
        } 
        
        holder.direction.setOnClickListener(new View.OnClickListener() {
        	
    		@Override
    		public void onClick(View v) {
    			if(UpdateViewUtils.disableView(v)) {  
    	        	if (listing.isXAd()){
    	        		TrackingXADController tc = new TrackingXADController(listing.getListingId());
    	        		tc.trackingOnDirection();
    	        	}
    	            
    	            Noti nNoti =  new Noti(listing);
    	            if(!listing.SuppressReviewRatings()) {
    	                AppUtils.saveNoti(v.getContext(), nNoti);
                    }
    	            
    				// sendRouteTracking sends route tracking, and its return value picks the
    				// DirectionFrom origin; this class always returns true, so result_listing is
    				// passed unless a subclass returns false.
    				AppUtils.showDirectionFragment(v.getContext(), address.getLat(), address.getLon(), listing.getDirections(), 
    						sendRouteTracking(listing) ? DirectionFragment.DirectionFrom.result_listing : DirectionFragment.DirectionFrom.n_a, listing);
    				
    				Apptentive.engage((Activity)v.getContext(), "sigEvent");
    				
    				//insert search profile recent
                    AndroidSearchDB.getInstance(v.getContext()).insertRecentProfileDate(listing);
    			}
    		}
    	});
	}
	
	protected void setDistance(Listing listing, ViewHolder holder) {
		// Sponsored listings and non-positive distances hide the label; otherwise the distance is
		// formatted with the resource pattern loaded in the constructor.
		if(listing.isSponsor()
				|| listing.getAddress().getDistance() <= 0) {
			
			holder.distance.setVisibility(View.GONE);
		} else {
			holder.distance.setVisibility(View.VISIBLE);
			holder.distance.setText(String.format(formatDistance, Math.max(listing.getAddress().getDistance(), 0)));
		}
	}
	
	@Override
    protected void setupClickEvent(View view, final Listing listing) {
		
        // Replaces the row's click listener on every bind so it always refers to the listing now
        // shown.
        view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(UpdateViewUtils.disableView(v)) {  
	        		if (listing.isXAd()){
	        			TrackingXADController tc = new TrackingXADController(listing.getListingId());
	        			tc.trackingTapOnListView();
	        		}
					Fragment fragment = new ProfileFragment();
					Bundle arguments = new Bundle();
					
					// Example: with 3 entries in adsData, a listing with idx 2 gets its ads while
					// idx 3 gets an empty list, so the fragment always receives an "ads listings"
					// key.
					if (adsData.size() > listing.getIdx()) {
					    arguments.putParcelableArrayList("ads listings", adsData.get(listing.getIdx()));
					} else {
					    arguments.putParcelableArrayList("ads listings", new ArrayList<Listing>());
					}
					
					arguments.putParcelable("listing", listing);
					
					fragment.setArguments(arguments);
					// The fragment is not added here; an "add fragment" notification carries it
					// through NotificationCenter.
					NotificationCenter.getInstance().postNotification(new Notification("add fragment", fragment));
				}
			}
		});
	}
	
	/**
	 * Overridable hook; here it always returns true after tracking.
	 */
	protected boolean sendRouteTracking(Listing listing) {
		TrackingHelper.clickRouteOnSearchResult(listing);
		return true;
	}
	
	protected void sendCallTracking(Listing listing) {
		TrackingHelper.clickCallOnSearchResult(listing);
	}
	
}

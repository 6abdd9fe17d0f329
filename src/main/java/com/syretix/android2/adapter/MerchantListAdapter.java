/*
 * Binds a list of Listing objects to merchant rows. getView inflates a row only when no recycled
 * view is given, caches its child views in a ViewHolder stored as the view tag, and passes every
 * bind to setupView. setupView sets the sponsor look, fills the text, shows or hides the logo and
 * starts an asynchronous logo load whose failure is reported with a SendLogRequest. It then calls
 * setupClickEvent, a hook that subclasses override. mLastPosition is shared across binds, so a
 * logo slides in only when a higher listing index appears.
 */
package com.syretix.android2.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.api.datamodel.Address;
import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.api.request.mid_tier.log.SendLogRequest;
import com.syretix.android2.api.response.APIResponseHandler;
import com.syretix.android2.api.response.mid_tier.log.SendLogResponse;
import com.syretix.android2.api.utils.Logger;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.ImageLoader;
import com.syretix.android2.utils.SetFont;
import com.syretix.android2.widget.LoadImage;

import java.util.ArrayList;

public class MerchantListAdapter extends BaseAdapter {
	
	protected ArrayList<Listing> data;
	protected LayoutInflater inflater;
	
	/**
	 * Highest listing index whose logo has been animated; starting at -1 lets index 0 animate on
	 * its first bind.
	 */
	private int mLastPosition = -1;
	private Context context;
	
	public MerchantListAdapter(ArrayList<Listing> data, Context context) {
		this.data = data;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row already carries its ViewHolder tag, so the view lookups and font setup
		// run only for freshly inflated rows.
		if(view == null) {
			view = inflater.inflate(R.layout.layout_merchant_list_item, null);
			
			ViewHolder holder = new ViewHolder();
			holder.sponsor = (ImageView) view.findViewById(R.id.img_sponsored);
			holder.image = (LoadImage) view.findViewById(R.id.img_icon);
			holder.name = (TextView) view.findViewById(R.id.tv_name);
			holder.address = (TextView) view.findViewById(R.id.tv_address);
			holder.city = (TextView) view.findViewById(R.id.tv_city);
			
			SetFont.setCustomizeFont(holder.name, SetFont.TYPE.BOLDCOND);
			SetFont.setCustomizeFont(holder.address, SetFont.TYPE.MEDIUMCOND);
			SetFont.setCustomizeFont(holder.city, SetFont.TYPE.MEDIUMCOND);
			
			view.setTag(holder);
		}
		
		setupView(view, data.get(position));
		
		return view;
	}
	
	@SuppressLint("NewApi")
	protected void setupView(View view, final Listing listing) {
		
		final ViewHolder holder = (ViewHolder) view.getTag();
		final String icon = listing.getLogoUrl();
		
		// Background and badge are set on every bind because a recycled row may still show a
		// previous listing's sponsored look.
		setSponsorView(view, listing, holder);
		
		Address address = listing.getAddress();	
		
		holder.name.setText(listing.getName());
		holder.address.setText(address.getAddress());
		holder.city.setText(address.getCity());
		
		// With no logo URL the image is GONE, so the text takes its space.
		if(AppUtils.isEmpty(icon)) {
			holder.image.setVisibility(View.GONE);
		} else {
			holder.image.setVisibility(View.VISIBLE);
			// Example: binding idx 0, 1 and 2 while scrolling down animates each logo; scrolling
			// back to idx 1 finds 1 <= 2 and skips the slide.
			if (listing.getIdx() > mLastPosition) {
                Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
                holder.image.setAnimation(animation);
                mLastPosition = listing.getIdx();
			}
			
			holder.image.setUrl(icon, LoadImage.NO_DEFAULT, new ImageLoader.ImageLoadListener() {
				
				@Override
				public void loadSuccess(String url, Bitmap bmp) {
					// Drops a bitmap delivered for a URL other than the one this bind requested,
					// so a load for another URL does not replace this logo.
					if(!icon.equals(url)) {
						Logger.logD("", "load image expired");
						return;
					}
					
					Logger.logD("", "load image success in MerchantListAdapter Listener");
					holder.image.setImageBitmap(bmp);
				}
				
				@Override
				public void loadFailed(String url) {
					Logger.logD("", "load image failed in MerchantListAdapter Listener");
					
					// Reports the failure as one comma-separated line of listing id, name, address
					// and failing URL; the request's response and error are ignored.
					SendLogRequest r = new SendLogRequest();
					r.setContent(listing.getListingId() + "," + listing.getName() +"," +
							                                listing.getAddress() +","+
							                                url);
					r.start(new APIResponseHandler<SendLogResponse>() {

						@Override
						public void handleResponse(SendLogResponse response) {
							
						}

						@Override
						public void handleError(Long errorCode,
								String errorMessage) {
						
						}
					});
				}
			});
		}
		
		setupClickEvent(view, listing);
	}
	
	/**
	 * Empty here; subclasses override it to attach row click behaviour.
	 */
	protected void setupClickEvent(View view, final Listing listing) {
		
	}
	
	protected void setSponsorView(View view, final Listing listing, final ViewHolder holder) {
		
		if(listing.isSponsor()) {
			// findViewById returns null when the layout has no img_sponsored view, so the badge is
			// optional and only the background changes.
			if (holder.sponsor != null) 
					holder.sponsor.setVisibility(View.VISIBLE);

			view.setBackgroundResource(R.drawable.list_states_sponsored);
		} else {
			if (holder.sponsor != null) 
					holder.sponsor.setVisibility(View.GONE);
			view.setBackgroundResource(R.drawable.list_states);
		}
    }

	class ViewHolder {
		
		ImageView sponsor;
		LoadImage image;
		TextView name;
		TextView address;
		TextView city;
		
		
	}
}

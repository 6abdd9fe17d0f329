/*
 * Fills a deal detail screen from the Deal passed in the fragment arguments under "deal detail".
 * It shows the title, original and current price, discount, sold count, HTML sections, merchant
 * locations with a static map, and the time remaining, then requests the gallery images
 * asynchronously. onCreateView only inflates the layout and posts a deal action bar; the filling
 * waits for onViewCreated because update reads every view through getView(). The buy button,
 * routed through onClick, checks the time remaining again and posts a GrouponDealOptionFragment
 * carrying the same deal. The gallery's page listener moves the shared mDots indicator, and
 * onDestroy cancels any pending image request.
 */
package com.syretix.android2.fragment.groupon;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.syretix.android2.R;
import com.syretix.android2.api.datamodel.groupon.Deal;
import com.syretix.android2.api.datamodel.groupon.Image;
import com.syretix.android2.api.datamodel.groupon.Option;
import com.syretix.android2.api.datamodel.groupon.RedemptionLocation;
import com.syretix.android2.api.request.mid_tier.groupon.MerchantCouponImageRequest;
import com.syretix.android2.api.response.APIResponseHandler;
import com.syretix.android2.api.response.mid_tier.groupon.MerchantCouponImageResponse;
import com.syretix.android2.fragment.BaseFragment;
import com.syretix.android2.fragment.DirectionFragment.DirectionFrom;
import com.syretix.android2.fragment.actionbar.DealActionBarFragment;
import com.syretix.android2.fragment.map.StaticMapImage;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.tracking.TrackingHelper;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.ConvertToLatLng;
import com.syretix.android2.utils.DeviceInfo;
import com.syretix.android2.utils.SetFont;
import com.syretix.android2.utils.SetFont.TYPE;
import com.syretix.android2.widget.DotGroup;
import com.syretix.android2.widget.ImageViewSwitcher;
import com.syretix.android2.widget.ScrollViewWithHorizontalChild;
import com.syretix.android2.widget.SplashPageSwitcher.SwitchPageListener;

import java.util.ArrayList;
import java.util.Date;

public class GrouponDealDetailFragment extends BaseFragment {
	private Deal mDeal;
	/**
	 * Stripped from formatted prices so a whole amount such as "$25.00" shows as "$25"; replace
	 * removes every occurrence, not just a trailing one.
	 */
	private static final String REMOVABLE_SUFFIX = ".00";
	/**
	 * If either price text is longer than this many characters, the price layout stacks
	 * vertically: "$25" (3) and "$100" (4) stay side by side, while "$1,200" (6) stacks.
	 */
	private static final int PRICE_MAX_LENGTH = 4;
	
	/**
	 * Kept in a field so onDestroy can cancel the image request if it is still running.
	 */
	private MerchantCouponImageRequest request;
	

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_groupon_deal_detail,
                null);
        Fragment fragment = new DealActionBarFragment();
        // The action bar fragment is not added here; it is handed to whatever listens for "action
        // bar add" on the notification center.
        mCenter.postNotification(new Notification("action bar add", fragment));
        return rootView;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
    	// Must run before the tracking call, because update assigns mDeal, which that call reads;
    	// update also needs getView(), which is available from this callback on.
    	getDealData();
        TrackingHelper.pageviewDealProfile(mDeal, mDeal.getIdx());
    }
    
    private void getDealData() {
        Bundle bundle = getArguments();
        // Without arguments nothing is filled in and mDeal is left unassigned.
        if (bundle != null) {
            Deal deal = bundle.getParcelable("deal detail");
            update(deal);
        }
    }
    
    private void update(Deal deal) {
    	View rootView = getView();
    	mDeal = deal;
    	// Every price, the discount and the redemption locations come from the deal's lowest
    	// option, not from the deal as a whole.
    	Option lowestOption = deal.getLowestOption();
    	
    	//Set up title
    	TextView rightTitleView = (TextView) rootView.findViewById(R.id.tv_title);
    	rightTitleView.setText(deal.getTitle());
        SetFont.setCustomizeFont(rightTitleView, TYPE.BOLDCOND);
        
    	//Set up price
    	TextView originView = (TextView) rootView.findViewById(R.id.tv_original);
    	originView.setText(lowestOption.getValue().getFormatted().replace(REMOVABLE_SUFFIX, ""));
    	// OR-ing the flag keeps the view's existing paint flags and adds strike-through, so the
    	// original price shows crossed out.
    	originView.setPaintFlags(originView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        SetFont.setCustomizeFont(originView, TYPE.BOLDCOND);
        
    	TextView currentView = (TextView) rootView.findViewById(R.id.tv_current);
    	currentView.setText(lowestOption.getPrice().getFormatted().replace(REMOVABLE_SUFFIX, ""));
        SetFont.setCustomizeFont(currentView, TYPE.BOLDCOND);
    	
    	LinearLayout priceLayout = (LinearLayout) rootView.findViewById(R.id.layout_price);
    	// A long text in either price switches both into the vertical arrangement; the else branch
    	// resets the orientation on each update.
    	if (originView.getText().length() > PRICE_MAX_LENGTH || currentView.getText().length() > PRICE_MAX_LENGTH) {
    		priceLayout.setOrientation(LinearLayout.VERTICAL);
    	} else {
    		priceLayout.setOrientation(LinearLayout.HORIZONTAL);
    	}
    	
    	TextView discountPercentView = (TextView) rootView.findViewById(R.id.tv_discount_percent);
    	// The discount text is set only when this format string is non-empty; it is filled with
    	// the lowest option's discount percent.
    	String formattedString = getSafeString(R.string.fragment_groupon_detail_discount_percent_format);
    	if (!AppUtils.isEmpty(formattedString)) {
        	discountPercentView.setText(String.format(formattedString, lowestOption.getDiscountPercent()));
    	}
        SetFont.setCustomizeFont(discountPercentView, TYPE.BOLDCOND);
        
        TextView discountView = (TextView) rootView.findViewById(R.id.tv_discount);
        SetFont.setCustomizeFont(discountView, TYPE.CONDENSED);
        
        //Set up sold quantity
        TextView soldQuantityView = (TextView) rootView.findViewById(R.id.tv_sold_quantity);
        // The sold-quantity format takes the place of formattedString only when the discount
        // format was non-empty; either way, the string is then formatted with the deal's
        // sold-quantity message.
        if (!AppUtils.isEmpty(formattedString)) {
        	formattedString = getSafeString(R.string.fragment_groupon_detail_sold_quantity_format);
        }
        soldQuantityView.setText(String.format(formattedString, deal.getSoldQuantityMessage()));
        SetFont.setCustomizeFont(soldQuantityView, TYPE.BOLDCOND);
        
        //Set up highlights
        TextView highlightsTitleView = (TextView) rootView.findViewById(R.id.tv_highlights_title);
        SetFont.setCustomizeFont(highlightsTitleView, TYPE.BOLDCOND);
        
        TextView highligttsView = (TextView) rootView.findViewById(R.id.tv_highlights);
        // The highlights arrive as HTML; LinkMovementMethod makes the links in the rendered text
        // respond to taps, as in fine print and about below.
        highligttsView.setText(Html.fromHtml(deal.getHighlightsHtml()));
        highligttsView.setMovementMethod(LinkMovementMethod.getInstance());
        SetFont.setCustomizeFont(highligttsView, TYPE.LIGHTCOND);
        
      //Set up fine print
        TextView finePrintTitleView = (TextView) rootView.findViewById(R.id.tv_fine_print_title);
        SetFont.setCustomizeFont(finePrintTitleView, TYPE.BOLDCOND);
        
        TextView finePrintView = (TextView) rootView.findViewById(R.id.tv_fine_print);
        finePrintView.setText(Html.fromHtml(deal.getFinePrint()));
        finePrintView.setMovementMethod(LinkMovementMethod.getInstance());
        SetFont.setCustomizeFont(finePrintView, TYPE.LIGHTCOND);
        
        //Set up business name
        TextView businessNameView = (TextView) rootView.findViewById(R.id.tv_business_longname);
        businessNameView.setText(deal.getMerchant().getName());
        SetFont.setCustomizeFont(businessNameView, TYPE.MEDIUMCOND);
        
        // The same location list feeds both the static map and one inflated row per location
        // further down.
        ArrayList<RedemptionLocation> locations = lowestOption.getRedemptionLocations();
        ArrayList<LatLng> latlngs = ConvertToLatLng.convertRedemptionLocationToLatLngs(locations);
        StaticMapImage staticMap = (StaticMapImage) rootView.findViewById(R.id.layout_google_map);
        // The map is hidden when no coordinates could be produced, but the row loop below still
        // runs over the original location list.
        if (latlngs == null || latlngs.isEmpty()) 
        	staticMap.setVisibility(View.GONE);
        else
        	staticMap.setMap(latlngs, false);
        
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        LinearLayout locationLayout = (LinearLayout) rootView.findViewById(R.id.layout_locations);
        for (RedemptionLocation location : locations) {
        	View locationview = generateLocationView(inflater, location);
        	locationLayout.addView(locationview);
        }
        
        //Set up about title
        TextView aboutTitleView = (TextView) rootView.findViewById(R.id.tv_about_title);
        SetFont.setCustomizeFont(aboutTitleView, TYPE.BOLDCOND);
        
        //Set up about
        TextView aboutView = (TextView) rootView.findViewById(R.id.tv_about);
        aboutView.setText(Html.fromHtml(deal.getPitchHtml()));
        aboutView.setMovementMethod(LinkMovementMethod.getInstance());
        SetFont.setCustomizeFont(aboutView, TYPE.LIGHTCOND);
        
        //Set up remaining
        String timeRemain = getTimeRemain(deal.getEndAt());
        
        // An empty timeRemain means the deal has ended, which disables the buy button below.
        TextView timeView = (TextView) rootView.findViewById(R.id.tv_time_remain);
        timeView.setText(timeRemain);
        SetFont.setCustomizeFont(timeView, TYPE.MEDIUMCOND);
        
        TextView leftView = (TextView) rootView.findViewById(R.id.tv_left_to_buy);
        SetFont.setCustomizeFont(leftView, TYPE.LIGHTCOND);
        
        //Set up button
        Button buyButton = (Button) rootView.findViewById(R.id.btn_buy);
        buyButton.setOnClickListener(this);
        SetFont.setCustomizeFont(buyButton, TYPE.BOLDCOND);
        
        if (AppUtils.isEmpty(timeRemain)) {
        	buyButton.setEnabled(false);
        } else {
        	buyButton.setEnabled(true);
        }
        
      //Set up image
        getImageData(deal.getId());
    }
    
    /**
     * Builds one row per redemption location, with address, getCSZ text and three buttons. The
     * website button opens the merchant's website rather than one specific to the location. The
     * direction button passes this location's coordinates. The phone button is hidden when the
     * device cannot place calls or the location has no number.
     */
    private View generateLocationView(LayoutInflater inflater, RedemptionLocation location) {
    	View root = inflater.inflate(R.layout.layout_groupon_deal_detail_location_item, null);
    	TextView addressView = (TextView) root.findViewById(R.id.tv_address);
    	addressView.setText(location.getAddress());
        SetFont.setCustomizeFont(addressView, TYPE.CONDENSED);
        
        TextView cszView = (TextView) root.findViewById(R.id.tv_csz);
        cszView.setText(location.getCSZ());
        SetFont.setCustomizeFont(cszView, TYPE.CONDENSED);
        
        View websiteButton = root.findViewById(R.id.btn_website);
        websiteButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
	    		AppUtils.launchNativeBrowser(getActivity(), mDeal.getMerchant().getWebsite());
	    		TrackingHelper.clickDealProfileWebsite(mDeal);
			}
		});
        
        View directionButton = root.findViewById(R.id.btn_direction);
        directionButton.setOnClickListener(new OnClickListener() {
        	
			@Override
			public void onClick(View v) {
	    		TrackingHelper.clickRouteOnDealProfile(mDeal);
	        	AppUtils.showDirectionFragment(getActivity(), location.getLat(), location.getLng(), null, DirectionFrom.deal_profile, mDeal);
			}
		});
        
        View phoneButton = root.findViewById(R.id.btn_phone);
        if (!DeviceInfo.hasPhoneAbility(getActivity()) || AppUtils.isEmpty(location.getPhoneNumber())) {
        	phoneButton.setVisibility(View.GONE);
        } else {
        	phoneButton.setOnClickListener(new OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    	    		AppUtils.startDialIntent(getActivity(), location.getPhoneNumber());
    	    		TrackingHelper.clickCallOnDealProfile(mDeal);
    			}
    		});
        }
        
    	return root;
    }
    
    /**
     * Returns "" once the deal has ended; otherwise returns a pluralised day count followed by the
     * hour format text.
     */
    private String getTimeRemain(String target) {
    	String result = "";
    	
    	// The Z pattern letter expects a numeric offset such as +0000, so a trailing UTC "Z" in
    	// the end time is rewritten before parsing.
    	long targetDate = AppUtils.convertStringToDate(target.replace("Z", "+0000"), "yyyy-MM-dd'T'HH:mm:ssZ");
    	long currentTime = new Date().getTime();
    	
    	// Only a current time strictly after the end counts as ended; equal times still produce a
    	// remaining-time string.
    	if (currentTime > targetDate) return result;
    	
    	// times[0] is used as the day count, which both picks the plural form and fills it;
    	// times[1] to times[3] fill the hour format in that order.
    	int[] times = AppUtils.getDistanceTimes(currentTime, targetDate);
    	
    	//Get day
    	int distance = times[0];
        result = getQuantityString(R.plurals.fragment_groupon_detail_time_remain_day, distance, distance);
        
        //Get hours
        String timeRemainForm = getSafeString(R.string.fragment_groupon_detail_time_remain_hour_format);
        if (!AppUtils.isEmpty(timeRemainForm)) {
        	result += String.format(timeRemainForm, times[1], times[2], times[3]);
        }
    	
    	return result;
    }
    
    /**
     * Errors are ignored, so the gallery simply stays empty; a response is applied only while the
     * fragment is still attached to an activity.
     */
    private void getImageData(String id) {
    	request = new MerchantCouponImageRequest(id);
    	request.start(new APIResponseHandler<MerchantCouponImageResponse>() {
			
			@Override
			public void handleError(Long errorId, String error) {
			}
			
			@Override
			public void handleResponse(MerchantCouponImageResponse response) {
				if (getActivity() != null) {
					updateImage(response.getImages());
				}
			}
		});
    	
    }
    
    /**
     * The null check covers a response that arrives after the view is gone. The dot count matches
     * the number of images and starts at the first dot, and each image's getGrid15 value is added
     * to the switcher in list order.
     */
    private void updateImage(ArrayList<Image> images) {
    	View rootView = getView();
    	if (rootView != null) {
			ScrollViewWithHorizontalChild scrollView = (ScrollViewWithHorizontalChild) rootView.findViewById(R.id.scrollview);
			scrollView.setChildView(R.id.pager_image_gallery);
			mDots = (DotGroup) rootView.findViewById(R.id.dots);
			mDots.setDotCount(images.size());
			mDots.setCurrentDot(0);
			ImageViewSwitcher imageViewSwitcher = (ImageViewSwitcher) rootView.findViewById(R.id.pager_image_gallery);
			for (Image image : images) {
				imageViewSwitcher.addImage(image.getGrid15());
			}
			
			// The listener is attached after mDots is assigned above, so its to() callback can
			// update the dots.
			imageViewSwitcher.setSwitchPageListener(switchpage);
    	}
    }

	@Override
	public boolean isDetail() {
		return true;
	}

	/**
	 * The time is checked again at tap time because the deal may have ended after the screen was
	 * built; the next fragment gets the deal under the same "deal detail" key this fragment reads.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()) {
		case R.id.btn_buy:
			String timeRemain = getTimeRemain(mDeal.getEndAt());
			if (!AppUtils.isEmpty(timeRemain)) {
				Fragment fragment = new GrouponDealOptionFragment();
				Bundle bundle = new Bundle();
				bundle.putParcelable("deal detail", mDeal);
				fragment.setArguments(bundle);
				mCenter.postNotification(new Notification("add fragment", fragment));
			}
			break;
		}
	}
	
	/**
	 * Forwards each page change to the dot indicator; isBoundary does nothing.
	 */
	private SwitchPageListener switchpage = new SwitchPageListener() {

		@Override
		public void to(int page) {
			mDots.setCurrentDot(page);
		}

		@Override
		public void isBoundary(int direction) {
			
		}
	};
	private DotGroup mDots;
	
	@Override
	public void onDestroy() {
		// Cancels an outstanding image request so its response is not delivered after destruction.
		if (request != null) request.cancel(true);
		super.onDestroy();
	}
}

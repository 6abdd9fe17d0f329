/*
 * Shows a listing's images in a ViewPager with an overlay for images that carry a provider: user
 * name, provider logo, and thumbs-up and report actions. Images arrive through the fragment
 * arguments when the view is created and later through addImage or addImages; those added before
 * the fragment has an activity are queued in tempGI and flushed in onViewCreated. cacheGI is kept
 * in the same order as the adapter, so a pager position indexes it both for the overlay and for
 * the favourite and report requests. renderCrawledImageDetail runs on each page change and
 * remembers the last rendered position in iPosLast, and updateTitle shows that position and the
 * image count in the action bar.
 */
package com.syretix.android2.fragment.gallery;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.adapter.GalleryDetailAdapter;
import com.syretix.android2.api.datamodel.Listing;
import com.syretix.android2.api.datamodel.image.Media;
import com.syretix.android2.api.request.mid_tier.image.MerchantImageFavRequest;
import com.syretix.android2.api.request.mid_tier.image.MerchantImageReportAbuseRequest;
import com.syretix.android2.api.response.APIResponseHandler;
import com.syretix.android2.api.response.mid_tier.MidTierResponse;
import com.syretix.android2.fragment.BaseFragment;
import com.syretix.android2.fragment.actionbar.CommonActionBarFragment;
import com.syretix.android2.notification.Notification;
import com.syretix.android2.stockimage.StockImage;
import com.syretix.android2.tracking.TrackingHelper;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.SetFont;

import java.util.ArrayList;

public class GalleryDetailFragment extends BaseFragment  {
	private CommonActionBarFragment actionBar;
	private ViewPager pager;
	// images added before the fragment is attached
	private ArrayList<Media> tempGI = new ArrayList<Media>();
	
	// Crawled Image Details
    private RelativeLayout llCrawlTop;
    private RelativeLayout rlCrawlBot;
    private TextView tvCrawlUser;
    
    private ImageView ivCrawlFour;
    private ImageView ivCrawlInst;
    private TextView tvCrawlReport;
    private TextView tvCrawlTx;
    private TextView tvCrawlLook;
    
    private ImageView ivCrawlThumbN;
    private ImageView ivCrawlThumbP;
    /**
     * Format string taking two arguments: the 1-based current position and the total image count.
     */
    private String strTitleFormat;
    
    private Listing listing;
    
    public GalleryDetailAdapter mAdapter;

    /**
     * Static, so it is shared by every instance; -1 means nothing rendered yet, and onCreateView
     * resets it so the first render is never skipped.
     */
    private static int iPosLast;
    
    /**
     * Parallel to the adapter: entry i describes pager page i; addImage and the argument loop
     * append to both together, and releaseImages clears both.
     */
    private ArrayList<Media> cacheGI = new ArrayList<Media>();
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		strTitleFormat = getString(R.string.profile_gallery_of);
		View view = inflater.inflate(R.layout.fragment_gallery_detail_page, null);
		
		// Prepare action bar
		actionBar = new CommonActionBarFragment();
		mCenter.postNotification(new Notification("action bar add", actionBar));
		
		// prepare picture pager
		pager = new ViewPager(getActivity());
		mAdapter = new GalleryDetailAdapter();
		FrameLayout layoutMerchantImages = (FrameLayout)view.findViewById(R.id.layout_merchant_images);
		layoutMerchantImages.addView(pager);
		
		// Prepare Crawled Image Details
        llCrawlTop   = (RelativeLayout)view.findViewById(R.id.llCrawlTop);
        rlCrawlBot   = (RelativeLayout)view.findViewById(R.id.rlCrawlBottom);
        tvCrawlUser  = (TextView)view.findViewById(R.id.tvCrawlUser);
        ivCrawlFour  = (ImageView)view.findViewById(R.id.ivCrawlFoursquare);
        ivCrawlInst  = (ImageView)view.findViewById(R.id.ivCrawlInstagram);
        tvCrawlReport= (TextView)view.findViewById(R.id.tvCrawlReport);
        tvCrawlTx    = (TextView)view.findViewById(R.id.tvCrawlTx);
        tvCrawlLook  = (TextView)view.findViewById(R.id.tvCrawlLook);
        ivCrawlThumbN= (ImageView)view.findViewById(R.id.ivCrawlThumbUpNormal);
        ivCrawlThumbP= (ImageView)view.findViewById(R.id.ivCrawlThumbUpPressed);
        
        ivCrawlFour.setOnClickListener(this);
        ivCrawlInst.setOnClickListener(this);
        tvCrawlReport.setOnClickListener(this);
        ivCrawlThumbN.setOnClickListener(this);
        
        // Reset so renderCrawledImageDetail(position) below is not skipped by a value left over
        // from an earlier instance.
        iPosLast = -1;
		int position = 0;
		Bundle data = getArguments();
		if (data != null) {
			ArrayList<Media> alGI = data.getParcelableArrayList("gallery items");
			
			listing = data.getParcelable("listing");
			if (alGI != null) {
				for (Media giItem : alGI) {
					mAdapter.addItem(giItem.getBigSizeImage(), StockImage.getDefaultGallery(), giItem, this);
					cacheGI.add(giItem);
					
				}
			}
			position = data.getInt("gallery image position", 0);
			// Clamps an out-of-range start position to the first page; with 3 images a stored
			// position of 5 becomes 0.
			if ( position > mAdapter.getCount()-1 )	position = 0;
		}
		
		pager.setAdapter(mAdapter);
		// Only select and render a page when there is one; an empty gallery skips the overlay
		// render, which would otherwise index cacheGI at 0.
		if (mAdapter.getCount() > 0) {
			pager.setCurrentItem(position);
			renderCrawledImageDetail(position);
		}
		// The listener is attached after the initial setCurrentItem, so the first page is rendered
		// by the explicit call above rather than by onPageSelected.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int iPos) {
				renderCrawledImageDetail(iPos);
			}	
		});
				
        SetFont.setWidgetFont(view, SetFont.TYPE.CONDENSED);

        updateTitle();
		
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Flushes images queued by addImage before attachment, in arrival order, then empties the
		// queue so none are added twice.
		if (tempGI.size() > 0) {
			for (Media giItem : tempGI)	addImage(giItem);
			tempGI.clear();
		}
		TrackingHelper.pageviewProfileGallery(listing);
	}
	
	public void  addImages(ArrayList<Media> items) {
		for (Media giItem : items)	addImage(giItem);
	}
	
	public void  addImage(Media giItem) {
		// Without an activity the image is only queued; the adapter, cache and title stay
		// unchanged until onViewCreated replays it.
		if (getActivity() == null) {
			//queue the image for future update
			tempGI.add(giItem);
		} else {
			mAdapter.addItem(giItem.getBigSizeImage(), StockImage.getDefaultGallery(), giItem, this);
			mAdapter.notifyDataSetChanged();
			cacheGI.add(giItem);
			// The first image added to an empty pager triggers no page-change event, so it is
			// selected and rendered here; the render is skipped if iPosLast is already 0.
			if (mAdapter.getCount() == 1) {	
				pager.setCurrentItem(0);
				renderCrawledImageDetail(0);
			}			
			updateTitle();
		}
		
	}
	
	@Override
	protected void releaseImages() {
		cacheGI.clear();
		if (mAdapter != null) {
			int cnt = mAdapter.getCount();
			for (int i = 0; i < cnt; i++) {
				mAdapter.destroyItem(pager, i, null);
			}
			mAdapter.clear();
		}
		super.releaseImages();
	}
	
	public int getCurrentItem() {
		return pager.getCurrentItem();
	}
	
	// button listeners
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {

			// Gallery Image Details
	        case R.id.ivCrawlFoursquare: {
	        	Intent i = new Intent(Intent.ACTION_VIEW); 
	        	i.setData(Uri.parse("https://foursquare.com/?ref=YOUR_FOURSQUARE_CLIENT_ID")); 
	        		v.getContext().startActivity(i); 
	        		break;
	        		}
	        case R.id.ivCrawlInstagram: {
	        Intent i = new Intent(Intent.ACTION_VIEW); 
	        	i.setData(Uri.parse("http://instagram.com/")); 
	        	v.getContext().startActivity(i);
		        break;
	        		}
	        case R.id.tvCrawlReport: {
	        	// Reports the image at the current pager position, relying on cacheGI matching
	        	// adapter order; both callbacks are empty, so the UI below changes at once
	        	// whatever the result.
	        	MerchantImageReportAbuseRequest requestRA = new MerchantImageReportAbuseRequest(cacheGI.get(getCurrentItem()).getId());
	        	requestRA.start(new APIResponseHandler<MidTierResponse>() {
					@Override
					public void handleResponse(MidTierResponse response) {
					}

					@Override
					public void handleError(Long errorCode, String errorMessage) {
					}});
	        	
	        	// After a report the confirmation text replaces the thumbs-up and report controls,
	        	// and the report listener is removed so it cannot fire twice for this image.
	        	tvCrawlLook.setVisibility(View.VISIBLE);
	        	tvCrawlTx.setVisibility(View.INVISIBLE);  // hide Thumb UP Text field
	        	tvCrawlReport.setVisibility(View.INVISIBLE); // hide report watermark
	        			tvCrawlReport.setOnClickListener(null);
	        	ivCrawlThumbN.setVisibility(View.INVISIBLE); // hide Normal Thumb UP
	        	ivCrawlThumbP.setVisibility(View.INVISIBLE); // hide Pressed Thumb UP
		        break;}
	        case R.id.ivCrawlThumbUpNormal: {
		
	        	// Favourites the current image; the pressed icon and confirmation text are shown
	        	// immediately, without waiting for the reply.
	        	MerchantImageFavRequest requestFav = new MerchantImageFavRequest(cacheGI.get(getCurrentItem()).getId());
	        	requestFav.start(new APIResponseHandler<MidTierResponse>() {
					@Override
					public void handleResponse(MidTierResponse response) {
						
					}

					@Override
					public void handleError(Long errorCode, String errorMessage) {
						
					}});
				
				// empty the onClick event
		        ivCrawlThumbN.setOnClickListener(null);
		        ivCrawlThumbN.setVisibility(View.INVISIBLE); // hide Normal Thumb UP
		        ivCrawlThumbP.setVisibility(View.VISIBLE); // show Pressed Thumb UP
		       
		        tvCrawlTx.setVisibility(View.VISIBLE);
		        tvCrawlLook.setVisibility(View.INVISIBLE);
		        tvCrawlReport.setVisibility(View.INVISIBLE);
		        tvCrawlReport.setOnClickListener(null);
		        break; }
	        default:
	            break;
		}
	}	
	
	public void removeCrawlDetail() {

        llCrawlTop.setVisibility(View.INVISIBLE);
        rlCrawlBot.setVisibility(View.INVISIBLE);
        ivCrawlThumbN.setVisibility(View.INVISIBLE); // hide Normal Thumb UP
        ivCrawlThumbP.setVisibility(View.INVISIBLE); // hide Pressed Thumb UP
        tvCrawlReport.setVisibility(View.INVISIBLE); // hide report watermark
	}
	
	
	// Used to render the crawled image details properly (logos, text, pictures, etc.)
    public void renderCrawledImageDetail(int iPos)
    {
    	// Skips the work when this position is already rendered, e.g. when addImage calls it for
    	// page 0 after page 0 was shown.
    	if (iPos != iPosLast) 
    	{
    		iPosLast = iPos;

    		ArrayList<Media> Gallery = cacheGI;
    		
	    	// The overlay appears only for an existing position whose item has a non-empty
	    	// provider; the emptiness check runs before get(iPos), and other items hide the
	    	// overlay through removeCrawlDetail.
	    	if (iPos != -1 && Gallery != null && !Gallery.isEmpty() && Gallery.get(iPos).getProvider() != null && !Gallery.get(iPos).getProvider().equals(""))
	        {

				Media giItem = cacheGI.get(iPos);
				
				// show the username unless anonymous
				if(!giItem.getUser().equalsIgnoreCase("anonymous"))
				{
					tvCrawlUser.setText(giItem.getUser());
				}
				else
				{
					tvCrawlUser.setText("");
				}
				
				// Provider match is case-insensitive; an unrecognised provider still shows the
				// overlay but with neither logo.
				if(giItem.getProvider().equalsIgnoreCase("Instagram"))
				{
					ivCrawlInst.setVisibility(View.VISIBLE);
					ivCrawlFour.setVisibility(View.INVISIBLE);
				}
				else if(giItem.getProvider().equalsIgnoreCase("Foursquare"))
				{
					ivCrawlInst.setVisibility(View.INVISIBLE);
					ivCrawlFour.setVisibility(View.VISIBLE);
				}
				else
				{
					ivCrawlInst.setVisibility(View.INVISIBLE);
					ivCrawlFour.setVisibility(View.INVISIBLE);
				}
				
				// Thumbs-up and report need the image id for their requests, so they are shown
				// only when an id exists, and their listeners, removed by earlier clicks, are
				// reattached here.
				if(!AppUtils.isEmpty(giItem.getId()))
				{
					ivCrawlThumbN.setVisibility(View.VISIBLE); // show Thumb UP normal
					ivCrawlThumbN.setOnClickListener(this);
					ivCrawlThumbP.setVisibility(View.INVISIBLE); // hide Thumb UP pressed
					tvCrawlReport.setVisibility(View.VISIBLE); // show report watermark
					tvCrawlReport.setOnClickListener(this);
				}
				else
				{
					ivCrawlThumbN.setVisibility(View.INVISIBLE); // hide Thumb UP normal
					ivCrawlThumbN.setOnClickListener(null);
					ivCrawlThumbP.setVisibility(View.INVISIBLE); // hide Thumb UP pressed
					tvCrawlReport.setVisibility(View.INVISIBLE); // hide report watermark
					tvCrawlReport.setOnClickListener(null);
				}					

				llCrawlTop.setVisibility(View.VISIBLE);
				rlCrawlBot.setVisibility(View.VISIBLE);
				// Per-image confirmation texts from earlier clicks are hidden whenever a new
				// position is rendered.
				tvCrawlTx.setVisibility(View.INVISIBLE); 
				tvCrawlLook.setVisibility(View.INVISIBLE); 
	        }       
	        else 
	        {
	        	removeCrawlDetail();
	        }
	        
	        // The title refreshes only when the position changes; addImage refreshes it separately
	        // as the count grows.
	        updateTitle();
		}
	}
    
    private void updateTitle() {
    	if (actionBar != null) {
    		// With iPosLast 2 and 5 cached images the format receives 3 and 5; before any render
    		// iPosLast is -1, giving 0.
    		actionBar.updateTitle(String.format(strTitleFormat, (iPosLast+1), cacheGI.size()));
    	}

    }
    
    @Override
    public int getAnimationForAdd() {
    	return R.anim.fade_in;
    }
    
    @Override
    public int getAnimationForRemove() {
    	return R.anim.fade_out;
    }
    
    @Override
    public boolean isDetail() {
    	return true;
    }
}

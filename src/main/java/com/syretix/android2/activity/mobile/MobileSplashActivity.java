/*
 * Shows a swipeable series of splash images and then opens MobileMainActivity with the launch
 * intent's action, extras and data. The pages are the drawables splash_page_1, splash_page_2 and
 * so on, found by name until one is missing, plus a trailing blank view. Reaching that blank page
 * by swiping, pressing next on the last image or pressing skip all lead to showHomePage. Each
 * click or page change stores the current app version under "splash version", and page views are
 * reported through TrackingHelper.
 */
package com.syretix.android2.activity.mobile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.Scroller;

import com.syretix.android2.R;
import com.syretix.android2.tracking.TrackingHelper;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.DeviceInfo;
import com.syretix.android2.utils.WeatherUtils;

import java.util.ArrayList;

public class MobileSplashActivity extends FragmentActivity implements View.OnClickListener {
	private ViewPager viewpager;
	private ArrayList<View> views;
	/**
	 * Index of the image page currently selected; onPageSelected updates it and the next button
	 * reads it.
	 */
	private int curIndex = 0;
	
	 /**
	  * Kept from the launch intent so showHomePage can forward them to the main screen.
	  */
	 String action = null;
	 Bundle extras = null;
	 Uri uri = null;
	 
	/**
	 * Makes onResume report the first page only once per instance, not on every resume.
	 */
	private boolean hasSendPVForSplash1 = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		action = null;
		extras = null;
		uri = null;
		if(getIntent() !=null) {
			action = getIntent().getAction();
			extras = getIntent().getExtras();
			uri = getIntent().getData();
		}

		initViewPager();
		curIndex = 0;
		findViewById(R.id.btn_skip).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
		
		WeatherUtils.preloadWeather(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!hasSendPVForSplash1){
			// Page 0 is reported after a 2000 ms delay, because onPageSelected does not fire for
			// the initial page.
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
					TrackingHelper.pageviewSplashPage(0);
				}
			}, 2000);
			hasSendPVForSplash1 = true;
		}
	}

	@Override
	public void onClick(View v) {
		setDisplayFlag();
		switch(v.getId()) {
		case R.id.btn_next:
			// Example: with 3 images views has 4 entries, so pressing next on index 2 opens the
			// home page.
			if(curIndex == views.size()-2) { //last image page, the trailing blank page is never shown
				showHomePage();
			} else {
				viewpager.setCurrentItem(curIndex + 1);
			}
			break;
		case R.id.btn_skip:
			showHomePage();
			break;
		}
	}

	private void initViewPager() {
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		views = new ArrayList<View>();
		int ii = 1;
		int iRid = 0;
        // Stops at the first name getIdentifier cannot resolve (it returns 0), so numbering must
        // have no gaps.
        do{
        	iRid = getResources().getIdentifier("splash_page_" + ii,"drawable", getPackageName());
        	if(iRid != 0) {
		        ImageView iView = new ImageView(this);
		        iView.setImageResource(iRid);
				views.add(iView);
				ii++;
        	}
        }while(iRid != 0);
        
        // Swiping onto this blank last page triggers showHomePage in the listener.
        views.add(new View(this));
        
		viewpager.setAdapter(new MyViewPagerAdapter(views));
		viewpager.setCurrentItem(0);
		// Given the full count, blank page included, so it can tell when the last position is
		// reached.
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener(views.size()));
	}

	private void showHomePage() {
		Intent intent = new Intent(MobileSplashActivity.this, MobileMainActivity.class);;
		intent.setAction(action);
		if(extras !=null) {
			intent.putExtras(extras);
		}
		if(uri !=null) {
			intent.setData(uri);
		}
		startActivity(intent);
		finish();
	}

	/**
	 * Pages the pre-built views in place; the object that identifies each page is the view itself.
	 */
	class MyViewPagerAdapter extends PagerAdapter {

		private ArrayList<View> mListViews;

		public MyViewPagerAdapter(ArrayList<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// Adds the stored view instance to the pager and returns it as the page key.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {

			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			// Identity comparison works because instantiateItem returns the view itself.
			return view == object;
		}
	}

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		private int count = 0;
		
		public MyOnPageChangeListener(int count) {
			this.count = count;
		}
		
	    @Override
	    public void onPageScrollStateChanged(int position){

	    }

	    @Override
	    public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2){
	    	
	    }

	    @Override
	    public void onPageSelected(int position) {
	    	setDisplayFlag();
	        // count - 1 is the trailing blank page; every other position is recorded and reported.
	        if (position == count - 1){//last splash page
	        	showHomePage();
	        }else{
	        	curIndex = position;
	        	TrackingHelper.pageviewSplashPage(curIndex);
	        }
	    }
	}

	private void setDisplayFlag(){
		AppUtils.storeUserSession(this, "splash version", DeviceInfo.getAppVersionName());
	}
	
	/**
	 * Scroller that ignores the requested duration and always scrolls over mDuration, 400 ms.
	 */
	class FixedSpeedScroller extends Scroller {
		private int mDuration = 400;
	    public FixedSpeedScroller(Context context) {
	        super(context);
	    }

	    public FixedSpeedScroller(Context context, Interpolator interpolator) {
	        super(context, interpolator);
	    }

	    @Override
	    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
	        super.startScroll(startX, startY, dx, dy, mDuration);
	    }

	    @Override
	    public void startScroll(int startX, int startY, int dx, int dy) {
	        super.startScroll(startX, startY, dx, dy, mDuration);
	    }


	}
}

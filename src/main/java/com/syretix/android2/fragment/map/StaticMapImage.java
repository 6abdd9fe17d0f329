/*
 * Shows a static road map image for a list of coordinates, with a spinner while it loads. setMap
 * stores the points and shows the spinner. The next measure with a positive size builds a URL
 * through StaticMapUtils at the inner size, as either a marker map or a path map. The image
 * downloads on a new thread and is posted back through a Handler. It replaces the spinner, or the
 * view is hidden if nothing was decoded.
 */
package com.syretix.android2.fragment.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.model.LatLng;
import com.syretix.android2.R;
import com.syretix.android2.api.utils.Logger;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.DeviceInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StaticMapImage extends RelativeLayout {
	/**
	 * Marker style string passed as-is to StaticMapUtils.
	 */
	private String mMarker = "size:mid|color:red";
	private Context mContext;
	private Handler mHandler;
	/**
	 * 14 is only the local default; no zoom argument is sent until setZoom changes it.
	 */
	private int mZoom = 14;
	private Drawable mDrawable;
	private boolean mSensor;
	private StaticMapUtils mStaticMapUtil;
	private ArrayList<LatLng> mLatLngs;
	private int newWidth;
	private int newHeight;
	/**
	 * True from setMap until the next sized measure, so a URL is built at most once per setMap
	 * rather than on every layout pass.
	 */
	private boolean mHasReceivedSet = false;
	private ImageView _image;
	private ProgressBar _progress;
	private ImageView.ScaleType imageScaleType = ImageView.ScaleType.CENTER_CROP;
	private int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
	private int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
	/**
	 * When true, the view measures at full screen width by half screen height and requests a path
	 * map.
	 */
	private boolean isPath = false;

	public StaticMapImage(Context context) 
	{
		super(context);
		setUpView(context);
	}

	public StaticMapImage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setUpView(context);
	}
	
	private void setUpView(Context context)
	{
		mContext = context;
		setBackgroundResource(R.color.color_white);
		
		// A Handler created with no argument binds to the constructing thread's looper, so
		// mUpdateUI runs on that thread.
		mHandler = new Handler();
		
		Map<String,String> mapArgs = new HashMap<String, String>();
		mapArgs.put("maptype", "roadmap");
		mStaticMapUtil = new StaticMapUtils(mContext, mapArgs);
	}	
	
	public void setMarker(String marker)
	{
		mMarker = marker;
	}
	
	/**
	 * This overload resets the view before storing the points and leaves isPath unchanged.
	 */
	public void setMap(ArrayList<LatLng> latLngs, boolean sensor) 
	{
		addComponent();
		mSensor = sensor;
		mLatLngs = latLngs;
		mHasReceivedSet = true;
	}
	
	public void setMap(ArrayList<LatLng> latLngs, boolean sensor, boolean isPath) 
	{
		mSensor = sensor;
		mLatLngs = latLngs;
		mHasReceivedSet = true;
		this.isPath = isPath;
		addComponent();
	}
	
	/**
	 * Sends zoom only on change: setZoom(14) on a new view adds nothing, while setZoom(12) adds a
	 * zoom argument of "12".
	 */
	public void setZoom(int zoom)
	{
		if ( zoom != mZoom ) 
		{
			mZoom = zoom;
			mStaticMapUtil.setExtraArg("zoom", String.valueOf(mZoom));
		}
	}

	public int getZoom()
	{
		return mZoom;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if(isPath)
		{
			// Path mode ignores the parent's size, e.g. a 1080x1920 screen gives an exact 1080x960
			// measure.
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(DeviceInfo.getScreenWidth(), MeasureSpec.EXACTLY);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(DeviceInfo.getScreenHeight()/2, MeasureSpec.EXACTLY);
		}
		newWidth = MeasureSpec.getSize(widthMeasureSpec);
        newHeight = MeasureSpec.getSize(heightMeasureSpec);
		
		// Fetches once a real size is known, then clears the flag so later measures do not
		// refetch.
		if ( newHeight > 0 && newWidth > 0 )
		{
			updateMap();
			mHasReceivedSet = false;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	private void updateMap()
	{
		if(mHasReceivedSet)
		{
			// Padding is removed, e.g. 1080 wide with 16 px on each side requests a 1048 px wide
			// image.
			int mapWidth = (newWidth - (getPaddingRight() + getPaddingLeft()));
			int mapHeight = (newHeight - (getPaddingTop() + getPaddingBottom()));
			
			if ( mapWidth > 0 && mapHeight > 0 )
			{
				Uri staticMap;
				if(isPath)
				{
					staticMap = mStaticMapUtil.getPathMap(mLatLngs, mapWidth, mapHeight, mSensor, mMarker);
				}
				else
				{
					staticMap = mStaticMapUtil.getMap(mLatLngs, mapWidth, mapHeight, mSensor, mMarker);
				}
				
				String url = staticMap.buildUpon().toString();
				Logger.logE("static map url", url);
				loadImage(url);
			}	
		}
	}
	
	final Runnable mUpdateUI = new Runnable() {
		public void run() {
			updateUI();
		}
    };
	
    protected void loadImage(final String url)
    {   	
    	// Download and decode run off the UI thread; any failure leaves mDrawable null, and the
    	// stream is closed either way.
    	new Thread(new Runnable() {
    		public void run() {
    			mDrawable = null;
    			if (!AppUtils.isEmpty(url))
    			{
    				InputStream is = null;
					try {
						is = AppUtils.getInputStreamFromUrl(url);
		    			mDrawable = Drawable.createFromStream(is, null);
		    		} catch (Exception e) {
		    			e.printStackTrace();
		    		}finally{
		    			AppUtils.releaseCloseable(is);
		    		}
    			}
    			
                // The result goes back through the handler even on failure, so the spinner is
                // always replaced or the view hidden.
                mHandler.post(mUpdateUI);
            }
        }).start();
    }


	private void updateUI()
	{
		// Removing all views drops the spinner; on success the image view is added, otherwise the
		// whole view is hidden.
		removeAllViews();
		if (mDrawable != null) 
		{
			setVisibility(View.VISIBLE);
			_image.setScaleType(imageScaleType);
			_image.setImageDrawable(mDrawable);
			addView(_image);
			mHasReceivedSet = false;
		}
		else
		{		
			setVisibility(View.GONE);
		}
	}
	
	private void addComponent()
	{
		// Resets to the spinner state; the spinner and the image view are built once and reused
		// across setMap calls.
		removeAllViews();
		setVisibility(View.VISIBLE);
		setGravity(Gravity.CENTER);
		
		if (_progress == null) {
			_progress = new ProgressBar(mContext, null, android.R.attr.progressBarStyleLarge);
			LayoutParams params = new RelativeLayout.LayoutParams(WRAP_CONTENT,
					WRAP_CONTENT);
			_progress.setLayoutParams(params);
			_progress.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_more_progress));
		}
		addView(_progress);
		initImageView();
	}
	
	/**
	 * init ImageView
	 */
	private void initImageView() {
		if (_image == null) {
			_image = new ImageView(mContext);
			_image.setLayoutParams(new LayoutParams(MATCH_PARENT,
					MATCH_PARENT));
		}
		// Clears any previous map so an old image is not shown when the view is added again.
		_image.setImageBitmap(null);
		_image.setImageResource(0);
	}
}

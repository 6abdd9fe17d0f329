/*
 * Loads one image by URL through the shared ImageLoader and shows it, with an optional fallback
 * given either as a resource id or as a second URL. The URL of the latest request is kept, and the
 * built-in listener drops any result for another URL as stale. On failure it shows the fallback
 * resource or fetches the fallback URL in the background. When a drawn bitmap turns out to be
 * recycled, onDraw skips that frame and requests the image again.
 */
package com.syretix.android2.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.syretix.android2.api.utils.Logger;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.ImageLoader;

import java.io.IOException;

/**
 * 延时加载图片，只能加载一幅图片。
 */
public class LoadImage extends ImageView {
	public static int NO_DEFAULT = 0;
	private ScaleType imageScaleType = ScaleType.CENTER_CROP;
	/**
	 * Fallback resource id used on failure; NO_DEFAULT (0) means none.
	 */
	private int iDef;
	/**
	 * Fallback image URL, tried on failure only when no fallback resource is set.
	 */
	private String sDef;
	private ImageLoader mImageLoader;
	/**
	 * Most recent URL requested; results for any other URL are treated as stale.
	 */
	private String url;
	private boolean keepPrevious = false;

	public LoadImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoadImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public LoadImage(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		iDef = NO_DEFAULT;
		sDef = "";
		setImageScaleType(imageScaleType);
		mImageLoader = ImageLoader.getInstance(context);
	}

	public void setUrl(final String url) {
		setUrl(url, NO_DEFAULT, null);
	}

	public void setUrl(final String url, final int defImage) {
		setUrl(url, defImage, null);
	}

	public void setUrl(final String url, final String defImage) {
		setUrl(url, defImage, null);
	}

	public void setUrl(final String url, final ImageLoader.ImageLoadListener callback) {
		setUrl(url, NO_DEFAULT, callback);
	}

	public void setUrl(final String url, final int defImage, final ImageLoader.ImageLoadListener callback) {
		Logger.logD("", "load image  this.url="+this.url);
		Logger.logD("", "load image  return url="+url);
		boolean flag = (this.url!=null && this.url.equals(url));
		if(flag){
			Logger.logD("", "load image ==================return flag="+flag);
		}
		// Repeating the current URL does nothing, so calling setUrl("a") twice queues one load;
		// onDraw clears url first when it must force a reload through this overload.
		if (this.url==null || !this.url.equals(url)){
			this.setScaleType(this.imageScaleType);
			if(!keepPrevious)
				setImageResource(android.R.color.transparent);
			iDef = defImage;
			loadImage(url, callback);
		}
	}

	/**
	 * Unlike the resource-fallback overload, this one has no same-URL check and always queues a
	 * new load.
	 */
	public void setUrl(final String url, final String defImage, final ImageLoader.ImageLoadListener callback) {
		this.setScaleType(this.imageScaleType);
		if(!keepPrevious)
			setImageResource(android.R.color.transparent);
		sDef = defImage;
		loadImage(url, callback);
	}

	public void setImageScaleType(ScaleType type) {
		this.setScaleType(type);
		this.imageScaleType = type;
	}

	public void keepPrevious(boolean keep){
		keepPrevious = keep;
	}
	protected void loadImage(final String url,
			final ImageLoader.ImageLoadListener callback) {
		// The URL is recorded even when empty, so it still makes earlier requests stale; an empty
		// URL queues nothing and no fallback is shown.
		LoadImage.this.url = url;
		if (!AppUtils.isEmpty(url)) {
			Logger.logD("","load image - " + url);
			// A caller-supplied callback replaces MyImageLoadListener, so the view then neither
			// sets the bitmap nor falls back to a default itself.
			if (callback == null)
				mImageLoader.addTask(url, new MyImageLoadListener());
			else
				mImageLoader.addTask(url, callback);
		}
	}

	private void loadDefaultImage() {
		// Skipped when the fallback URL is the one that just failed, so it is not fetched again.
		if( !AppUtils.isEmpty(this.sDef) && !sDef.equals(this.url) ) {
			Logger.logD("","load default image - "+sDef);
			new AsyncTask<String,Void,Bitmap>(){
				@Override
				protected Bitmap doInBackground(String... params) {
					Bitmap bmp = null;
					try {
						// Runs off the UI thread; after an OutOfMemoryError or IOException the
						// result stays null and the view keeps what it already shows.
						bmp = mImageLoader.getBitmap(params[0]);
					} catch (OutOfMemoryError e) {
						System.gc();
						e.printStackTrace();
					} catch (IOException e) {
						//ignore
						System.gc();
						e.printStackTrace();
					}
					return bmp;
				}
				@Override
				protected void onPostExecute(Bitmap result) {
					if( null != result ){
						LoadImage.this.setImageBitmap(result);
					}
				}
			}.execute(new String[]{sDef});
		}
	}

	class MyImageLoadListener implements ImageLoader.ImageLoadListener {

		@Override
		public void loadSuccess(String url, Bitmap bmp) {
			// If setUrl("b") followed setUrl("a"), the late success for "a" lands here and is
			// dropped.
			if(LoadImage.this.url == null || !LoadImage.this.url.equals(url)) {
				Logger.logD("", "load image expired");
			}
			else {
				Logger.logD("", "load image success in LoadImage");
				LoadImage.this.setImageBitmap(bmp);
			}
		}

		@Override
		public void loadFailed(String url) {
			Logger.logD("","load image failed");
			// An OutOfMemoryError while setting the fallback resource leaves a transparent view
			// instead.
			try {
				if (iDef != NO_DEFAULT)
					LoadImage.this.setImageResource(iDef);
				else
					loadDefaultImage();
			} catch (OutOfMemoryError e) {
				System.gc();
				LoadImage.this.setImageResource(android.R.color.transparent);
			}
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (drawable != null && drawable instanceof BitmapDrawable){
    		BitmapDrawable bd = (BitmapDrawable) drawable;
    		Bitmap bmp = bd.getBitmap();
    		
    		// A recycled bitmap cannot be drawn, so this frame is skipped and the same URL is
    		// requested again with the same fallback.
    		if(bmp != null && bmp.isRecycled()){
    			
	    		Logger.logD("","bitmap recycled, need redraw");
	    		// The recycled bitmap leaves the memory cache, so the reload fetches a new one.
	    		mImageLoader.releaseBitmap(url);
	    		
	    		if(!AppUtils.isEmpty(sDef))
	    			setUrl(url, sDef);
	    		else {
	    			String current = url;
	    			url = null;
	    			setUrl(current, iDef);
	    		}
	    		
	    		return;
    		}
    	}
		super.onDraw(canvas);
	}
}

/*
 * Pages through images in a ViewPager and caches each decoded bitmap in its item holder.
 * instantiateItem inflates a page with the image hidden and a progress bar showing. updateUI then
 * either reuses a live cached bitmap or loads one in the background, trying the item's URL first
 * and defaultRes second. destroyItem removes the page and recycles its bitmap, and clear recycles
 * every bitmap and sets the list to null. No other call may follow clear, since getCount then
 * returns 0.
 */
package com.syretix.android2.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.syretix.android2.R;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;

public class ImageViewPagerAdapter extends PagerAdapter {

	private ArrayList<ViewHolder> mViewHolders;

	private SwitchPageListener listener;

	private ImageView.ScaleType imageScaleType;

	public ImageViewPagerAdapter() {
		super();
		mViewHolders = new ArrayList<ViewHolder>();
		imageScaleType = ImageView.ScaleType.CENTER_CROP;
	}

	public void setImageScaleType(ImageView.ScaleType scaleType) {
		this.imageScaleType = scaleType;
	}

	public void addItem(String url, String defaultRes) {
		mViewHolders.add(new ViewHolder(url, defaultRes));
	}

	@Override
	public int getCount() {
		return mViewHolders == null ? 0 : mViewHolders.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (position < getCount()) {
			ViewHolder viewHolder = mViewHolders.get(position);
			View v = viewHolder.getView();
			container.removeView(v);
			// Recycling on destroy frees the bitmap while the holder still refers to it. updateUI
			// checks isRecycled, so a page created again for this holder reloads instead of
			// drawing a recycled bitmap.
			Bitmap bt = viewHolder.getBitmap();
			if (bt != null && !bt.isRecycled()) {
				bt.recycle();
			}
		}
	}

	public void clear() {
		ViewHolder viewHolder;
		// Every cached bitmap is recycled before the holders are dropped.
		for (int i = 0; i < mViewHolders.size(); i++) {
			viewHolder = mViewHolders.get(i);
			Bitmap bt = viewHolder.getBitmap();
			if (bt != null && !bt.isRecycled()) {
				bt.recycle();
			}
		}
		mViewHolders.clear();
		mViewHolders = null;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		final Context mContext = container.getContext();
		final View root = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.layout_imageview_pager, null);

		ImageView imageView = (ImageView) root.findViewById(R.id.pager_image);
		imageView.setVisibility(View.GONE);
		imageView.setScaleType(imageScaleType);

		ProgressBar pb = (ProgressBar) root.findViewById(R.id.pager_progressbar);
		pb.setVisibility(View.VISIBLE);

		ViewHolder viewHolder = mViewHolders.get(position);

		// updateUI reads the image view from the holder, so it is set first
		viewHolder.setView(imageView);

		updateUI(mContext, pb, viewHolder);

		if (listener != null) {
			listener.to(position);
		}

		// After the load starts, the holder's view is replaced by the page root, which destroyItem
		// removes. The running task keeps its own reference to the ImageView it captured.
		viewHolder.setView(root);

		((ViewPager) container).addView(root);
		return root;
	}

	private synchronized void updateUI(final Context context, final ProgressBar progressBar, final ViewHolder viewHolder) {
		final String url = viewHolder.getUrl();
		final String defUrl = viewHolder.getDefaultRes();

		// This cast is valid only because instantiateItem stores the ImageView just before
		// calling. Once the root is stored, calling this would throw ClassCastException.
		final ImageView imageView = (ImageView) viewHolder.getView();
		// Reuses a cached bitmap only if it hasn't been recycled. The progress bar is hidden
		// on this path.
		if (viewHolder.getBitmap() != null && !viewHolder.getBitmap().isRecycled()) {
			imageView.setImageBitmap(viewHolder.getBitmap());
			imageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		} else {
			new AsyncTask<Void, Void, Bitmap>() {

				@Override
				protected Bitmap doInBackground(Void... params) {
					Bitmap ret = null;
					if (!AppUtils.isEmpty(url)) {
						try {
							ImageLoader imageLoader = ImageLoader.getInstance(context);
							ret = imageLoader.getBitmap(url);
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// The fallback runs when the URL is empty or its load failed. defaultRes goes
					// through ImageLoader as a URL too. For example, url "" with defaultRes set
					// fetches only defaultRes.
					if (ret == null && !AppUtils.isEmpty(defUrl)) {
						try {
							ImageLoader imageLoader = ImageLoader.getInstance(context);
							ret = imageLoader.getBitmap(defUrl);
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					return ret;
				}

				@Override
				protected void onPostExecute(Bitmap result) {
					super.onPostExecute(result);
					progressBar.setVisibility(View.GONE);
					// If both loads fail, only the progress bar is hidden and the image stays
					// GONE, with no error view.
					if (result != null) {
						// Storing the bitmap lets the page be created again without loading, until
						// destroyItem or clear recycles it.
						viewHolder.setBitmap(result);
						imageView.setImageBitmap(result);
						imageView.setVisibility(View.VISIBLE);
					}
				}
			}.execute();
		}

	}

	public void setSwitchPageListener(SwitchPageListener listener) {
		this.listener = listener;
	}

	public interface SwitchPageListener {
		public void to(int position);
	}

	private class ViewHolder {
		Bitmap bitmap;
		String url;
		String defaultRes;
		View view;

		public ViewHolder(String url, String defaultRes) {
			super();
			setUrl(url);
			setDefaultRes(defaultRes);
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getDefaultRes() {
			return defaultRes;
		}

		public void setDefaultRes(String defaultRes) {
			this.defaultRes = defaultRes;
		}

		public Bitmap getBitmap() {
			return bitmap;
		}

		public void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		public View getView() {
			return view;
		}

		public void setView(View view) {
			this.view = view;
		}

	}
}

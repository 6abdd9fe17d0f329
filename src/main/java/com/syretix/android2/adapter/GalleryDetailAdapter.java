/*
 * Pages through gallery images in a ViewPager. addItem queues a holder with the image URL and the
 * owning GalleryDetailFragment. When the pager asks for a page, instantiateItem inflates it,
 * records the root in that holder and starts a background image load. It then tells the
 * SwitchPageListener and adds the page. destroyItem removes the holder's recorded root. clear
 * empties the list and sets it to null, so getCount returns 0 afterwards, and addItem or
 * instantiateItem must not be called after it.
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
import android.widget.TextView;

import com.syretix.android2.R;
import com.syretix.android2.api.datamodel.image.Media;
import com.syretix.android2.fragment.gallery.GalleryDetailFragment;
import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.ImageLoader;
import com.syretix.android2.utils.SetFont;

import java.io.IOException;
import java.util.ArrayList;

public class GalleryDetailAdapter extends PagerAdapter {
	private ArrayList<ViewHolder> mViewHolders;
	private SwitchPageListener listener;
	private ImageView.ScaleType imageScaleType ;

	public GalleryDetailAdapter() {
		super();
		mViewHolders = new ArrayList<ViewHolder>();
		imageScaleType = ImageView.ScaleType.CENTER_CROP;
	}

	public void setImageScaleType(ImageView.ScaleType scaleType){
		this.imageScaleType = scaleType;
	}
	
	public void addItem(String url, String defaultRes, Media media, GalleryDetailFragment GGDFragment) {
		ViewHolder vh = new ViewHolder(url, media, GGDFragment);
		mViewHolders.add(vh);
	}

	@Override
	public int getCount() {
		return mViewHolders == null ? 0 : mViewHolders.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The bound check lets the pager destroy pages after clear has run, when getCount is 0.
		if (position < getCount()) {
			ViewHolder viewHolder = mViewHolders.get(position);
			View v = viewHolder.getView();
			container.removeView(v);
		}
	}

	public void clear() {
		mViewHolders.clear();
		mViewHolders = null;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key object for each page is the root view that instantiateItem returns, so a view
		// matches only itself.
		return view.equals(object);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		final Context mContext = container.getContext();
		final View root = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.layout_gallery_pager, null);
		SetFont.setWidgetFont(root, SetFont.TYPE.CONDENSED);

		ImageView imageView = (ImageView) root.findViewById(R.id.pager_image);
		imageView.setScaleType(imageScaleType);

		ProgressBar pb = (ProgressBar) root.findViewById(R.id.pager_progressbar);

		ViewHolder viewHolder = mViewHolders.get(position);

		viewHolder.setView(root);

		updateUI(mContext, pb, viewHolder, position);

		// This runs every time a page is created, which includes neighbouring pages the pager
		// builds ahead of time, not only the visible one.
		if (listener != null) {
			listener.to(position);
		}

		((ViewPager) container).addView(root);
		return root;
	}

	/**
	 * synchronized only serializes starting the tasks; the image itself loads on the AsyncTask's
	 * background thread.
	 */
	private synchronized void updateUI(final Context context, final ProgressBar progressBar, final ViewHolder viewHolder,
			final int position) {
		final String url = viewHolder.getUrl();

		View root = viewHolder.getView();

		final ImageView image = (ImageView) root.findViewById(R.id.pager_image);
		final TextView tv = (TextView) root.findViewById(R.id.tv_error);

		new AsyncTask<Void, Void, Bitmap>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			protected Bitmap doInBackground(Void... params) {
				Bitmap ret = null;

				// An empty URL skips loading. OutOfMemoryError and IOException are logged and
				// leave the result null.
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

				// Any missing result, including one from an empty URL, clears the shared
				// ImageLoader instance.
				if (ret == null) {
					ImageLoader imageLoader = ImageLoader.getInstance(context);
					imageLoader.clear();
				}

				return ret;
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				super.onPostExecute(result);
				progressBar.setVisibility(View.GONE);
				if (result != null) {
					image.setImageBitmap(result);
					image.setVisibility(View.VISIBLE);
					tv.setVisibility(View.GONE);
				} else {
					// On failure the image is hidden and tv_error is shown. removeCrawlDetail is
					// called on the fragment given to addItem for this page.
					image.setVisibility(View.GONE);
					tv.setVisibility(View.VISIBLE);
					viewHolder.cGDF.removeCrawlDetail();
				}
			}
		}.execute();
	}

	public void setSwitchPageListener(SwitchPageListener listener) {
		this.listener = listener;
	}

	public interface SwitchPageListener {
		public void to(int position);
	}

	private class ViewHolder {
		String url;
		View root;
		GalleryDetailFragment cGDF;

		public ViewHolder(String url, Media imageItem, GalleryDetailFragment GGDFragment) {
			super();
			cGDF = GGDFragment;
			setUrl(url);
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public View getView() {
			return root;
		}

		public void setView(View root) {
			this.root = root;
		}

	}
}

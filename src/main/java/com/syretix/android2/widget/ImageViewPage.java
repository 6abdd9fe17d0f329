package com.syretix.android2.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.syretix.android2.utils.AppUtils;
import com.syretix.android2.utils.ImageLoader;

/**
 * A switcher page that shows a remote image. A result for an older url is dropped.
 */
public class ImageViewPage extends SplashPageView implements ImageLoader.ImageLoadListener {
	private String url;

	public ImageViewPage(Context context) {
		super(context);
	}

	public void setUrl(String url) {
		this.url = url;
		setImageDrawable(null);
		if (!AppUtils.isEmpty(url)) {
			ImageLoader.getInstance(getContext()).addTask(url, this);
		}
	}

	@Override
	public void loadSuccess(String url, Bitmap bitmap) {
		if (url.equals(this.url)) {
			setImageBitmap(bitmap);
		}
	}

	@Override
	public void loadFailed(String url) {
	}
}

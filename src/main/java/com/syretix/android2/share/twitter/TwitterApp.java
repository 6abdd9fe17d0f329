package com.syretix.android2.share.twitter;

import android.content.Context;
import android.net.Uri;

import com.syretix.android2.utils.AppUtils;

/**
 * Posts a message through Twitter's web compose page, where the user signs in and sends it.
 */
public class TwitterApp {
	private static final String TWEET_URL = "https://twitter.com/intent/tweet?text=";
	private Context mContext;

	public TwitterApp(Context context) {
		mContext = context;
	}

	public void authorizeAndSendMessage(String message) {
		AppUtils.launchNativeBrowser(mContext, TWEET_URL + Uri.encode(message));
	}
}

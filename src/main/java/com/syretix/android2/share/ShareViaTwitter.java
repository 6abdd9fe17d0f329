/*
 * Static entry point that creates one TwitterApp on first use and reuses it, with its first
 * context, to send each message.
 */
package com.syretix.android2.share;

import android.content.Context;

import com.syretix.android2.share.twitter.TwitterApp;

public class ShareViaTwitter {
	private static TwitterApp mApp = null;

	public static void share(Context context, String message) {
		if (mApp == null) {
			mApp = new TwitterApp(context);
		}
		mApp.authorizeAndSendMessage(message);
	}

}

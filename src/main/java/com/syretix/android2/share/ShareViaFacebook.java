/*
 * Static entry point that fetches the shared FacebookApi once, keeping the first context it gets,
 * and passes the post fields to it.
 */
package com.syretix.android2.share;

import android.content.Context;

import com.syretix.android2.share.facebook.FacebookApi;

public class ShareViaFacebook {
	private static FacebookApi mApp = null;

	public static void share(Context context, String name, String caption,String description, String link, String picture) {
		if (mApp == null) {
			mApp =  FacebookApi.getInstance(context);
		}
		mApp.postMessagetoFacebook(name, caption, description, link, picture);
	}
}

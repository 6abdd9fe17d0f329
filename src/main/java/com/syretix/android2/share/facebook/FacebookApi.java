/*
 * Posts a story through the Facebook SDK feed dialog, logging in first when needed.
 * postMessagetoFacebook stores the post fields on the single shared instance, then either shows
 * the dialog at once or starts opening the session. The session callback calls loginAndPostWall
 * again once the session reports open, and publishFeedDialog reads the stored fields at that
 * point. A second call made before login finishes therefore replaces the fields that get posted.
 */
package com.syretix.android2.share.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.LoggingBehavior;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.widget.WebDialog;
import com.syretix.android2.utils.AppUtils;

public class FacebookApi {
	private String ACCESS_TOKEN = null;

	private Context context;

	private static FacebookApi facebookApi = null;
	
	private String name;
	private String caption;
	private String description;
	private String link;
	private String picture;

	private FacebookApi(Context context) {
		this.context = context;
		init();
	}

	/**
	 * The first caller's context is kept for every later post. Opening a session casts it to
	 * Activity, so that first context must be an Activity.
	 */
	public static FacebookApi getInstance(Context context) {
		if (facebookApi == null) {
			facebookApi = new FacebookApi(context);
		}
		return facebookApi;
	}

	public void  postMessagetoFacebook(String name, String caption, String description, String link, String picture) {
		this.name = name;
		this.caption = caption;
		this.description = description;
		this.link = link;
		this.picture = picture;
		Session session = Session.getActiveSession();
		// Without an active session, a new one is created and registered. A new session is not yet
		// open, so the call goes on to login.
		if(session == null){
			session = new Session(context);
			Session.setActiveSession(session);
		}
		if(!session.isOpened()){
			loginAndPostWall();
		}else{
			publishFeedDialog();
		}
	}

	private void init() {
		// Keep access tokens out of the SDK's logs
		Settings.removeLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
	}

	private Session.StatusCallback statusCallback = new SessionStatusCallback();

	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onSessionStateChanged(session, state, exception);
		}
	}

	private void loginAndPostWall() {
		if (ensureOpenSession()) {
			publishFeedDialog();
		}
	}

	/**
	 * Returns true only when the active session is already open. Otherwise it starts opening the
	 * active session with the login UI allowed and returns false, leaving the post to the status
	 * callback.
	 */
	private boolean ensureOpenSession() {
		if (Session.getActiveSession() == null || !Session.getActiveSession().isOpened()) {
			Session.openActiveSession((Activity) context, true, statusCallback);
			return false;
		} else {
			return true;
		}
	}

	private void onSessionStateChanged(Session session, SessionState state, Exception exception) {
		Log.d("FB Sample App", state.toString());
		if (exception != null) {
			Log.d("FB Sample App", exception.getMessage());
		}
		// Once a state change leaves the session open, loginAndPostWall runs again; this time it
		// finds the session open and shows the dialog.
		if (session != null && session.isOpened()) {
			  ACCESS_TOKEN = session.getAccessToken(); 
			  Log.d("FB Sample App", "ACCESS_TOKEN received");
				Log.d("FB Sample App", "session is opened and has publishpermission");
				loginAndPostWall();
		}
	}

	private void publishFeedDialog() {

		Log.d("FB Sample App", "start to publishFeedDialog");
		Bundle params = new Bundle();
		// Any field that AppUtils.isEmpty rejects is left out of the dialog parameters.
		if(!AppUtils.isEmpty(name)){
			params.putString("name", name);
		}
		if(!AppUtils.isEmpty(caption)){
			params.putString("caption", caption);
		}
		if(!AppUtils.isEmpty(description)){
			params.putString("description", description);
		}
		if(!AppUtils.isEmpty(link)){
			params.putString("link", link);
		}
		if(!AppUtils.isEmpty(picture)){
			params.putString("picture", picture);
		}

		WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(context, Session.getActiveSession(), params)).setOnCompleteListener(new WebDialog.OnCompleteListener() {

			@Override
			public void onComplete(Bundle values, FacebookException error) {
				if (error == null) {
					// When the story is posted, echo the success
					// and the post Id.
					Log.d("FB Sample App", "the story is posted, echo the success ");
					final String postId = values.getString("post_id");
					if (postId != null) {
						Log.d("FB Sample App", "Posted story, id: " + postId);
					} else {
						// User clicked the Cancel button
						Log.d("FB Sample App", "User clicked the Cancel button");
					}
				} else if (error instanceof FacebookOperationCanceledException) {
					// User clicked the "x" button
					Log.d("FB Sample App", "FacebookOperationCanceledException");
				} else {
					// Generic, ex: network error
					Log.d("FB Sample App", "Error posting story");
				}
			}

		}).build();
		feedDialog.show();

	}

}

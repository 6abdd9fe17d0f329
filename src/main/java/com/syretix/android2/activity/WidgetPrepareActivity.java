/*
 * Forwards a launch to WelcomeActivity: it copies the incoming action, extras and data onto a new
 * intent, starts it and finishes itself so it does not stay in the back stack.
 */
package com.syretix.android2.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.syretix.android2.WelcomeActivity;
import com.syretix.android2.utils.AppUtils;

public class WidgetPrepareActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		 String action = null;
		 Bundle extras = null;
		 Uri uri = null;
		if(getIntent() !=null) {
			action = getIntent().getAction();
			extras = getIntent().getExtras();
			uri = getIntent().getData();
		}
		 // Stores false under this session key before every forward.
		 AppUtils.storeUserSession(this, "intent costed", false);
		 Intent intent = new Intent(this, WelcomeActivity.class);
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

}

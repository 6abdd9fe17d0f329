// Stand-in for the Apptentive SDK (a feedback service that can't be had here): engagement does nothing visible; the message center is a plain dialog.
package com.apptentive.android.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

public class Apptentive {
	static String initialUserEmail, pushRegistrationId;

	public static void onStart(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static boolean engage(Activity activity, String event) {
		return false;
	}

	public static boolean handleOpenedPushNotification(Activity activity) {
		return false;
	}

	public static boolean isApptentivePushNotification(Intent intent) {
		return intent != null && intent.hasExtra("apptentive");
	}

	public static void setPendingPushNotification(Context context, Intent intent) {
	}

	public static void addAmazonSnsPushIntegration(Context context, String registrationId) {
		pushRegistrationId = registrationId;
	}

	public static void setInitialUserEmail(Context context, String email) {
		initialUserEmail = email;
	}

	public static void showMessageCenter(Activity activity) {
		EditText message = new EditText(activity);
		message.setHint("Type your message");
		// Send only closes the dialog and the typed text is dropped. The SDK's message center
		// delivers the message.
		new AlertDialog.Builder(activity).setTitle("Message Center").setView(message)
				.setPositiveButton("Send", null).setNegativeButton("Cancel", null).show();
	}
}

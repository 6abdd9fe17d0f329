/*
 * Turns incoming push broadcasts into one status-bar notification that opens WelcomeActivity, and
 * performs a one-time background registration with Google Cloud Messaging. init must run before
 * register, because the background task reads the static client that init stores. The resulting
 * token goes to Apptentive, and a first-launch flag in the default shared preferences is cleared
 * so that later launches skip registration. Pushes recognised as Apptentive's are parked with
 * Apptentive; other pushes carry their "default" text to the activity.
 */
package com.syretix.android2.broadcastreceiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.apptentive.android.sdk.Apptentive;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.syretix.android2.R;
import com.syretix.android2.WelcomeActivity;

import java.io.IOException;

/**
 * Receives incoming GCM push messages and shows a notification for them.
 * This class does not take part in the initial registration (see the init method for that).
 */
public class GCMReceiver extends BroadcastReceiver
{
  /**
   * Set by init and read by the registration task on a background thread; it stays null until init
   * runs.
   */
  private static GoogleCloudMessaging gcm;
  /**
   * Written on the background thread with the result of the last successful registration.
   */
  protected static String token = null;

  @Override
  public void onReceive (Context context, Intent intent)
  {
    // Broadcasts without extras are ignored entirely, and no notification is posted for them.
    if (intent != null && intent.getExtras() != null)
    {
      NotificationManager mNotificationManager = (NotificationManager) context
        .getSystemService(Context.NOTIFICATION_SERVICE);

      Intent notificationIntent = new Intent(context, WelcomeActivity.class);

      String msg = null;

      // Apptentive pushes leave msg null; they are handed to Apptentive as a pending push instead
      // of being forwarded in the intent extras.
      if (Apptentive.isApptentivePushNotification(intent)) {
        Apptentive.setPendingPushNotification(context, intent);
      } else {
        msg = intent.getExtras().getString("default");

        if(msg!=null)
          notificationIntent.putExtra("push intent", msg);
      }

      // Created after the extras are set, since the pending intent keeps a copy of the intent
      PendingIntent mainActivityIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

      // Posts only when there is text under "default" or the push is Apptentive's, so a plain push
      // without that key shows nothing.
      if (msg != null || Apptentive.isApptentivePushNotification(intent)) {
        Notification mNotification = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.icon)
                                                                            .setContentTitle("Message Received!").setContentIntent(mainActivityIntent)
                                                                            .setAutoCancel(true).build();
        // A fixed id is reused, so a new push replaces the previous notification instead of
        // stacking.
        mNotificationManager.notify(R.string.notification_number, mNotification);
      }
    }
  }

  public static void init (Context context)
  {
    String preferences = context.getString(R.string.preferences);

    context.getSharedPreferences(preferences, Context.MODE_PRIVATE);

    if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
      context.getSharedPreferences(preferences, Context.MODE_MULTI_PROCESS);

    gcm = GoogleCloudMessaging.getInstance(context);

    SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(context);

    // A missing flag reads as true, so a fresh install registers; once the flag is false,
    // registration is skipped on every later launch.
    if (gcm != null && mPreferences.getBoolean(context.getString(R.string.first_launch), true))
    {
      // The flag is cleared by the task only once registration has succeeded.
      register(context, mPreferences);
    }
  }

  private static void register (final Context context, final SharedPreferences savedValues)
  {
    new AsyncTask<Void, Void, String>()
    {
      @Override
      protected String doInBackground (Void... params)
      {
        try
        {
          // Register the device with GCM
          token = gcm.register(context.getString(R.string.GCM_ProjectNum));
          Log.i("GCM Registration", token);
        }
        catch (IOException e)
        {
          // On failure token keeps its previous value, which is null on a first run. The post step
          // then does nothing and the flag stays set, so the next init tries again.
          Log.i("GCM Registration", e.getMessage());
        }

        return token;
      }

      @Override
      protected void onPostExecute (String token)
      {
        // Hand the registration token to Apptentive's push integration
        if (token != null)
        {
          Apptentive.addAmazonSnsPushIntegration(context, token);

          SharedPreferences.Editor editor = savedValues.edit();

          editor.putBoolean(context.getString(R.string.first_launch), false);

          // commit writes synchronously, and onPostExecute runs on the main thread.
          editor.commit();
        }
      }
    }.execute(null, null, null);
  }
}

/*
 * Builds the home-screen widget for each widget id the system passes to onUpdate. Each of six
 * regions is wired to open WidgetPrepareActivity with its own "widget action" extra, and the
 * finished views are then pushed to AppWidgetManager. The other lifecycle callbacks only defer to
 * the base class.
 */
package com.syretix.android2.provider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.syretix.android2.R;
import com.syretix.android2.activity.WidgetPrepareActivity;
import com.syretix.android2.api.utils.Logger;

public class WidgetProvider extends AppWidgetProvider {
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);

	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);

		if (appWidgetIds != null) {
			// A null id array skips the update. Otherwise each id gets its own freshly built
			// RemoteViews.
			for (int i : appWidgetIds) {
				updateWidgets(context, appWidgetManager, i);
			}
		}
	}

	private void updateWidgets(Context context,
			AppWidgetManager appWidgetManager, int appWidgetId) {

		Logger.logI("", "widget update");
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.layout_widget);

		// Favorite
		setRemoteView(context, remoteViews, "Favorite",
				R.id.widget_favorites, 10001);

		// Header
		setRemoteView(context, remoteViews, "Homepage",
				R.id.widget_header, 10002);

		// Mic
		setRemoteView(context, remoteViews, "Voice Search",
				R.id.widget_mic, 10003);

		// Nearby
		setRemoteView(context, remoteViews, "Nearby",
				R.id.widget_nearby, 10004);

		// Eat and Drink
		setRemoteView(context, remoteViews, "Eat and Drink ",
				R.id.widget_eatanddrink, 10005);

		// Cheap Gas
		setRemoteView(context, remoteViews, "Gas",
				R.id.widget_cheapgas, 10006);

		// None of the click wiring reaches the home screen until this call hands the views over
		// for that id.
		appWidgetManager.updateAppWidget(appWidgetId, remoteViews);

	}

	/**
	 * The request codes 10001 to 10006 keep the six PendingIntents apart. Intents that differ only
	 * in extras count as equal, so with one shared code FLAG_UPDATE_CURRENT would overwrite a
	 * single PendingIntent, and every region would carry the last action, "Gas".
	 */
	private void setRemoteView(Context context, RemoteViews remoteViews,
			String type, int id, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(context, WidgetPrepareActivity.class);
		intent.putExtra("widget action", type);
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(id, pendingIntent);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}

}

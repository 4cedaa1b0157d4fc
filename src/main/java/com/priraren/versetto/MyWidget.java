/*
 * Home-screen widget provider that shows the verse and its author from MainActivity on a tinted
 * background and opens MainActivity when tapped. Each widget's background alpha comes from the
 * "Alpha:<id>" preference that MyWidgetSetup writes, and onDeleted removes that key when the
 * widget is removed.
 */
package com.priraren.versetto;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.RemoteViews;

public class MyWidget extends AppWidgetProvider
{
	@TargetApi(11)
	@Override public void onDeleted(Context context, int[] appWidgetIds)
	{
		// There is one key per removed widget, and apply writes it asynchronously.
		for(int appWidgetId : appWidgetIds)
		{
			SharedPreferences.Editor edit = context.getSharedPreferences("PRIRAREN", Context.MODE_MULTI_PROCESS).edit();
			edit.remove("Alpha:" + appWidgetId);
			edit.apply();
		}
		super.onDeleted(context, appWidgetIds);
	}

	@Override public void onDisabled(Context context)
	{
		super.onDisabled(context);
	}

	@Override public void onEnabled(Context context)
	{
		super.onEnabled(context);
	}

	@TargetApi(11) @Override public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		String versetto, autore;
		SharedPreferences sp = context.getSharedPreferences("PRIRAREN", Context.MODE_MULTI_PROCESS);
		// The text is fetched once and shared by every widget id in this update.
		versetto = MainActivity.getVerse(context, true, false, false);
		autore   = MainActivity.getVerse(context, true, true, false);
		for(int appWidgetId : appWidgetIds)
		{
			int alpha = sp.getInt("Alpha:" + appWidgetId, 178);
			// A missing or out-of-range value, such as 300, falls back to 178, which is about 70%
			// opaque.
			if(alpha < 0 || alpha > 255)
				alpha = 178;
			Intent intent = new Intent(context, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("clickDalWidget", 12);
			// Using the widget id as the request code gives each widget its own PendingIntent
			// instead of one shared one.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
			// Only the alpha varies; the RGB is fixed at f3 d6 9a.
			remoteViews.setInt(R.id.widget, "setBackgroundColor", Color.argb(alpha, 0xf3, 0xd6, 0x9a));
			// The container and both text views open the same intent.
			remoteViews.setOnClickPendingIntent(R.id.widget, pendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.widgetVersetto, pendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.widgetAutoreVersetto, pendingIntent);
			remoteViews.setTextViewText(R.id.widgetVersetto, versetto);
			remoteViews.setTextViewText(R.id.widgetAutoreVersetto, autore);
			appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
		}
	}
}

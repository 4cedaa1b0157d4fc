/*
 * Runs once a day in a late-morning window: it refreshes the app's widgets and posts a
 * notification with the verse text from MainActivity, unless the user turned notifications off or
 * today is already marked. schedule registers the daily request, and the library then calls
 * onRunDailyJob, which runs language setup, the widget update and showNotification in that order.
 * shouldNotify reads the "PRIRAREN" preferences, and the notification channel is registered with
 * the system notification manager before anything is posted.
 */
package com.priraren.versetto;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.evernote.android.job.DailyJob;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

public class EveryDayNotifyJob extends DailyJob
{
	public static void schedule()
	{
		// The window bounds are milliseconds after midnight: 11 h + 11 min = 40,260,000 (11:11) to
		// 11 h + 30 min = 41,400,000 (11:30); setUpdateCurrent makes a repeat call replace the
		// existing request for this tag.
		DailyJob.scheduleAsync(new JobRequest.Builder("everyday_notify").setUpdateCurrent(true),
                               TimeUnit.HOURS.toMillis(11) + TimeUnit.MINUTES.toMillis(11),
                               TimeUnit.HOURS.toMillis(11) + TimeUnit.MINUTES.toMillis(30));
	}

	public final boolean shouldNotify()
	{
		SharedPreferences sp = getContext().getSharedPreferences("PRIRAREN", Context.MODE_MULTI_PROCESS);
		// Notifications stay on unless "notifica" was explicitly stored as false.
		if(!sp.getBoolean("notifica", true))
			return false;
		Calendar cal = GregorianCalendar.getInstance();
		// DAY_OF_YEAR starts at 1, so the default -1 never matches; a stored day equal to today
		// suppresses the notification.
		if(cal.get(Calendar.DAY_OF_YEAR) == sp.getInt("giorno", -1))
			return false;
		return true;
	}

	public final void createNotificationChannel()
	{
		// Create the NotificationChannel, but only on API 26+ because
		// the NotificationChannel class is new and not in the support library
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			int importance = NotificationManager.IMPORTANCE_HIGH;
			// The channel id must equal the one the builder below uses, or on API 26+ the
			// notification targets a channel that does not exist.
			NotificationChannel channel = new NotificationChannel("everyday_notify", getContext().getString(R.string.app_name), importance);
			channel.setDescription(getContext().getString(R.string.app_name));
			// Register the channel with the system; you can't change the importance
			// or other notification behaviors after this
			NotificationManager notificationManager = getContext().getSystemService(NotificationManager.class);
			if(notificationManager != null)
				notificationManager.createNotificationChannel(channel);
		}
	}

	public final void showNotification()
	{
		if(!shouldNotify())
			return;
		// The channel is created before notify so it already exists when the notification is
		// posted.
		createNotificationChannel();
		String verset = MainActivity.getVerse(getContext(), true, false, false);
		NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
		style.bigText(verset);
		style.setBigContentTitle(getContext().getString(R.string.app_name));
		Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.repeatuno);
		NotificationCompat.WearableExtender ext = new NotificationCompat.WearableExtender().setHintHideIcon(true).setBackground(bitmap);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext(), "everyday_notify")
				.setSmallIcon(R.drawable.notifybar)
				.setStyle(style)
				.setContentTitle(getContext().getString(R.string.app_name))
				.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent))
				.extend(ext)
				.setLights(Color.WHITE, 1000, 6000)
				.setContentText(verset)
				.setAutoCancel(true);
		Intent notificationIntent = new Intent(getContext(), MainActivity.class);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		notificationIntent.putExtra("clickDalWidget", 12);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
		// on each run.
		builder.setContentIntent(PendingIntent.getActivity(getContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT));
		// The fixed id 0 makes each new notification replace the previous one.
		NotificationManagerCompat.from(getContext()).notify(0, builder.build());
	}

	@Override
	@NonNull public DailyJobResult onRunDailyJob(@NonNull Params params)
	{
		// Each step has its own catch, so a failure in one still lets the later steps run, and
		// SUCCESS is returned either way.
		try
		{
			MainActivity.setupLanguage(getContext(), true);
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
		try
		{
			MainActivity.updateWidget(getContext());
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
		try
		{
			showNotification();
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
		return DailyJobResult.SUCCESS;
	}
}

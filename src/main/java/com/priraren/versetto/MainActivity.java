/*
 * Shows today's verse and its author on a screen laid out like the widget, and offers menu items
 * that switch the daily notification on or off or change the language. The static helpers
 * getVerse, setupLanguage and updateWidget are also used by the widget tests and the job tests, so
 * screen, widget and notification show the same text. All state lives in the "PRIRAREN"
 * preferences: "notifica" holds the notification switch, "lingua" the chosen language and "giorno"
 * the last day shown. A language change must be stored, then applied, then the widget rebuilt, and
 * only then the activity recreated.
 */
package com.priraren.versetto;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Random;

public class MainActivity extends AppCompatActivity
{
	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The locale is applied before setContentView, so the layout and the string arrays resolve
		// in the chosen language.
		setupLanguage(this, true);
		// The screen is laid out as the widget is: the verse above its author.
		setContentView(R.layout.widget);
		((TextView) findViewById(R.id.widgetVersetto)).setText(getVerse(this, true, false, true));
		((TextView) findViewById(R.id.widgetAutoreVersetto)).setText(getVerse(this, true, true, false));
		// The daily job is scheduled on every launch.
		EveryDayNotifyJob.schedule();
		// The widget is refreshed so that it matches the language now in effect.
		updateWidget(this);
	}

	@Override public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.main, menu);
		// The default of true means notifications count as on until the user unchecks this item.
		menu.findItem(R.id.notifica).setChecked(getSharedPreferences("PRIRAREN", Context.MODE_MULTI_PROCESS).getBoolean("notifica", true));
		return true;
	}

	@Override public boolean onOptionsItemSelected(MenuItem item)
	{
		SharedPreferences sp = getSharedPreferences("PRIRAREN", Context.MODE_MULTI_PROCESS);
		if(item.getItemId() == R.id.notifica)
		{
			// Toggles the stored setting, which EveryDayNotifyJob.shouldNotify reads.
			boolean notifica = !sp.getBoolean("notifica", true);
			sp.edit().putBoolean("notifica", notifica).apply();
			item.setChecked(notifica);
			return true;
		}
		// Any item other than the notification switch and the two languages goes to the
		// superclass.
		if(item.getItemId() != R.id.italiano && item.getItemId() != R.id.english)
			return super.onOptionsItemSelected(item);
		sp.edit().putString("lingua", item.getItemId() == R.id.english ? "en" : "it").apply();
		// The new language is applied before updateWidget so the widget is built from the new
		// resources; recreate then inflates the screen again in that language.
		setupLanguage(this, true);
		updateWidget(this);
		recreate();
		return true;
	}

	/**
	 * Today's verse, picked by the day of the year, or one at random; its author instead when autore
	 * is true. With visto, today is stored under "giorno", so the daily notification does not repeat
	 * a verse already seen.
	 */
	public static String getVerse(Context context, boolean oggi, boolean autore, boolean visto)
	{
		// DAY_OF_YEAR runs from 1 to 366.
		int giorno = GregorianCalendar.getInstance().get(Calendar.DAY_OF_YEAR);
		if(visto)
			context.getSharedPreferences("PRIRAREN", Context.MODE_MULTI_PROCESS).edit().putInt("giorno", giorno).apply();
		String[] testi = context.getResources().getStringArray(autore ? R.array.autori : R.array.versetti);
		// Verse and author use the same index, so an author lines up with its verse when both
		// arrays have the same length. For example, on day 40 with 31 entries, 40 % 31 gives index
		// 9. An empty array throws: ArithmeticException when oggi is true,
		// IllegalArgumentException when it is false.
		return testi[oggi ? giorno % testi.length : new Random().nextInt(testi.length)];
	}

	/**
	 * Applies the language code stored under "lingua", or the device's when none is, to the
	 * context's resources; with predefinita it also becomes the process's default locale.
	 */
	public static void setupLanguage(Context context, boolean predefinita)
	{
		String lingua = context.getSharedPreferences("PRIRAREN", Context.MODE_MULTI_PROCESS).getString("lingua", null);
		// When no language is stored, the system configuration's locale is used.
		Locale locale = lingua == null ? Resources.getSystem().getConfiguration().locale : new Locale(lingua);
		if(predefinita)
			Locale.setDefault(locale);
		Resources res = context.getResources();
		// The current configuration is copied, and the copy gets the new locale.
		Configuration config = new Configuration(res.getConfiguration());
		config.setLocale(locale);
		res.updateConfiguration(config, res.getDisplayMetrics());
	}

	/**
	 * Finds every placed MyWidget and calls its onUpdate directly with those ids; when no widget
	 * is placed, the ids array is empty.
	 */
	public static void updateWidget(Context context)
	{
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		int ids[] = manager.getAppWidgetIds(new ComponentName(context, MyWidget.class));
		new MyWidget().onUpdate(context, manager, ids);
	}
}

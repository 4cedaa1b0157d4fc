/*
 * Robolectric tests of the main screen. They check what onCreate shows and stores, and that the
 * daily job is scheduled. They check that choosing English from the menu reaches both the screen
 * and a placed widget, and that the notification item writes its setting.
 */
package com.priraren.versetto;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	@Before public void serialJobs() throws Exception
	{
		TestJobs.serial();
	}

	/**
	 * Reads the verse text from the screen; the author is read separately.
	 */
	private static String shown(MainActivity activity)
	{
		return ((TextView) activity.findViewById(R.id.widgetVersetto)).getText().toString();
	}

	@Test public void showsTodaysVerseSchedulesTheDailyJobAndMarksTodaySeen() throws Exception
	{
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		String[] versetti = activity.getResources().getStringArray(R.array.versetti);
		String[] autori   = activity.getResources().getStringArray(R.array.autori);
		int giorno = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		// The expected values use the same day-of-year modulo formula as getVerse.
		assertEquals(versetti[giorno % versetti.length], shown(activity));
		assertEquals(autori[giorno % autori.length], ((TextView) activity.findViewById(R.id.widgetAutoreVersetto)).getText().toString());
		// The -1 default makes a missing key fail the assertion.
		assertEquals(giorno, activity.getSharedPreferences("PRIRAREN", Context.MODE_PRIVATE).getInt("giorno", -1));
		// pending() itself asserts that exactly one daily request exists, so its return value is
		// not needed here.
		TestJobs.pending();
	}

	/**
	 * The test starts in Italian so that choosing English is a real change.
	 */
	@Test @Config(qualifiers = "it") public void choosingEnglishShowsTheEnglishVerseOnTheScreenAndTheWidget()
	{
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
		// One placed widget gives updateWidget an id to refresh.
		int id = widgets.createWidgets(MyWidget.class, R.layout.widget, 1)[0];
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		Configuration english = new Configuration(controller.get().getResources().getConfiguration());
		english.setLocale(Locale.ENGLISH);
		// The expected English verse is computed through a context configured for English, with
		// visto false so that nothing is marked as seen.
		String verse = MainActivity.getVerse(controller.get().createConfigurationContext(english), true, false, false);
		// This guards against a trivial pass: before the click, the screen must not already show
		// the English text.
		assertNotEquals(verse, shown(controller.get()));
		shadowOf(controller.get()).clickMenuItem(R.id.english);
		// Idling the main looper lets the recreate finish before the text is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(verse, shown(controller.get()));
		// The widget must show the same English verse as the screen.
		assertEquals(verse, ((TextView) widgets.getViewFor(id).findViewById(R.id.widgetVersetto)).getText().toString());
	}

	@Test public void uncheckingTheNotificationsStoresThemOff()
	{
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		shadowOf(activity).clickMenuItem(R.id.notifica);
		// The default is true, so false can only come from the toggle having written it.
		assertFalse(activity.getSharedPreferences("PRIRAREN", Context.MODE_PRIVATE).getBoolean("notifica", true));
	}
}

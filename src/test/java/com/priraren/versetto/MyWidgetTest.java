/*
 * Robolectric tests of MyWidget and its setup activity MyWidgetSetup. Each widget's background
 * alpha is stored under "Alpha:" plus the widget id. The tests check that a stored value is used
 * and a missing or out-of-range one falls back to a default, and that deleting a widget removes
 * its key. Setup must save the seek bar's percentage as an alpha, refresh that widget, return
 * RESULT_OK with the id and finish; without an id it finishes cancelled.
 */
package com.priraren.versetto;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyWidgetTest
{
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences sp = app.getSharedPreferences("PRIRAREN", Context.MODE_PRIVATE);
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

	/**
	 * Reads the alpha of the ColorDrawable background on the widget's root view.
	 */
	private static int alpha(View widget)
	{
		return ((ColorDrawable) widget.findViewById(R.id.widget).getBackground()).getAlpha();
	}

	@Test public void showsTheVerseAndAuthorWithTheStoredAlphaOrTheDefault()
	{
		int[] ids = widgets.createWidgets(MyWidget.class, R.layout.widget, 3);
		// The first widget gets a valid 40, the second 256, which lies outside the 0 to 255 range,
		// and the third gets nothing.
		sp.edit().putInt("Alpha:" + ids[0], 40).putInt("Alpha:" + ids[1], 256).commit();
		MainActivity.updateWidget(app);
		// The out-of-range 256 and the missing key both give the same default of 178.
		int[] expected = {40, 178, 178};
		for(int i = 0; i < ids.length; i++)
		{
			View widget = widgets.getViewFor(ids[i]);
			// Every widget shows the same verse and author as getVerse for today.
			assertEquals(MainActivity.getVerse(app, true, false, false), ((TextView) widget.findViewById(R.id.widgetVersetto)).getText().toString());
			assertEquals(MainActivity.getVerse(app, true, true, false), ((TextView) widget.findViewById(R.id.widgetAutoreVersetto)).getText().toString());
			assertEquals(expected[i], alpha(widget));
		}
		// Only the first id is deleted, and the test then checks that its key is gone.
		new MyWidget().onDeleted(app, new int[] {ids[0]});
		assertFalse(sp.contains("Alpha:" + ids[0]));
	}

	@Test public void setupStoresTheAlphaAnswersWithTheIdAndRefreshesTheWidget()
	{
		int id = widgets.createWidgets(MyWidget.class, R.layout.widget, 1)[0];
		Intent intent = new Intent(app, MyWidgetSetup.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		MyWidgetSetup setup = Robolectric.buildActivity(MyWidgetSetup.class, intent).setup().get();
		((SeekBar) setup.findViewById(R.id.seekBarOpacity)).setProgress(50);
		// The label shows the opacity string, a space and the percentage.
		assertEquals(setup.getString(R.string.opacity) + " 50%", ((TextView) setup.findViewById(R.id.opacity)).getText().toString());
		setup.findViewById(R.id.button_ok).performClick();
		// A seek bar value of 50 percent becomes an alpha of 127, both in the stored value and on
		// the widget's background.
		assertEquals(127, sp.getInt("Alpha:" + id, -1));
		assertEquals(127, alpha(widgets.getViewFor(id)));
		ShadowActivity shadow = shadowOf(setup);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		// The result intent carries the same widget id back.
		assertEquals(id, shadow.getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		assertTrue(setup.isFinishing());
	}

	@Test public void setupWithoutAWidgetIdFinishesWithNoResult()
	{
		// Launched without EXTRA_APPWIDGET_ID.
		MyWidgetSetup setup = Robolectric.setupActivity(MyWidgetSetup.class);
		assertTrue(setup.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(setup).getResultCode());
	}
}

/*
 * Configuration screen the launcher opens when a widget is added. A 0–100 seek bar picks a
 * percentage, and OK stores it as that widget's alpha, returns RESULT_OK with the widget id and
 * redraws every MyWidget instance. The widget id comes from the launching intent, and without one
 * the screen closes at once.
 */
package com.priraren.versetto;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;

public class MyWidgetSetup extends AppCompatActivity
{
	/**
	 * This stays INVALID until onCreate reads it from the intent; saveWidgetSettings uses it as
	 * the preference key.
	 */
	public int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	public int opacity = 30;

	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This must run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTitle(R.string.widget_settings);
		setContentView(R.layout.widget_settings);
		final AppCompatTextView opacita = findViewById(R.id.opacity);
		AppCompatSeekBar seek           = findViewById(R.id.seekBarOpacity);
		AppCompatButton ok              = findViewById(R.id.button_ok);
		ok.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View view)
			{
				saveWidgetSettings(opacity);
				Intent resultValue = new Intent();
				resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
				resultValue.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
				setResult(RESULT_OK, resultValue);
				MyWidget widget = new MyWidget();
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplication());
				int ids[] = appWidgetManager.getAppWidgetIds(new ComponentName(getApplication(), MyWidget.class));
				// The host sends no update for a widget that has a configuration activity, so
				// without this call the new widget stays blank until the next update.
				widget.onUpdate(MyWidgetSetup.this, appWidgetManager, ids);
				finish();
			}
		});
		seek.setMax(100);
		// The bar is set to 1 before the listener exists, so the later setProgress(opacity) is a
		// change that fires onProgressChanged and fills the label.
		seek.setProgress(1);
		seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override public void onProgressChanged(SeekBar seekBar, int i, boolean b)
			{
				opacity = i;
				opacita.setText(getString(R.string.opacity) + " " + opacity + "%");
			}

			@Override public void onStartTrackingTouch(SeekBar seekBar) { }

			@Override public void onStopTrackingTouch(SeekBar seekBar) { }
		});
		seek.setProgress(opacity);
		Bundle extras = getIntent().getExtras();
		if(extras != null)
		{
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		// Finishing without setResult leaves RESULT_CANCELED, so the host does not keep the
		// widget.
		if(appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID)
			finish();
	}

	public void saveWidgetSettings(int opacity)
	{
		SharedPreferences.Editor edit = getSharedPreferences("PRIRAREN", Context.MODE_MULTI_PROCESS).edit();
		// A higher percentage gives a lower alpha: 30 gives (100-30)*2.55 = 178.5, truncated to
		// 178, MyWidget's default; 100 gives 0, which is fully transparent.
		edit.putInt("Alpha:" + appWidgetId, (int) ((100 - opacity) * 2.55));
		edit.apply();
	}
}

package com.priraren.versetto;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	@Test public void showsTodaysVerseSchedulesTheDailyJobAndMarksTodaySeen() throws Exception
	{
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		String[] versetti = activity.getResources().getStringArray(R.array.versetti);
		String[] autori   = activity.getResources().getStringArray(R.array.autori);
		int giorno = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		assertEquals(versetti[giorno % versetti.length], ((TextView) activity.findViewById(R.id.widgetVersetto)).getText().toString());
		assertEquals(autori[giorno % autori.length], ((TextView) activity.findViewById(R.id.widgetAutoreVersetto)).getText().toString());
		assertEquals(giorno, activity.getSharedPreferences("PRIRAREN", Context.MODE_PRIVATE).getInt("giorno", -1));
		TestJobs.awaitPending();
	}
}

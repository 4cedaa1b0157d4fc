/*
 * Robolectric tests that run EveryDayNotifyJob through android-job's own path: schedule it, fetch
 * the stored request and execute it, then inspect the posted notifications. They check what the
 * notification shows, the two cases that must stay silent, and which tag the creator accepts. Each
 * test starts from TestJobs.serial, so no request left by an earlier test takes part.
 */
package com.priraren.versetto;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EveryDayNotifyJobTest
{
	private final Application app = RuntimeEnvironment.getApplication();

	@Before public void serialJobs() throws Exception
	{
		TestJobs.serial();
	}

	/** Runs the daily job as the platform does when its JobScheduler job is due. */
	private ShadowNotificationManager runDailyJob() throws Exception
	{
		EveryDayNotifyJob.schedule();
		// pending() waits until the request has been stored and asserts that exactly one exists.
		int jobId = TestJobs.pending().getJobId();
		JobProxy.Common common = new JobProxy.Common(app, new JobCat("EveryDayNotifyJobTest"), jobId);
		JobRequest request = common.getPendingRequest(true, true);
		common.executeJobRequest(request, null);
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@Test public void notifiesTodaysVerseThatOpensTheMainScreen() throws Exception
	{
		ShadowNotificationManager notifications = runDailyJob();
		assertEquals(1, notifications.size());
		Notification notification = notifications.getNotification(0);
		// visto is false so that computing the expected text does not mark today as seen.
		assertEquals(MainActivity.getVerse(app, true, false, false), notification.extras.getString(NotificationCompat.EXTRA_TEXT));
		assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test public void staysSilentWhenNotificationsAreOffOrTodayWasSeen() throws Exception
	{
		// commit writes synchronously, so the job reads the value when it runs.
		app.getSharedPreferences("PRIRAREN", Context.MODE_PRIVATE).edit().putBoolean("notifica", false).commit();
		assertEquals(0, runDailyJob().size());
		// This sets notifications back on but marks today as seen. The second count is cumulative,
		// so a zero here also proves the first run posted nothing.
		app.getSharedPreferences("PRIRAREN", Context.MODE_PRIVATE).edit().putBoolean("notifica", true)
		   .putInt("giorno", Calendar.getInstance().get(Calendar.DAY_OF_YEAR)).commit();
		assertEquals(0, runDailyJob().size());
	}

	@Test public void creatorMakesOnlyTheDailyJob()
	{
		// "everyday_notify" is the same tag that TestJobs cancels and looks up.
		assertTrue(new EveryDayJobCreator().create("everyday_notify") instanceof EveryDayNotifyJob);
		assertNull(new EveryDayJobCreator().create("another"));
	}
}

/*
 * Registers the daily job's creator with android-job's JobManager whenever the application process
 * starts.
 */
package com.priraren.versetto;

import android.app.Application;

import com.evernote.android.job.JobManager;

public class VersettoApp extends Application
{
	@Override public void onCreate()
	{
		super.onCreate();
		// The daily job may run in a process that no activity has started, so its creator is added here.
		JobManager.create(this).addJobCreator(new EveryDayJobCreator());
	}
}

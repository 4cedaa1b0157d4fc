/*
 * Returns a new EveryDayNotifyJob for the tag "everyday_notify" and null for any other tag it is
 * given.
 */
package com.priraren.versetto;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class EveryDayJobCreator implements JobCreator
{
	@Nullable @Override public Job create(@NonNull String tag)
	{
		if("everyday_notify".equals(tag))
		{
			return new EveryDayNotifyJob();
		}
		return null;
	}
}

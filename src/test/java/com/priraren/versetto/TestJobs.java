package com.priraren.versetto;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

/** EveryDayNotifyJob.schedule() stores its request on android-job's executor: this waits for it. */
final class TestJobs
{
	static JobRequest awaitPending() throws InterruptedException
	{
		for(int i = 0; i < 200; i++)
		{
			for(JobRequest request : JobManager.instance().getAllJobRequestsForTag("everyday_notify"))
				return request;
			Thread.sleep(25);
		}
		throw new AssertionError("no everyday_notify request was scheduled");
	}
}

/*
 * Test helper used by every job-related test: serial() runs from @Before, and pending() runs after
 * schedule(). The helper keeps one executor across tests so that each test can drain the previous
 * test's work before it cancels that test's requests.
 */
package com.priraren.versetto;

import com.evernote.android.job.JobConfig;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;

/**
 * EveryDayNotifyJob.schedule() stores its request on android-job's executor, and JobManager outlives
 * a test: one thread runs that work, so a test can wait for all that it queued, and starts with none
 * of the requests that the tests before it left.
 */
final class TestJobs
{
	private static ExecutorService executor;

	static void serial() throws Exception
	{
		// The old executor is drained first, so a store still queued from the previous test cannot
		// reappear after the cancel.
		if(executor != null)
			executor.submit(() -> { }).get();
		JobManager.instance().cancelAllForTag("everyday_notify");
		executor = Executors.newSingleThreadExecutor();
		JobConfig.setExecutorService(executor);
	}

	/** The one pending daily job request, once the queued work is done. */
	static JobRequest pending() throws Exception
	{
		// The executor has a single thread, so once this empty task completes, every task queued
		// before it has finished.
		executor.submit(() -> { }).get();
		Set<JobRequest> requests = JobManager.instance().getAllJobRequestsForTag("everyday_notify");
		// Calling schedule() twice in one test must still leave one request, not two.
		assertEquals(1, requests.size());
		return requests.iterator().next();
	}
}

/*
 * Holds one process-wide cached thread pool that start() creates lazily and close() shuts down and
 * drops. executeMore and submit hand work to it only while it exists and is running; otherwise the
 * task is silently dropped, and submit returns null.
 */
package com.talrevan;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadUtil {
	private static volatile ExecutorService moreExecutorService;

	public static void close() {
		if (null != moreExecutorService) {
			moreExecutorService.shutdownNow();
			// Cleared so that a later start() builds a fresh pool; until then, queued work is
			// dropped.
			moreExecutorService = null;
		}
	}

	public static void executeMore(Runnable runnable) {
		// One read of the field, so a close() on another thread cannot null it in between.
		ExecutorService pool = moreExecutorService;
		if (pool != null && !pool.isTerminated()
				&& !pool.isShutdown() && runnable != null) {
			pool.execute(runnable);
		}
	}

	public static void start() {
		if (moreExecutorService == null) {
			moreExecutorService = Executors.newCachedThreadPool();
		}
	}

	@SuppressWarnings("rawtypes")
	public static Future submit(Callable runnable) {
		ExecutorService pool = moreExecutorService;
		if (pool != null && !pool.isTerminated()
				&& !pool.isShutdown() && runnable != null) {
			return pool.submit(runnable);
		}
		return null;
	}
}

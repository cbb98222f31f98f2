/*
 * Runs one-shot delayed tasks on a lazily created single-thread executor whose daemon thread is
 * named after the manager's Name. The manager and the executor are both process-wide statics.
 * RunScheduleTask creates the executor on demand. StopScheduleTask cancels the last scheduled task
 * and then calls shutdownNow, which also drops anything still queued, so the next RunScheduleTask
 * builds a fresh executor.
 */
package com.dalrafen.util;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Runs scheduled tasks on a single daemon thread.
 */
public class BaseKeepAliveManager {
	private static volatile ScheduledExecutorService executorService;
	private volatile ScheduledFuture<?> periodicTask;

	private static volatile BaseKeepAliveManager keepAliveManager;
	private String Name= "KeepAliveManager";
	public static synchronized BaseKeepAliveManager getInstance() {
		return getInstance(null);
	}

	private BaseKeepAliveManager() {

	}
	
	/**
	 * The name only applies on the call that creates the instance; later names are ignored, and
	 * null or empty keeps the default.
	 */
	public static synchronized BaseKeepAliveManager getInstance(String name) {
		if (keepAliveManager == null) {
			keepAliveManager = new BaseKeepAliveManager();
			
			if(name!=null && !name.equals("")){			
				keepAliveManager.Name=name;
			}
		}

		return keepAliveManager;
	}

	private static synchronized void enableExecutorService() {

		if (executorService == null) {
			executorService = new ScheduledThreadPoolExecutor(1,
					new ThreadFactory() {
						@Override
						public Thread newThread(Runnable r) {
							Thread playkeepliveThread = new Thread(r,
									keepAliveManager.Name);
							playkeepliveThread.setDaemon(true);
							return playkeepliveThread;
						}
					});
		}
	}

	private static synchronized void UnEnableExecutorService() {
		if (executorService != null) {
			executorService.shutdownNow();
			executorService = null;
		}

	}

	public synchronized void RunScheduleTask(Runnable callable, long delay,
			TimeUnit unit) {
		enableExecutorService();
		// Only the most recent future is kept, so scheduling twice leaves StopScheduleTask
		// cancelling only the second one directly.
		periodicTask = executorService.schedule(callable, delay, unit);
	}

	/**
	 * Cancels the scheduled task and shuts the executor down.
	 */
	public synchronized void StopScheduleTask() {
		if (periodicTask != null) {
			periodicTask.cancel(true);
			periodicTask = null;
		}

		UnEnableExecutorService();
	}
}

package com.dalrafen.task.analysis;

import com.dalrafen.task.analysis.analysisTask.BaseTask;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the download tasks one at a time, in the order they were started.
 */
public class LoadTaskManager {
	private static LoadTaskManager instance;

	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Map<String, BaseTask> waiting = new LinkedHashMap<String, BaseTask>();
	private String currentKey;
	private BaseTask current;

	public static synchronized LoadTaskManager getIntance() {
		if (instance == null) {
			instance = new LoadTaskManager();
		}
		return instance;
	}

	/**
	 * Queues the task under its key and runs it when no task is running. A key that is already
	 * waiting or running is not queued again.
	 */
	public synchronized void start(String key, BaseTask task) {
		if (key.equals(currentKey) || waiting.containsKey(key)) {
			return;
		}
		waiting.put(key, task);
		if (current == null) {
			nextDownload();
		}
	}

	/**
	 * Called by each task at the end of its call(): the next waiting task starts.
	 */
	public synchronized void nextDownload() {
		current = null;
		currentKey = null;
		if (!waiting.isEmpty()) {
			currentKey = waiting.keySet().iterator().next();
			current = waiting.remove(currentKey);
			executor.submit(current);
		}
	}

	/**
	 * Cancels the running task; it still ends through nextDownload().
	 */
	public synchronized void cancel() {
		if (current != null) {
			current.cancel();
		}
	}
}

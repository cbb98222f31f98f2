package com.dalrafen.task.analysis.analysisTask;

import java.util.concurrent.Callable;

/**
 * A task that LoadTaskManager runs; call() ends by calling LoadTaskManager.nextDownload().
 */
public abstract class BaseTask implements Callable<Boolean> {

	public abstract String getTaskId();

	public abstract void cancel();
}

package com.dalrafen.task.analysis;

import com.dalrafen.task.ITaskAnalysis;
import com.dalrafen.task.TaskField;

/**
 * Carries out the tasks the server sends.
 */
public class TaskAnaylysisfor2 implements ITaskAnalysis {
	private static TaskAnaylysisfor2 instance;

	/**
	 * Receives the screenshot the main screen takes for a screenshot task.
	 */
	public interface FinishCutScreen {
		void CallBack(byte[] screen);
	}

	public static synchronized TaskAnaylysisfor2 getInstance() {
		if (instance == null) {
			instance = new TaskAnaylysisfor2();
		}
		return instance;
	}

	@Override
	public Boolean AnalysisData(TaskField taskField, IDoTaskListener iDoTaskListener) {
		return null;
	}

	@Override
	public boolean StopPro() {
		return true;
	}

	@Override
	public boolean DoReadPro() {
		return true;
	}
}

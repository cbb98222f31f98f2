/*
 * Calls back every 5000 ms until stopped: each scheduled run passes null to the callback set by
 * Init, then calls Run again to schedule the next one on the shared "RememberAtTime" manager.
 */
package com.talrevan;

import com.dalrafen.task.ITaskAnalysis;
import com.dalrafen.util.BaseKeepAliveManager;
import com.dalrafen.util.IBaseWork;

import java.util.concurrent.TimeUnit;

public class ScheduleMemberPlay implements IBaseWork {
	BaseKeepAliveManager rememberAtTime;
	ITaskAnalysis.ICallBack callback;

	@Override
	public void Run() {
		rememberAtTime = BaseKeepAliveManager.getInstance("RememberAtTime");
		rememberAtTime.RunScheduleTask(new Runnable() {
				public void run() {
					if (callback != null)
						callback.CallBack(null);
					Run();
				}
			}, 5000, TimeUnit.MILLISECONDS);
	}

	@Override
	public void Stop() {
		if(rememberAtTime!=null)
			rememberAtTime.StopScheduleTask();
	}

	@Override
	public void Init(ITaskAnalysis.ICallBack ins) {
		callback = ins;

	}

}

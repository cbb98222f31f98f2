/*
 * Holds one task's identity (id, parent id, type, user, creation date), an optional parameter
 * object and a TaskInfo run record. It reports status back through the IDoTaskListener given at
 * construction. Each SendTaskInfo overload funnels into the four-argument one, which builds a
 * TaskField from this task's id and type plus the given status and data, then hands it to that
 * listener.
 */
package com.dalrafen.struct;

import com.dalrafen.task.ITaskAnalysis.IDoTaskListener;
import com.dalrafen.task.ITaskAnalysis.IListen;
import com.dalrafen.task.TaskField;
import com.dalrafen.task.TaskField.TaskStatus;

public class MyTaskData {
	private String tk_id;
	private String tk_py_id;
	private String tk_type;
	private String tk_create_date;
	
	private Object param;
	private String user_login_name;
	private TaskInfo taskInfo;
	/**
	 * Used by every SendTaskInfo call, so a null listener at construction makes each report throw
	 * NullPointerException.
	 */
	IDoTaskListener doTaskListener;

	public MyTaskData(String tk_id, String tk_py_id, String tk_type, String user_login_name, String tk_create_date,
			IDoTaskListener doTaskListener) {
		this.tk_id = tk_id;
		this.tk_py_id = tk_py_id;
		this.tk_type = tk_type;
		this.user_login_name = user_login_name;
		this.tk_create_date = tk_create_date;
		this.doTaskListener = doTaskListener;
		this.taskInfo = new TaskInfo();
	}
	public void SendTaskInfo(TaskStatus mTaskStatus, String strData) {
		SendTaskInfo(mTaskStatus, strData, "", null);
	}
	public void SendTaskInfo(TaskStatus mTaskStatus, String strData, String form) {
		SendTaskInfo(mTaskStatus, strData, form, null);
	}
	public void SendTaskInfo(TaskStatus mTaskStatus, String strData, String form, IListen mIListen) {
		TaskField mTaskField = new TaskField();

		mTaskField.setID(this.tk_id);
		mTaskField.setTASK_TYPE(this.tk_type);
		mTaskField.setStatus(mTaskStatus);
		mTaskField.setData(strData);
		// form must not be null because equals is called on it; an empty form, as the shorter
		// overloads pass, leaves the TaskField's form unset.
		if (!form.equals(""))
			mTaskField.setForm(form);
		// The api key and response system are always sent as empty strings from here.
		mTaskField.setApiKey("");
		mTaskField.setResponse_system("");

		doTaskListener.SendTaskInfo(mTaskField, mIListen);
	}
	 

	public Object getParam() {
		return param;
	}

	public String getTK_CREATE_DATE() {
		return tk_create_date;
	}

	/**
	 * @function：获取任务id
	 */
	public String getTK_ID() {
		return tk_id;
	}

	/**
	 * @function：获取关联的父任务id
	 */
	public String getTK_PY_ID() {
		return tk_py_id;
	}

	/**
	 * @function：获取任务类型
	 */
	public String getTK_TYPE() {
		return tk_type;
	}
	/**
	 * @function：获取任务信息（此对象记录任务的运行次数和运行状态）
	 * @return：TaskInfo（任务运行信息）
	 */
	public TaskInfo getTaskInfo() {
		return taskInfo;
	}

	public String getUSER_LOGIN_NAME() {
		return user_login_name;
	}

	public void setParam(Object param) {
		this.param = param;
	}

	/**
	 * As a non-static inner class, each TaskInfo belongs to one MyTaskData. It starts in the undo
	 * state with zero runs, and AddRunCount adds one per call with no upper bound.
	 */
	public class TaskInfo {
		private int runCount;// 任务运行次数
		private TaskStatus state;// 任务运行状态

		public TaskInfo() {
			this.state = TaskStatus.undo;
			this.runCount = 0;
		}

		public void AddRunCount() {
			runCount++;
		}

		public int getRunCount() {
			return this.runCount;
		}

		public TaskStatus getState() {
			return this.state;
		}

		public void setState(TaskStatus state) {
			this.state = state;
		}
	}
}

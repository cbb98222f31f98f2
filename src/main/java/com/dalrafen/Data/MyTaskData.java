/*
 * Carries one task's identifiers and routing ends, and reports the task's status back through the
 * listener given at construction. SendTaskInfo fills a new TaskField from the task ID, type,
 * status and data, then hands it to that listener with an optional callback. The inner TaskInfo,
 * created once per task, tracks a state that starts as undo and a run counter. The param field
 * holds any payload a caller attaches.
 */
package com.dalrafen.Data;

import com.dalrafen.task.ITaskAnalysis;
import com.dalrafen.task.TaskField;

public class MyTaskData {
	private String tk_id;
	private String tk_py_id;
	private String tk_type;
	private String user_login_name;
	private String tk_create_date;

	private String from;
	private String to;
	/**
	 * SendTaskInfo calls this without a null check, so a null listener makes every send throw
	 * NullPointerException.
	 */
	ITaskAnalysis.IDoTaskListener doTaskListener;
	private TaskInfo taskInfo;
	private Object param;

	public MyTaskData(String fTK_ID,String fTK_PY_ID,String fTK_TYPE,
		 String fUSER_LOGIN_NAME, String fTK_CREATE_DATE,
		String from, String To, ITaskAnalysis.IDoTaskListener doTaskListener) {
		this.tk_id = fTK_ID;
		this.tk_py_id = fTK_PY_ID;
		this.tk_type = fTK_TYPE;
		this.user_login_name = fUSER_LOGIN_NAME;
		this.tk_create_date = fTK_CREATE_DATE;
		this.from = from;
		to = To;
		this.doTaskListener = doTaskListener;
		this.taskInfo = new TaskInfo();
	}
	public void SendTaskInfo(TaskField.TaskStatus status,String data){
		SendTaskInfo(status,data,null);
	}
	public void SendTaskInfo(TaskField.TaskStatus status,String data,ITaskAnalysis.IListen callListen){
		 TaskField myTaskField=new TaskField();
       myTaskField.setID(tk_id);
       myTaskField.setTASK_TYPE(tk_type);
       myTaskField.setStatus(status);
       myTaskField.setData(data);
       // A null or empty from or to is treated as unset, and the TaskField keeps whatever default
       // it has for that side.
       if(from!=null &&!from.equals("")){
      	 myTaskField.setForm(from);
       }
		if(to!=null &&!to.equals("")){
		  	 myTaskField.setTo(to);
        }
		// The API key and response system are always sent as empty strings, whatever the caller
		// passes.
		myTaskField.setApiKey("");
		myTaskField.setResponse_system("");
       doTaskListener.SendTaskInfo(myTaskField,callListen);
	}
	public String getTK_ID() {
		return tk_id;
	}

	public String getTK_PY_ID() {
		return tk_py_id;
	}

	public String getTK_TYPE() {
		return tk_type;
	}

	public String getUSER_LOGIN_NAME() {
		return user_login_name;
	}

	public String getTK_CREATE_DATE() {
		return tk_create_date;
	}

	public Object getParam() {
		return param;
	}

	public void setParam(Object param) {
		this.param = param;
	}

	public TaskInfo getTaskInfo() {
		return taskInfo;
	}

	public String getFrom() {
		return from;
	}
	/**
	 * Non-static inner class, so each instance is bound to the MyTaskData whose constructor
	 * created it.
	 */
	public class TaskInfo {
		private TaskField.TaskStatus state = TaskField.TaskStatus.undo;
		private int runCount = 0;

		public TaskField.TaskStatus getState() {
			return state;
		}

		public void setState(TaskField.TaskStatus state) {
			this.state = state;
		}

		public int getRunCount() {
			return runCount;
		}

		public void AddRunCount() {
			runCount++;
		}
	}

}

/*
 * Plain data holder for one task record, with request, response, status and audit fields. Two
 * nested value types, TaskStatus and TaskType, map status codes or names, and the request or
 * response kind, to shared constants. GetSendTaskField builds a new outgoing request stamped with
 * the current time and the player id from AppConfig. Setters store, and getters return, the same
 * references, Dates included, without copying.
 */
package com.dalrafen.task;

import android.os.Build;

import com.dalrafen.ebplayer.Framework.Data.DateUtil;
import com.dalrafen.util.AppConfig;

import java.util.Date;

public class TaskField {
	/**
	 * <ApiKey>...</ApiKey>
	 */
	private String ApiKey;
	/**
	 * <ID>...</ID>
	 */
	private String id;

	/**
	 * <Type>request</Type>| response
	 */

	private TaskType Type;

	/**
	 * <Response_system>Map</Response_system>
	 */
	private String Response_system;
	/**
	 * <Response_time>...</Response_time>
	 */
	private String Response_time;
	/**
	 * <Response_GUID>267501</Response_GUID>
	 */
	private String Response_GUID;
	/**
	 * <Response_object>MB0</Response_object>
	 */
	private String Response_object;
	/**
	 * <Response_message>done or error,hardware error</Response_message>
	 */
	private String Response_message;

	/**
	 * <ApiKey>...</ApiKey>
	 * <ID>...</ID>
	 * 
	 * <Type>request</Type>| response
	 * 
	 * <Response_system>Map</Response_system>
	 * <Response_time>...</Response_time>
	 * <Response_GUID>267501</Response_GUID>
	 * <Response_object>MB0</Response_object>
	 * <Response_message>done or error,hardware error</Response_message>
	 * 
	 * <Request_GUID>267501</Request_GUID>
	 * <Request_system>Map</Request_system>
	 * <Request_time>...</Request_time>
	 * <Request_object>MB0</Request_object>
	 * 
	 * <Data>GW=192.168.10.99;IP=127.0.0.1;MASK=255.255.255.0</Data>
	 * <Status>undo|doing|done|error</Status>
	 * <TASK_TYPE>WSM|PLY|REG|CMD</TASK_TYPE>
	 * <CREATE_ID>...</CREATE_ID>
	 * <CREATE_DATE>...</CREATE_DATE>
	 * <UPDATE_ID>...</UPDATE_ID>
	 * <UPDATE_DATE>...</UPDATE_DATE>
	 */


	private Date Request_time;

	/**
	 * <Request_GUID>267501</Request_GUID>
	 */
	private String Request_GUID;
	/**
	 * <Request_system>Map</Request_system>
	 */
	private String Request_system;


	/**
	 * <Request_object>MB0</Request_object>
	 */
	private String Request_object;

	/**
	 * <Data>GW=192.168.10.99;IP=127.0.0.1;MASK=255.255.255.0</Data>
	 */
	private String Data;


	/**
	 * <Status>undo | doing | done | error</Status>
	 */
	private TaskStatus Status;


	/**
	 * <TASK_TYPE>WSM|PLY|REG|CMD</TASK_TYPE>
	 */
	private String TASK_TYPE;

	/**
	 * <CREATE_ID>...</CREATE_ID>
	 */
	private String CREATE_ID;
	/**
	 * <CREATE_DATE>...</CREATE_DATE>
	 */
	private java.util.Date CREATE_DATE;
	/**
	 * <UPDATE_ID>...</UPDATE_ID>
	 */
	private String UPDATE_ID;
	/**
	 * <UPDATE_DATE>...</UPDATE_DATE>
	 */
	private String UPDATE_DATE;
	
	
	/**
	 * m_From is read and written only through getForm and setForm.
	 */
	private String m_From;

	private String m_To;


	/**
	 * Ignores this instance's fields and returns a new request TaskField: ID from the argument, an
	 * empty ApiKey, Request_system from Build.DISPLAY, CREATE_ID and UPDATE_ID from AppConfig's
	 * player id, and three timestamps. Status, TASK_TYPE, Data, and the GUID and object fields
	 * stay null. Request_time and CREATE_DATE come from separate clock reads and can differ by a
	 * millisecond.
	 */
	public TaskField GetSendTaskField(String id) {
		TaskField TaskField = new TaskField();
		TaskField.setID(id);
		TaskField.setApiKey("");
		TaskField.setType(TaskType.request);
		TaskField.setRequest_system(Build.DISPLAY);
		TaskField.setRequest_time(new java.util.Date(System.currentTimeMillis()));
		TaskField.setCREATE_ID(AppConfig.getInstance().getPlayerId());
		TaskField.setCREATE_DATE(new java.util.Date(System.currentTimeMillis()));
		TaskField.setUPDATE_ID(AppConfig.getInstance().getPlayerId());
		// UPDATE_DATE is a String from DateUtil.GetNowDay, unlike the two Date-typed timestamps
		// above.
		TaskField.setUPDATE_DATE(DateUtil.GetNowDay());
		return TaskField;
	}

	public String getApiKey() {
		return this.ApiKey;
	}

	public java.util.Date getCREATE_DATE() {
		return this.CREATE_DATE;
	}

	public String getCREATE_ID() {
		return this.CREATE_ID;
	}

	public String getData() {
		return this.Data;
	}



	/**
	 * Returns the value stored by setForm.
	 */
	public String getForm() {
		return this.m_From;
	}

	public String getID() {
		return this.id;
	}

	public String getRequest_GUID() {
		return this.Request_GUID;
	}

	public String getRequest_object() {
		return this.Request_object;
	}

	public String getRequest_system() {
		return this.Request_system;
	}

	public java.util.Date getRequest_time() {
		return this.Request_time;
	}

	public String getResponse_GUID() {
		return this.Response_GUID;
	}

	public String getResponse_message() {
		return this.Response_message;
	}

	public String getResponse_object() {
		return this.Response_object;
	}

	public String getResponse_system() {
		return this.Response_system;
	}

	public String getResponse_time() {
		return this.Response_time;
	}

	public TaskStatus getStatus() {
		return this.Status;
	}



	public String getTASK_TYPE() {
		return this.TASK_TYPE;
	}

	public TaskType getTaskType() {
		return this.Type;
	}

	public String getUPDATE_DATE() {
		return this.UPDATE_DATE;
	}

	public String getUPDATE_ID() {
		return this.UPDATE_ID;
	}



	public void setApiKey(String value) {
		this.ApiKey = value;
	}


	public void setCREATE_DATE(java.util.Date CREATE_DATE) {
		this.CREATE_DATE = CREATE_DATE;
	}

	public void setCREATE_ID(String value) {
		this.CREATE_ID = value;
	}

	public void setData(String value) {
		this.Data = value;
	}
	
	
	public void setForm(String from) {
		this.m_From = from;
	}

	public String getTo() {
		return this.m_To;
	}

	public void setTo(String to) {
		this.m_To = to;
	}
	
	

	public void setID(String id) {
		this.id = id;
	}

	public void setRequest_GUID(String value) {
		this.Request_GUID = value;
	}


	public void setRequest_object(String value) {
		this.Request_object = value;
	}

	public void setRequest_system(String value) {
		this.Request_system = value;
	}

	public void setRequest_time(java.util.Date value) {
		this.Request_time = value;
	}


	public void setResponse_GUID(String value) {
		this.Response_GUID = value;
	}

	public void setResponse_message(String value) {
		this.Response_message = value;
	}

	public void setResponse_object(String value) {
		this.Response_object = value;
	}

	public void setResponse_system(String value) {
		this.Response_system = value;
	}

	public void setResponse_time(String value) {
		this.Response_time = value;
	}

	public void setStatus(TaskStatus status) {
		this.Status = status;
	}



	public void setTASK_TYPE(String value) {
		this.TASK_TYPE = value;
	}

	public void setType(TaskType Type) {
		this.Type = Type;
	}

	public void setUPDATE_DATE(String value) {
		this.UPDATE_DATE = value;
	}

	public void setUPDATE_ID(String value) {
		this.UPDATE_ID = value;
	}

/**
 * Closed set of five status constants. The private constructor limits instances to the static
 * fields below, so they can be compared with ==. The int code links fromString and toString: -1
 * cancel, 0 undo, 1 doing, 2 done, 3 error.
 */
public static class TaskStatus {

		private int value;

		private TaskStatus(int aValue) {
			value = aValue;
		}

		/**
		 * Parses a numeric code; a non-numeric or null string makes Integer.parseInt throw
		 * NumberFormatException.
		 */
		public static TaskStatus fromString(String status) {
			TaskStatus result = null;

			switch (Integer.parseInt(status)) {
			case -1:
				result = cancel;
				break;
			case 1:
				result = doing;
				break;

			case 2:
				result = done;
				break;
			case 3:
				result = error;
				break;

			// Every number without its own case, 0 included, falls to undo; for example, "7" and
			// "0" both give undo.
			default:
				result = undo;
			}

			return result;
		}

		/**
		 * Matches a status name ignoring case, so "DONE" gives done; any other text keeps the undo
		 * default. A null s throws NullPointerException at the first equalsIgnoreCase. The names
		 * are distinct, so at most one branch matches.
		 */
		public static TaskStatus getStatus(String s) {
			TaskStatus status = TaskStatus.undo;
			if (s.equalsIgnoreCase("doing")) {
				status = TaskStatus.doing;
			}
			if (s.equalsIgnoreCase("cancel")) {
				status = TaskStatus.cancel;
			}
			if (s.equalsIgnoreCase("done")) {
				status = TaskStatus.done;
			}
			if (s.equalsIgnoreCase("error")) {
				status = TaskStatus.error;
			}
			return status;
		}

		/**
		 * These are declared after the methods but initialised when the class loads, before any
		 * static method runs, so fromString and getStatus never see them as null.
		 */
		public static final TaskStatus cancel = new TaskStatus(-1);
		public static final TaskStatus undo = new TaskStatus(0);
		public static final TaskStatus doing = new TaskStatus(1);
		public static final TaskStatus done = new TaskStatus(2);
		public static final TaskStatus error = new TaskStatus(3);

		/**
		 * Inverse of the code mapping, and its output is accepted by getStatus, so
		 * getStatus(s.toString()) returns the same constant s; for example, undo gives "undo",
		 * which matches no branch and stays undo.
		 */
		@Override
		public String toString() {
			String status = "";
			switch (value) {
			case -1:
				status = "cancel";
				break;
			case 1:
				status = "doing";
				break;
			case 2:
				status = "done";
				break;
			case 3:
				status = "error";
				break;

			default:
				status = "undo";
			}
			return status;
		}
	}

	/**
	 * Two shared constants for the request or response kind; as with TaskStatus, the private
	 * constructor limits instances to these, so == comparison works.
	 */
	public static class TaskType {

		private String value;

		private TaskType(String aValue) {
			super();
			value = aValue;
		}

		/**
		 * Null or unrecognised text returns null rather than a default. The text is lower-cased
		 * first, then compared to "response" exactly and to "Request" ignoring case, so "RESPONSE"
		 * and "request" both resolve.
		 */
		public static TaskType fromString(String text) {
			TaskType Type = null;
			if (text != null) {
				text = text.toLowerCase();
				if (TaskType.response.toString().equals(text)) {
					Type = TaskType.response;
				} else if (TaskType.request.toString().equalsIgnoreCase(text)) {
					Type = TaskType.request;
				}
			}
			return Type;
		}

		/**
		 * Its string is "Request" with a capital R, while response is all lower case; toString,
		 * and so the XML Type element, carries this exact spelling.
		 */
		public static final TaskType request = new TaskType("Request");

		public static final TaskType response = new TaskType("response");

		@Override
		public String toString() {
			return value;
		}
	}
}

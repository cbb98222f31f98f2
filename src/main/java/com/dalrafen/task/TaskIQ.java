/*
 * Task IQ built either with response defaults for the local device or by copying a TaskField, then
 * filled or read through setters and getters and written as XML by getChildElementXML. Status is
 * kept as a name string: setStatus normalises it from a code or a name, and getStatus turns it
 * back into a TaskField.TaskStatus constant.
 */
package com.dalrafen.task;

import android.os.Build;

import com.dalrafen.ebplayer.Framework.Data.DateUtil;

import java.util.Date;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Task IQ serialized under the dalrafen:iq:notification namespace; null fields are left out of
 * the XML.
 */
public class TaskIQ extends IQ {

	/**
	 * <ApiKey>...</ApiKey>
	 */
	private String ApiKey;
	/**
	 * <ID>...</ID>
	 */
	private String ID;

	/**
	 * <Type>request</Type>| response
	 */

	private TaskField.TaskType F_Type;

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
	private String Status;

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
	private Date CREATE_DATE;
	/**
	 * <UPDATE_ID>...</UPDATE_ID>
	 */
	private String UPDATE_ID;
	/**
	 * <UPDATE_DATE>...</UPDATE_DATE>
	 */
	private String UPDATE_DATE;

	
	/**
	 * Response defaults for the local device: the response type, undo status, an empty UPDATE_ID,
	 * and one timestamp string used for both Response_time and UPDATE_DATE. ID and ApiKey stay
	 * null, so their elements are left out until they are set.
	 */
	public TaskIQ() {
		F_Type = TaskField.TaskType.response;
		// Build.MODEL and Build.VERSION.RELEASE joined with a colon, in the form model:release.
		Response_system = Build.MODEL + ":" + Build.VERSION.RELEASE;
		Response_time = DateUtil.GetNowDay(DateUtil.format );
		Status = TaskField.TaskStatus.undo.toString();
		// Empty rather than null, so an empty UPDATE_ID element is still written.
		UPDATE_ID = "";
		UPDATE_DATE = Response_time;
	}
	
	
	/**
	 * Copies the response, status and audit fields from tf. It does not run the no-argument
	 * constructor, so none of those defaults apply and tf's nulls are kept. The request fields of
	 * tf are not copied. tf and its status must be non-null, because toString is called on the
	 * status.
	 */
	public TaskIQ(TaskField tf) {
		ID=tf.getID();
		ApiKey = tf.getApiKey();

		// The type is set to response whatever tf's own type is.
		F_Type = TaskField.TaskType.response;

		Response_system = tf.getResponse_system();
		Response_time = tf.getResponse_time(); 
		Response_GUID = tf.getResponse_GUID();
		Response_object = tf.getResponse_object();
		Response_message = tf.getResponse_message();

		Data = tf.getData();

		Status = tf.getStatus().toString();
		CREATE_ID = tf.getCREATE_ID();
		CREATE_DATE = tf.getCREATE_DATE();
		UPDATE_ID = tf.getUPDATE_ID();
		UPDATE_DATE = tf.getUPDATE_DATE();
		TASK_TYPE = tf.getTASK_TYPE();
	}

	public String getApiKey() {
		return this.ApiKey;
	}

	public Date getCREATE_DATE() {
		return this.CREATE_DATE;
	}

	public String getCREATE_ID() {
		return this.CREATE_ID;
	}

	/**
	 * Elements are written in a fixed order: ID, ApiKey, Type, the five Response fields, Data,
	 * Status, UPDATE_ID, UPDATE_DATE, TASK_TYPE. The request fields, CREATE_ID and CREATE_DATE are
	 * held but not written. Only Data is escaped; the other values are appended as given.
	 */
	@Override
	public String getChildElementXML() {
		StringBuilder builder = new StringBuilder();
		builder.append("<notification xmlns=\"dalrafen:iq:notification\">");

		if (ID != null) {
			builder.append("<ID>").append(ID).append("</ID>");
		}
		if (ApiKey != null) {
			builder.append("<ApiKey>").append(ApiKey).append("</ApiKey>");
		}
		if (F_Type != null) {
			// F_Type is appended through toString, so a request reads Request and a response reads
			// response.
			builder.append("<Type>").append(F_Type).append("</Type>");
		}
		if (Response_system != null) {
			builder.append("<Response_system>").append(Response_system).append("</Response_system>");
		}
		if (Response_time != null) {
			builder.append("<Response_time>").append(Response_time).append("</Response_time>");
		}
		if (Response_GUID != null) {
			builder.append("<Response_GUID>").append(Response_GUID).append("</Response_GUID>");
		}
		if (Response_object != null) {
			builder.append("<Response_object>").append(Response_object).append("</Response_object>");
		}
		if (Response_message != null) {
			builder.append("<Response_message>").append(Response_message).append("</Response_message>");
		}

		if (Data != null) {
			// Escaping lets Data hold characters such as < or & without breaking the element; for
			// example, a&b becomes a&amp;b.
			builder.append("<Data>").append(StringUtils.escapeForXML(Data)).append("</Data>");
		}

		if (Status != null) {
			builder.append("<Status>").append(Status).append("</Status>");
		}
		if (UPDATE_ID != null) {
			builder.append("<UPDATE_ID>").append(UPDATE_ID).append("</UPDATE_ID>");
		}
		if (UPDATE_DATE != null) {
			// The written value is the current time formatted with DateUtil.format, not the stored
			// UPDATE_DATE; the field only decides whether the element appears.
			builder.append("<UPDATE_DATE>").append(DateUtil.GetNowDay(DateUtil.format)).append("</UPDATE_DATE>");
		}
		if (TASK_TYPE != null) {
			builder.append("<TASK_TYPE>").append(TASK_TYPE).append("</TASK_TYPE>");
		}

		// The closing tag is followed by a single space, which is part of the returned string.
		builder.append("</notification> ");
		return builder.toString();
	}

	public String getData() {
		return this.Data;
	}

	public String getId() {
		return this.ID;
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

	public Date getRequest_time() {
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

	/**
	 * Status always holds one of the five names, because both constructors and setStatus store a
	 * TaskStatus name, so this returns the constant that was stored; for example, a stored "error"
	 * gives TaskStatus.error.
	 */
	public TaskField.TaskStatus getStatus() {
		return TaskField.TaskStatus.getStatus(this.Status);
	}

	public TaskField.TaskType getTaskType() {
		return this.F_Type;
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

	public void setCREATE_DATE(String date) {
	}

	public void setCREATE_ID(String value) {
		this.CREATE_ID = value;
	}

	public void setData(String value) {
		this.Data = value;
	}

	public void setId(String value) {
		this.ID = value;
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

	public void setRequest_time(String value) {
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
	}

	/**
	 * A null value throws NullPointerException at matches. A number without a case, such as "7",
	 * and an unknown name both store "undo". Names are matched ignoring case, so "DONE" is stored
	 * as "done", while "-1" is stored as "cancel".
	 */
	public void setStatus(String value) {
		// Takes a numeric code (a code such as "2" is stored as the name "done") or a status name,
		// the form getChildElementXML writes.
		this.Status = (value.matches("-?\\d+") ? TaskField.TaskStatus.fromString(value) : TaskField.TaskStatus.getStatus(value)).toString();
	}

	/**
	 * Delegates to TaskField.TaskType.fromString, so unknown text or null sets F_Type to null and
	 * the Type element is then left out of the XML.
	 */
	public void setTaskType(String Type) {
		this.F_Type = TaskField.TaskType.fromString(Type);
	}

	public void setUPDATE_DATE(String value) {
	}

	public void setUPDATE_ID(String value) {
		this.UPDATE_ID = value;
	}
}

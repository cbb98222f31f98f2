package com.dalrafen.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts and stops the task service for the main screen.
 */
public class XmppControl {
	private final Activity activity;

	public XmppControl(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Restarts the service, so a newly saved XMPP host takes effect.
	 */
	public void startXmpp(Context context) {
		context.stopService(new Intent(context, TaskService.class));
		context.startService(new Intent(context, TaskService.class));
	}

	public void stopXmpp() {
		activity.stopService(new Intent(activity, TaskService.class));
	}
}

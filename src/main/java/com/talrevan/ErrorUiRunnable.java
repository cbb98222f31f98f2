/*
 * Worker-thread step started by ShowUI(ConnData) that only posts an ErrorPostRunnable, with the
 * same flag and message, to the activity's handler.
 */
package com.talrevan;

class ErrorUiRunnable implements Runnable {
	final RegCloudActivity activity;
	private final Boolean bReg;
	private final String msg;

    ErrorUiRunnable(RegCloudActivity registCloudActivity, Boolean bReg, String msg) {
    	activity = registCloudActivity;
        this.bReg = bReg;
        this.msg = msg;
    }

	@Override
	public void run() {
		activity.handler.post(new ErrorPostRunnable(this, bReg, msg));
	}
}

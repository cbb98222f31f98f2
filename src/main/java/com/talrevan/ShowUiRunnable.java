/*
 * Worker-thread step started by ShowUI(Boolean) that posts a ShowUiPostRunnable with the same flag
 * to the activity's handler.
 */
package com.talrevan;

/* 更新UI */
class ShowUiRunnable implements Runnable {
	final RegCloudActivity activity;
	private final Boolean bReg;

    ShowUiRunnable(RegCloudActivity registCloudActivity, Boolean bReg) {
    	activity = registCloudActivity;
        this.bReg = bReg;
    }

	@Override
	public void run() {
		activity.handler.post(new ShowUiPostRunnable(this, bReg));
	}
}

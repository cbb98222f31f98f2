package com.talrevan;

class ErrorUiRunnable implements Runnable {
	final RegCloudActivity activity;
	private final Boolean bReg;
	private final String msg;

    ErrorUiRunnable(RegCloudActivity showUiRunnable, Boolean bReg, String msg) {
    	activity = showUiRunnable;
        this.bReg = bReg;
        this.msg = msg;
    }

	@Override
	public void run() {
		activity.handler.post(new ErrorPostRunnable(this, bReg, msg));
	}
}

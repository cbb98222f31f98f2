package com.talrevan;

class ShowUiPostRunnable implements Runnable {
	final ShowUiRunnable activity;
	private final Boolean bReg;

    ShowUiPostRunnable(ShowUiRunnable showUiRunnable, Boolean bReg) {
    	activity = showUiRunnable;
        this.bReg = bReg;
    }

	@Override
	public void run() {
		if (bReg) {
			activity.activity.finish();
		}
	}
}

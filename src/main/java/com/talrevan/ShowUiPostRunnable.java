/*
 * Main-thread step posted by ShowUiRunnable; it finishes the activity only when bReg is true.
 */
package com.talrevan;

class ShowUiPostRunnable implements Runnable {
	final ShowUiRunnable uiRunnable;
	private final Boolean bReg;

    ShowUiPostRunnable(ShowUiRunnable showUiRunnable, Boolean bReg) {
    	uiRunnable = showUiRunnable;
        this.bReg = bReg;
    }

	@Override
	public void run() {
		if (bReg) {
			uiRunnable.activity.finish();
		}
	}
}

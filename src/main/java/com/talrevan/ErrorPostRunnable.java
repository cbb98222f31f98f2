/*
 * Main-thread step of error reporting: on failure it shows the server message, or a default error
 * text when that is empty, then reloads the page; on success it shows a success text.
 */
package com.talrevan;

class ErrorPostRunnable implements Runnable {
	final ErrorUiRunnable uiRunnable;
	private final Boolean bReg;
	private final String msg;

    ErrorPostRunnable(ErrorUiRunnable errorUiRunnable, Boolean bReg, String msg) {
    	uiRunnable = errorUiRunnable;
        this.bReg = bReg;
        this.msg = msg;
    }
	@Override
	public void run() {
		if (!bReg) {
			if(msg!=null&&!msg.equals("")){
				uiRunnable.activity.errorInput(msg);
			}else{
				uiRunnable.activity.errorInput(uiRunnable.activity.getResources().getText(R.string.str_reg_error4).toString());
			}
			// Reloading m_url lets the user retry from the same page.
			uiRunnable.activity.refresh(uiRunnable.activity.m_url);
		}else{
			uiRunnable.activity.errorInput(uiRunnable.activity.getResources().getText(R.string.str_reg_success).toString());
		}
	}
}

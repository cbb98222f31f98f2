package com.talrevan;

class ErrorPostRunnable implements Runnable {
	final ErrorUiRunnable activity;
	private final Boolean bReg;
	private final String msg;

    ErrorPostRunnable(ErrorUiRunnable showUiRunnable, Boolean bReg, String msg) {
    	activity = showUiRunnable;
        this.bReg = bReg;
        this.msg = msg;
    }
	@Override
	public void run() {
		if (!bReg) {
			if(msg!=null&&!msg.equals("")){
				activity.activity.errorInput(msg);
			}else{
				activity.activity.errorInput(activity.activity.getResources().getText(R.string.str_reg_error4).toString());
			}
			activity.activity.refresh(activity.activity.m_url);
		}else{
			activity.activity.errorInput(activity.activity.getResources().getText(R.string.str_reg_success).toString());
		}
	}
}

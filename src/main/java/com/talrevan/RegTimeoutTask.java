/*
 * Timer task scheduled by saveDeviceName to run after ten seconds: if isReg is still false, it
 * stops a live RegUser and reports failure, then cancels its own timer.
 */
package com.talrevan;

import com.dalrafen.util.RegUser;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册超时
 */
class RegTimeoutTask extends TimerTask {
	final RegCloudActivity activity;
	private final RegUser regUser;
	private final Timer timer;
	RegTimeoutTask(RegCloudActivity registCloudActivity,RegUser regUser,Timer timer){
		this.activity = registCloudActivity;
		this.regUser = regUser;
		this.timer = timer;
	}
	@Override
	public void run() {
		if(!activity.isReg){
			if(regUser.isAlive())regUser.stopMe();
			activity.ShowUI(false);
		}
		timer.cancel();
	}

}

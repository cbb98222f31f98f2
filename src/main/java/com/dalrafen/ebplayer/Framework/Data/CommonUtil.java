/*
 * Configures an activity window to dismiss the keyguard, keep the screen on and run full screen
 * without a title bar.
 */
package com.dalrafen.ebplayer.Framework.Data;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class CommonUtil {
	
	/**
	 * Call this before setContentView, since Android rejects requestWindowFeature once content has
	 * been added.
	 */
	public static void SetActivityView(Activity act)
	{
		act.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD, WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		act.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		//隐藏标题，及状态栏(全屏)
		act.requestWindowFeature(Window.FEATURE_NO_TITLE);
		act.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);	
		
	}
}

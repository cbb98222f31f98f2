/*
 * Installs a crash handler when the process starts and keeps a static reference to the running
 * Application.
 */
package com.talrevan;

import android.app.Application;

import com.dalrafen.util.CrashHandler;

public class EbApplication extends Application {
	static EbApplication instance = null;
	
	/**
	 * Until onCreate runs, this creates a bare EbApplication that the system never attached, so it
	 * has no usable Context.
	 */
	public static EbApplication getInstance() {
		if (instance == null)
			instance = new EbApplication();
		return instance;
	}
	
    public void onCreate() {
        super.onCreate();       
        //catch exception
        CrashHandler crashHandler = CrashHandler.getInstance();  
        //注册crashHandler  
        crashHandler.init(getApplicationContext());  
        // Set only after the crash handler is registered.
        instance = this;
    }   

    public static Boolean showWelcome = false;
}

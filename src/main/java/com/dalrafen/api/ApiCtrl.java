/*
 * Manages the embedded HTTP API server's lifecycle: onStart builds, initializes and launches a new
 * server with the stored Context and UpdateUI, and onStop halts it.
 */
package com.dalrafen.api;

import android.content.Context;
import android.util.Log;

import com.talrevan.UpdateUI;

import java.io.IOException;

public class ApiCtrl {

	private static final String tag = "ApiCtrl";
	private ApiServer apiServer;
	private UpdateUI updateUI;
	private Context context;

	public ApiCtrl(Context context,UpdateUI updateUI) {
		this.updateUI = updateUI;
		this.context=context;
	}

	public void onStart() {
		try {
			apiServer = new ApiServer();
			apiServer.Init(context,updateUI);
			apiServer.start();
		} catch (IOException e) {
			Log.e(tag, e.getMessage());
		}
	}

	public void onStop() {
		// Guards against onStop being called before any onStart has run.
		if (apiServer != null) {
			apiServer.stop();
		}
	}
}

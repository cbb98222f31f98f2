package com.dalrafen.plus.SubScreen;

import android.app.Presentation;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.webkit.WebView;

import com.talrevan.EbApplication;

/** Shows the page of a project's Screen folder on the second display, when the player has one. */
public class SubScreen {
	private static SubScreen instance;
	private Presentation presentation;

	public static SubScreen getInstance() {
		if (instance == null) {
			instance = new SubScreen();
		}
		return instance;
	}

	public void StartLoad(final String dir) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Context ctx = EbApplication.getInstance();
				Display[] displays = ((DisplayManager) ctx.getSystemService(Context.DISPLAY_SERVICE))
						.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
				if (displays.length == 0) {
					Log.i("SubScreen", "no second display for " + dir);
					return;
				}
				if (presentation != null)
					presentation.dismiss();
				presentation = new Presentation(ctx, displays[0]);
				WebView web = new WebView(presentation.getContext());
				web.getSettings().setJavaScriptEnabled(true);
				web.loadUrl("file://" + dir + "/index.html");
				presentation.setContentView(web);
				presentation.show();
			}
		});
	}
}

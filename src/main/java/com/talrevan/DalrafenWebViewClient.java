/*
 * WebView client for the registration activity that catches the redirect carrying the login
 * result, ends the refresh animation, and re-binds the Android bridge on each navigation.
 */
package com.talrevan;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class DalrafenWebViewClient extends WebViewClient {
	final RegCloudActivity activity;

    DalrafenWebViewClient(RegCloudActivity registCloudActivity) {
    	activity = registCloudActivity;
    }

	// 一开始会重定向
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// A load of the redirect prefix is handed to handleRedirectUrl and never shown.
		if (url.startsWith(RegCloudActivity.DIRECT_URL)) {
			activity.handleRedirectUrl(view, url);
			view.stopLoading();
		}else super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// The blank page that refresh loads first must not stop the animation.
		if (!url.equals("about:blank"))
			activity.completeRefresh();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Links are reloaded here so the bridge exists only for bundled asset pages.
		if (url != null && url.startsWith("file:///android_asset/")) {
			view.addJavascriptInterface(activity, "Android");
		} else {
			view.removeJavascriptInterface("Android");
		}
		view.loadUrl(url);
		return true;
	}
}

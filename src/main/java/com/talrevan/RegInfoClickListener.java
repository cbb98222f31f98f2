/*
 * Info button listener that hides the button, binds the bridge and loads tokenInfo directly,
 * without the blanking or animation that refresh adds.
 */
package com.talrevan;

import android.view.View;

class RegInfoClickListener implements View.OnClickListener {
	final RegCloudActivity activity;

    RegInfoClickListener(RegCloudActivity registCloudActivity) {
    	activity = registCloudActivity;
    }

	@Override
	public void onClick(View v) {
		activity.btnRegInfo.setVisibility(View.GONE);
		activity.webView.addJavascriptInterface(activity, "Android");
		activity.webView.loadUrl(RegCloudActivity.tokenInfo);
	}
}

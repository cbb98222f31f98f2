/*
 * Refresh button listener; the empty string makes refresh reload the activity's current m_url.
 */
package com.talrevan;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final RegCloudActivity activity;

    RefreshClickListener(RegCloudActivity registCloudActivity) {
    	activity = registCloudActivity;
    }

	@Override
	public void onClick(View v) {
		activity.refresh("");
	}
}

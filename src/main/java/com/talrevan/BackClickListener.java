/*
 * Click listener that closes the owning registration activity by calling finish on it.
 */
package com.talrevan;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final RegCloudActivity activity;

    BackClickListener(RegCloudActivity registCloudActivity) {
    	activity = registCloudActivity;
    }

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

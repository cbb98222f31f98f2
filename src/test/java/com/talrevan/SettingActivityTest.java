package com.talrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.dalrafen.util.AppConfig;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	/** Clicks the preference in the settings list, as a user's tap does. */
	private static void click(SettingActivity activity, String key) {
		PreferenceScreen screen = activity.getPreferenceScreen();
		Preference preference = activity.findPreference(key);
		for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
			if (screen.getRootAdapter().getItem(i) == preference) {
				screen.onItemClick(null, null, i, 0);
			}
		}
	}

	@Test
	public void theSettingsChangedOnTheScreenAreTheOnesAppConfigReads() throws Exception {
		Field instance = AppConfig.class.getDeclaredField("fInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

		click(activity, "setscreen");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(dialog).clickOnItem(1);
		// The list closes its dialog through a post to the dialog's window, which stays detached here.
		dialog.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		click(activity, "ENABLE_DEBUG");

		assertEquals("portrait", AppConfig.getInstance().getScreen());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		assertTrue(AppConfig.getInstance().isDebugEnabled());
	}
}

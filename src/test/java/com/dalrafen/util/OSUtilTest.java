package com.dalrafen.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OSUtilTest {
	private static JsonObject strict(String json) throws Exception {
		return new Gson().getAdapter(JsonElement.class).fromJson(json).getAsJsonObject();
	}

	@Test
	public void thePlayerInfoWithNothingPlayingIsJson() throws Exception {
		JsonObject player = strict(OSUtil.getPlayerInfoJson(RuntimeEnvironment.getApplication()))
				.getAsJsonObject("player");
		assertTrue(player.get("playing").isJsonNull());
	}

	@Test
	public void theDiskReportWithoutStorageIsJson() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		JsonObject report = strict(OSUtil.getPlayerJson(""));
		assertTrue(report.getAsJsonObject("player").getAsJsonArray("diskinfo").isEmpty());
		assertTrue(strict(OSUtil.getPlayerJson("/sdcard")).getAsJsonObject("player").has("diskinfo"));
	}

	@Test
	public void aMountListWithoutTheSdcardIsNotReadOnly() {
		// this machine's mount list has no /mnt/sdcard
		assertFalse(OSUtil.IsOnlyRead());
	}
}

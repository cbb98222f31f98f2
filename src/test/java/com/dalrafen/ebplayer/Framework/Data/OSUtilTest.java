package com.dalrafen.ebplayer.Framework.Data;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OSUtilTest {

	@Test
	public void anUnmountedCardGivesAnEmptyDiskList() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertEquals("{\"player\": {\"diskinfo\": []}}", OSUtil.getPlayerJson(""));
		assertEquals("{\"player\":{\"diskinfo\": []}}", OSUtil.getPlayerJson("/mnt/extsd"));
	}
}

package com.dalrafen.util;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageUtilsTest {
	@Test
	public void noRunningTaskMeansNotOnTop() {
		assertFalse(PackageUtils.isTopActivy(RuntimeEnvironment.getApplication(), "com.talrevan.MainActivity"));
	}
}

package com.talrevan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegCloudActivityTest {
	@Test
	public void withoutAUrlTheLoginPageLoads() {
		RegCloudActivity activity = Robolectric.buildActivity(RegCloudActivity.class).setup().get();
		String login = "http://user.cloud-portal.example/login.aspx";
		assertEquals(login, shadowOf(activity.webView).getLastLoadedUrl());
		activity.findViewById(R.id.imgbtnRefresh).performClick();
		assertEquals(login, shadowOf(activity.webView).getLastLoadedUrl());
	}
}

package com.dalrafen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {
	@Test
	public void aWebHostWithItsSchemeGetsNoSecondOne() {
		AppConfig.getInstance().getSharedPrefs().edit().putString("WEB_HOST", "http://127.0.0.1")
				.putString("WEB_PORT", "8080").commit();
		assertEquals("http://127.0.0.1:8080/webedit/", AppConfig.getInstance().getUrlFullName());
	}

	@Test
	public void aServerWithoutAPlayerIdIsNoRegistration() {
		AppConfig.getInstance().getSharedPrefs().edit().putString("XMPP_HOST", "127.0.0.1").commit();
		assertFalse(AppConfig.getInstance().isRegist());
		AppConfig.getInstance().getSharedPrefs().edit().putString("PLAYER_ID", "player1").commit();
		assertTrue(AppConfig.getInstance().isRegist());
	}
}

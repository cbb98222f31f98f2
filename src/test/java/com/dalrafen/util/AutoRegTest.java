package com.dalrafen.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class AutoRegTest {
	@Test
	public void announcementGivesTheServerOfTheUidsAndTheName() {
		assertArrayEquals(new String[] { "127.0.0.1", "player1" },
				AutoReg.ParseAnnounce("server|uid1,127.0.0.1|player1"));
		assertArrayEquals(new String[] { "127.0.0.1", "" }, AutoReg.ParseAnnounce("server|127.0.0.1"));
		assertNull(AutoReg.ParseAnnounce("server"));
	}

	@Test
	public void aRegistrationStoppedBeforeItConnectsStops() {
		new RegUser("", "", "", "127.0.0.1", "", null, null).stopMe();
	}
}

package com.talrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalrafen.Data.ConnData;
import com.dalrafen.Data.LoginData;
import com.dalrafen.util.AppConfig;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Registration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The answer to the registration IQ, handed to the thread as smack does. */
@RunWith(RobolectricTestRunner.class)
public class LoginCloudThreadTest {
	private ConnData answer;

	@Before
	public void freshConfig() throws Exception {
		Field instance = AppConfig.class.getDeclaredField("fInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	private LoginCloudThread enterprise() {
		LoginData data = new LoginData();
		data.type = "Enterprise";
		data.xmppHost = "127.0.0.1";
		data.userName = "lobby";
		data.serialid = "dev1";
		return new LoginCloudThread(data, result -> answer = (ConnData) result);
	}

	private static IQ plain(IQ.Type type) {
		IQ iq = new IQ() {
			@Override
			public String getChildElementXML() {
				return null;
			}
		};
		iq.setType(type);
		return iq;
	}

	@Test
	public void theServersAnswerIsSavedAsThePlayer() {
		Registration result = new Registration();
		result.setType(IQ.Type.RESULT);
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("username", "Lobby");
		fields.put("password", "s3cret");
		fields.put("serialid", "p42");
		result.setAttributes(fields);
		enterprise().processPacket(result);

		AppConfig config = AppConfig.getInstance();
		assertTrue(answer.getIsOk());
		assertEquals("p42", config.getPlayerId());
		assertEquals("Lobby", config.getPlayerName());
		assertEquals("127.0.0.1", config.getXmppHost());
		assertEquals("p42", config.getSharedPrefs().getString("XMPP_USERNAME", ""));
		assertEquals("s3cret", config.getSharedPrefs().getString("XMPP_PASSWORD", ""));
	}

	@Test
	public void anErrorRegistersNobody() {
		enterprise().processPacket(plain(IQ.Type.ERROR));

		assertFalse(answer.getIsOk());
		assertEquals("", AppConfig.getInstance().getPlayerId());
	}
}

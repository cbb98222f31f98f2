package com.talrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	@Test
	public void anEmptyPlayerNameIsRefused() {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		activity.findViewById(R.id.login_panel_right).performClick();
		((EditText) activity.findViewById(R.id.login_active_et_account)).setText("127.0.0.1");
		((EditText) activity.findViewById(R.id.login_active_et_passwd)).setText(" ");
		activity.findViewById(R.id.login_active_btn_ok).performClick();

		assertEquals(activity.getString(R.string.login_no_input),
				((TextView) activity.findViewById(R.id.login_active_tv_message)).getText().toString());
		assertNull(activity.loginCloud);
	}

	@Test
	public void pressingTheCloudTabAgainKeepsTheTypedAccount() {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText account = (EditText) activity.findViewById(R.id.login_active_et_account);
		account.setText("user1");
		activity.findViewById(R.id.login_panel_left).performClick();
		assertEquals("user1", account.getText().toString());
		activity.findViewById(R.id.login_panel_right).performClick();
		assertEquals("", account.getText().toString());
	}
}

package com.talrevan;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeViewTest {
	@Test
	public void showAgainOrAfterDismissBuildsOneSetOfPages() {
		WelcomeView view = new WelcomeView(RuntimeEnvironment.getApplication());
		view.show();
		view.show();
		assertEquals(4, ((ViewGroup) view.findViewById(R.id.ScrollLayout)).getChildCount());
		assertEquals(4, ((ViewGroup) view.findViewById(R.id.llayout)).getChildCount());
		view.dismiss();
		view.show();
		assertEquals(4, ((ViewGroup) view.findViewById(R.id.llayout)).getChildCount());
	}
}

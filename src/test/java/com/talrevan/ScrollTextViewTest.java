package com.talrevan;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScrollTextViewTest {
	@Test
	public void aNewMessageScrollsItsWholeWidth() {
		ScrollTextView view = new ScrollTextView(RuntimeEnvironment.getApplication(), 1, Color.RED, 31);
		view.ScrollMessge("short");
		view.measure(MeasureSpec.makeMeasureSpec(960, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(40, MeasureSpec.EXACTLY));
		String message = "a much longer message than the first one";
		view.ScrollMessge(message);
		Paint paint = new Paint();
		paint.setTextSize(31);
		assertEquals(960 + paint.measureText(message), view.viewWidth_plus_textLength, 0.01f);
	}
}

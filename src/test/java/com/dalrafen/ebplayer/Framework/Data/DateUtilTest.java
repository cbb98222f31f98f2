package com.dalrafen.ebplayer.Framework.Data;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

	@Test
	public void anEmptyOrUnreadableDateSortsAfterEveryDate() {
		assertEquals(1, DateUtil.compare("", "2020-01-01", DateUtil.shortFormat));
		assertEquals(-1, DateUtil.compare("2020-01-01", "soon", DateUtil.shortFormat));
		assertEquals(0, DateUtil.compare("", "", DateUtil.shortFormat));
	}

	@Test
	public void str2CaleTakesOneBasedMonthsAnd24HourTimes() {
		TimeZone zone = TimeZone.getDefault();
		try {
			// an afternoon zone, where the 12-hour field would add twelve hours
			for (int h = -12; h <= 12 && Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM; h++)
				TimeZone.setDefault(TimeZone.getTimeZone("GMT" + (h < 0 ? "" : "+") + h));
			Calendar c = DateUtil.Str2Cale(new String[] { "2020", "7", "15", "14", "30", "0" });
			assertEquals("2020-07-15 14:30:00", DateUtil.getStrDate(c.getTime(), DateUtil.format));
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}

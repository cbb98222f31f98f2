package com.dalrafen.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class DateUtilTest {
	@Test
	public void aDateStringGivesThatMonthAndHourOfTheDay() {
		Date date = DateUtil.Str2Cale(new String[] { "2024", "03", "15", "14", "30", "00" }).getTime();
		assertEquals("2024-03-15 14:30:00", new SimpleDateFormat(DateUtil.format).format(date));
	}

	@Test
	public void anHourAndMinuteGiveThatTimeToday() {
		Date date = DateUtil.getNowTime("14:30");
		assertEquals(new SimpleDateFormat(DateUtil.shortFormat).format(new Date()) + " 14:30:00",
				new SimpleDateFormat(DateUtil.format).format(date));
	}
}

/*
 * Converts between date strings and Date or Calendar objects, and compares, sorts and shifts times
 * kept as strings. Most methods build a new SimpleDateFormat per call from one of the shared
 * pattern fields. compare, InsertionSort and SmallThanNow all go through getDate, which gives null
 * for an empty or unparseable string. Every comparison returns -1, 0 or 1.
 */
package com.dalrafen.util;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtil {
	/**
	 * format is the pattern that GetWeek, Date2Add, GetNowDay() and SmallThanNow use when no
	 * pattern is passed.
	 */
	public static String format = "yyyy-MM-dd HH:mm:ss";
	public static String shortFormat = "yyyy-MM-dd";
	public static String hourFormat="HH:mm";
	public static String miniFormat="HH:mm:ss";
	private static final String[] dayNames = new String[] { "Sunday",
			"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };

	/**
	 * 时间比较
	 * 
	 * @param time1
	 * @param time2
	 * @param format
	 * @return 0 两个日期相当 -1 time1日期在time2之前 1 time1日期在time2之后
	 */
	public static int compare(String time1, String time2, String format) {

		// Both strings must parse with format: a null date from getDate makes the equals call
		// throw NullPointerException.
		Date date1 = getDate(time1.toString(), format);
		Date date2 = getDate(time2.toString(), format);
		int result = 0;
		if (date1.equals(date2)) {
			result = 0;
		} else if (date1.before(date2)) {
			result = -1;
		} else {
			result = 1;
		}
		return result;

	}
	
	
	public static int compareYear(String time1, String time2){
		int date1 = Integer.parseInt(time1);
		int date2= Integer.parseInt(time2);
		int result = 0;
		if (date1 == date2) {
			result = 0;
		} else if (date1 < date2) {
			result = -1;
		} else {
			result = 1;
		}
		return result;
	}
	/**
	 * 比较去掉冒号后的时间数值
	 * 
	 * @param time1
	 * @param time2
	 * @return 0 相等 -1 time1较小 1 time1较大
	 */
	public static int compareHs(String time1, String time2){		
		// Colons are stripped and the digits compared as integers, e.g. "09:30" vs "10:05" gives
		// 930 < 1005, so -1; this holds only when both strings use the same field widths.
		String c1 = time1.replace(":", "");
		String c2 = time2.replace(":", "");
		
		
		int date1 = Integer.parseInt(c1);
		int date2= Integer.parseInt(c2);
		int result = 0;
		if (date1 == date2) {
			result = 0;
		} else if (date1 < date2) {
			result = -1;
		} else {
			result = 1;
		}
		return result;
	}
	
	public static Date getNowTime(String HoMi){
		SimpleDateFormat formatter = new SimpleDateFormat(
				shortFormat);
		Date curDate = new Date(System.currentTimeMillis());//获取当前系统时间
		String dateString = formatter.format(curDate);
		// The "HH:mm" given is appended to today's date, e.g. "08:15" yields today at 08:15:00.
		dateString += " "+HoMi;
		return getDate(dateString, shortFormat + " " + hourFormat);
	}

	/**
	 * Date转换为String
	 * 
	 * @param date
	 * @param format
	 * @return
	 */
	public static String getStrDate(Date date, String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		String dateString = formatter.format(date);
		return dateString;
	}

	/**
	 * 字符串转为日期
	 * 
	 * @param str
	 * @param format
	 * @return 解析失败或空字符串时为null
	 */
	public static Date getDate(String str, String format) {
		Date date = null;
		if (str.equals("")) {
			return null;
		}
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		try {
			date = formatter.parse(str);
		} catch (ParseException e) {
			Log.e("DateUtil", "ERROR:string to date is error " + e.getMessage());
		}
		return date;
	}

	/**
	 * 时间从小到大的插入排序
	 * 
	 * @param arrayList
	 * @return
	 */
	public static List<String> InsertionSort(List<String> arrayList) {
		// Entries must be "HH:mm". Each later entry smaller than position i is swapped into i,
		// e.g. ["10:00","08:30","09:15"] becomes [08:30,10:00,09:15] and then [08:30,09:15,10:00];
		// the list is changed in place and returned.
		for (int i = 0; i < arrayList.size(); i++) {
			String date1 = arrayList.get(i);
			for (int j = i + 1; j < arrayList.size(); j++) {
				String date2 = arrayList.get(j);
				if (compare(date1, date2, hourFormat) == 1) {
					String dateTemp = date1;
					arrayList.set(i, date2);
					arrayList.set(j, dateTemp);
					date1 = date2;
				}
			}
		}
		return arrayList;
	}
	
	
	 public static String GetWeek(String date) {
		 String result;
		 SimpleDateFormat formatter = new SimpleDateFormat(format);
		 Calendar cal = Calendar.getInstance();
		 int weekno = 0;
			try { 
				cal.setTime(formatter.parse(date)); 
		         // DAY_OF_WEEK runs 1 (Sunday) to 7, so subtracting 1 indexes dayNames; if parsing
		         // fails weekno stays 0 and "Sunday" is returned.
		         weekno=cal.get(Calendar.DAY_OF_WEEK)-1; 
		         if(weekno<0)weekno=0; 
			} catch (ParseException e) { 
			e.printStackTrace();
                }

		 result = dayNames[weekno];
		 return result;
	    }

	/**
	 * 时间操作
	 * @param state val时分秒全年月日
	 * @param addvalue
	 * @return
	 */
	public static String Date2Add(String str, Unit state,int addvalue)	    {
			String result="";
			SimpleDateFormat formatter = new SimpleDateFormat(format);
			Calendar cal = Calendar.getInstance();
				try {
					cal.setTime(formatter.parse(str));
					
					if(state.equals(Unit.yyyy))
					{
						cal.add(Calendar.YEAR, addvalue);
					}else if(state.equals(Unit.MM))
					{
						cal.add(Calendar.MONTH,addvalue);
					}else if(state.equals(Unit.dd))
					{
						cal.add(Calendar.DATE,addvalue);
					}else if(state.equals(Unit.HH))
					{
						cal.add(Calendar.HOUR,addvalue);
					}else if(state.equals(Unit.mm))
					{
						cal.add(Calendar.MINUTE,addvalue);
					}else if(state.equals(Unit.ss))
					{
						cal.add(Calendar.SECOND,addvalue);
					}
					 
					 // The Calendar adds roll over into larger fields, e.g. one day after a
					 // month's last day moves to the next month.
					 Date fdate = cal.getTime(); 
					 result=getStrDate(fdate, format);
				} catch (ParseException e) {
					e.printStackTrace();
				}
	        	
		// Empty when str does not match format.
		return result;
	    }

	/**
	 * 获取当天
	 *
	 * @return
	 */
	public static String GetNowDay(String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String dateString = formatter.format(curDate);
		return dateString;
	}
	/**
	 * 获取当天
	 *
	 * @return
	 */
	public static String GetNowDay() {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String dateString = formatter.format(curDate);
		return dateString;
	}
	/**
	 * 判断时间是否早于现在
	 * 
	 * @param str
	 * @return
	 */
	public static boolean SmallThanNow(String str){
		boolean	result=false;
		// Slashes become dashes, so "yyyy/MM/dd HH:mm:ss" input is also accepted.
		str = str.replaceAll("\\/", "-");
		String section = DateUtil.GetNowDay();
		// True only when now is strictly later than str; equal times give false.
		if (compare(section, str, DateUtil.format) > 0) {// 结束时间比现在小
			result=true;
		}
		return result;
	}
		
   /**
    * 字符串转日历
    * @param values
    * @return
    */
	public static Calendar Str2Cale(String[] values){
		Calendar results= Calendar.getInstance();
		
     	   results.set(Calendar.YEAR, Integer.parseInt(values[0]));
   	      
   	       // values holds year, month, day, hour, minute and second in that order; month is
   	       // 1-based and Calendar's is 0-based, hence the minus 1.
   	       results.set(Calendar.MONTH, Integer.parseInt(values[1]) - 1);
   	      
   	       results.set(Calendar.DATE, Integer.parseInt(values[2])); 
   	      
   	       results.set(Calendar.HOUR_OF_DAY, Integer.parseInt(values[3])); 
   	      
   	       results.set(Calendar.MINUTE, Integer.parseInt(values[4])); 
   	      
   	       results.set(Calendar.SECOND, Integer.parseInt(values[5])); 
   	   
		return results;
	}
	
	/**
	 * Selects the Calendar field that Date2Add shifts.
	 */
	public static enum Unit {
		yyyy, MM, dd, HH, mm, ss,
	}

}

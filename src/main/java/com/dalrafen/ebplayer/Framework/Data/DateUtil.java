/*
 * Static date and time helpers built on SimpleDateFormat and Calendar: parsing, formatting,
 * shifting by a unit, finding the weekday, and comparing and sorting time strings. Date2Add,
 * GetWeek, SmallThanNow and getNowTime expect the full pattern in format. compare and the methods
 * that use it go through getDate, so unparseable input becomes null and then a fixed ordering
 * rather than an exception. Each call builds its own SimpleDateFormat, so no formatter state is
 * shared between callers.
 */
package com.dalrafen.ebplayer.Framework.Data;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 时间格式化
 *
 * 
 */
public class DateUtil {

	 static public String format = "yyyy-MM-dd HH:mm:ss";
	 static public String shortFormat = "yyyy-MM-dd";//定义显示时间格式
	 static public String hourFormat  = "HH:mm";
	 static public String miniFormat  = "HH:mm:ss";
	 
	 //参照Calendar.DAY_OF_WEEK
	 private static final String dayNames[] =   
	    { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };  
	 
	 public static enum Unit{yyyy,MM,dd,HH,mm,ss}
	 
	  //对日期进行加减操作
	  public static String Date2Add(String strDate,Unit u,int increase)
	  {
		  // Stays empty if strDate does not parse with format, so callers get an empty string
		  // instead of an exception.
		  String sDate="";
		  Date date;
		  SimpleDateFormat sdf = new SimpleDateFormat(format);
		  Calendar cal = Calendar.getInstance();
		  try {
			  date = sdf.parse(strDate);
				cal.setTime(date);
			  	// Calendar.add carries into larger fields, so adding 90 in mm to 10:45:00 gives
			  	// 12:15:00; HH goes through Calendar.HOUR, which add still moves by whole hours.
			  	if(u.equals(Unit.yyyy))
			   		cal.add(Calendar.YEAR,increase);//按所给单位增减
		   	else if(u.equals(Unit.MM))
		   		cal.add(Calendar.MONTH,increase);
		   	else if(u.equals(Unit.dd))
		   		cal.add(Calendar.DAY_OF_MONTH,increase);
		   	else if(u.equals(Unit.HH))
		   		cal.add(Calendar.HOUR,increase);
		   	else if(u.equals(Unit.mm))
		   		cal.add(Calendar.MINUTE,increase);
		   	else if(u.equals(Unit.ss))
		   		cal.add(Calendar.SECOND,increase);
		   	
		   	date = cal.getTime();
			sDate = getStrDate(date,DateUtil.format);
		  } catch (ParseException e) {
				e.printStackTrace();
		   }

		   return sDate;
	  }
	 
	 public static String GetNowDay()
	 {
		 return GetNowDay(DateUtil.format); 
	 }
	 
	 //格式化当前时间
	 public static String GetNowDay(String format)
	 {
		 return new SimpleDateFormat(format).format(new Date(System.currentTimeMillis()));	

	 }
	 
	 //判断星期
	 public static String GetWeek(String strDate)
	 {
		 	Date date;
		   	Calendar cal;
		   	SimpleDateFormat sdf = new SimpleDateFormat(DateUtil.format);
		   	cal = Calendar.getInstance();
		   	int day = 0;
			try {
				date = sdf.parse(strDate);
				cal.setTime(date);
			 	 // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
			 	 // dayNames directly; if parsing fails, day stays 0 and the result is Sunday.
			 	 day = (cal.get(Calendar.DAY_OF_WEEK) - 1 >= 0 ? cal.get(Calendar.DAY_OF_WEEK) - 1:0 );
	        } catch (ParseException e) {
				e.printStackTrace();
			}
		   
		   	return	(dayNames[day]);
	 }
	 

	 //插入排序(按时间)
	 public static List InsertionSort(List list) 
	 {
		 // Mutates and returns the same list. Each position i is compared in HH:mm with every
		 // later entry and swapped when the held value is later, so i ends up with the earliest
		 // remaining time: 10:00, 08:30, 09:15 becomes 08:30, 10:00, 09:15 after i=0 and 08:30,
		 // 09:15, 10:00 after i=1. Entries that do not parse count as later and move toward the
		 // end.
		 for(int i=0;i<list.size();i++)
		 {        	 
			 String timeAtI = (String)list.get(i);
			 
			 for(int j=i+1;j<list.size();j++) {   
				 //使用compare方法会来回替换
				 String timeAtJ = (String)list.get(j);

		         if(compare(timeAtI,timeAtJ, DateUtil.hourFormat) == 1)
		         {
		             list.set(i, timeAtJ);
		             list.set(j, timeAtI);
		             timeAtI = timeAtJ;
		         }
		     }
		 }
		 return list;
     }
     

    //当前系统时间,小于为真,大于为假
    public static boolean SmallThanNow(String date)
    {
        // Slashes become dashes so the date still matches format; the result is true only when now
        // is later than the date, and an unparseable date gives false.
        String So_date = date.replaceAll("\\/", "-");
        return DateUtil.compare(DateUtil.GetNowDay(), So_date,DateUtil.format)>0?true:false;
    }
     

	//参数为指示yy,mm,dd,hh,mm,ss的String[]
    public static Calendar Str2Cale(String[] values)
    {
    	Calendar c = Calendar.getInstance(); 
    	
    	c.set(Calendar.YEAR, Integer.parseInt(values[0])); 
    	// Calendar months are zero-based, so an input month of 1 becomes 0; milliseconds are not
    	// set and keep the current time's value.
    	c.set(Calendar.MONTH, Integer.parseInt(values[1]) - 1); 
    	c.set(Calendar.DATE, Integer.parseInt(values[2])); 
    	c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(values[3])); 
    	c.set(Calendar.MINUTE, Integer.parseInt(values[4])); 
    	c.set(Calendar.SECOND, Integer.parseInt(values[5]));
    	
    	return c;
    }
    
    
	 /**
     * 返回 1,0,-1 1为大于，  0为等于  -1小于
     * @param DATE1  日期格式字符串如2013-07-16 11:30:18.0 d1 > d2 ;
	 * @param format 格式
	 * @return 空串或无法解析的日期排在所有日期之后
	 */
	public static int compare(String DATE1,String DATE2,String format) {
        Date dt1 = DateUtil.getDate(DATE1, format);
        Date dt2 = DateUtil.getDate(DATE2, format);
        if (dt1 == null || dt2 == null) {
            return dt1 == dt2 ? 0 : (dt1 == null ? 1 : -1);
        } else if (dt1.equals(dt2)){
            return 0;
        } else if(dt1.before(dt2)) {
            return -1;
        } else{
            return 1;
        } 
	}
	
	//去掉时间中的":"后按数值比较
	public static int compareHs(String DATE1,String DATE2) 
	{
		// Colons are dropped and the digits compared as integers, so 09:30 against 10:05 is 930
		// against 1005 and gives -1. Both strings need the same pattern for the numbers to line
		// up, and non-digits throw NumberFormatException.
		String DATE1_ = DATE1.replace(":", ""),DATE2_ = DATE2.replace(":", "");
		int d1 = Integer.parseInt(DATE1_),d2 = Integer.parseInt(DATE2_);
		
		  if (d1 < d2) 
		  {
	          return -1;
	      }else if(d1 == d2)
	      {
	          return 0;
	      }else
	      {
	          return 1;
	      }
	     
	}
	
	//年相比大小
	public static int compareYear(String DATE1,String DATE2)
	{
		int d1 = Integer.parseInt(DATE1),d2 = Integer.parseInt(DATE2);
		
		  if (d1 < d2) 
		  {
	          return -1;
	      }else if(d1 == d2)
	      {
	          return 0;
	      }else
	      {
	          return 1;
	      }
	}
	
	
    /**
	 * 字符串转换到时间格式
	 * @param dateString 需要转换的字符串
	 * @param formatString 需要格式的目标字符串  举例 yyyy-MM-dd
	 * @return Date 返回转换后的时间，空串或转换失败时为null
	 */
	public static Date getDate(String dateString,String formatString)
	{
		Date myDate = null;
		
		// Empty input skips parsing and returns null, and so does a parse failure, which is only
		// logged.
		if(!dateString.equals("")) {
			SimpleDateFormat formatter = new SimpleDateFormat(formatString);
			   
			try {
				myDate = formatter.parse(dateString);
			} catch (ParseException e) {
	            Log.e("DateUtil", "ERROR:string to date is error " + e.getMessage());
			}	
		}
		return myDate;
	}
	 
	public static Date getNowTime(String time){
		
		String date = new SimpleDateFormat(DateUtil.shortFormat).format(new Date(System.currentTimeMillis()));
		 
		
		// time must be HH:mm:ss so that today's date plus time matches format; otherwise getDate
		// returns null.
		String nowString =date+" "+time;
		
		return getDate(nowString, DateUtil.format);
	
		
		
	}

	
	/**
     * 日期转换成字符串
	 * @param date 需要格式化的时间
	 * @param format 需要格式化的目标格式 如yyyy-MM-dd
	 * @return str 返回格式化后的字符串
	 */
	public static String getStrDate(Date date,String format){
		return new SimpleDateFormat(format).format(date);
	}
}

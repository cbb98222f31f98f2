/*
 * Error logging helpers. formatErrorInfo renders an exception's message and its first and last
 * stack frames as tab-separated text with CRLF line ends. Two private helpers read a whole text
 * file into one string and append text to a file, and path and fileName name a file under external
 * storage.
 */
package com.dalrafen.ebplayer.Framework.Data;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ErrorLog 
{		
	private static Lock lock = new ReentrantLock(); 
	private static String path = Environment.getExternalStorageDirectory() + "/dalrafen/error";
	private static String fileName = "seed.ini";
	
	public static void ShowInfo(Context context,String cls,String info)
	{
	}
	
	
	 public static void error(Exception e) {
		formatErrorInfo(e);
	}

	public static String formatErrorInfo(Exception e) {

		// getMessage may be null, which string concatenation writes as the text null.
		String errorString = e.getMessage() + "\r\n";

		// Frame 0 is where the exception was raised and the last frame is the outermost caller; a
		// one-frame trace prints the same frame twice, and an empty trace makes index 0 throw
		// ArrayIndexOutOfBoundsException.
		StackTraceElement stackTraceElement = e.getStackTrace()[0];
		errorString += "ClassName:\t" + stackTraceElement.getClassName()
				+ ";\r\n";
		errorString += "FileName:\t" + stackTraceElement.getFileName()
				+ ";\r\n";
		errorString += "MethodName:\t" + stackTraceElement.getMethodName()
				+ ";\r\n";
		errorString += "LineNumber:\t" + stackTraceElement.getLineNumber()
				+ ".\r\n";
		errorString += "************\r\n";

		stackTraceElement = e.getStackTrace()[e.getStackTrace().length - 1];
		errorString += "ClassName:\t" + stackTraceElement.getClassName()
				+ ";\r\n";
		errorString += "FileName:\t" + stackTraceElement.getFileName()
				+ ";\r\n";
		errorString += "MethodName:\t" + stackTraceElement.getMethodName()
				+ ";\r\n";
		errorString += "LineNumber:\t" + stackTraceElement.getLineNumber()
				+ ".\r\n";
		return errorString;
	}

	public static void info(String cls,String info,boolean f)
	{  
	  
	}
	
	private static String readToBuffer (String fileName) throws IOException { 
		// 读取所有行并拼接(不含换行符) 
		String returnValue = ""; //设置读取数据的返回值字符串 
		// FileNotFoundException and read errors reach the caller as IOException.
		BufferedReader reader = new BufferedReader (new FileReader (fileName)); 
		String line = null; 
		while ((line = reader.readLine ()) != null) { 
			returnValue += line; 
		} 
		return returnValue; 
	 } 
	
	private static void writeFromBuffer (StringBuffer buffer, String fileName) { 
		try { 
			// A file that cannot be opened, such as one in a missing directory, raises
			// FileNotFoundException, which is only logged.
			FileOutputStream fileOutputStream = new FileOutputStream (fileName, true); 
			//这里的true 代表文件末尾追加, 不加true 会把本来的内容删除,变成文件末尾只有这一句话 
			PrintStream printStream = new PrintStream (fileOutputStream); 
			printStream.print (buffer.toString ()); 
		} catch (FileNotFoundException e) {
			Log.e("ErrorLog",e.getMessage());
		} 
	} 
	

}

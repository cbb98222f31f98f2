/*
 * Pulls media references and layout numbers out of HTML text with case-insensitive regular
 * expressions. Most lookups go through getRegStr, which returns the trimmed first whole match or
 * an empty string, so a missing tag yields empty strings or zeros rather than null. GetPDFInfo and
 * GetObjInfo read WIDTH, HEIGHT, TOP and LEFT pixel values from inline style text, and GetObjInfo
 * then scales them with the shared AppConfig screen density.
 */
package com.dalrafen.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

	public static String GetVideoFile(String context) {
		String result = "";
		// Finds a tag whose id is videoWplObj first, then searches only inside that tag's text for
		// a path that starts with video/ and ends in wpl.
		String reg = "(?i)<[^>]*?id(\\s+)*?=(\\s+)*?[\"']??videoWplObj[\"']??\\s[\\s\\S]*?>";
		result = getRegStr(reg, context);
		if (result.equals("")) {
			result = "";
		} else {
			reg = "(?i)video\\/[\\s\\S]*?.wpl";
			result = getRegStr(reg, result);
		}
		return result;
	}

	public static String GetPdfFile(String context) {
		// The lookbehind anchors the match right after <div, and group 1 captures the title value
		// up to a pdf ending that is followed by whitespace, a quote or >.
		String reg = "(?<=<div)(?:[^>]*title\\s*=\\s*['\"\\s]?)([\\s\\S]*?.pdf)(?=[\\s'\">])";
		String result = "";
		Pattern p = Pattern.compile(reg, Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(context);

		if (m.find()) {
			result = m.group(1).trim();
		}
		return result;
	}

	public static boolean isIP(String ip_str) {
		boolean result = false;
		String reg = "^(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])(\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])){3}$";
		result = Pattern.matches(reg, ip_str);
		return result;
	}

	protected static String getRegStr(String reg, String context) {
		String result = "";
		Pattern p = Pattern.compile(reg, Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(context);

		if (m.find()) {
			result = m.group(0).trim();
		}
		return result;
	}

	// 获取PDF对应的长宽 left top 及显示时长
	public static int[] GetPDFInfo(String html) {
		int[] data = new int[5];
		// The display time defaults to 15 when there is no period attribute or it fails to parse.
		data[4] = 15;
		// html must contain BEGIN-, otherwise substring(-1) throws; the text is cut after the
		// first > following it, and the last < then marks the start of the tag holding BEGIN-.
		String vtxt = html.substring(html.indexOf("BEGIN-"));
		vtxt = vtxt.substring(0, vtxt.indexOf(">") + 1);
		vtxt = html.substring(0, html.indexOf(vtxt) + vtxt.length());
		// 最后Div标签的内容
		vtxt = vtxt.substring(vtxt.lastIndexOf("<"));

		String WIDTH = "0";
		String HEIGHT = "0";
		String y = "0";
		String x = "0";
		// 1 抓取字符串中style里面的参数
		String reg = "(?i)WIDTH:[\\s\\S]*?px";
		// The lazy match stops at the first px after the label, so "WIDTH: 320px" yields "320".
		String temp = getRegStr(reg, vtxt);
		if (!temp.equals("")) {
			WIDTH = temp.substring(temp.indexOf(":") + 1, temp.indexOf("px"));
			WIDTH = WIDTH.trim();
		}
		// HEIGHT: 100px;
		reg = "(?i)HEIGHT:[\\s\\S]*?px";
		temp = getRegStr(reg, vtxt);
		if (!temp.equals("")) {
			HEIGHT = temp.substring(temp.indexOf(":") + 1, temp.indexOf("px"));
			HEIGHT = HEIGHT.trim();
		}
		// TOP: 100px;
		reg = "(?i)TOP:[\\s\\S]*?px";
		temp = getRegStr(reg, vtxt);
		if (!temp.equals("")) {
			y = temp.substring(temp.indexOf(":") + 1, temp.indexOf("px"));
			y = y.trim();
		}
		// LEFT: 100px;
		reg = "(?i)LEFT:[\\s\\S]*?px";
		temp = getRegStr(reg, vtxt);
		if (!temp.equals("")) {
			x = temp.substring(temp.indexOf(":") + 1, temp.indexOf("px"));
			x = x.trim();
		}
		String time = match(vtxt, "IMG", "period");

		// Values are parsed as doubles and truncated, so 320.7 becomes 320; a failed parse skips
		// the remaining assignments, leaving later slots at 0, or 15 for the time.
		try {
			data[0] = (int) Double.parseDouble(WIDTH.trim());
			data[1] = (int) Double.parseDouble(HEIGHT.trim());
			data[2] = (int) Double.parseDouble(x.trim());
			data[3] = (int) Double.parseDouble(y.trim());
			if (!"".equals(time))
				data[4] = Integer.parseInt(time.trim());
		} catch (Exception e) {
		}
		return data;
	}

	public static int[] GetObjInfo(String context, String state) {
		int[] data = new int[4];
		String WIDTH = "0";
		String HEIGHT = "0";
		String y = "0";
		String x = "0";
		// 1 抓取component属性等于state的IMG标签
		String reg = "(?i)<IMG[^>]*?component=([\"\"']?)" + state + "([\"\"']?)[\\s\\S]*?>";
		// 如果找到了标识字符串 那么就去找 img 数据
		String vtxt = getRegStr(reg, context);
		// When no IMG tag has the given component value, vtxt is empty and every value stays 0.
		String temp = "";
		reg = "(?i)WIDTH:[\\s\\S]*?px";
		temp = getRegStr(reg, vtxt);
		if (!temp.equals("")) {
			WIDTH = temp.substring(temp.indexOf(":") + 1, temp.indexOf("px"));
			WIDTH = WIDTH.trim();
		}
		// HEIGHT: 100px;
		reg = "(?i)HEIGHT:[\\s\\S]*?px";
		temp = getRegStr(reg, vtxt);
		if (!temp.equals("")) {
			HEIGHT = temp.substring(temp.indexOf(":") + 1, temp.indexOf("px"));
			HEIGHT = HEIGHT.trim();
		}
		// TOP: 100px;
		reg = "(?i)TOP:[\\s\\S]*?px";
		temp = getRegStr(reg, vtxt);
		if (!temp.equals("")) {
			y = temp.substring(temp.indexOf(":") + 1, temp.indexOf("px"));
			y = y.trim();
		}
		// LEFT: 100px;
		reg = "(?i)LEFT:[\\s\\S]*?px";
		temp = getRegStr(reg, vtxt);
		if (!temp.equals("")) {
			x = temp.substring(temp.indexOf(":") + 1, temp.indexOf("px"));
			x = x.trim();
		}

		// These parses are not wrapped in a try, so a non-numeric value throws
		// NumberFormatException to the caller.
		data[0] = (int) Double.parseDouble(WIDTH.trim());
		data[1] = (int) Double.parseDouble(HEIGHT.trim());
		data[2] = (int) Double.parseDouble(x.trim());
		data[3] = (int) Double.parseDouble(y.trim());
		
		// Converts to screen units through the shared ScreenUtils, so 100 at density 2.0 becomes
		// 200; AppConfig must already hold a screenUtils.
		data[0] = AppConfig.getInstance().screenUtils.getScreenUnit(data[0]);
		data[1] = AppConfig.getInstance().screenUtils.getScreenUnit(data[1]);
		data[2] = AppConfig.getInstance().screenUtils.getScreenUnit(data[2]);
		data[3] = AppConfig.getInstance().screenUtils.getScreenUnit(data[3]);
		return data;
	}

	public static String GetIframe(String context) {
		String reg = "(?i)(?i)<iframe[^>]+>[\\s\\S]*?</iframe>";
		String result = "";
		result = getRegStr(reg, context);
		if (result.equals("")) {
			result = "";
		}
		return result;
	}
	
	
	//匹配元素的属性
	public  static   String   match( String   source ,  String   element ,  String   attr)
	{
	    //只匹配IMG标签中period属性的值
		String result = "";
	    // Ignores element and attr and always looks for a double-quoted period attribute on an img
	    // tag, so period="20" yields 20.
	    String reg = "(?i)<img[^>]+period=\"([^\"]+)\"" ;
	    Matcher m = Pattern.compile(reg).matcher(source);
        if (m.find()) {
			result = m.group(1);
		} 
	    return result;
	}

}

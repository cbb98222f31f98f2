/*
 * Holds one scrolling message's settings in raw stored form: hex colors, speed names, a stay time
 * in seconds and a font size in design units. The getX methods convert these for the view into
 * parsed color ints, speed levels, screen-scaled sizes and 0-255 opacity. The getDataX methods
 * return the stored values unchanged.
 */
package com.dalrafen.plus.textscroll;

import android.annotation.SuppressLint;
import android.graphics.Color;

import com.dalrafen.util.AppConfig;
import com.dalrafen.util.DateUtil;

import java.util.regex.Pattern;

public class TextMessageData {
	private long Endtime=0;//结束时间
	private int _id;// 序号
	private int FontSize = 40;//字体大小
	private String Message ="";//文字内容信息
	private String FontColor="FF0000";//字体颜色
	private String Speed="Normal";//速度
	private int Dock=2;//滚动条位置
	private String BackGroundColor="FFFFFF";//背景颜色
	/**
	 * Seconds the message stays shown, counted from the first getEndTime call.
	 */
	private long StayTime = 3600;//时间
	private float Opacity = 1;//透明度冲0-1用于布局1为不透明  获取值换算成255为不透明  且为int 此值只用来存储
	public boolean Append = false;//是否持久化
	
	private String View_Id="";//画面id
	private int Scroll_Width=200;
	private int Scroll_X=0;
	private int Scroll_Y=0;
	
	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	/**
	 * Scales the stored font size to the screen; getDataSize returns the unscaled value.
	 */
	public int getSize() {
		return AppConfig.getInstance().screenUtils.getScreenUnit(FontSize);
	}
	public int getDataSize() {
		return  FontSize;
	}
	
	public void setSize(int size) {
		FontSize = size;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public double getSpeed() {
		return changeSpeed(Speed);
	}
	public void setDataSpeed(Double speed){
		this.Speed=speed2Str(speed.intValue());
	}
	public void setSpeed(String speed) {
		this.Speed = speed;
	}

	/**
	 * Colors are stored without the leading '#', so "FF0000" parses as opaque red.
	 */
	public int getColor() {
		return Color.parseColor("#"+FontColor);
	}
	
	public String getDataColor() {
		return FontColor;
	}

	public void setColor(String color) {
		this.FontColor = color;
	}

	public int getBackColor() {
		return Color.parseColor("#"+BackGroundColor);
	}
	
	public String getDataBackColor() {
		return BackGroundColor;
	}

	
	public void setBackColor(String backColor) {
		BackGroundColor = backColor;
	}

	public float getOpacity() {
		// Values below 255 are treated as a 0-1 fraction and scaled: 1 gives 255 and 0.5 gives
		// 127. Larger values pass through unchanged.
		if(Opacity<255) return (int)(Opacity*255);
		else  return (int)Opacity;
	}

	public void setOpacity(float opacity) {
		Opacity = opacity;
	}

	public int getDock() {
		return Dock;
	}

	public void setDock(int dock) {
		this.Dock = dock;
	}
	@SuppressLint("UseValueOf")
	public long getEndTime() {		
		// Computed lazily as now plus StayTime seconds and then cached; 3600 gives one hour after
		// the first call. A prior non-zero setEndTime skips this.
		if(Endtime==0){
			String endtime_str = DateUtil.Date2Add(DateUtil.GetNowDay(), DateUtil.Unit.ss,new Integer(StayTime+""));
			Endtime = DateUtil.getDate(endtime_str,DateUtil.format).getTime();
		}
		return Endtime;
	}
	
	public long getDataEndTime() {
		return StayTime;
	}

	public void setEndTime(long endTime) {
		this.Endtime = endTime;
	}
	
	@Override
	public String toString() {
		return "Message [_id=" + _id + ", size=" + FontSize + ", message=" + Message
				+ ", speed=" + Speed + ", color=" + FontColor + ", backColor="
				+ BackGroundColor + ", opacity=" + Opacity + ", dock=" + Dock + ", endTime="
				+ StayTime + "]";
	}
	//把速度等级转换成速度秒数
	private double changeSpeed(String speed){	
		// Names map to levels 1, 2, 4 and 6; unknown or null names fall back to 2, the Normal
		// level.
		if("Slow".equals(speed))
			return 1;
		else if("Normal".equals(speed))
			return 2;
		else if("Fast".equals(speed))
			return 4;
		else if("VeryFast".equals(speed))
			return 6;
		else
			return 2;
	}
	private String speed2Str(int speed){
		String result="Normal";
		// Inverse of changeSpeed; any other level becomes Normal, so setDataSpeed(3.0) stores
		// Normal.
		switch(speed){			
			case 1:result="Slow";break;
			case 2:result="Normal";break;
			case 4:result="Fast";break;
			case 6:result="VeryFast";break;
		}
		return result;	
	}
	/** 
     * 判断字符是否为数字 
     * @param str 
     * @return 
     */  
    public static boolean isNumeric(String str){  
        // The star allows zero digits, so an empty string also counts as numeric.
        Pattern pattern = Pattern.compile("[0-9]*");   
        return pattern.matcher(str).matches();    
    }

	public int getScroll_Width() {
		return Scroll_Width;
	}
	
	public int getScroll_X() {
		return Scroll_X;
	}

	public int getScroll_Y() {
		return Scroll_Y;
	}

	public String getView_Id() {
		return View_Id;
	}
	
}

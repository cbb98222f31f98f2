/*
 * Shows stored messages as one scrolling line, or speaks a message whose dock is -1. start
 * dispatches on the control state and stores new messages through MessageServer. Play joins the
 * stored messages into one padded line, styled and placed by the last one. deletMessages then
 * schedules removal of the earliest-ending message, which calls start again to replay the rest.
 * Web loads are shown without being stored.
 */
package com.dalrafen.plus.textscroll;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.AbsoluteLayout;

import com.dalrafen.util.AppConfig;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

public class TextScrollManager extends AbsoluteLayout {

	private ScrollTextView txv;
	private MessageServer messageServer = null;
	private Context context;
	String appid = "YOUR_IFLYTEK_APPID";
	private TextMessageData messageData;
	
	
	public TextScrollManager(Context cxt) {
		this(cxt,null);		
	}
	
	
	public TextScrollManager(Context cxt, AttributeSet attrs) {
		super(cxt,attrs);
		this.context = cxt;
		messageServer = new MessageServer(context);
		txv = new ScrollTextView(cxt);
		txv.ScrollMessge("");
		addView(txv);
	}

	/**
	 * The loop leaves messageData on the last message, so its style and dock apply to the whole
	 * line; padding goes only between messages. With nothing stored, the store is cleared and the
	 * view emptied.
	 */
	private void Play(){
		String text="";
		List<TextMessageData> listData = messageServer.getAllMessage();
		if(listData.size()!=0){		
		for(int i=0;i<listData.size();i++){
			messageData = listData.get(i);
			if(i==listData.size()-1){
				text+=messageData.getMessage();
			}else{
				text+=messageData.getMessage()+getInterVal2(messageData.getMessage(), messageData.getSize(), AppConfig.getInstance().getWidth());
			}
		}		
		txv.initView((int)messageData.getSpeed(), messageData.getColor(), messageData.getSize(),(int) messageData.getOpacity());
		txv.ScrollMessge(text);
		setLayout();//放在滚动条下面
		deletMessages();	
		}else{
			messageServer.deletAllMessage();//删除录上所有
			stop();
		}
	}
	private void PlayWeb(TextMessageData messageData){
		String text= messageData.getMessage();
		txv.initView((int)messageData.getSpeed(), messageData.getColor(), messageData.getSize(),(int) messageData.getOpacity());
		txv.ScrollMessge(text);
		setLayout();
	}
	public void start(ScrollCtrlState scroll_state,TextMessageData data){
		// Expired messages are purged before each dispatch.
		messageServer.deletOldMessage(System.currentTimeMillis());//删除数据库到时间限制的缓存信息
		if(scroll_state==ScrollCtrlState.Stop){						
			stop();
		}else if(data!=null&&data.getDock()==-1){
			String text = data.getMessage();
			if(!text.equals("")){
				TTSMessage tts = new TTSMessage(context);
				tts.Play(text);
			}
		}else if(scroll_state==ScrollCtrlState.Play){
			Play();
		}else {//加载新数据
		 boolean isSaveData=true;
		 if(scroll_state==ScrollCtrlState.WebNewLoad) isSaveData=false;
		 if(data.getMessage().equals("")){
			 if(isSaveData)
				 messageServer.deletAllMessage();//删除录上所有
			 stop();
		 }else{
			 	messageData=data;
				// Without Append, a saved message replaces everything stored.
				if(!data.Append&&isSaveData){
					messageServer.deletAllMessage();//删除录上所有
			    }
				if(isSaveData){
					saveData(data);
					Play();
				}
				else  
					PlayWeb(data);
			}
		} 
	}
	public void stop(){
		txv.ScrollMessge("");
	}
	private boolean saveData(TextMessageData data){
		boolean isSuccess=true;
		try {
			messageServer.insertMessage(data);
		} catch (Exception e) {
			isSuccess=false;
			LogUtils.e("",e);
		}
		return isSuccess;
	}
	public String getInterVal2(String msg,int fontSize,int screenWidth){
		String s = "";
		// Treats one character as half the font size wide. For size 40, 10 characters and width
		// 1080, the text is 200 px, leaving 880 px spare, so 880/20*2 = 88 spaces. When the text
		// is wider than the screen, screenWidth%word_len equals screenWidth, so the padding is
		// empty.
		int one_word_len=fontSize/2;
		int word_len=msg.length()*one_word_len;
		int space_len=0;
		if(screenWidth<word_len){
			space_len=screenWidth-screenWidth%word_len;
		}else{
			space_len=screenWidth-word_len;
		}
		int x=space_len/one_word_len*2;
		for (int i = 0; i < x; i++) {
			s +=" ";
		}
		return s;
	}

	public void deletMessages(){//删除结束时间
		 final List<TextMessageData> messages_asc = messageServer.sequenceByEndtime(System.currentTimeMillis());
		 if(messages_asc==null||messages_asc.size()==0){
			 return;
		 }
		//异步执行,先获取第一个是没结束的消息要保存数据库的时候最好是时间是从小到大顺序！方便丛着获取
		final long statytime=messages_asc.get(0).getEndTime()-System.currentTimeMillis();

		txv.postDelayed(new Runnable() {
			@Override
			public void run() {
				Log.i("tag", "delet");
				messageServer.deletById(messages_asc.get(0).get_id());//删除结束	
				start(ScrollCtrlState.Play,null);
			}
		}, statytime);
	}
	public void setLayout(){
		int fontSize = messageData.getSize();
		int height = ((Activity)context).findViewById(android.R.id.content).getHeight();
		int width = ((Activity)context).findViewById(android.R.id.content).getWidth();
		LayoutParams LP_FW =null;
		 int mdock=messageData.getDock();
		 // Dock values place the view as follows: 0 uses the message's own box, 1 the top row, 2
		 // the bottom row, 3 the left column, 4 the right column and 5 a centered row. Other
		 // values keep the current params. The context must be an Activity.
		 switch(mdock){
		 case 0:
			 LP_FW=new LayoutParams(messageData.getScroll_Width(), fontSize, messageData.getScroll_X(),messageData.getScroll_Y());
			 break;//自定义的	
		 
		 case 1:
			 LP_FW=new LayoutParams(width, fontSize, 0,0);//顶部单行		
			 break;
		 case 2:LP_FW=new LayoutParams(width, fontSize, 0, height-fontSize);
			 break;
		 case 3:LP_FW=new LayoutParams(fontSize, height, 0, 0);
			 break;
		 case 4:LP_FW=new LayoutParams(fontSize, height, width-fontSize, 0);
			 break;
		 case 5:LP_FW=new LayoutParams(width, fontSize, 0, height/2-fontSize/2);
			 break;
		 }
		if(LP_FW!=null)txv.setLayoutParams(LP_FW);
	}
}

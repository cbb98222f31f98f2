/*
 * Sets playback up and tears it down. Start orders the default and schedule lists and starts a
 * DefaultPlay thread. When time points exist, it also schedules a SchduleTimerTask each second,
 * which swaps playback at each point. Stop and clear end the default thread and then the timer.
 * The static IsInNow test is also used by the timer task.
 */
package com.dalrafen.doPlay;

import android.util.Log;

import com.talrevan.UpdateUI;
import com.dalrafen.ebplayer.Framework.Data.DateUtil;
import com.dalrafen.ebplayer.Framework.Data.FileUtil;
import com.dalrafen.player.ProjectPlayTime;
import com.dalrafen.player.ProjectProperty;
import com.dalrafen.player.SettingProject;
import com.dalrafen.task.ITaskAnalysis;
import com.dalrafen.util.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayCtrl {

	private PlayStates playstate = PlayStates.play;
	private UpdateUI updateUI=null;
	private TimerTask task=null;
	private Timer timer =null;
	private DefaultPlay defaultPlay=null;
	
	public PlayCtrl(UpdateUI updateCallBack)
	{
		updateUI=updateCallBack;
	}
	/**
	 * 当前时间是否在节目的播放区间内
	 * */
	public static boolean IsInNow(String nowTime, ProjectProperty project_Property)
	{
		List<ProjectPlayTime> list = project_Property.getProPlayTimes();
		String timeType=project_Property.getTimeType();
		// nowDate is the first 11 characters of the app's current time followed by nowTime; it
		// feeds the week and day checks.
		String now=AppConfig.getInstance().getNow().substring(0,11);
		String nowDate=now + nowTime;
		String BeginTime = "";
		String EndTime = "";
		String week="";
		if (timeType.equalsIgnoreCase("week")) week=DateUtil.GetWeek(nowDate);
		for (ProjectPlayTime projectPlayTime : list) {
			if (timeType.equalsIgnoreCase("week")){
				BeginTime=projectPlayTime.getBeginDate();
				if (!BeginTime.equalsIgnoreCase(week)) //如果当前时间不在周数之内
					continue;
			}
			else if (timeType.equalsIgnoreCase("day"))
			{ 
				BeginTime=projectPlayTime.getBeginDate();
				EndTime=projectPlayTime.getEndDate();
				if (!SettingProject.IsBetweenDay(BeginTime,EndTime,nowDate))
					continue;
			}
			// The slot test is half-open: a slot from a to b contains nowTime when a <= nowTime <
			// b. Time types other than week and day skip the date filter and go straight to this
			// test.
			if (DateUtil.compare(nowTime, projectPlayTime.getBeginTime(),
					DateUtil.miniFormat) >= 0
					& DateUtil.compare(nowTime, projectPlayTime.getEndTime(),
							DateUtil.miniFormat) < 0)
				return true;
		}
		return false;
	}
	
	/**
	 * 根据/Resources/SetPriority.js文件,调整default节目按照先后次序播放
	 */
	private List getProOrder(List lis) {
		String sessionFilePath=AppConfig.getInstance().getRootPath()+"/Resources/SetPriority.js";
		String sp_strContent="";
		try {
			sp_strContent=FileUtil.ReadFile(sessionFilePath);
		} catch (Exception e1) {
			Log.e("PlayCtrl","getProOrder readFile Error");
			return lis;
		}
		JSONArray projects=null;
		String tmpStr="";
		if(sp_strContent!=null)
		{
			try {
				projects = new JSONObject(sp_strContent).getJSONArray("playlist");
				for(int i=0;i<projects.length();i++)
				{
				    JSONObject item=projects.getJSONObject(i);
				    tmpStr+=item.getString("id")+",";
				}
				if (tmpStr.length()>0)
					tmpStr=tmpStr.substring(0, tmpStr.length()-1);
			} catch (JSONException e) {
			Log.e("PlayCtrl","getProOrder getJson Error");
			return lis;
			}
		}
		
		
		// Example: entries with ids 3, 5 and 7 and a playlist of 7 then 3 give the order 7, 3, 5;
		// playlist ids with no matching entry are ignored.
		List tracks=new ArrayList<Object>();
		//按照SetPriority.js设置的顺序来依次播放default节目
		String[] tmpArr=tmpStr.split(",");
		for (String id : tmpArr) {
			
			ProjectProperty tmpPro=getProPerty(lis,id);
			if (tmpPro!=null) tracks.add(tmpPro);
		}
		
		//对于"playlist"中没有包含的节目,添加到列表末尾
		for (Object object : lis) {
			ProjectProperty property=(ProjectProperty)object;
			ProjectProperty tmpPro=getProPerty(tracks,property.getProjectId());
			if (tmpPro==null) tracks.add(property);
		}
		
		// The caller's list is refilled in place, so every holder of that list object sees the new
		// order.
		lis.clear();
		lis.addAll(tracks);
		return lis;
	}

	/**
	 * 按照节目id从大到小排序
	 */
	static int playProIdCompare(ProjectProperty p1, ProjectProperty p2) {
		// default节目的id视为1
		String id1 =p1.getProjectId();
		String id2 = p2.getProjectId();
		
		if (id1.equalsIgnoreCase("default"))
			id1= "1";
		if (id2.equalsIgnoreCase("default"))
			id2="1";
		
		// Ids other than default must be numeric, or parseInt throws NumberFormatException.
		// Example: ids 5 and 3 give -1, so 5 sorts first.
		int intId1=Integer.parseInt(id1);
		int intId2=Integer.parseInt(id2);

		if (intId1 == intId2)
			return 0;
		else if (intId1 > intId2)
			return -1;
		else
			return 1;
	}
	
	/**
	 * Both fields are nulled, so repeat calls do nothing. The task's clear also stops its
	 * SchdulePlay and empties the time points.
	 */
	public void ClearTimer()
	{
		//再次检查定时线程是否存在,存在则结束
		if (task!=null){
			((SchduleTimerTask)task).clear();
			task.cancel();
			task=null;
		}
		if (timer!=null){
			timer.cancel();
			timer = null;
		}
	}
	
	public void Start(List defaultlist,List schdulelist,List timeList,List expireList)
	{

		// The priority sort runs first, then the file order from getProOrder takes over;
		// programmes not named in the file keep their priority order at the end.
		Collections.sort(defaultlist, new PlayPriorityHighToLowComparator()); //按优先级从高到低排序
		
		defaultlist = getProOrder(defaultlist);
		
		Collections.sort(schdulelist, new PlayPriorityHighToLowComparator()); //周期节目也按优先级从高到低排序

		// The same default list object goes to DefaultPlay and to the timer task, which later adds
		// and removes entries.
		defaultPlay = new DefaultPlay(defaultlist,updateUI);
		
		//全部节目列表
		List tracks=new ArrayList<Object>();
		tracks.addAll(defaultlist);
		tracks.addAll(schdulelist);
		updateUI.setProList(tracks);

		// Cancels any earlier timer before a new one is made, so the previous task stops scanning.
		ClearTimer();
		//启动定时线程,来定时扫描播放时间点
		if (timeList.size()!=0)
		{
			task = new SchduleTimerTask(defaultPlay,defaultlist,schdulelist,timeList,expireList,updateUI,this);
			timer = new Timer(true);
			timer.schedule (task,1000, 1000);
		}

		defaultPlay.start();
		
	}

	

	public void Stop(String proId,ITaskAnalysis.IListen listen){
		
		if (defaultPlay != null)
			defaultPlay.setStop(proId,listen);
		else if (listen!=null)
			listen.Listen(true);
		ClearTimer();
	}
	public void clear()
	{
		if (defaultPlay != null)
		   defaultPlay.clear();

		ClearTimer();
	}

	/**
	 * Linear, case-insensitive search by id; returns the first match, or null.
	 */
	protected ProjectProperty getProPerty(List list,String proNo)
	{
		ProjectProperty pro=null;
		Iterator iterator =list.iterator();
		while(iterator.hasNext()) {
			pro=(ProjectProperty) iterator.next();
			if (pro.getProjectId().equalsIgnoreCase(proNo)) break;
			else pro=null;

		}
		return pro;
	}

/**
 * SchduleTimerTask calls this when it replaces the default thread, so that Stop and clear reach
 * the current one.
 */
public void setDefaultPlay(DefaultPlay defaultPlay) {
	this.defaultPlay = defaultPlay;
}

	public static class PlayPriorityHighToLowComparator implements Comparator<ProjectProperty> {

		/**
		 * Higher priority comes first: p1 at 5 against p2 at 2 gives -1. Equal priorities fall
		 * back to id order.
		 */
		public int compare(ProjectProperty p1, ProjectProperty p2) {
			int priority1 = p1.getPriority();
			int priority2 = p2.getPriority();
			if (priority1 == priority2) {
				//优先级相同则按照节目id的先后次序来排序
				return PlayCtrl.playProIdCompare(p1,p2);
			} else if (priority1 > priority2) {
				return -1;
			} else {
				return 1;
			}
		}
	}

	public static class PlayStates {

		public static final PlayStates pause=new PlayStates(0);
		public static final PlayStates play=new PlayStates(1);
		public static final PlayStates stop = new PlayStates(-1);
		
		/**
		 * The state number is not stored, so the three constants differ only by identity.
		 */
		private PlayStates(int state) {  
		}

		public static PlayStates fromString(String value) {
			// Non-numeric input throws NumberFormatException; unknown numbers map to play.
			switch(Integer.parseInt(value)) {
			case 1:
				return play;
			case 0:
				return pause;
			case -1:
				return stop;
			default:
				return play;
			}
		}
	}
}

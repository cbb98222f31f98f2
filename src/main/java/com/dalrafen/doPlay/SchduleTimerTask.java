/*
 * Runs each second under the PlayCtrl Timer and watches the first pending time point. When that
 * point is due and has not run yet, FinishCallBack rebuilds playback. It picks the programmes
 * active at that time, stops the default thread and drops expired defaults. It then starts new
 * DefaultPlay and SchdulePlay threads, joining the schedule thread into the default one when both
 * exist. clear stops the schedule thread and empties the time points.
 */
package com.dalrafen.doPlay;

import com.talrevan.UpdateUI;
import com.dalrafen.ebplayer.Framework.Data.DateUtil;
import com.dalrafen.player.ProjectProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class SchduleTimerTask extends TimerTask implements IPlay{

	private DefaultPlay defaultPlay=null;
	private SchdulePlay schdulePlay=null;
	private List schduleList=null;
	private List timeList=null;
	private WorkInfo workInfo=null;
	private UpdateUI updateUI=null;
	private List defaultlist=null;
	private List outtimeList = null;
	ScheduleTime tmpSchedultTime;
	
	protected final Collection schduleListeners = new CopyOnWriteArrayList();
	private PlayCtrl playCtrl;

	
	public SchduleTimerTask(DefaultPlay defaultPlay,List defaultlist,List schduleList,List timeList,List outtimeList,UpdateUI updateCallBack,PlayCtrl playCtrl) {
		super();
		this.defaultPlay=defaultPlay;
		this.defaultlist=defaultlist;
		this.schduleList=schduleList;
		this.timeList=timeList;
		this.outtimeList = outtimeList;
		updateUI=updateCallBack;
		workInfo=updateCallBack.getWorkInfo();
		workInfo.setLastRunTimer("");
		this.playCtrl=playCtrl;
	}
	
	@Override
	public void FinishCallBack(String timer){
		
		// An empty time, which is what SchdulePlay passes, means now.
		if (timer.equals("")) timer=DateUtil.GetNowDay(DateUtil.miniFormat);
		List engrossList = new ArrayList();
		if (timeList.size() == 0) //如果已经没有时间点了,则通知监听者
		{
			//循环周期节目播放完毕了
			for (Object item : schduleListeners) {
				IPlay listener = (IPlay) item;
				listener.FinishCallBack(timer);
			}
				schdulePlay=null;
				
			return ;
		}
		String preRunTimer=((ScheduleTime)timeList.get(0)).getTime();
		List playList=new ArrayList();
		Boolean hasEngross=false;
		
		for (Object object : schduleList) 
		{
			ProjectProperty schPro_Property=(ProjectProperty)object;
			// A blank enable time skips the enable check.
			String dueTime = schPro_Property.getEnableTime();
			//已到启用时间,如果是default,那么添加到default播放列表中
			if (!dueTime.equals("")) {
				// Programmes whose enable time is not yet reached are skipped; once due,
				// default-type ones move into the default list.
				if (DateUtil.compare(dueTime, timer, DateUtil.miniFormat) > 0)
					continue; //尚未到启用时间
				if (schPro_Property.getTimeType().equalsIgnoreCase("default"))
				{
					if (!defaultlist.contains(schPro_Property))
						defaultlist.add(schPro_Property);
					continue;
				}
			}
			//处于执行的时间范围内,添加到新的周期播放队列中
			if (PlayCtrl.IsInNow(timer, schPro_Property))
			{
				if (schPro_Property.getIsEngross()) hasEngross=true;
				playList.add(schPro_Property);
			}
		}
		
		// Example: active programmes A (exclusive), B and C (exclusive) leave only A and C.
		if (hasEngross)
		{
			//处理独占节目,即把其它节目全部剔除了(非独占的节目)
			for (Object object : playList) {
				if (((ProjectProperty)object).getIsEngross()) engrossList.add(object);
			}
			playList.clear();
			for (Object object : engrossList) playList.add(object); //去除非独占节目的处理了
		}

		// run compares the head point with lastRunTimer, and drops a head equal to it without
		// replaying it.
		workInfo.setLastRunTimer(preRunTimer); //保留上一次完成的时间点信息
		timeList.remove(0); //移除已经执行完成的时间点
		
		//必须先停止default的播放,才进行周期节目的继续处理
		if (defaultPlay != null)
			defaultPlay.setStopMe("",null);
		
		/**
		 * 删除已经过期的default节目
		 */
		for (Object item : outtimeList) {
			ProjectProperty project = (ProjectProperty) item;
			if (preRunTimer.equals(DateUtil
							.getStrDate(DateUtil.getDate(
									project.getDueTime(),
									DateUtil.format),
									DateUtil.miniFormat)))
				if (defaultlist.contains(project))
					defaultlist.remove(project);
		}
		
		// A new DefaultPlay is made each round, because a finished Thread cannot be started again;
		// PlayCtrl is told so that its Stop and clear reach the new one.
		defaultPlay=null;
		if (defaultlist.size()!=0)
		{
			defaultPlay=new DefaultPlay(defaultlist,updateUI);
			playCtrl.setDefaultPlay(defaultPlay);
		}
		
		//没有默认的节目要播放,也没有周期节目
		if (defaultPlay == null && playList.size()==0)
			updateUI.PlayLoadView();
		else {
			// SchdulePlay may append the default programmes to playList unless playList holds an
			// exclusive one.
			schdulePlay = new SchdulePlay(defaultPlay,defaultlist,playList, updateUI,
					workInfo);//构造默认节目和周期节目
			schdulePlay.setStart();
			//没有default节目,直接启动周期节目
			if (defaultPlay == null) schdulePlay.start(); 
			else
			{
			  defaultPlay.setSchdule(schdulePlay);
			  defaultPlay.addJoin();
			  // Started with isJoin set, the default thread runs the schedule to completion before
			  // each default item.
			  defaultPlay.start();
			}
		}
	}
	
	public  void addListener(IPlay listener) {
		if (!schduleListeners.contains(listener)){
			schduleListeners.add(listener);
		}
	}
	
	/**
	 * Called from PlayCtrl.ClearTimer.
	 */
	public void clear() {
		if (schdulePlay != null) {
			schdulePlay.setStop("");
			schdulePlay = null;
		}
		// 删除所有的时间点信息
		timeList.clear();
		cancel();
	}
	public  void removeListener(IPlay listener) {
		schduleListeners.remove(listener);
	}

	@Override
	public void run() {
		try {
			// With no points left, playback stops and ClearTimer cancels both this task and the
			// timer.
			if (timeList.size()==0) //最后的节点时间已经使用了
			{
				if (schdulePlay != null) {
					schdulePlay.setStop("");
					schdulePlay = null;
				}
				//最后一个时间也已经切换到了,则删除定时器
				playCtrl.ClearTimer();
			}
			else {
				//定时扫描时间点,来处理规定时段的切换
				tmpSchedultTime = (ScheduleTime) timeList.get(0);
				String scheduleTime=tmpSchedultTime.getTime(); ///定时时间
				String now=DateUtil.GetNowDay(DateUtil.miniFormat);
				// A point is due once now has reached its time, or at once when its state is Now.
				if (DateUtil.compare(now, scheduleTime, DateUtil.miniFormat) >= 0
						|| tmpSchedultTime.getState().equals(ScheduleTime.State.Now))
				{
					if (!workInfo.getLastRunTimer().equals(scheduleTime))
					{
						if (schdulePlay != null) {
							schdulePlay.setStop("");
							schdulePlay = null;
							// FinishCallBack overwrites this with the consumed point when one
							// remains.
							workInfo.setLastRunTimer(now);
							FinishCallBack(now);
						}
						else
							FinishCallBack(now);
					}
					else {
						//时间点已执行过,则删除该时间点
						if(timeList.size()>0) //至少要存在一个时间点
						timeList.remove(0);
					}
				}
				Thread.sleep(1000);
			}	
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}

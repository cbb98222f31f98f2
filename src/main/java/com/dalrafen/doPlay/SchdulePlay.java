/*
 * Plays the programmes active at one schedule time point on its own thread, looping their items
 * until it is stopped or interrupted, much as DefaultPlay does for default programmes. When it
 * ends, it clears the join flag of the DefaultPlay that ran it and notifies each registered IPlay
 * listener.
 */
package com.dalrafen.doPlay;

import android.util.Log;

import com.talrevan.UpdateUI;
import com.dalrafen.player.ProjectItem;
import com.dalrafen.player.ProjectProperty;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SchdulePlay extends Thread {

	private DefaultPlay defaultPlay=null;
	private List schduleList=null;
	private UpdateUI updateUI=null;
	private List defaultlist=null;
	private volatile Thread tmpThread = null;
	private boolean isStop =false;
	
	/**
	 * Copy-on-write, so run can iterate while listeners are added or removed from other threads.
	 */
	protected final Collection schduleListeners = new CopyOnWriteArrayList();

	public SchdulePlay(DefaultPlay defaultPlay,List defaultlist,List schduleList,UpdateUI updateCallBack,WorkInfo workinfo) {
		
		this.defaultPlay=defaultPlay;
		this.defaultlist=defaultlist;
		this.schduleList=schduleList;
		updateUI=updateCallBack;
		tmpThread = this;
		
		// An exclusive (engross) programme keeps the list to itself; otherwise the default
		// programmes are appended to the caller's schedule list, which is changed in place.
		if (!this.containsEngross(schduleList))
		{
			//把默认节目加到周期播放的队列中
			for (Object object : defaultlist) {
				schduleList.add(object);
			}
		}
	}

    private Boolean containsEngross(List list){
		Boolean hasEngross=false;
		//查看是否含有Engross节目
		for (Object object : list) {
			ProjectProperty schPro_Property=(ProjectProperty)object;
			if (schPro_Property.getIsEngross()){
				hasEngross=true;break; //查看在周期播放列表中是否含有独占(Engross)节目
			}
		}
			return hasEngross;
	}
    
	public  void addListener(IPlay listener) {
		if (!schduleListeners.contains(listener)){
			schduleListeners.add(listener);
		}
	}

	public synchronized void clear()
	{
		Thread th = tmpThread;
		tmpThread = null;
		isStop=true;
		if (th!=null)
			th.interrupt();

	}
	public  void removeListener(IPlay listener) {
		schduleListeners.remove(listener);
	}

	/**
	 * Unlike the DefaultPlay version, an empty id changes nothing here; otherwise the same rules
	 * pick the next programme.
	 */
	private void LoadUpdatePro(String proId) {
		if (proId.equals(""))
		{
			return;
		}

		String thisPro="";
		if(updateUI.getWorkInfo().getProjectProperty() == null)
			thisPro= "";
		else
			thisPro = updateUI.getWorkInfo().getProjectProperty().getProjectId();

		if (thisPro.equals(""))
		{
			updateUI.PlayLoadView();
		}
		else if (proId.equals(thisPro))
		{
			if (schduleList.size() == 1)
				updateUI.PlayLoadView();
			else
			{
				for(Object item : schduleList)
				{
					ProjectProperty proPerty=(ProjectProperty)item;
					if (!proPerty.getProjectId().equals(proId))
					{
						//选择另一个节目
						updateUI.getWorkInfo().setProjectProperty(proPerty);
						updateUI.getWorkInfo().setProjectItem((ProjectItem)proPerty.getItems().get(0));
						updateUI.UpdateWeb();
						break;
					}

				}
			}
		}
	}
	@Override
	public void run() {
		try {
			// An empty list stops at once, so run goes straight to the release and the callbacks.
			if (schduleList.size()==0) isStop=true;

			ProjectItem itemToRuning = null;
			int j=0;
			while (!isStop) {
				if (itemToRuning!=null)
					if (j<2) j++;
					else {
						updateUI.setIsApiRun(false);j=0;
					}
				for (Object schObj : schduleList) {
					ProjectProperty schPro = (ProjectProperty) schObj;
					for (Object itemObj : schPro.getItems()) {
						ProjectItem item = (ProjectItem) itemObj;
						// break leaves only the inner loop; each remaining programme breaks at its
						// first item, and then the while ends.
						if (isStop)
							break;

						itemToRuning = updateUI.getApiPlayItem();
						if (itemToRuning != null) {
							if (itemToRuning.getItemName().equals(
									item.getItemName()))
								//与api设置项相同,则取消api运行状态
								if(itemToRuning.getParent().getProjectId().equals(item.getParent().getProjectId()))
									updateUI.setIsApiRun(false);
							continue;
						}

						System.out.println("周期节目播放线程,节目id:" + schPro.getProjectId() + " 场景:"
								+ item.getItemName());
						updateUI.getWorkInfo().setProjectProperty(schPro);
						updateUI.getWorkInfo().setProjectItem(item);
						updateUI.UpdateWeb();
						// Stay time is in seconds; the interrupt from setStop or clear ends the
						// loop through the catch.
						sleep(item.getStayTime() * 1000);
					}
				}
			}
		} catch (InterruptedException e) {
			Log.d("SchdulePlay","schdule project thread is out");
		}
			
		// Clearing isJoin stops DefaultPlay from trying to start this finished thread again.
		if (defaultPlay != null)
			defaultPlay.removeJoin();
			
		//周期节目播放完成,调用回调函数
		for (Object item : schduleListeners) {
			IPlay listener = (IPlay) item;
			listener.FinishCallBack("");
		}
	}
	/**
	 * SchduleTimerTask calls this just before the thread is started or handed to DefaultPlay.
	 */
	public synchronized void setStart(){
		isStop=false;
	}
	/**
	 * Unlike clear, this also updates the screen for proId through LoadUpdatePro.
	 */
	public synchronized void setStop(String proId){
		Thread th = tmpThread;
		tmpThread = null;
		isStop=true;
		if (th!=null)
			th.interrupt();

		//更新
		LoadUpdatePro(proId);
	}
	

}

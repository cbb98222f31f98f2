/*
 * Cycles through the default programmes on its own thread, showing each item through the UpdateUI
 * work info for its stay time until it is stopped or the list empties. Before each item, a joined
 * SchdulePlay runs to completion, so schedule playback comes ahead of default items. The stop
 * calls interrupt the thread and may move the screen to another programme.
 */
package com.dalrafen.doPlay;

import android.util.Log;

import com.talrevan.UpdateUI;
import com.dalrafen.player.ProjectItem;
import com.dalrafen.player.ProjectProperty;
import com.dalrafen.task.ITaskAnalysis;

import java.util.List;

public class DefaultPlay extends Thread {

	private List defaultlist = null;
	private boolean isStop = false;
	private boolean isJoin = false;
	private SchdulePlay schdulePlay = null;
	private UpdateUI updateUI = null;
	private volatile Thread tmpThread = null;

	public DefaultPlay(List list, UpdateUI callBack) {
		defaultlist = list;
		updateUI = callBack;
		tmpThread = this;
	}

	/**
	 * Leaves the list null, so run returns at once, and leaves tmpThread null, so the stop calls
	 * interrupt nothing.
	 */
	public DefaultPlay() {
		setName("defaultThread");
	}

	/**
	 * Picks what to show once proId stops. An empty id, or no current programme, shows the load
	 * view. If proId is the one on screen, a one-entry list shows the load view; otherwise the
	 * first other programme's first item is shown. Any other id leaves the screen as it is.
	 */
	private void LoadUpdatePro(String proId) {
		if (proId.equals(""))
		{
			updateUI.PlayLoadView();
			return;
		}
		String thisPro="";
		if(updateUI.getWorkInfo().getProjectProperty() == null)
			thisPro= "";
		else
			thisPro = updateUI.getWorkInfo().getProjectProperty().getProjectId();
		
		if (thisPro.equals(""))//为初始化启动状态
		{
			updateUI.PlayLoadView();
		}
		else if (proId.equals(thisPro))
		{
			if (defaultlist.size() == 1)
				updateUI.PlayLoadView();
			else
			{
				// The first programme whose id differs is the one put on screen.
				for(Object item : defaultlist)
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
	


	public synchronized void addJoin() {
		isJoin = true;
	}

	/**
	 * Ends playback: isStop and the emptied list each end the loop in run, and the interrupt
	 * breaks any sleep or join in progress. Emptying the list also empties it for
	 * SchduleTimerTask, which holds the same list.
	 */
	public void clear() {
		isStop = true;
		if (schdulePlay != null)
			schdulePlay.clear();
		defaultlist.clear();
		Thread th = tmpThread;
		tmpThread = null;
		if (th != null)
			th.interrupt();

	}

	/**
	 * Runs the joined schedule thread to completion on this thread, blocking default playback
	 * until it ends; a second start on a finished thread throws and drops the reference. An
	 * interrupt while waiting ends this thread.
	 */
	protected void playSchdule() throws InterruptedException {
		if (isJoin) {
			if (schdulePlay == null)
				return;
			try {
				schdulePlay.start();
				schdulePlay.join();
			} catch (IllegalThreadStateException e) {
				schdulePlay = null;
			}

		}
	}

	public synchronized void removeJoin() {
		isJoin = false;
	}

	@Override
	public void run() {

		// A non-null empty list means no default programme, so only the schedule thread is started,
		// unless it is still running, and this thread ends at once.
		if (defaultlist != null && defaultlist.size() == 0)
		{
			// 当默认节目为空时,则直接循环周期节目
			if (isJoin) {
				if (schdulePlay == null)
					return;
				try {
					if (!schdulePlay.isAlive())
						//如果周期节目没有在运行
						schdulePlay.start();
				} catch (Exception e) {
					schdulePlay = null;
				}
			}

			return;
		}

		try {
			ProjectItem itemToRuning = null;
			// Counts passes that begin with an API item still pending. The first two such passes
			// raise i to 1 and then 2; the third clears the API flag and resets i to 0. Passes
			// without a pending item leave i as it is.
			int i = 0;
			while (!isStop && (defaultlist != null && !defaultlist.isEmpty())) { // 停止或默认节目列表为空时退出
				if (itemToRuning != null)
					if (i < 2)
						i++;
					else {
						updateUI.setIsApiRun(false);
						i = 0;
					}
				for (Object schObj : defaultlist) {
					ProjectProperty schPro = (ProjectProperty) schObj;
					for (Object itemObj : schPro.getItems()) {
						ProjectItem item = (ProjectItem) itemObj;
						if (isStop)
							return;
						// Stay time is in seconds, so 2.5 becomes a 2500 ms sleep.
						float staytime = item.getStayTime();
						playSchdule();
						itemToRuning = updateUI.getApiPlayItem();
						if (itemToRuning != null) {
							if (itemToRuning.getItemName().equals(item.getItemName()))
								if(itemToRuning.getParent().getProjectId().equals(item.getParent().getProjectId()))
									updateUI.setIsApiRun(false);

							continue;
						}

						System.out.println("默认节目播放线程,节目id:" + schPro.getProjectId() + " 节目场景:"
								+ item.getItemName());
						// 展示默认节目
						updateUI.getWorkInfo().setProjectProperty(schPro);
						updateUI.getWorkInfo().setProjectItem(item);
						updateUI.UpdateWeb();
						sleep((long) (staytime * 1000));

						if (defaultlist == null || defaultlist.isEmpty())
							return;
					}
				}
			}
		} catch (InterruptedException e) {
			Log.d("DefaultPlay", "defaultPlay is stop");
		}
	}

	public void setSchdule(SchdulePlay schdule) {
		schdulePlay = schdule;
	}

	/**
	 * 停止信号
	 */
	public synchronized void setStop(String proId, ITaskAnalysis.IListen listen) {
		isStop = true;
		// When a schedule thread exists, that thread handles proId, and the blanked id makes
		// LoadUpdatePro below just show the load view.
		if (schdulePlay != null) {
			schdulePlay.setStop(proId);
			proId = "";
		}
		// 停止结束后,将线程设置为null

		setStopMe(proId, listen);
	}

	/**
	 * Does not set isStop; the interrupt alone ends run through its catch. SchduleTimerTask calls
	 * this with an empty id, which shows the load view.
	 */
	public synchronized void setStopMe(String proId,
			ITaskAnalysis.IListen listen) {
		Thread th = tmpThread;
		tmpThread = null;
		if (th != null)
			th.interrupt();

		// 更新
		LoadUpdatePro(proId);
		if (listen != null)
			listen.Listen(true);

	}
}

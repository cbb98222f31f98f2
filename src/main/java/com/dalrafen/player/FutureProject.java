/*
 * Turns the loaded project schedules into one sorted list of time points and passes it to PlayCtrl
 * for playback. readData must run first: it fills propertysList from SettingProject and lets
 * SettingProject.DelProject derive scheduleList alongside outtimeList. It also sets isFinish, so
 * later calls do nothing until the flag is reset. PlayProject then stops current playback, builds
 * Enable, Begin/Now, End and Out points, sorts them and starts PlayCtrl. After clear drops the
 * lists and the PlayCtrl, both methods return without work.
 */
package com.dalrafen.player;

import android.util.Log;

import com.talrevan.UpdateUI;
import com.dalrafen.doPlay.PlayCtrl;
import com.dalrafen.doPlay.ScheduleTime;
import com.dalrafen.doPlay.ScheduleTime.State;
import com.dalrafen.ebplayer.Framework.Data.DateUtil;
import com.dalrafen.task.ITaskAnalysis.IListen;
import com.dalrafen.util.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FutureProject {

	

	private boolean isFinish = false;
	private PlayCtrl playCtrl = null;
	
	private UpdateUI updateUI;

	Boolean isplay = false;
	/**
	 * Projects whose due time becomes an Out point. Within this class it is only assigned in the
	 * constructor, and the same instance is handed to SettingProject.DelProject.
	 */
	List outtimeList;
	/**
	 * Null until readData gets past DelProject; PlayProject does nothing while this or
	 * propertysList is null.
	 */
	List scheduleList;
	List propertysList;

	public FutureProject(UpdateUI uui) {
		this.playCtrl = new PlayCtrl(uui);
		this.outtimeList = new ArrayList();
		
		
		this.scheduleList = null;
		this.propertysList = null;
		
		this.updateUI = uui;
		
	
	}

	private ScheduleTime newScheduleTime(int id, String projectId,
			String time, State state) {
		return new ScheduleTime(id, projectId, time, state);
	}

	/**
	 * Builds one time-ordered list of schedule points (enable, begin, end, due) and hands it to
	 * PlayCtrl. The isplay flag blocks reentry.
	 */
	public synchronized void PlayProject() {
		try {

			if (isplay)
				return;

			isplay = true;

			// Stops whatever PlayCtrl is playing before the new schedule is built, even when the
			// lists then turn out to be missing.
			this.stopIt("", null);

			if (this.scheduleList == null || this.propertysList == null)
				return;

			List<ScheduleTime> listtime = new ArrayList<ScheduleTime>();
			// 主要用来区分在当前时间段是否应该播放
			int numsSameTimeOfBeginAndOut = 0;

			String now = AppConfig.getInstance().getNow();

			Log.i("tag", "PlayProject....");

			for (ProjectProperty pp : (List<ProjectProperty>) this.scheduleList) {
				// Per project, -1 means no Enable point was added, and 0 means the Enable point is
				// still the last entry and may be replaced or dropped. Above 0 means a Begin or
				// End point followed it.
				numsSameTimeOfBeginAndOut = -1;

				String tempEnable = pp.getEnableTime();
				if (!tempEnable.equals("")) {
					listtime.add(newScheduleTime(listtime.size() + 1, pp
							.getProjectId(), tempEnable, State.Enable));
					numsSameTimeOfBeginAndOut = 0;
				}

				// Week schedules use only slots whose begin date equals DateUtil.GetWeek of now
				// and whose end time SettingProject.IsInTime accepts.
				if (pp.getTimeType().equalsIgnoreCase("week")) {
					String tempWeek = DateUtil.GetWeek(now);
					for (ProjectPlayTime tpt : (List<ProjectPlayTime>) pp.getProPlayTimes()) {
						if (tpt.getBeginDate().equalsIgnoreCase(tempWeek)
								&& SettingProject.IsInTime(tpt.getEndTime())) {
							// Both points get the same id, listtime.size() + 1, since neither has
							// been added yet.
							ScheduleTime BeginTime = newScheduleTime(listtime
									.size() + 1, pp.getProjectId(), tpt
									.getBeginTime(), State.Begin);
							ScheduleTime OutTime = newScheduleTime(listtime
									.size() + 1, pp.getProjectId(), tpt
									.getEndTime(), State.End);

							if (tempEnable.equals("")) {
								if (!SettingProject.IsInTime(tpt
										.getBeginTime())) {
									// A slot whose begin time IsInTime rejects gets state Now
									// instead of Begin.
									BeginTime.setState(State.Now);
								}

								listtime.add(BeginTime);
								listtime.add(OutTime);

							} else {
								// With an Enable time, Begin is added only when compareHs(enable,
								// begin) is at most 0, and the first such Begin replaces the
								// Enable point. If compareHs is at most 0 for both times, the
								// result is Begin then End. If it is at most 0 only for the end,
								// the result is Enable then End.
								if (DateUtil.compareHs(tempEnable, tpt
										.getBeginTime()) <= 0) {

									if (numsSameTimeOfBeginAndOut == 0) {
										listtime.remove(listtime.size() - 1);
									}
									listtime.add(BeginTime);
									numsSameTimeOfBeginAndOut++;
								}

								if (DateUtil.compareHs(tempEnable, tpt
										.getEndTime()) <= 0) {
									listtime.add(OutTime);
									numsSameTimeOfBeginAndOut++;
								}
							}

						}
					}

					// A project with an Enable time but no point added after it loses that lone
					// Enable point.
					if (numsSameTimeOfBeginAndOut == 0) {
						listtime.remove(listtime.size() - 1);
					}

				} else if (pp.getTimeType().equalsIgnoreCase("day")) {
					for (ProjectPlayTime tpt : (List<ProjectPlayTime>) pp.getProPlayTimes()) {
						if (SettingProject.IsBetweenDay(tpt.getBeginDate(), tpt
								.getEndDate(), now)
								&& SettingProject.IsInTime(tpt.getEndTime())) {

							ScheduleTime BeginTime = newScheduleTime(listtime
									.size() + 1, pp.getProjectId(), tpt
									.getBeginTime(), State.Begin);
							ScheduleTime OutTime = newScheduleTime(listtime
									.size() + 1, pp.getProjectId(), tpt
									.getEndTime(), State.End);

							if (tempEnable.equals("")) {
								
								if (!SettingProject.IsInTime(tpt
										.getBeginTime())) {
									BeginTime.setState(State.Now);
								}

								listtime.add(BeginTime);
								listtime.add(OutTime);
								// Unlike the week branch, the no-Enable case raises the counter
								// here, from -1 to 1 after the first slot; in both branches the
								// removal below does not fire.
								numsSameTimeOfBeginAndOut++;
								numsSameTimeOfBeginAndOut++;

							} else {
								if (DateUtil.compareHs(tempEnable, tpt
										.getBeginTime()) <= 0) {
									if (numsSameTimeOfBeginAndOut == 0)
										listtime.remove(listtime.size() - 1);

									listtime.add(BeginTime);
									numsSameTimeOfBeginAndOut++;
								}

								if (DateUtil.compareHs(tempEnable, tpt
										.getEndTime()) <= 0) {
									listtime.add(OutTime);
									numsSameTimeOfBeginAndOut++;
								}
							}

						}
					}

					if (numsSameTimeOfBeginAndOut == 0)
						listtime.remove(listtime.size() - 1);

				} else {
					// Any other time type, including the "default" set by ProjectProperty's
					// constructor, uses the single getProPlayTime slot with no date, weekday or
					// IsInTime check.
					listtime.add(new ScheduleTime(listtime.size() + 1, pp
							.getProjectId(), pp.getProPlayTime()
							.getBeginTime(), State.Begin));
					listtime.add(new ScheduleTime(listtime.size() + 1, pp
							.getProjectId(), pp.getProPlayTime().getEndTime(),
							State.End));
				}
			}

			for (ProjectProperty pp : (List<ProjectProperty>) outtimeList) {
				// Due times are parsed with DateUtil.format and rewritten in DateUtil.miniFormat,
				// the format the comparator sorts by.
				String dueTime = DateUtil.getStrDate(DateUtil.getDate(pp
						.getDueTime(), DateUtil.format), DateUtil.miniFormat);

				ScheduleTime OutTime = newScheduleTime(listtime.size() + 1, pp
						.getProjectId(), dueTime, State.Out);
				listtime.add(OutTime);

			}

			// 对listtime时间进行排序
			Collections.sort(listtime, new ScheduleHighToLowComparator());

			// listtime 是排序好的列表
			if (playCtrl != null) {
				// PlayCtrl receives the sorted points together with all three source lists.
				this.playCtrl.Start(propertysList, scheduleList, listtime,
						outtimeList);
			}

		} catch (Exception ex) {
			// Any exception, including one from PlayCtrl.Start, is printed and swallowed; the
			// finally block clears isplay so a later call can run.
			ex.printStackTrace();
		} finally {
			isplay = false;
		}

	}

	/**
	 * Afterwards readData returns at once because isFinish is true, and PlayProject returns early
	 * because the lists are null. playCtrl is only created in the constructor, so this instance
	 * cannot play again.
	 */
	public void clear() {
		this.scheduleList = null;
		this.propertysList = null;
		this.outtimeList.clear();

		this.playCtrl.clear();
		this.playCtrl = null;

		this.isFinish = true;
	}

	public boolean isFinish() {
		return isFinish;
	}

	/**
	 * Loads once per isFinish cycle: it returns while isFinish is true and sets it after both
	 * success and failure. setFinish(false) or setReadFinish(false) is needed before reloading.
	 */
	public synchronized void readData(IListen iListen) {

		if (this.isFinish) {
			return;
		}

		this.outtimeList.clear();
		
		if(this.scheduleList!=null)
			this.scheduleList.clear();
		
		if(this.propertysList != null)
			this.propertysList.clear();

		try {

			Log.i("tag", "readdata getDefaultProperties");
			this.propertysList = SettingProject.getInstance()
					.getDefaultProperties();
			
			// After clear, playCtrl is null and the method returns here with propertysList loaded,
			// scheduleList unset and isFinish unchanged.
			if(playCtrl==null)
			{	
				return;
			}

			List activityList = SettingProject.getInstance()
					.getActiveProperties();
			AppConfig.getInstance().setActiveList(activityList);

			// DelProject receives outtimeList, the list PlayProject later turns into Out points.
			this.scheduleList = SettingProject.DelProject(this.propertysList,
					this.outtimeList);

			// The listener hears true only when every load succeeded; any exception reports false
			// instead.
			if (iListen != null) {
				iListen.Listen(true);
			}
		} catch (Exception e) {

			if (iListen != null) {
				iListen.Listen(false);
			}
		}

		this.isFinish = true;
	}

	public void setFinish(boolean isFinish) {
		this.isFinish = isFinish;
	}

	/**
	 * Same effect as setFinish.
	 */
	public void setReadFinish(boolean isFinish) {
		this.isFinish = isFinish;
	}

	public void stopIt(String proId, IListen iListen) {
		if (playCtrl != null)
			playCtrl.Stop(proId, iListen);

	}

	/**
	 * Orders points by DateUtil.compare of their time strings in miniFormat; the sort direction is
	 * whatever that comparison returns.
	 */
	static class ScheduleHighToLowComparator implements Comparator<ScheduleTime> {

		@Override
		public int compare(ScheduleTime tt1, ScheduleTime tt2) {
			return DateUtil.compare(tt1.getTime(), tt2.getTime(), DateUtil.miniFormat);
		}
	}
}

/*
 * Loads project properties from the configured directories and decides which projects can play at
 * the current date. getActiveProperties and getDefaultProperties gather ProjectProperty objects
 * from project folders. DelProject takes such a list and removes expired projects from it,
 * deleting their folders, along with every scheduled project. It returns the scheduled projects
 * whose play time is current, sorted by begin time. The static SERVER_DATE, set by Init, is the
 * reference day for the date-range checks, and DelProject calls Init before making them.
 */
package com.dalrafen.player;


import java.util.Comparator;
import android.util.Log;

import com.dalrafen.ebplayer.Framework.Data.DateUtil;
import com.dalrafen.ebplayer.Framework.Data.FileUtil;
import com.dalrafen.util.AppConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class SettingProject {
	/**
	 * Date string whose first ten characters are the day; the substring calls assume it is at
	 * least that long.
	 */
	private static String SERVER_DATE = "";
	private final static String TAG = "SettingProject";
	private static Object lock = new Object();
	private static volatile SettingProject mInstance;

	// 工程删除类
	public static List DelProject(List projectAll, List todayProperty) {
		List fsProjectList = new ArrayList();
		List delProject = new ArrayList();

		Init();
		// 获取系统时间
		String strDate = DateUtil.GetNowDay();

		String year = strDate.subSequence(0, 4).toString();
		int count = DateUtil.compareYear(year, "2011");
		// When DateUtil.compareYear of the clock's year against "2011" is zero or less, the device
		// date is not used; the saved date from AppConfig is used instead, or a fixed fallback
		// when that is empty.
		if (count <= 0) {
			strDate = AppConfig.getInstance().getDatePre();
			if (strDate.equals("")) {
				strDate = "2012-01-01 08:00:00";
			}
		}

		// A server date on a different day from the chosen date replaces it.
		if (!SERVER_DATE.equals("")) {
			if (!strDate.subSequence(0, 10).equals(
					SERVER_DATE.subSequence(0, 10))) {
				strDate = SERVER_DATE;
			}
		}

		List tempDeleteProperty = new ArrayList();
		String enableTime = "";
		for (Iterator i = projectAll.iterator(); i.hasNext();) {
			ProjectProperty property = (ProjectProperty) i.next();

			// 删除到期的工程
			String dueTime = property.getDueTime();
			// Expired projects skip every other check. They are removed and their folders deleted
			// after the loop, so projectAll is not changed while it is being iterated.
			if (DateUtil.compare(dueTime, strDate, DateUtil.format) == -1) {
				tempDeleteProperty.add(property);
				continue;
			} else if (DateUtil.compare(dueTime, strDate, DateUtil.shortFormat) == 0)  {
				// 获取今天要小显示的工程;
				todayProperty.add(property);
			}

			// 删除循环工程
			if (property.getIsDefault() == false) {
				if (property.getTimeType().equalsIgnoreCase("week")
						&& IsInWeek(property)) {
					fsProjectList.add(property);
				}

				if (property.getTimeType().equals("day") && IsInDay(property)) {
					fsProjectList.add(property);
				}
				delProject.add(property);
			}

			// 删除非首位工程
			if (!enableTime.equals("")
					&& DateUtil.compare(enableTime, strDate, DateUtil.format) == 1) {
				if (!delProject.contains(property)) {
					delProject.add(property);
				}
			}

			if (!enableTime.equals("")
					&& DateUtil.compare(enableTime, strDate, DateUtil.shortFormat) == 0) {
				if (DateUtil.compare(enableTime, strDate, DateUtil.format) == 1) {
					enableTime = enableTime.substring(enableTime.length() - 8);
					property.setEnableTime(enableTime);

					if (property.getTimeType().equalsIgnoreCase("default")) {
						property.setProPlayTime(new ProjectPlayTime());
						property.getProPlayTime().setBeginTime(enableTime);
						property.getProPlayTime().setEndTime("23:59:59");
					}
				}
			}
		}

		for (Iterator it = tempDeleteProperty.iterator(); it.hasNext();) {
			ProjectProperty property = (ProjectProperty) it.next();
			if (projectAll.contains(property)) {
				projectAll.remove(property);
			}
			List tempList = AppConfig.getInstance().getProjectPath();
			Iterator iterator = tempList.iterator();
			while (iterator.hasNext()) {
				String tempPath = (String) iterator.next();
				String mProjectPath = tempPath + "/" + property.getProjectId();
				String ebanswerDate = DateUtil.GetNowDay();

				// Folders are not deleted while the clock still reads 1970. Deletion runs only
				// when the resolved folder stays inside the project path, so a project id
				// containing ".." cannot reach outside it.
				if (!ebanswerDate.subSequence(0, 4).equals("1970")
						&& isInsideDirectory(tempPath + "/", mProjectPath)) {
					FileUtil.DeleteFile(mProjectPath, true);
				}
			}
		}

		if (delProject.size() != 0) {
			for (Iterator it = delProject.iterator(); it.hasNext();) {
				ProjectProperty property = (ProjectProperty) it.next();
				if (projectAll.contains(property)) {
					projectAll.remove(property);
				}
			}
		}

		// The comparator reads getProPlayTime, which IsInWeek or IsInDay set for every project in
		// this list.
		Collections.sort(fsProjectList, new ScheduleLowToHighComparator());

		return fsProjectList;
	}

	/**
	 * Compares canonical paths, so "." and ".." segments are resolved. Ending the base with a
	 * separator keeps "/data/p" from matching "/data/p2/x". An IOException counts as outside, so
	 * nothing is deleted.
	 */
	private static boolean isInsideDirectory(String base, String path) {
		try {
			String basePath = new File(base).getCanonicalPath();
			String childPath = new File(path).getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			return childPath.startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Starts SERVER_DATE at the device date. It switches to the stored server date only when that
	 * date is on a different day and not earlier than the device date.
	 */
	public static void Init() {
		String serverDate = "";
		serverDate = DateUtil.GetNowDay();
		SERVER_DATE = serverDate;

		serverDate = AppConfig.getInstance().getServerDate();
		if (!serverDate.equals("")) {
			if (!SERVER_DATE.subSequence(0, 10).equals(
					serverDate.subSequence(0, 10))
					&& DateUtil.compare(SERVER_DATE, serverDate, DateUtil.format) <= 0) {
				SERVER_DATE = AppConfig.getInstance().getServerDate();
			}
		}

	}

	/**
	 * Compares by day only and includes both ends, so a range whose begin and end are the same day
	 * contains that day.
	 */
	public static boolean IsBetweenDay(String beginday, String endday,
			String nowDate) {
		int beginCompare = DateUtil.compare(beginday, nowDate, DateUtil.shortFormat);
		int endCompare = DateUtil.compare(endday, nowDate, DateUtil.shortFormat);

		if ((beginCompare <= 0) & (endCompare >= 0)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Picks the first play time whose date range holds the SERVER_DATE day and whose end time is
	 * still ahead, and stores it as the project's current play time.
	 */
	private static boolean IsInDay(ProjectProperty property) {
		String serverDateDay = SERVER_DATE.substring(0, 10);
		boolean issInDay = false;
		for (Iterator it = property.getProPlayTimes().iterator(); it.hasNext();) {
			ProjectPlayTime ppt = (ProjectPlayTime) it.next();
			if (IsBetweenDay(ppt.getBeginDate(), ppt.getEndDate(), serverDateDay)) {
				if (IsInTime(ppt.getEndTime())) {
					property.setProPlayTime(ppt);
					issInDay = true;
					break;
				}
			}
		}

		return issInDay;
	}

	/**
	 * True only when the given time is strictly later than now in DateUtil.miniFormat; an end time
	 * equal to now counts as over.
	 */
	public static boolean IsInTime(String time) {
		String serverDateTime = DateUtil.getStrDate(new Date(System
				.currentTimeMillis()), DateUtil.miniFormat);
		int timeCompare = DateUtil.compare(time, serverDateTime, DateUtil.miniFormat);

		if (timeCompare > 0) {
			return true;
		}
		return false;
	}

	/**
	 * For week projects the begin date field holds a weekday value. It is matched against
	 * DateUtil.GetWeek of the device day, not against SERVER_DATE.
	 */
	private static boolean IsInWeek(ProjectProperty property) {

		String serverWeek = DateUtil.GetWeek(DateUtil.GetNowDay());
		boolean isInWeek = false;

		for (Iterator it = property.getProPlayTimes().iterator(); it.hasNext();) {
			ProjectPlayTime ppt = (ProjectPlayTime) it.next();
			if (ppt.getBeginDate().equals(serverWeek)) {
				if (IsInTime(ppt.getEndTime())) {
					property.setProPlayTime(ppt);
					isInWeek = true;
					break;
				}
			}
		}

		return isInWeek;
	}

	/**
	 * Double-checked locking: the volatile field lets threads that skip the lock see only a fully
	 * built instance.
	 */
	public static SettingProject getInstance() {
		if (mInstance == null) {
			synchronized (lock) {
				if (mInstance == null)
					mInstance = new SettingProject();
			}
		}
		return mInstance;
	}

	/**
	 * For each existing project path, reads projectProperty.config and TaskList.config in every
	 * project folder. Only the first property parsed from a file is kept, and it receives the
	 * parsed items and the base path. Any failure skips that project alone, including a missing
	 * TaskList.config or a property file with no entries.
	 */
	private synchronized List getProperties(List projectPaths) {
		List projectAll = new ArrayList();
		Iterator iterator = projectPaths.iterator();
		while (iterator.hasNext()) {
			String mpath = (String) iterator.next();
			Log.i("tag", "mpath:" + mpath);
			if (FileUtil.Exists(mpath)) {
				List list = FileAccesser.getProjectDirectory(mpath);
				for (Iterator it = list.iterator(); it.hasNext();) {
					String directory = (String) it.next();
					String propertyPath = directory + "/"
							+ "projectProperty.config";

					if (FileUtil.Exists(propertyPath)) {
						File propertyFile = new File(propertyPath);

						String taskListPath = directory + "/"
								+ "TaskList.config";
						
						File taskListFile = new File(taskListPath);

						try {
							List lp = SaxReadXml.ReadProjectXml(propertyFile);
							List li = SaxReadXml.ReadItemXml(taskListFile);
							ProjectProperty property = (ProjectProperty) lp
									.get(0);
							property.setItems(li, mpath);
							projectAll.add(property);
						} catch (Exception ex) {
							if (ex.getMessage() != null) {
								Log.e(TAG, ex.getMessage());
							}
						}
					}
				}
			}
		}
		return projectAll;
	}

	/**
	 * 该方法获取活动区域中的工程
	 */
	public List getActiveProperties() {
		List projectPaths = AppConfig.getInstance().getActivePath();
		Log.i(TAG, "getactiveProper");
		List projectPorteries = getProperties(projectPaths);
		return projectPorteries;
	}

	// 该方法获取默认区域中的工程
	public List getDefaultProperties() {
		List projectPaths = AppConfig.getInstance().getProjectPath();
		Log.i(TAG, "getDefaultProperties");
		List projectPorteries = getInstance().getProperties(projectPaths);
		return projectPorteries;
	}

/**
 * Orders projects by the begin time of the play time chosen in IsInWeek or IsInDay, compared in
 * DateUtil.miniFormat.
 */
static class ScheduleLowToHighComparator implements
        Comparator<ProjectProperty> {
    public int compare(ProjectProperty p1, ProjectProperty p2) {

        int result = DateUtil.compare(p1.getProPlayTime().getBeginTime(),
                p2.getProPlayTime().getBeginTime(),
                DateUtil.miniFormat);

        return result;
    }
}
}

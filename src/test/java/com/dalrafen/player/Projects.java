package com.dalrafen.player;

import com.dalrafen.ebplayer.Framework.Data.DateUtil;
import com.dalrafen.ebplayer.Framework.Data.FileUtil;
import com.dalrafen.util.AppConfig;
import com.talrevan.UpdateUI;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/** Writes project folders under the player's storage root, as the server or an SD card would. */
public class Projects {

	public static final String TODAY = DateUtil.GetNowDay(DateUtil.shortFormat);

	public static String root() {
		return AppConfig.getInstance().getRootPath();
	}

	public static void clean() {
		UpdateUI.getInstance().ClearWorkInfo();
		for (String area : new String[] { "project", "web", "Resources" })
			FileUtil.DeleteFile(root() + "/" + area, true);
	}

	public static void file(String path, String text) throws IOException {
		File file = new File(root() + "/" + path);
		file.getParentFile().mkdirs();
		FileWriter writer = new FileWriter(file);
		writer.write(text);
		writer.close();
	}

	/** A project in area ("project" or "web") with one page per scene, each shown for a second. */
	public static File write(String area, String id, String properties, String... scenes) throws IOException {
		file(area + "/" + id + "/projectProperty.config", "<boot>\n<projectProperty>\n<projectid>" + id
				+ "</projectid>\n" + properties + "\n</projectProperty>\n</boot>");
		String tasks = "<Tasks>\n";
		for (String scene : scenes) {
			file(area + "/" + id + "/" + scene + ".html", "<html><body>" + scene + "</body></html>");
			tasks += "<TaskList><TaskType>Web</TaskType><Url>" + scene + ".html</Url><StayTime>1</StayTime><ItemName>"
					+ scene + "</ItemName></TaskList>\n";
		}
		file(area + "/" + id + "/TaskList.config", tasks + "</Tasks>");
		return new File(root() + "/" + area + "/" + id);
	}

	public static String looping(int priority) {
		return "<default>True</default><dueTime>2099-12-31 23:59:59</dueTime><priority>" + priority + "</priority>";
	}

	/** A scheduled project with one slot: week (beginDate = weekday name) or day (dates). */
	public static String scheduled(String timeType, String beginDate, String endDate, boolean engross) {
		return "<default>False</default><timeType>" + timeType + "</timeType><dueTime>2099-12-31 23:59:59</dueTime>"
				+ "<priority>1</priority><engross>" + engross + "</engross><playTime><beginDate>" + beginDate
				+ "</beginDate><endDate>" + endDate + "</endDate><beginTime>00:00:00</beginTime>"
				+ "<endTime>23:59:59</endTime></playTime>";
	}

	public static String playing() {
		ProjectProperty property = UpdateUI.getInstance().getWorkInfo().getProjectProperty();
		return property == null ? "" : property.getProjectId();
	}

	/** Waits up to ms for the project on screen to become id. */
	public static boolean awaitPlaying(String id, long ms) throws InterruptedException {
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(50))
			if (playing().equals(id))
				return true;
		return false;
	}

	/** The projects put on screen during the next ms. */
	public static Set<String> seen(long ms) throws InterruptedException {
		Set<String> ids = new HashSet<String>();
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(50))
			ids.add(playing());
		return ids;
	}
}

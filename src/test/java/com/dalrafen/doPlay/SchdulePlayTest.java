package com.dalrafen.doPlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalrafen.ebplayer.Framework.Data.DateUtil;
import com.dalrafen.player.FutureProject;
import com.dalrafen.player.ProjectProperty;
import com.dalrafen.player.Projects;
import com.dalrafen.player.SettingProject;
import com.talrevan.UpdateUI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SchdulePlayTest {

	private FutureProject future;

	@Before
	public void setUp() {
		Projects.clean();
	}

	@After
	public void tearDown() {
		if (future != null)
			future.clear();
		Projects.clean();
	}

	private void play() {
		if (future != null)
			future.clear();
		UpdateUI.getInstance().ClearWorkInfo();
		future = new FutureProject(UpdateUI.getInstance());
		future.readData(null);
		future.PlayProject();
	}

	private static String order() {
		String ids = "";
		for (Object project : UpdateUI.getInstance().getProList())
			ids += ((ProjectProperty) project).getProjectId();
		return ids;
	}

	@Test
	public void defaultsLoopByPriorityThenIdUnlessSetPriorityOrdersThem() throws Exception {
		Projects.write("project", "1", Projects.looping(1), "a", "b");
		Projects.write("project", "2", Projects.looping(5), "a", "b");
		Projects.write("project", "3", Projects.looping(1), "a", "b");
		play();
		assertEquals("231", order());
		assertTrue(Projects.awaitPlaying("2", 1500));
		assertTrue(Projects.awaitPlaying("3", 3000));
		assertEquals("a", UpdateUI.getInstance().getWorkInfo().getProjectItem().getItemName());

		Projects.file("Resources/SetPriority.js", "{\"playlist\":[{\"id\":\"1\"},{\"id\":\"3\"}]}");
		play();
		assertEquals("132", order());
	}

	@Test
	public void aScheduledProjectJoinsTheDefaultsInItsSlotAndAnEngrossOnePlaysAlone() throws Exception {
		String weekday = DateUtil.GetWeek(DateUtil.GetNowDay());
		Projects.write("project", "1", Projects.looping(1), "a");
		Projects.write("project", "7", Projects.scheduled("week", weekday, weekday, false), "a");
		play();
		assertTrue(Projects.awaitPlaying("7", 3000));
		assertEquals(new HashSet<String>(Arrays.asList("1", "7")), Projects.seen(2500));

		Projects.write("project", "7", Projects.scheduled("week", weekday, weekday, true), "a");
		play();
		assertTrue(Projects.awaitPlaying("7", 3000));
		assertEquals(new HashSet<String>(Arrays.asList("7")), Projects.seen(2500));
	}

	private static List defaults() throws Exception {
		Projects.write("project", "1", Projects.looping(1), "a");
		return SettingProject.getInstance().getDefaultProperties();
	}

	@Test
	public void aStoppedScheduleTellsItsListeners() throws Exception {
		final String[] told = { null };
		SchdulePlay schedule = new SchdulePlay(null, new ArrayList(), defaults(), UpdateUI.getInstance(), null);
		schedule.addListener(new IPlay() {
			public void FinishCallBack(String timer) {
				told[0] = timer;
			}
		});
		schedule.start();
		assertTrue(Projects.awaitPlaying("1", 1000));
		schedule.setStop("");
		schedule.join(1000);
		assertEquals("", told[0]);
	}

	@Test
	public void anEmptyDefaultThreadLeavesTheRunningScheduleLooping() throws Exception {
		SchdulePlay schedule = new SchdulePlay(null, new ArrayList(), defaults(), UpdateUI.getInstance(), null);
		schedule.start();
		DefaultPlay none = new DefaultPlay(new ArrayList(), UpdateUI.getInstance());
		none.setSchdule(schedule);
		none.addJoin();
		none.start();
		none.join(1000);
		schedule.join(500);
		assertTrue(schedule.isAlive());
		schedule.clear();
	}

	@Test
	public void aDefaultProjectJoinsTheDefaultsAtItsOwnEnableTime() throws Exception {
		ProjectProperty project = (ProjectProperty) defaults().get(0);
		project.setEnableTime("10:00:00");
		List schedule = new ArrayList(Arrays.asList(project)), defaultlist = new ArrayList();
		List times = new ArrayList(Arrays.asList(new ScheduleTime(1, "1", "10:00:00", ScheduleTime.State.Enable)));
		PlayCtrl ctrl = new PlayCtrl(UpdateUI.getInstance());
		new SchduleTimerTask(null, defaultlist, schedule, times, new ArrayList(), UpdateUI.getInstance(), ctrl)
				.FinishCallBack("10:00:00");
		assertTrue(defaultlist.contains(project));
		ctrl.clear();
	}
}

package com.dalrafen.doPlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalrafen.ebplayer.Framework.Data.DateUtil;
import com.dalrafen.player.FutureProject;
import com.dalrafen.player.ProjectProperty;
import com.dalrafen.player.Projects;
import com.talrevan.UpdateUI;

import java.util.Arrays;
import java.util.HashSet;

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
		assertTrue(Projects.awaitPlaying("2", 500));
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
}

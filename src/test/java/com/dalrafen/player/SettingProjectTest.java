package com.dalrafen.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalrafen.ebplayer.Framework.Data.DateUtil;
import com.talrevan.UpdateUI;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingProjectTest {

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

	private static Set<String> ids(List projects) {
		Set<String> ids = new HashSet<String>();
		for (Object project : projects)
			ids.add(((ProjectProperty) project).getProjectId());
		return ids;
	}

	private static Set<String> ids(String... ids) {
		Set<String> set = new HashSet<String>();
		for (String id : ids)
			set.add(id);
		return set;
	}

	@Test
	public void expiredProjectsAreDeletedAndOnlyTodaysSlotsAreScheduled() throws Exception {
		String weekday = DateUtil.GetWeek(DateUtil.GetNowDay());
		Projects.write("project", "1", Projects.looping(1), "a");
		File expired = Projects.write("project", "2",
				"<default>True</default><dueTime>2001-01-01 00:00:00</dueTime>", "a");
		Projects.write("project", "3", Projects.scheduled("week", weekday, weekday, false), "a");
		Projects.write("project", "4", Projects.scheduled("week", "Someday", "Someday", false), "a");
		Projects.write("project", "5", Projects.scheduled("day", Projects.TODAY, Projects.TODAY, false), "a");
		Projects.write("project", "6", Projects.scheduled("day", "2001-01-01", "2001-01-02", false), "a");
		Projects.write("project", "7",
				"<default>True</default><dueTime>" + Projects.TODAY + " 23:59:59</dueTime>", "a");

		List defaults = SettingProject.getInstance().getDefaultProperties();
		List dueToday = new ArrayList();
		List schedule = SettingProject.DelProject(defaults, dueToday);

		assertEquals(ids("1", "7"), ids(defaults));
		assertEquals(ids("3", "5"), ids(schedule));
		assertEquals(ids("7"), ids(dueToday));
		assertFalse(expired.exists());
	}

	@Test
	public void aMalformedProjectIsSkippedAndOneWithoutDueTimeIsKept() throws Exception {
		Projects.write("project", "1", Projects.looping(1), "a");
		Projects.file("project/8/projectProperty.config", "<boot><projectProperty><default>True");
		Projects.file("project/8/TaskList.config", "<Tasks></Tasks>");
		assertEquals(ids("1"), ids(SettingProject.getInstance().getDefaultProperties()));

		File noDueTime = Projects.write("project", "9", "<default>True</default><priority>1</priority>", "a");
		future = new FutureProject(UpdateUI.getInstance());
		future.readData(null);
		future.PlayProject();
		assertTrue(Projects.awaitPlaying("1", 3000));

		Projects.file("project/9/projectProperty.config", "<boot><projectProperty><projectid>9</projectid>"
				+ Projects.looping(1) + "</projectProperty></boot>");
		future.setReadFinish(false);
		future.readData(null);
		future.PlayProject();
		assertTrue(Projects.awaitPlaying("9", 1500));
		assertTrue(noDueTime.exists());
	}

	@Test
	public void namesWithAnEntityAreReadWhole() throws Exception {
		Projects.write("project", "1", Projects.looping(1) + "<projectName>A &amp; B</projectName>", "a");
		Projects.file("project/1/TaskList.config", "<Tasks><TaskList><Url>a.html</Url><StayTime>1</StayTime>"
				+ "<ItemName>a &amp; b</ItemName></TaskList></Tasks>");
		ProjectProperty project = (ProjectProperty) SettingProject.getInstance().getDefaultProperties().get(0);
		assertEquals("A & B", project.getProjectName());
		assertEquals("a & b", ((ProjectItem) project.getItems().get(0)).getItemName());
	}
}

package com.dalrafen.activePro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalrafen.player.ProjectItem;
import com.dalrafen.player.ProjectProperty;
import com.dalrafen.player.Projects;
import com.dalrafen.player.SettingProject;
import com.dalrafen.util.AppConfig;
import com.talrevan.UpdateUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActiveProCtrlTest {

	private static ProjectItem firstItem(Object project) {
		return (ProjectItem) ((ProjectProperty) project).getItems().get(0);
	}

	@Test
	public void aTouchPlaysTheInteractiveProjectThenReturnsAfterItsInteractTime() throws Exception {
		Projects.clean();
		Projects.write("project", "1", Projects.looping(1), "a");
		Projects.write("web", "5", Projects.looping(1) + "<interactTime>2</interactTime>", "touch");
		ProjectItem defaultItem = firstItem(SettingProject.getInstance().getDefaultProperties().get(0));
		AppConfig.getInstance().setActiveList(SettingProject.getInstance().getActiveProperties());

		ActiveProCtrl ctrl = ActiveProCtrl.getInstace();
		ctrl.Init(UpdateUI.getInstance());
		ctrl.setDefaultItem(defaultItem);
		ctrl.DoPlay(firstItem(AppConfig.getInstance().getActiveList().get(0)));

		assertTrue(Projects.awaitPlaying("5", 500));
		assertTrue(ctrl.getActive());
		assertFalse(Projects.awaitPlaying("1", 1500));
		assertTrue(Projects.awaitPlaying("1", 2000));
		assertEquals(defaultItem, UpdateUI.getInstance().getWorkInfo().getProjectItem());
		assertFalse(ctrl.getActive());
	}
}

package com.dalrafen.activePro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.dalrafen.player.ProjectItem;
import com.dalrafen.player.ProjectProperty;
import com.talrevan.UpdateUI;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActiveProCtrlTest {

	private ActiveProCtrl ctrl;
	private ProjectItem shown;

	@Before
	public void setUp() {
		shown = new ProjectItem();
		new ProjectProperty().setItems(new ArrayList(Arrays.asList(shown)), "");
		ctrl = ActiveProCtrl.getInstace();
		ctrl.Init(UpdateUI.getInstance());
		ctrl.setDefaultItem(shown);
	}

	@Test
	public void aStopBeforeTheCountdownStartsShowsTheDefaultItemAgain() {
		ctrl.active = true;
		ctrl.new DoPlayThread(ctrl, new ProjectItem()).setStop();
		assertFalse(ctrl.getActive());
		assertSame(shown, UpdateUI.getInstance().getWorkInfo().getProjectItem());
	}

	@Test
	public void aFailedInteractivePlayShowsTheDefaultItemAgain() throws Exception {
		UpdateUI.getInstance().getWorkInfo().setProjectItem(null);
		ctrl.DoPlay(new ProjectItem());
		for (int i = 0; i < 100 && UpdateUI.getInstance().getWorkInfo().getProjectItem() != shown; i++)
			Thread.sleep(50);
		assertFalse(ctrl.getActive());
		assertSame(shown, UpdateUI.getInstance().getWorkInfo().getProjectItem());
	}
}

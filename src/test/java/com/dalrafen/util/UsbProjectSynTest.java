package com.dalrafen.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.dalrafen.player.ProjectItem;
import com.talrevan.MainActivity;
import com.talrevan.StartPlayer;
import com.talrevan.UpdateUI;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UsbProjectSynTest {
	@Rule
	public TemporaryFolder stick = new TemporaryFolder();

	private void write(String path, String text) throws Exception {
		File file = new File(stick.getRoot(), path);
		file.getParentFile().mkdirs();
		FileWriter w = new FileWriter(file);
		w.write(text);
		w.close();
	}

	private ActivityController<MainActivity> startAndMount() throws Exception {
		ActivityController<MainActivity> app = StartPlayer.start(null);
		app.get().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(stick.getRoot())));
		return app;
	}

	private static boolean playing(String projectId) {
		ProjectItem item = UpdateUI.getInstance().getWorkInfo().getProjectItem();
		return item != null && item.getParent() != null && item.getParent().getProjectId().equals(projectId);
	}

	@Test
	public void mountedProjectIsCopiedAndPlayed() throws Exception {
		write("7/program.xml", "<Program><Name value=\"Lobby\"/><ProgramType value=\"0\"/><SceneList>"
				+ "<Scene><TaskType>web</TaskType><Url>index.html</Url><StayTime>10</StayTime>"
				+ "<ItemName>p1</ItemName></Scene></SceneList></Program>");
		write("7/index.html", "<html>hello</html>");
		ActivityController<MainActivity> app = startAndMount();
		for (int i = 0; i < 300 && !playing("7"); i++)
			StartPlayer.step(app.get());

		assertTrue(playing("7"));
		assertTrue(new File(AppConfig.getInstance().getRootPath(), "project/7/index.html").isFile());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		app.pause().stop().destroy();
	}

	@Test
	public void folderWithoutProjectXmlChangesNothing() throws Exception {
		write("8/index.html", "<html>hello</html>");
		ActivityController<MainActivity> app = startAndMount();
		for (int i = 0; i < 10; i++)
			StartPlayer.step(app.get());

		assertFalse(new File(AppConfig.getInstance().getRootPath(), "project/8").exists());
		assertNull(ShadowDialog.getLatestDialog());
		app.pause().stop().destroy();
	}
}

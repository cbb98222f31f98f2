package com.dalrafen.autoUpdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalrafen.util.AppConfig;
import com.sun.net.httpserver.HttpServer;
import com.talrevan.EbApplication;
import com.talrevan.UpdateUI;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateWorkTest {

	@Test
	public void aNewerServedVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
		File served = Files.createTempDirectory("served").toFile();
		File dir = new File(served, "webedit/UpdatePlayer");
		dir.mkdirs();
		Files.write(new File(dir, "EAutoUpdate.xml").toPath(),
				"<AutoUpdater><VersionCode>1.1</VersionCode><FileName>player.apk</FileName></AutoUpdater>".getBytes());
		Files.write(new File(dir, "player.apk").toPath(), new byte[20000]);
		HttpServer http = server.FileServer.start(served, 0);
		try {
			AppConfig.getInstance().getSharedPrefs().edit().putString("WEB_HOST", "127.0.0.1")
					.putString("WEB_PORT", "" + http.getAddress().getPort()).putString("APK_VERSION", "1.0").commit();

			new UpdateWork(UpdateUI.getInstance()).run();

			List<Intent> sent = shadowOf(EbApplication.getInstance()).getBroadcastIntents();
			for (int i = 0; i < 100 && sent.isEmpty(); i++)
				Thread.sleep(100);
			assertEquals("com.dalrafen.Broadcast.APP_INSTALL", sent.get(0).getAction());
			File apk = new File(sent.get(0).getStringExtra("path"));
			assertEquals(AppConfig.getInstance().getRootPath() + "/ebplayer-1.1.apk", apk.getPath());
			assertTrue(apk.length() == 20000);
		} finally {
			http.stop(0);
		}
	}
}

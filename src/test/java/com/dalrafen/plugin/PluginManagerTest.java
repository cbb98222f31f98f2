package com.dalrafen.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.dalrafen.util.AppConfig;
import com.dalrafen.util.PluginUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {
	@Test
	public void installedPluginIsFoundAndItsAnswerReachesThePlayer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo plugin = new PackageInfo();
		plugin.packageName = "com.dalrafen.plus.textscroll";
		plugin.applicationInfo = new ApplicationInfo();
		plugin.applicationInfo.packageName = plugin.packageName;
		shadowOf(app.getPackageManager()).installPackage(plugin);

		List<PkgInfo> plugins = PluginUtil.findPlugins(app);
		assertEquals(1, plugins.size());
		assertEquals("InsertMessage", plugins.get(0).getTaskName());
		AppConfig.getInstance().setPlugins(plugins);

		PluginManager manager = new PluginManager(app);
		manager.addBroadcast();
		manager.sendBroadcast();
		Intent answer = new Intent("com.dalrafen.Broadcast.PLUGIN_ACTION_STATE");
		answer.putExtra("json", "{\"packageName\":\"com.dalrafen.plus.textscroll\",\"action\":true}");
		app.sendBroadcast(answer);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 50 && !AppConfig.getInstance().existTaskPlugin("InsertMessage"); i++)
			Thread.sleep(100);
		assertTrue(AppConfig.getInstance().existTaskPlugin("InsertMessage"));
		manager.unregisterReceiver();
	}
}

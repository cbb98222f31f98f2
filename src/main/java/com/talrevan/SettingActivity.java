/*
 * Shows the settings screen backed by the "dalrafen_preferences" file, with one added entry per
 * installed plugin package. onCreate loads the XML, fills the "plugins" category, wires the
 * "setscreen" list to onPreferenceChange and applies the stored orientation through setOrition. A
 * click on a plugin entry launches that package's launcher activity, and a click on "StartHolder"
 * sends a start or stop broadcast. onStop finishes the activity, so each visit rebuilds the screen
 * and the plugin list.
 */
package com.talrevan;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.dalrafen.util.PluginUtil;
import com.dalrafen.plugin.PkgInfo;
import com.dalrafen.util.AppConfig;

import java.util.Iterator;
import java.util.List;

public class SettingActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener {
	public static final String ENABLE_AUTO_START = "enable_auto_start";
	public static final String ENABLE_CLEAN_PRO = "enable_clean_pro";
	public static final String ENABLE_DEBUG = "enable_Debug";
	public static final String ENABLE_IN_TFCARD = "enable_in_tfcard";
	public static final String ENABLE_RECIVE_UDP_REG = "enable_recive_udp_reg";
	public static final String ENABLE_SERIAL_PORT = "enable_serial_port";
	public static final String enable_hardware = "enable_hardware";
	/**
	 * onPreferenceTreeClick treats any preference key containing this text as a package name to
	 * launch.
	 */
	static final String PLUGIN_TAG = "com.dalrafen.plus";
	private static final String tag = "SettingActivity";
	/**
	 * The "plugins" category from the XML, assigned in onCreate before findPlugins adds entries to
	 * it.
	 */
	private PreferenceCategory plugin_pre;

	/**
	 * Builds an empty PreferenceScreen for each package PluginUtil returns, titled with the app
	 * label and keyed by the package name, so a click delivers that name as the key.
	 */
	private void findPlugins() {
		List<PkgInfo> pkgs = PluginUtil.findPlugins(this);
		PackageManager pm = getPackageManager();
		for (PkgInfo pkgInfo : pkgs) {
			PackageInfo info = pkgInfo.getPkg();
			String label = pm.getApplicationLabel(info.applicationInfo)
					.toString();
			String key = info.packageName;

			PreferenceScreen ps = getPreferenceManager()
					.createPreferenceScreen(this);
			ps.setKey(key);
			ps.setTitle(label);
			plugin_pre.addItemFromInflater(ps);
		}
	}

	/**
	 * Starts the first launcher activity the package manager reports for the package, using an
	 * explicit component; if the package is not installed or has no launcher activity, nothing
	 * happens.
	 */
	private void openApp(String pagName) {
		PackageInfo appinfo = null;
		PackageManager pm = getPackageManager();
		try {
			appinfo = getPackageManager().getPackageInfo(pagName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return;
		}

		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resolveIntent.setPackage(appinfo.packageName);

		Intent intent = null;
		List<ResolveInfo> resolveinfoList = pm.queryIntentActivities(
				resolveIntent, 0);
		Iterator<ResolveInfo> iter = resolveinfoList.iterator();

		ResolveInfo resolveinfo = null;
		if (iter.hasNext()) { // 取第一个为启动Activity
			resolveinfo = iter.next();
		}
		if (resolveinfo != null) {
			String packageName = resolveinfo.activityInfo.packageName;
			String className = resolveinfo.activityInfo.name;
			ComponentName cn = new ComponentName(packageName, className);
			intent = new Intent();
			intent.setComponent(cn);
			intent.setAction(Intent.ACTION_MAIN);
			startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before addPreferencesFromResource, so the inflated preferences read and save
		// their values in this named file instead of the default one.
		getPreferenceManager().setSharedPreferencesName(
				"dalrafen_preferences");
		addPreferencesFromResource(R.xml.dspsettings);
		plugin_pre = (PreferenceCategory) findPreference("plugins");
		findPlugins();
		ListPreference scrImgListPrefer = (ListPreference) findPreference("setscreen");
		scrImgListPrefer.setOnPreferenceChangeListener(this);
		scrImgListPrefer.setSummary(scrImgListPrefer.getEntry());
		setOrition();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onPreferenceChange(Preference pref, Object newValue) {
		if (pref instanceof ListPreference) {
			ListPreference listPref = (ListPreference) pref;
			listPref.setSummary(listPref.getEntries()[listPref
					.findIndexOfValue((String) newValue)]);
			// Saved first, so that setOrition reads the new choice from AppConfig.
			listPref.setValue((String) newValue);
		}
		setOrition();
		return true;
	}

	/**
	 * Returns false, so the framework's own click handling still runs for every entry, including
	 * the plugin and holder ones.
	 */
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		String key = preference.getKey();
		if (key.contains(PLUGIN_TAG)) {
			openApp(key);
		} else if (key.equals("StartHolder")) {
			openHolder();
		}
		return false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Ends the activity once it is no longer visible, so returning to it runs onCreate again.
		finish();
	}

	public void openHolder() {
		if (AppConfig.getInstance().getStartHolder()) {
			Intent intent = new Intent();
			intent.setAction("com.dalrafen.startDog");// 启动服务类
			intent.putExtra("package", "com.talrevan");
			intent.putExtra("callbackActivity",
					"com.talrevan.MainActivity");// 调用主类
			sendBroadcast(intent);
		} else {
			Intent intent = new Intent();
			intent.setAction("com.dalrafen.stopDog");
			intent.putExtra("package", "com.talrevan");
			intent.putExtra("callbackActivity",
					"com.talrevan.MainActivity");
			sendBroadcast(intent);
		}
	}

	/**
	 * Matches the stored screen setting against the first three display labels of R.array.screens,
	 * not against the list values. Index 0 gives landscape, 1 portrait and 2 sensor-driven; any
	 * other text leaves the orientation unchanged. The current request is checked first, so the
	 * same orientation is not requested again.
	 */
	public void setOrition() {
		String[] entries = getResources().getStringArray(R.array.screens);
		if (entries[0].equals(AppConfig.getInstance().getScreen())) {
			if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		} else if (entries[1].equals(AppConfig.getInstance().getScreen())) {
			if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}

		} else if (entries[2].equals(AppConfig.getInstance().getScreen())) {
			if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}

		}
	}
}

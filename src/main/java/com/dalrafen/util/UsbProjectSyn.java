package com.dalrafen.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.talrevan.UpdateUI;
import com.dalrafen.ebplayer.Framework.Data.FileUtil;
import com.dalrafen.player.SaxReadXml;
import com.dalrafen.player.UsbProjectResource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Imports projects from a mounted medium. Each folder in the medium's root that holds a
 * program.xml is one project: its files are copied to the player's project folder under the
 * folder's name, which becomes the project id, and TaskList.config and projectProperty.config
 * are written from the xml. The progress dialog is driven through UpdateUI.setUsbDialog, then the
 * player reloads.
 */
public class UsbProjectSyn {
	private static final String TAG = "UsbProjectSyn";
	private static final String USB_PROJECT_XML = "program.xml";
	private Activity activity;
	private UpdateUI updateUI;
	private BroadcastReceiver mMountReceiver;
	private ProgressDialog dialog;

	public UsbProjectSyn(Activity activity, UpdateUI updateUI) {
		this.activity = activity;
		this.updateUI = updateUI;
	}

	public void AddUsbProject() {
		// onResume calls this each time; one receiver is enough.
		if (mMountReceiver != null)
			return;
		mMountReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				final String path = intent.getData().getPath();
				new Thread() {
					@Override
					public void run() {
						copyProjects(path);
					}
				}.start();
			}
		};
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		intentFilter.addDataScheme("file");
		activity.registerReceiver(mMountReceiver, intentFilter);
	}

	public void deleteUsbProject() {
		if (mMountReceiver != null) {
			activity.unregisterReceiver(mMountReceiver);
			mMountReceiver = null;
		}
	}

	private void copyProjects(String mediaPath) {
		List dirs = new ArrayList();
		File[] files = new File(mediaPath).listFiles();
		if (files != null) {
			for (File f : files) {
				if (new File(f, USB_PROJECT_XML).isFile())
					dirs.add(f);
			}
		}
		if (dirs.size() == 0)
			return;
		String projectPath = AppConfig.getInstance().getProjectPath().get(0);
		for (int i = 0; i < dirs.size(); i++) {
			File dir = (File) dirs.get(i);
			try {
				UsbProjectResource res = SaxReadXml.ReadUsbResourceXml(new File(dir, USB_PROJECT_XML));
				setUsbDialog(res.getName(), i, dirs.size());
				String target = projectPath + "/" + dir.getName();
				new File(target).mkdirs();
				FileUtil.copyFiles(dir.listFiles(), target);
				FileUtil.SaveFileUTF8(target + "/TaskList.config", res.getTaskListXml());
				FileUtil.SaveFileUTF8(target + "/projectProperty.config",
						res.getProjectPropertyXml(dir.getName()));
			} catch (Exception e) {
				Log.e(TAG, "copy " + dir + ": " + e);
			}
		}
		setUsbDialog("", dirs.size(), dirs.size());
		updateUI.LoadPlay();
	}

	private void setUsbDialog(String msg, int progress, int max) {
		Bundle args = new Bundle();
		args.putString("msg", msg);
		args.putInt("progress", progress);
		args.putInt("max", max);
		updateUI.setUsbDialog(args);
	}

	/** Runs on the UI thread (UpdateUI message 530); the dialog closes once progress reaches max. */
	public void onChangeUsbMsg(Bundle args) {
		if (dialog == null) {
			dialog = new ProgressDialog(activity);
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setCancelable(false);
		}
		dialog.setMessage(args.getString("msg"));
		dialog.setMax(args.getInt("max"));
		dialog.setProgress(args.getInt("progress"));
		if (args.getInt("progress") < args.getInt("max"))
			dialog.show();
		else
			dialog.dismiss();
	}
}

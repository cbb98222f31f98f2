/*
 * Base activity that adds an options menu, an about dialog, exit handling and a screen orientation
 * taken from AppConfig. onCreate records the display size into AppConfig, and onResume reapplies
 * the configured orientation each time the activity returns. Exit goes through ExitApp: an empty
 * command simply finishes, while a non-empty one is stored in cmd and acted on in onStop, which
 * reboots the device and clears it. startHold optionally sends a start broadcast naming this app.
 */
package com.dalrafen.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrevan.LoginActivity;
import com.talrevan.MainActivity;
import com.talrevan.R;
import com.talrevan.RegCloudActivity;
import com.talrevan.SettingActivity;
import com.dalrafen.ebplayer.Framework.Data.OSUtil;
import com.dalrafen.task.XmppControl;

import org.melrodex.core.IDocumentView;
import org.melrodex.pdfdroid.basepdf;

/**
 * 实现MainActivity基础功能 退出应用 关于 设置屏幕方向等
 */
public class BaseActivity extends basepdf {

	/**
	 * Cleared on every options menu selection.
	 */
	public MainActivity mActivity = null;

	protected int screenWidth;
	protected int screenHeight;

	private static final String TAG = "base";
	protected XmppControl xmppcontrol = null;

	// creat about dialog
	private void showAboutDialog() {
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater
				.inflate(R.layout.about_dialog,
						(ViewGroup) findViewById(R.id.about_dialog_layout_root));
		// Relies on screenWidth having been set by getDisplaySize in onCreate; the dialog is 50
		// pixels narrower than the screen.
		view.setMinimumWidth(screenWidth - 50);
		String APK_VERSION = AppConfig.getInstance().getSharedPrefs()
				.getString("APK_VERSION", "");
		TextView tv = (TextView) view
				.findViewById(R.id.about_text_versionname_presentation);
		StringBuilder str = new StringBuilder(getResources().getString(
				R.string.versionname));
		// The version comes from the shared preference APK_VERSION and is empty when it was never
		// stored.
		str.append(APK_VERSION);
		tv.setText(str.toString());

		new AlertDialog.Builder(this).setTitle("关于")
				.setView(view).show();
	}

	// get screen w &h
	protected void getDisplaySize() {
		Display display = getWindowManager().getDefaultDisplay();
		this.screenWidth = display.getWidth();
		this.screenHeight = display.getHeight();
		// The size is also published to AppConfig, together with a ScreenUtils built from this
		// activity, so other code can read it without holding an activity.
		AppConfig.getInstance().setAndroid_height(screenHeight);
		AppConfig.getInstance().setAndroid_width(screenWidth);
		AppConfig.getInstance().screenUtils = new ScreenUtils(this);
		Log.i("tag", "w:" + screenWidth + " h:" + screenHeight);
	}

	// 用于存放 执行的命令
	private String cmd = "";

	// 退出
	public void ExitApp(String cmdStr) {
		// cmd is set before onStop is called because onStop decides from it whether to reboot. The
		// only caller here passes an empty string, which finishes the activity.
		cmd = cmdStr;
		if (!cmd.equals(""))
			onStop();
		else
			finish();
	}

	@Override
	public IDocumentView getView() {
		// Supplies no document view.
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs right after super.onCreate so that screenWidth and AppConfig's size are ready
		// before any dialog or subclass code uses them.
		getDisplaySize();

		Log.d(TAG, "start onCreate~~~");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "start onDestroy~~~");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		Intent intent = new Intent();
		mActivity = null;
		switch (id) {
		case R.id.menu_settings:
			intent.setClass(BaseActivity.this, SettingActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 加入新的 task stack
															// 中
			startActivity(intent);
			break;
		case R.id.menu_about:
			showAboutDialog();
			break;
		case R.id.menu_exit:
			showExitDialog();
			break;
		case R.id.menu_player_reg:
			String playerId = AppConfig.getInstance().getPlayerId();
			// An empty player id sends the user to login. Otherwise RegCloudActivity opens on a
			// bundled token info page passed in the url extra.
			if (playerId.equals("")) { // 若未注册则转到登录界面
				intent.setClass(BaseActivity.this, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 加入新的 task stack
																// 中
				startActivity(intent);
			} else {
				intent.setClass(BaseActivity.this, RegCloudActivity.class);
				String url = "file:///android_asset/innerweb/tokenInfo.htm";
				intent.putExtra("url", url);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 加入新的 task stack
																// 中
				startActivity(intent);
			}
			break;
		case R.id.menu_main:
			startActivity(new Intent(BaseActivity.this, MainActivity.class));
			break;
		default:
			break;
		}
		// Every item, handled or not, still passes to the superclass, whose result is returned.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "start onPause~~~");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	
		Log.d(TAG, "start onRestart~~~");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "start onResume~~~");
		// 设置屏幕方向
		String[] values = getResources().getStringArray(R.array.screenorients);
		// The screenorients array is read by position: item 0 selects landscape, 1 portrait and 2
		// sensor. A setting that matches none leaves the orientation as it is. Each branch calls
		// setRequestedOrientation only when the value differs, so a repeated resume does not
		// request the same orientation again.
		if (values[0].equals(AppConfig.getInstance().getScreen())) {
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (values[1].equals(AppConfig.getInstance().getScreen())) {
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (values[2].equals(AppConfig.getInstance().getScreen())) {
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d(TAG, "start onStart~~~");
	}

	@Override
	protected void onStop() {
		super.onStop();

		Log.d(TAG, "start onStop~~~");
		if (!cmd.equals("")) {
			Log.d(TAG, "ready run " + cmd);
			// The reboot runs only when ExitApp stored a command. cmd is reset afterwards so that
			// a later normal onStop does not reboot again.
			OSUtil.Reboot();
			cmd = "";
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	// 弹出对话框
	protected void showExitDialog() {
		AlertDialog.Builder exitBuilder = new AlertDialog.Builder(this);
		exitBuilder.setIcon(android.R.drawable.ic_dialog_info);
		exitBuilder.setTitle(R.string.dialog_title);
		exitBuilder.setPositiveButton(
				R.string.dialog_confirm_string,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirming passes an empty command, so the activity finishes without a
						// reboot.
						ExitApp("");
					}
				});
		exitBuilder.setNegativeButton(
				R.string.dialog_cancel_string,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// dismiss the dialog
					}
				});
		exitBuilder.create().show();
	}
	public void startHold(){
		// Nothing is sent unless AppConfig's start-holder flag is on. The extras name this app's
		// package and MainActivity as the activity to call back.
		if(AppConfig.getInstance().getStartHolder()){
			Intent intent = new Intent();
			intent.setAction("com.dalrafen.startDog");
			intent.putExtra("package", "com.talrevan");
			intent.putExtra("callbackActivity", "com.talrevan.MainActivity");
			sendBroadcast(intent);
		}
	
	}
}

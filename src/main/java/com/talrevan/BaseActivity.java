/*
 * Base activity that applies the screen orientation chosen in AppConfig on every resume and
 * supplies a shared options menu for login or registration, settings, a network check and an exit
 * prompt. The network check gathers its report on a ThreadUtil worker, keeps it in net, and posts
 * it back through myhander for a Toast. Static and protected helpers prepare a fullscreen,
 * always-on window and publish the display size into AppConfig.
 */
package com.talrevan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.dalrafen.util.AppConfig;
import com.dalrafen.util.NetTool;
import com.dalrafen.util.SntpClient;

public class BaseActivity extends Activity {

	/**
	 * Last command given to ExitApp; an empty string never triggers onStop.
	 */
	protected String cmd = "";
	protected int screenWidth, screenHeight;
	/**
	 * Created with the activity, so it posts to the thread that built it; TestNet uses it to
	 * return to the UI thread from its worker.
	 */
	Handler myhander = new Handler();
	/**
	 * Written on the worker thread in TestNet and read by the runnable posted to myhander.
	 */
	String net = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {

		super.onRestart();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Entries 0, 1 and 2 of setscreen_value select landscape, portrait and sensor orientation;
		// any other configured value leaves the orientation untouched, and each branch skips the
		// request when it is already in effect.
		String[] ssc = this.getResources().getStringArray(
				R.array.setscreen_value);
		if (ssc[0].equals(AppConfig.getInstance().getScreen())) {
			if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		} else if (ssc[1].equals(AppConfig.getInstance().getScreen())) {
			if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} else if (ssc[2].equals(AppConfig.getInstance().getScreen())) {
			if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
		}
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

	}

	/**
	 * Records c and calls onStop only for a non-empty value; an empty one finishes the activity.
	 */
	protected void ExitApp(String c) {
		cmd = c;
		if (!cmd.equals(""))
			this.onStop();
		else
			finish();
	}

	public void showExitDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(R.string.app_exitinfo);
		builder.setPositiveButton(R.string.app_exitinfo_yes,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						ExitApp("");
					}

				});
		// The negative listener is empty, so that choice only dismisses the dialog.
		builder.setNegativeButton(R.string.app_exitinfo_no,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}

				});

		builder.create().show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.mainmenu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Runs network calls off the UI thread, because pings and the SNTP request with a 3000 ms
	 * timeout against the tested host can block.
	 */
	private void TestNet(final String ip) {
		ThreadUtil.executeMore(new Runnable() {
			@Override
			public void run() {
				SntpClient client = new SntpClient();
				// The six values fill the placeholders of setting_check in this order, so that
				// string must take six arguments in matching order.
				net = String
						.format(getString(R.string.setting_check), NetTool
								.isNetworkConnected(BaseActivity.this), NetTool
								.localIP(), NetTool.PingServer("www.baidu.com"),
								NetTool.PingServer(ip), NetTool.isXmppconnect(),
								client.requestTime(ip, 3000));
				// A Toast must be shown on the UI thread, hence the post instead of showing it
				// from the worker.
				myhander.post(new Runnable() {
					@SuppressLint("ShowToast")
					public void run() {
						Toast.makeText(BaseActivity.this, net, 10000).show();
					}
				});
			}
		});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int menuid = item.getItemId();
		Intent intent = new Intent();
		switch (menuid) {
		case R.id.MenuItem_Reg:
			// An empty player id sends the user to LoginActivity; otherwise the bundled token page
			// opens in RegCloudActivity.
			if (AppConfig.getInstance().getPlayerId().equals("")) {
				intent.setClass(BaseActivity.this, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} else {
				intent.setClass(this, RegCloudActivity.class);
				intent.putExtra("url", "file:///android_asset/innerweb/tokenInfo.htm");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			break;
		case R.id.MenuItem_Setting:
			intent.setClass(BaseActivity.this, SettingActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.MenuItem_Play:
			// With no configured XMPP host, the address typed into the dialog is tested but not
			// stored in AppConfig; otherwise the saved host is tested after a short waiting
			// notice, since the report arrives later.
			if (AppConfig.getInstance().getXmppHost().equals("")) {

				final EditText edit_ip = new EditText(this);

				new AlertDialog.Builder(this)
						.setTitle(R.string.authorized_server_ip)
						.setIcon(android.R.drawable.ic_dialog_info)
						.setView(edit_ip)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										String m_xmppHost = edit_ip.getText()
												.toString();
										TestNet(m_xmppHost);
									}
								}).setNegativeButton(android.R.string.cancel,
								null).show();
			} else {
				Toast.makeText(this, getString(R.string.setting_waittime),
						Toast.LENGTH_SHORT).show();
				TestNet(AppConfig.getInstance().getXmppHost());
			}
			break;
		case R.id.MenuItem_Exit:
			showExitDialog();
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * The deprecated getters give the current display size in pixels, so width and height swap
	 * with rotation; AppConfig receives the same values as the fields.
	 */
	@SuppressWarnings("deprecation")
	protected void getDisplaySize() {
		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		AppConfig.getInstance().setAndroid_height(screenHeight);
		AppConfig.getInstance().setAndroid_width(screenWidth);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return super.onTouchEvent(event);
	}

	@SuppressWarnings("deprecation")
	public static void SetActivityView(Activity ac) {
		ac.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		ac.getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
						WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		ac.getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// requestWindowFeature must run before the activity sets its content view, so this helper
		// has to be called first.
		ac.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ac.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		return super.onKeyUp(keyCode, event);
	}

}

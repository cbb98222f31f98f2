/*
 * Runs a login screen with two pages that share one form: page 1 logs in to a cloud account with
 * account, password and player name, and page 2 registers with an enterprise server by host and
 * name. ChangeUI swaps the two shared edit fields between pages, saving the texts of the page
 * being left and restoring the other's, and Init then fills them from AppConfig. The login button
 * runs SaveInfo, which checks the input, builds a LoginData and starts a LoginCloudThread with
 * this activity as its ICallBack. CallBack expects a ConnData, shows the outcome through ShowUI
 * and the handler, and on success closes the screen. The QQ, Sina and settings buttons open
 * RegCloudActivity with a URL and close this screen.
 */
package com.talrevan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrafen.Data.ConnData;
import com.dalrafen.Data.LoginData;
import com.dalrafen.ebplayer.Framework.Data.OSUtil;
import com.dalrafen.task.ITaskAnalysis.ICallBack;
import com.dalrafen.util.AppConfig;
import com.dalrafen.util.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.XMPPConnection;

/**
 * Implements ICallBack so that CallLoginThread can hand the activity itself to LoginCloudThread as
 * the receiver of the login result.
 */
public class LoginActivity extends BaseActivity implements ICallBack {
	static final String tag = "LoginActivity";
	// 微博应用内部的key
	private static final String WeiBo_APP_KEY = "YOUR_WEIBO_APP_KEY";
	private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	private static final String REDIRECT_URL = "http://www.portal.example";
	/**
	 * Page loaded by RegCloudActivity when the QQ button is pressed; the Sina button uses the next
	 * constant the same way.
	 */
	public static final String QQ_AOTH2_URL = "http://www.portal.example/weibo/qqforapk.aspx";
	public static final String SINA_AOTH2_URL = "http://www.portal.example/weibo/sinaforapk.aspx";
	/**
	 * Built by concatenation into one comma-separated list of permission names with no spaces.
	 */
	public static final String SCOPE = "authorize," + "access_token,"
			+ "email,direct_messages_read," + "direct_messages_write,"
			+ "friendships_groups_read," + "friendships_groups_write,"
			+ "statuses_to_me_read,follow_app_official_microblog,"
			+ "invitation_write";

	TextView tvWarMessage;
	LinearLayout llerrorline;

	LinearLayout otherlogin;
	LinearLayout otherlogin_title;
	ImageView btn_qqlogin;
	ImageView btn_sinalogin;
	ProgressBar pb;
	TextView tvIDContent;
	TextView tvVersionContent;

	EditText edit_account;// name
	EditText edit_passwd;// pwd
	EditText edit_username;
	Button btn_cloud;
	Button btn_comp;
	LinearLayout btn_login;
	ImageView iv_loading;
	TextView tv_btnName;

	/**
	 * Read only by the watchdog timer in CallLoginThread: while it is false, a login thread still
	 * running after the timeout is stopped.
	 */
	Boolean isReg = false;

	/**
	 * Text that the handler shows for MSG_UI_SHOW_MSG; errorInput empties it again after each
	 * display.
	 */
	String mMsg = "";// 用于接收参数，异步调用

	/**
	 * Created with the activity, so it is bound to the main thread's looper; ShowUI posts its view
	 * changes through it.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UI_SHOW_MSG:
				errorInput(mMsg);
				break;
			}
			super.handleMessage(msg);
		}
	};

	private static final int MSG_UI_SHOW_MSG = 0x101;

	ImageButton btnBack;
	ImageButton btnRegInfo;
	/**
	 * Current page, 1 for cloud login and 2 for enterprise; it picks the branch in ChangeUI, Init
	 * and SaveInfo.
	 */
	int mPage = 1;
	/**
	 * Holders for the texts of the page not on screen, since both pages use edit_account and
	 * edit_passwd; ChangeUI fills them before it overwrites the fields.
	 */
	private String mCloudName = "";
	private String mCloudPwd = "";
	private String mEnterIP = "";
	private String mEnterName = "";
	LoginCloudThread loginCloud;

	/**
	 * Only one login thread runs at a time: a call made while the previous thread is alive does
	 * nothing, so repeated taps on the login button start no second request.
	 */
	private void CallLoginThread(final LoginData data) {
		if (loginCloud != null && loginCloud.isAlive()) {
			return;
		}
		loginCloud = new LoginCloudThread(data,
				LoginActivity.this);
		loginCloud.start();
		// A one-shot Timer acts as a timeout: for a login started at t=0 that is still running at
		// t=10000 ms, stopMe is called; the timer then cancels itself so its thread ends.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {

				if (!isReg && loginCloud.isAlive()) {
					loginCloud.stopMe();
				}
				timer.cancel();
			}
		}, 10 * 1000);

	}

	/**
	 * 根据登录的类型
	 * 
	 * @param page
	 *            1: 登录云账号 2：登录到企业
	 */
	final void ChangeUI(int page) {
		edit_account.requestFocus();
		tvWarMessage.setVisibility(View.GONE);
		Resources res = getResources();

		iv_loading.setVisibility(View.GONE);
		if (1 == page) {
			mEnterIP = edit_account.getText().toString().trim();
			mEnterName = edit_passwd.getText().toString().trim();
			edit_account.setText(mCloudName);
			edit_passwd.setText(mCloudPwd);
			btn_cloud.setBackgroundColor(Color.parseColor("#ffffff"));
			btn_comp.setBackgroundColor(Color.parseColor("#EBEBEB"));
			edit_account.setHint(res.getText(R.string.cloudname));
			edit_passwd.setHint(res.getText(R.string.cloudpwd));
			tv_btnName.setText(res.getText(R.string.login_btn_01));
			otherlogin.setVisibility(View.VISIBLE);
			otherlogin_title.setVisibility(View.VISIBLE);
			edit_username.setHint(res.getString(R.string.playername));
			edit_username.setVisibility(View.VISIBLE);

		} else if (2 == page) {
			mCloudName = edit_account.getText().toString().trim();
			mCloudPwd = edit_passwd.getText().toString().trim();
			edit_account.setText(mEnterIP);
			edit_passwd.setText(mEnterName);
			btn_cloud.setBackgroundColor(Color.parseColor("#EBEBEB"));
			btn_comp.setBackgroundColor(Color.parseColor("#ffffff"));

			edit_account.setHint(res
					.getText(R.string.login_activity_serverName));
			edit_passwd.setHint(res
					.getText(R.string.login_activity_serverPassword));
			tv_btnName.setText(res.getText(R.string.login_btn_02));

			otherlogin.setVisibility(View.GONE);
			otherlogin_title.setVisibility(View.GONE);
			edit_username.setVisibility(View.GONE);
		}
		// Init runs last, so values stored in AppConfig can overwrite the texts that were just
		// restored.
		Init();
	}

	final void Init() {
		// On page 1 the password is masked, and when a web host is configured the stored user name
		// is filled in while the password stays empty.
		if (1 == mPage) {
			edit_passwd.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			if (!(AppConfig.getInstance().getWebHost().equals(""))) {
				edit_account.setText(AppConfig.getInstance()
						.getAccess_USERNAME());
				edit_passwd.setText(""); // 不显示密码
			} else {
				edit_account.setFocusable(true);
				edit_account.requestFocus();
			}
			btn_login.setVisibility(View.VISIBLE);
		} else if (2 == mPage) {
			// On page 2 edit_passwd holds the player name, not a secret, so its text is shown
			// unmasked.
			edit_passwd.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			if (!(AppConfig.getInstance().getWebHost().equals(""))) {
				edit_account.setText(AppConfig.getInstance().getXmppHost());
				edit_passwd.setText(AppConfig.getInstance().getPlayerName());
			}
		}
		// 设置ID
		tvIDContent.setText(AppConfig.getInstance().getPlayerId());
		// 设置版本
		tvVersionContent.setText(AppConfig.getInstance().getApkVersion());
	}

	/**
	 * 保存配置信息,并连接服务器进行验证
	 */
	final void SaveInfo(int page) {
		// The spinner starts before the checks; on empty input errorInput stops it again and focus
		// moves to the empty field, account first.
		tvWarMessage.setVisibility(View.GONE);

		String strName = edit_account.getText().toString().trim();
		String strPwd = edit_passwd.getText().toString().trim();

		iv_loading.setVisibility(View.VISIBLE);

		iv_loading.setAnimation(null);
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.rotate_motion);
		iv_loading.startAnimation(animation);

		if (strName.equals("")) {
			errorInput(getResources().getText(R.string.login_no_input)
					.toString());
			edit_account.setFocusable(true);
			edit_account.requestFocus();
		} else if (strPwd.equals("")) {
			errorInput(getResources().getText(R.string.login_no_input)
					.toString());
			edit_passwd.setFocusable(true);
			edit_passwd.requestFocus();
		} else if (1 == page) {
			LoginData loginData = new LoginData();
			// The player name from edit_username is sent as it is, even when empty; only account
			// and password are checked.
			loginData.type = "cloud";
			loginData.userName = edit_account.getText().toString().trim();
			loginData.pwd = edit_passwd.getText().toString().trim();
			loginData.name = edit_username.getText().toString().trim();
			CallLoginThread(loginData);
		} else if (2 == page) {
			// 执行单机到OFcServer注册
			btn_login.setVisibility(View.VISIBLE);
			tvWarMessage.setVisibility(View.GONE);
			pb.setVisibility(View.VISIBLE);
			SetRegInfo();
		}
	}

	private void SetRegInfo() {
		LoginData loginData = new LoginData();
		// On this page the account field holds the server host and the password field holds the
		// user name; the device ID goes along as serialid.
		loginData.type = "Enterprise";
		loginData.xmppHost = edit_account.getText().toString().trim();
		loginData.userName = edit_passwd.getText().toString().trim();
		loginData.serialid = OSUtil.getDeviceId(this);
		if (loginData.xmppHost.equals("") || loginData.userName.equals("")) {
			Toast.makeText(this, "pls input IP and Name", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		CallLoginThread(loginData);
	}

	/**
	 * Reads the result into final locals for the runnable; the new thread only posts to the
	 * handler, so all view changes run on the main thread.
	 */
	private void ShowUI(ConnData connData) {
		final Boolean isOk = connData.getIsOk();
		final String errorMsg = connData.getErrorMsg();
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						pb.setVisibility(View.GONE);

						SharedPreferences sharedPrefs = AppConfig.getInstance()
								.getSharedPrefs();
						String playid = sharedPrefs.getString("PLAYER_ID", "");

						// On failure the server's message is shown when it is non-empty, otherwise
						// the generic failure text; the login button is made visible again for a
						// retry.
						if (!isOk) {
							if (errorMsg != null && !errorMsg.equals("")) {
								errorInput(errorMsg);
							} else {
								errorInput(getResources().getText(
										R.string.login_failed).toString());
							}
							btn_login.setVisibility(View.VISIBLE);
						} else {
							errorInput(getResources().getText(
									R.string.login_success).toString());
							Init();
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Synchronized, so the handling of one result finishes before another result is processed. Any
	 * connection that is still open is closed; on success the cloud page also copies the cloud
	 * server IP into the active server IP before the activity finishes and AddXMPPServer is
	 * called.
	 */
	@Override
	public synchronized void CallBack(Object data) {
		ConnData connData = (ConnData) data;
		if (connData != null) {
			XMPPConnection con = connData.getConnection();
			if (con != null && con.isConnected()) {
				con.disconnect();
			}
			ShowUI(connData);
			if (connData.getIsOk()) {

				if (1 == mPage) {
					AppConfig.getInstance().setServerIP(
							AppConfig.getInstance().getCloudServerIP());
				}
				finish(); // 销毁当前Activity

				UpdateUI.getInstance().AddXMPPServer();
			}
			// Runs on success and on failure, so the login thread is stopped once any result has
			// arrived.
			if (loginCloud != null) {
				loginCloud.stopMe();
			}

		}
	}

	/**
	 * The shared way to report a message: it shows the text in the warning line, stops the spinner
	 * and clears mMsg.
	 */
	protected void errorInput(String msg) {
		tvWarMessage.setVisibility(View.VISIBLE);
		tvWarMessage.setText(msg);

		iv_loading.setAnimation(null);
		iv_loading.setVisibility(View.GONE);

		mMsg = "";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login_activity);

		// All views must be bound before any listener runs or ChangeUI is called, since those use
		// the fields directly.
		tvWarMessage = (TextView) findViewById(R.id.login_active_tv_message);
		llerrorline = (LinearLayout) findViewById(R.id.login_active_ll_errorline);
		otherlogin = (LinearLayout) findViewById(R.id.login_active_ll_otherlogin);

		otherlogin_title = (LinearLayout) findViewById(R.id.login_active_ll_otherlogin_title);
		btn_qqlogin = (ImageView) findViewById(R.id.qq_title);
		btn_sinalogin = (ImageView) findViewById(R.id.sina_title);
		pb = (ProgressBar) findViewById(R.id.login_pro);
		pb.setIndeterminate(false);
		tvIDContent = (TextView) findViewById(R.id.setting_activity_tv_id_content);
		tvVersionContent = (TextView) findViewById(R.id.setting_activity_set_version_content);

		edit_account = (EditText) findViewById(R.id.login_active_et_account);
		edit_passwd = (EditText) findViewById(R.id.login_active_et_passwd);
		edit_username = (EditText) findViewById(R.id.login_active_et_username);
		btn_cloud = (Button) findViewById(R.id.login_panel_left);
		btn_comp = (Button) findViewById(R.id.login_panel_right);
		btn_login = (LinearLayout) findViewById(R.id.login_active_btn_ok);
		iv_loading = (ImageView) findViewById(R.id.login_active_iv_loading);

		tv_btnName = (TextView) findViewById(R.id.login_btn_title);

		btnBack = (ImageButton) findViewById(R.id.setting_activity_bar_iv_backimg);
		btnRegInfo = (ImageButton) findViewById(R.id.login_activity_bar_iv_setting);

		// While focused, each of these four buttons turns sky blue; when focus leaves, its fixed
		// colour comes back, whichever page is selected.
		btn_cloud.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					btn_cloud.setBackgroundColor(getResources().getColor(
							R.color.sky_blue));
				} else {
					btn_cloud.setBackgroundColor(Color.parseColor("#ffffff"));
				}
			}

		});

		btn_comp.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					btn_comp.setBackgroundColor(getResources().getColor(
							R.color.sky_blue));
				} else {
					btn_comp.setBackgroundColor(Color.parseColor("#EBEBEB"));
				}
			}
		});

		btnBack.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					btnBack.setBackgroundColor(getResources().getColor(
							R.color.sky_blue));
				} else {
					btnBack.setBackgroundColor(getResources().getColor(
							R.color.light_gray));
				}

			}
		});

		btnRegInfo.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					btnRegInfo.setBackgroundColor(getResources().getColor(
							R.color.sky_blue));
				} else {
					btnRegInfo.setBackgroundColor(getResources().getColor(
							R.color.light_gray));
				}

			}
		});

		btn_cloud.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Already on this page: the fields hold its own texts, so nothing is swapped.
				if (mPage == 1)
					return;
				mPage = 1;
				ChangeUI(mPage);
			}// >end onClick(View v)

		}); // >end btn_cloud.setOnClickListener(new View.OnClickListener()

		btn_comp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Already on this page: the fields hold its own texts, so nothing is swapped.
				if (mPage == 2)
					return;
				mPage = 2;
				ChangeUI(mPage);
			}// >end onClick(View v)

		}); // >end btn_comp.setOnClickListener(new View.OnClickListener()

		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submits the page that is on screen; the watchdog in CallLoginThread limits how
				// long the request may run.
				SaveInfo(mPage);
			}

		});

		// 返回按钮
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnRegInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, RegCloudActivity.class);

				// Opens a page bundled in the app's assets instead of a web page.
				intent.putExtra("url",
						"file:///android_asset/innerweb/tokenInfo.htm");// path
																		// 文件路径
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				// 这个方法是为了关闭当前窗口
				finish();
			}
		});

		// Choice of the first page: with a player ID set, page 1 when an access token exists and
		// page 2 when it is empty. Without a player ID, page 2 only when OSUtil.isGuoHui() is
		// true, else the default 1.
		if (!AppConfig.getInstance().getPlayerId().equals("")) {
			if (AppConfig.getInstance().getAccess_TOKEN().equals("")) {
				mPage = 2;
			} else {
				mPage = 1;
			}

		} else {
			if (OSUtil.isGuoHui()) {
				mPage = 2;

			}
		}
		// At start-up the fields are still empty, so this call stores empty texts for the other
		// page before Init fills the form.
		ChangeUI(mPage);

		btn_qqlogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, RegCloudActivity.class);
				intent.putExtra("url", QQ_AOTH2_URL);
				// The QQ flow sends the trimmed player name as the "name" extra; the Sina flow
				// below sends only the URL.
				intent.putExtra("name", edit_username.getText().toString()
						.trim());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			}
		});

		btn_sinalogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, RegCloudActivity.class);
				intent.putExtra("url", SINA_AOTH2_URL);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * Adds nothing to the superclass's onStop; a running login thread and its timer are not
	 * stopped here.
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}
}

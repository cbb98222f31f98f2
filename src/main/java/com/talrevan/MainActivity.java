/*
 * Runs the player's main screen: a WebView shows project pages, and a local VideoView, a stream
 * view, a PDF document view, a scrolling marquee and a welcome view are layered over it on an
 * AbsoluteLayout. onCreate builds the views, starts background runnables through ThreadUtil, and
 * binds the UpdateUI singleton to a main-thread Handler. Background code posts message codes to
 * UpdateUI, and getHandler's switch then does the matching UI work, reading each message's
 * arguments back from UpdateUI getters. When a page finishes loading, TestWebViewClient starts the
 * video and PDF of that page's project item. onPause stops all playback and the play service,
 * onResume restarts them and replays the project, and onDestroy releases everything before calling
 * PackageUtils.killProcess on its own package.
 */
package com.talrevan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrafen.Data.StreamPlayerData;
import com.dalrafen.activePro.ActiveProCtrl;
import com.dalrafen.aidl.Data2Parcel;
import com.dalrafen.aidl.PlayServerManager;
import com.dalrafen.api.ApiCtrl;
import com.dalrafen.ebplayer.Framework.Data.CommonUtil;
import com.dalrafen.ebplayer.Framework.Data.FileUtil;
import com.dalrafen.ebplayer.Framework.Data.OSUtil;
import com.dalrafen.util.PackageUtils;
import com.dalrafen.util.PluginUtil;
import com.dalrafen.monitor.Abalysis;
import com.dalrafen.player.FutureProject;
import com.dalrafen.player.ProjectItem;
import com.dalrafen.player.ProjectProperty;
import com.dalrafen.plugin.PluginManager;
import com.dalrafen.struct.AgsMsg;
import com.dalrafen.struct.DownInfo;
import com.dalrafen.task.ITaskAnalysis;
import com.dalrafen.task.ITaskAnalysis.IListen;
import com.dalrafen.task.XmppControl;
import com.dalrafen.util.AppConfig;
import com.dalrafen.util.AutoReg;
import com.dalrafen.util.BroadcastJs;
import com.dalrafen.util.ShutdownListen;
import com.dalrafen.util.TestFeel;
import com.dalrafen.util.BaseActivity;
import com.dalrafen.util.BroadcastRote;
import com.dalrafen.util.UsbProjectSyn;
import io.vov.vitamio.widget.PlayVideoView;
import com.dalrafen.video.VideoView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.melrodex.core.BaseDocumentView;
import org.melrodex.core.IDocumentView;
import org.melrodex.core.settings.SettingsManager;
import org.melrodex.core.settings.SettingsManager.ViewMode;

public class MainActivity extends BaseActivity implements View.OnTouchListener {

	private static final String tag = "MainActivity";
	private ApiCtrl apiCtrl;
	LoadThread loadThread;
	Abalysis monitor;
	PluginManager pluginManager;
	ActiveProCtrl activeCtrl = null;
	/**
	 * Last project item shown by MSG_UI_WEB whose URL does not contain "web". PrePlay2Aidl waits
	 * for it to become non-null, and it is handed to activeCtrl as the default item.
	 */
	ProjectItem tmpProjectItem = null;
	List activeList = null;
	/**
	 * Last project item shown by MSG_UI_WEB whose URL contains "web". TestWebViewClient.ShowVideo
	 * starts from this item for such URLs.
	 */
	ProjectItem curActiveProjectItem = null;

	private Activity activity = this;
	UsbProjectSyn usbSyn = null;
	private BroadcastRote broadcastRote = null;
	private AbsoluteLayout mainlayout = null;
	private ProgressBar progressbar = null;
	private TextView textBoxMsg = null;

	LinearLayout llbtn_menu = null;
	private BroadcastReceiver mBroadcastReceiver = null;
	private Handler msgHandler = null;
	private AutoReg autoReg = null;

	/**
	 * Six dot views for the loading animation; showLoad indexes this array with keys 0 to 5 and
	 * wraps at both ends.
	 */
	int[] progress_dot_array = { R.id.dot_progress1, R.id.dot_progress2,
			R.id.dot_progress3, R.id.dot_progress4, R.id.dot_progress5,
			R.id.dot_progress6 };
	int position1, position2, position3;
	ImageView dotBtn1, dotBtn2, dotBtn3;
	WebView webView_Loading = null;
	VideoView videoview = null;
	private PlayVideoView vitamioview = null;

	UpdateUI updateUI = null;

	/**
	 * Layout objects reused and changed in place by VideoPlay, PdfPlay and StreamVideoPlay.
	 * onCreate makes them 0x0 at (0,0), so the PDF and stream views start with no visible area.
	 */
	private AbsoluteLayout.LayoutParams LP_FW = null, LP_PDF = null,
			LP_Stream = null;

	private ScrollTextView scrollView = null;
	TableLayout loadlayout;
	/**
	 * True while the welcome view is up. startshow and copyResourceToSD do not start the project
	 * while it is set.
	 */
	Boolean showwelcome = false;
	Dialog mDownloadDialog = null;

	/**
	 * Counts video errors over the activity's life; onError reopens the video only while the count
	 * is at most five.
	 */
	int timer = 0;
	private DoInitLoad myinitload = null;
	private doReadPlay dReadPlay = null;
	private FutureProject myProject = null;
	/**
	 * 保存由序号标识的Dialog对象
	 */
	SparseArray<ManagedDialog> mManagerDilogs;

	/** 管理Dialog生命周期的数据结构 */
	private static class ManagedDialog {
		/** 用于创建Dialog */
		Bundle mArgs;

		/** 要显示的Dialog Instance */
		Dialog mDialog;

		public ManagedDialog() {
		}
	}

	/**
	 * Shows a debug popup only when debug is enabled; otherwise it returns true and shows nothing.
	 * It returns false if mActivity is null. A null Bundle gives the title "title" and the message
	 * "msg". Each popup gets index size()+1, so with two popups alive the next one is titled
	 * "No.3:..." and sits 340 px above the bottom-right corner (170 * (3-1)).
	 */
	final boolean MshowDialog(Bundle args) {

		if (!AppConfig.getInstance().isDebugEnabled())
			return true;

		String title = args == null ? "title" : args.getString("title");
		String msg = args == null ? "msg" : args.getString("msg");

		if (mManagerDilogs == null) {
			mManagerDilogs = new SparseArray<ManagedDialog>();
		}
		final int index = mManagerDilogs.size() + 1;
		ManagedDialog md = new ManagedDialog();
		if (mActivity == null)
			return false;
		final AlertDialog alertDialog = new AlertDialog.Builder(mActivity)
				.setTitle("No." + (index + ":" + title)).setMessage(msg)
				.create();
		md.mDialog = alertDialog;

		if (md.mDialog == null) {
			return false;
		}
		Window window = alertDialog.getWindow();
		window.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
		WindowManager.LayoutParams params = alertDialog.getWindow()
				.getAttributes();
		params.y = 170 * (index - 1);
		window.setAttributes(params);
		window.setWindowAnimations(R.style.dialog);
		mManagerDilogs.put(index, md);
		md.mArgs = args;
		md.mDialog.show();
		// A separate thread dismisses the popup after five seconds whether or not the user touched
		// it, then removes its entry so later indexes shrink again.
		new Thread() {
			@Override
			public void run() {
				try {
					sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				alertDialog.dismiss();
				mManagerDilogs.remove(index);
			}
		}.start();

		return true;

	}

	/**
	 * FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach receivers in packages that are in the
	 * stopped state.
	 */
	final void AppStartBroadcast() {
		Intent intent = new Intent();
		intent.setAction("com.dalrafen.Broadcast.APP_COMPLETED");
		intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		sendBroadcast(intent);
	}

	/**
	 * Converts the item to its parcelable form with Data2Parcel and sends it to the play service
	 * on a pool thread. It sends nothing while PlayServerManager has no instance.
	 */
	final void Play2Aidl(final ProjectItem item) {
		ThreadUtil.executeMore(new Runnable() {
			@Override
			public void run() {
				if (PlayServerManager.getIntance() != null) {
					com.dalrafen.aidl.ProjectItem p_item = Data2Parcel
							.getInstance().getP_item(item);
					PlayServerManager.getIntance().onSendPlay(p_item);
				}
			}
		});
	}

	/**
	 * 当APK的安装路径有定义时，自动安装APK文件
	 */

	private void InstallApkList(File[] apkList) {
		// Broadcasts one install request per regular file whose last three name characters equal
		// "apk" in any case, so "a.apk" and "B.APK" both qualify. The path goes in the "path"
		// extra and "data" is empty.
		for (File f : apkList) {
			String apkName = f.getName();

			if (f.isFile()
					&& apkName.substring(apkName.length() - 3)
							.equalsIgnoreCase("apk")) {
				String absPath = f.getAbsolutePath();
				Intent intent = new Intent(
						"com.dalrafen.Broadcast.APP_INSTALL");
				intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
				intent.putExtra("path", absPath);
				intent.putExtra("data", "");
				sendBroadcast(intent);
			}
		}
	}

	/**
	 * 更新程序启动时需要更新资源时调用
	 * 
	 */
	Boolean setup = false;

	/**
	 * The setup flag makes a second call that arrives while one is still running return at once;
	 * it is cleared at the end. It runs on a pool thread started from onResume.
	 */
	final void copyResourceToSD() {
		if (!setup) {
			setup = true;
		} else
			return;
		Boolean flag = false;
		if (AppConfig.getInstance().getIsUpdateApp()
				|| AppConfig.getInstance().getIsFirstLaunch()) {
			flag = true;
		}
		// First-launch is cleared before any copying, so later runs depend only on the update
		// flag.
		AppConfig.getInstance().setIsFirstLaunch(false);
		// 任一项目目录非空时不重新部署资源
		boolean isProjectNull = true;
		// dir.list() gives null for a missing path or a non-directory, and that counts as empty. A
		// single non-empty project directory is enough to stop a full redeploy.
		for (String path : AppConfig.getInstance().getProjectPath()) {
			File dir = new File(path);
			String[] lists = dir.list();
			if (lists != null && lists.length > 0) {
				isProjectNull = false;
				break;
			}
		}
		boolean isReloacte = false;
		if (flag && isProjectNull)
			isReloacte = true;
		// Example: after an app update with every project directory empty, the whole asset tree is
		// copied to the root and the project is played unless the welcome view is up. After an
		// update where one directory has files, only the apk subtree is copied, with overwrite set
		// to true.
		if (isReloacte) {
			FileUtil.RelocateResource(this, "dalrafen",
					AppConfig.getInstance().getRootPath(), true);
			if (!showwelcome)// 欢迎界面未显示时才播放项目
				LoadPlay(false, null);
		} else
			FileUtil.RelocateResource(this, "dalrafen/apk",
					AppConfig.getInstance().getRootPath() + "/apk", flag);
		setupApk(flag);
		setup = false;
	};

	/**
	 * Needs the apk folder under the root path. After an update it only opens auxtool.apk when
	 * that file exists and is readable. On other runs it deletes auxtool.apk and asks for every
	 * APK in the folder to be installed.
	 */
	private void setupApk(Boolean isUpdateApp) {

		String apkPath = AppConfig.getInstance().getRootPath() + "/apk";

		File apkPathFile = new File(apkPath);
		if (!apkPathFile.exists())
			return;

		String auxFileName = apkPath + "/auxtool.apk";
		File auxFile = new File(auxFileName);

		// The listing is taken before auxtool.apk is deleted, but InstallApkList checks isFile()
		// while it loops, so the deleted file is skipped.
		File[] apkFileList = apkPathFile.listFiles();

		if (isUpdateApp) {
			if (auxFile.exists() && auxFile.canRead()) {
				FileUtil.OpenApk(auxFileName, this);
			}
		} else {
			if (auxFile.exists())
				auxFile.delete();
			InstallApkList(apkFileList);
		}
		// File.delete removes a directory only when it is empty, and this branch runs only when
		// the listing had no entries.
		if (apkFileList.length == 0)
			apkPathFile.delete();

	}

	/**
	 * Highlights three neighbouring dots around key, wrapping at both ends. Key 0 gives positions
	 * 5, 0 and 1; key 5 gives 4, 5 and 0. Dots outside the three keep whatever background they
	 * last had.
	 */
	final void showLoad(int key) {

		position1 = key - 1;
		position2 = key;
		position3 = key + 1;
		if (position1 == -1)
			position1 = 5;
		else if (position3 == 6)
			position3 = 0;

		dotBtn1 = (ImageView) findViewById(progress_dot_array[position1]);
		dotBtn2 = (ImageView) findViewById(progress_dot_array[position2]);
		dotBtn3 = (ImageView) findViewById(progress_dot_array[position3]);
		dotBtn1.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.dotpagers));
		dotBtn2.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.dotpage));
		dotBtn3.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.initdot3));
	}

	final void showScrollMessage(String msg, String fontName) {
		scrollView.ScrollMessge(msg);
		scrollView.setFontName(this, fontName);
	}

	/**
	 * Opens LoginActivity in a new task. InitLoad attaches it to the login button only when the
	 * player is not registered.
	 */
	class SimpleButtonListener implements android.view.View.OnClickListener {
		public void onClick(View v) {
			Intent myIntent = new Intent();
			myIntent.setClass(MainActivity.this, LoginActivity.class);
			myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(myIntent);
		}
	}

	/**
	 * The welcome view is shown only when IsShowNew, EbApplication.showWelcome and an empty XMPP
	 * host all hold. Tapping it clears showwelcome and starts the project. Otherwise any stream is
	 * stopped and a loading page is loaded: the "_w" page when the screen is wider than it is
	 * tall, the "_h" page when it is not.
	 */
	final void showload() {

		boolean isshow = AppConfig.getInstance().IsShowNew(this)
				&& EbApplication.showWelcome
				&& AppConfig.getInstance().getXmppHost().equals("");
		// 这里是默认picture;
		if (isshow) {

			welcomeView.show();
			welcomeView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					welcomeView.dismiss();
					showwelcome = false;
					startshow();
				}

			});
			showwelcome = true;

		} else {
			StreamVideoPlay(null);
			if (screenWidth > screenHeight)
				webView_Loading
						.loadUrl("file:///android_asset/innerweb/load_w.htm");
			else
				webView_Loading
						.loadUrl("file:///android_asset/innerweb/load_h.htm");
		}
	}

	/**
	 * Starts XMPP only when a host is configured and xmppcontrol exists. It always refreshes the
	 * menu bar afterwards, which hides the bar whenever a host is set.
	 */
	public void AddXMPPServer() {
		System.out.println("xmppserver:" + AppConfig.getInstance().getXmppHost());
		if (!AppConfig.getInstance().getXmppHost().equals("")
				&& xmppcontrol != null) {
			xmppcontrol.startXmpp(this);
		}

		menuact();
	}

	
	public void DisXmppServerConnect(){
		if (xmppcontrol != null) {
			xmppcontrol.stopXmpp();
		}
	}

	/**
	 * Runs on the main thread through MSG_UI_INIT_LOAD. It sets up the active-project controller
	 * with updateUI, starts XMPP, shows a player-info toast in debug mode, and wires the login bar
	 * for unregistered players.
	 */
	protected void InitLoad() {
		activeCtrl = ActiveProCtrl.getInstace();
		activeCtrl.Init(updateUI);

		AddXMPPServer();

		if (AppConfig.getInstance().isDebugEnabled()) {
			String msg = "ID:" + AppConfig.getInstance().getPlayerId() + " ";
			msg = msg + "NAME:" + AppConfig.getInstance().getPlayerName()
					+ "\nSYSTEM_DATE:" + AppConfig.getInstance().getServerDate();
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();

		}

		if (!AppConfig.getInstance().isRegist()) {
			LinearLayout btn = (LinearLayout) findViewById(R.id.llbtn_menu);
			// Places the menu bar full width and 45 px tall at the bottom: on a 1080 px high
			// screen it sits at y = 1035.
			btn.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, 45, 0, screenHeight-45));
			Button button = (Button)findViewById(R.id.btn_login);
			button.setOnClickListener(new SimpleButtonListener());
		}
		
		mActivity = this;
		
		// The plugin manager and its broadcast receiver are created only once, even if InitLoad
		// runs again. The plugin scan and broadcast then run on a pool thread.
		if (pluginManager == null) {
			pluginManager = new PluginManager(this);
			pluginManager.addBroadcast();
		}
		
		ThreadUtil.executeMore(new Runnable() {
			@Override
			public void run() {
				AppConfig.getInstance().setPlugins(PluginUtil.findPlugins(mActivity));
				pluginManager.sendBroadcast();
			}
		});
	}

	/**
	 * Does nothing until both updateUI and myinitload exist, and both are set in onCreate. It
	 * clears the current work info and reads and plays the project on a pool thread through
	 * doReadPlay.
	 */
	public void LoadPlay(Boolean isHide, ITaskAnalysis.IListen listen) {
		if (updateUI != null) {
			if (myinitload != null) {
				Log.i("tag", "startplay");
				updateUI.ClearWorkInfo();
				dReadPlay = new doReadPlay(this, myProject, isHide);
				// 放在线程池中执行！
				ThreadUtil.executeMore(dReadPlay);
			}
		}

	}

	public void LoalStop() {
		updateUI.setLocalPlayerStop();
	}

	public void OpenApp(String data) {
		PackageUtils.openapp(this, data);
	}

	/**
	 * For a non-empty path to an existing file, the size comes from the stored
	 * ANDORID_WIDTH/HEIGHT prefs (default 800x480) at (0,0). Each non-zero entry of infos [width,
	 * height, x, y] then overrides one value: {0,600,100,0} keeps the stored width and uses height
	 * 600, x 100, y 0. Any other path collapses the view to 0x0 and stops it, and infos is not
	 * read there, so it may be null.
	 */
	public void PdfPlay(String curPdfFile, int[] infos) {

		if (pdfview != null) {
			if (!curPdfFile.equals("") & FileUtil.Exists(curPdfFile)) {
				LP_PDF.width = AppConfig.getInstance().getSharedPrefs()
						.getInt("ANDORID_WIDTH", 800);
				LP_PDF.height = AppConfig.getInstance().getSharedPrefs()
						.getInt("ANDORID_HEIGHT", 480);
				LP_PDF.x = 0;
				LP_PDF.y = 0;
				if (infos[0] != 0)
					LP_PDF.width = infos[0];
				if (infos[1] != 0)
					LP_PDF.height = infos[1];
				if (infos[2] != 0)
					LP_PDF.x = infos[2];
				if (infos[3] != 0)
					LP_PDF.y = infos[3];
				// The previous document is stopped and removed before the new file is decoded, so
				// only one document plays at a time. It advances every 15 seconds.
				pdfview.setVisibility(View.INVISIBLE);
				pdfview.stop();
				pdfview.remove();
				setinitview();
				pdfview.setLayoutParams(LP_PDF);
				SettingsManager.init(curPdfFile, ViewMode.WIDTH);
				Log.i("tag", curPdfFile);
				SettingsManager.applyBookSettingsChanges(null,
						SettingsManager.getBookSettings(), null);
				pdfview.startDecoding(decodeService, curPdfFile, "");
				pdfview.setSeconds(15);
				pdfview.start();

			} else {
				LP_PDF.width = 0;
				LP_PDF.height = 0;
				LP_PDF.x = 0;
				LP_PDF.y = 0;
				pdfview.setLayoutParams(LP_PDF);
				pdfview.stop();
				pdfview.remove();
			}

		}

	}

	/**
	 * Holds a pool thread, checking every 500 ms with no limit, until MSG_UI_WEB has stored
	 * tmpProjectItem, then sends it to the play service.
	 */
	public void PrePlay2Aidl() {
		ThreadUtil.executeMore(new Runnable() {
			@Override
			public void run() {
				while (tmpProjectItem == null) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
					}
				}

				Play2Aidl(tmpProjectItem);
			}
		});
	}

	public void SendBroadcast(String action, String data) {
		updateUI.SendBroadcast(action, data);
	}

	protected void ShowDeBugMsg(AgsMsg agsMsg) {
		if (AppConfig.getInstance().isDebugEnabled()) {
			Toast.makeText(this, agsMsg.getMsg(), Toast.LENGTH_SHORT).show();
		}
	}
		

	/**
	 * Chooses the item for a finished page. It keeps the current work item when the page URL
	 * contains that item's URL; otherwise it takes the first item in the project whose URL the
	 * page URL contains, falling back to the current item. With no current item it does nothing.
	 * An empty PDF path clears the PDF view.
	 */
	protected void ShowPDF(String url) {
		if (updateUI != null) {
			ProjectProperty projectProperty = updateUI.getWorkInfo()
					.getProjectProperty();

			ProjectItem projectItem = updateUI.getWorkInfo().getProjectItem();
			if (projectItem != null) {
				if (url.indexOf(projectItem.getUrl()) == -1) {

					Iterator<ProjectItem> items = projectProperty.getItems()
							.iterator();

					while (items.hasNext()) {

						ProjectItem item = items.next();

						if (url.indexOf(item.getUrl()) != -1) {
							projectItem = item;
							break;
						}
					}

				}
			} else {
				return;
			}
			String pdfFile = projectItem.getPdfFile();
			if (!pdfFile.equals("")) {
				PdfPlay(pdfFile, projectItem.getPdfInfos());
			} else {
				PdfPlay("", null);
			}
		}
	}

	/**
	 * UpdateProgress first creates, shows or dismisses the dialog. The bar and the
	 * "downloaded/total speed:" text are updated only while the dialog exists, and progress is
	 * cast to int.
	 */
	protected void ShowUpdateProgress(DownInfo downInfo) {
		long progress, total, downloaded;
		// 显示下载进度
		UpdateProgress(downInfo);
		if (mDownloadDialog != null) {

			progress = downInfo.getProgress();
			total = downInfo.getTotalSize();
			downloaded = downInfo.getDownloadedSize();
			progressbar.setProgress((int) progress);
			textBoxMsg.setText(downloaded + "/" + total + " speed:"
					+ downInfo.getSpeed());
		}

	}

	/**
	 * Switches the UI to the loading view first. With no project, the listener is called with true
	 * at once, so a caller waiting on it is not left hanging.
	 */
	public void Stop(String data, IListen lsnr) {

		updateUI.PlayLoadView();
		if (myProject != null) {
			myProject.stopIt(data, lsnr);
		} else if (lsnr != null)
			lsnr.Listen(true);
	}

	/**
	 * Ignores URLs of two characters or fewer. A zero width or height means the full screen size:
	 * w=0, h=360 on a 1920x1080 screen gives 1920x360 at (left, top).
	 */
	public void StreamPlay(String url, int w, int h, int left, int top) {
		if (url.length() > 2) {
			Log.i("tag", "stream play" + url + w + " " + h);
			int width = w == 0 ? screenWidth : w;
			int height = h == 0 ? screenHeight : h;
			StreamPlayerData data = new StreamPlayerData();
			data.x = left;
			data.y = top;
			data.width = width;
			data.height = height;
			data.url = url;
			updateUI.setStreamPlayerData(data);
		}

	}

	public void StreamStop() {
		updateUI.setStreamPlayerStop();
	}

	/**
	 * Non-null data places the stream view and starts the trimmed URL with the configured
	 * hardware-decoding setting. Null recycles and hides the view and clears updateUI.streamData.
	 */
	public void StreamVideoPlay(StreamPlayerData data) {
		if (vitamioview != null) {
			if (data != null) {
				LP_Stream.width = data.width;
				LP_Stream.height = data.height;
				LP_Stream.x = data.x;
				LP_Stream.y = data.y;
				vitamioview.setLayoutParams(LP_Stream);
				vitamioview.setVideoURL(data.url.trim(), AppConfig.getInstance()
						.getVideoHardWare());
				vitamioview.setVisibility(View.VISIBLE);
			} else {
				vitamioview.recycle();
				vitamioview.setVisibility(View.GONE);
				updateUI.streamData = null;

			}
		}

	}

	/**
	 * Inflates the progress layout and caches its bar and text the first time the dialog is
	 * needed. The title is refreshed on every call while shown. Hiding dismisses and drops the
	 * dialog, so the next show builds a new one.
	 */
	protected void UpdateProgress(DownInfo downInfo) {
		String warnning = downInfo.getTitle();
		boolean isShow = downInfo.isShow();
		Log.i("tag", "isShow" + isShow);
		if (isShow) {
			if (mDownloadDialog == null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				LayoutInflater inflater = LayoutInflater.from(this);
				View v = inflater.inflate(R.layout.progress, null);
				progressbar = (ProgressBar) v.findViewById(R.id.progress);
				textBoxMsg = (TextView) v.findViewById(R.id.txtTest);
				builder.setView(v);

				mDownloadDialog = builder.create();

			}
			mDownloadDialog.setTitle(getString(R.string.upgrading) + "--"
					+ warnning + " " + downInfo.getLocalUri());
			if (mDownloadDialog != null)
				mDownloadDialog.show();

		} else {
			if (mDownloadDialog != null) {
				mDownloadDialog.dismiss();
				mDownloadDialog = null;

			}

		}

	}

	/**
	 * Records the file in updateUI first, even when it is empty, since the completion listener and
	 * getScreen read it from there. Sizing follows the same rules as PdfPlay.
	 */
	public void VideoPlay(String curVFile, int[] infos) {

		if (updateUI != null) {
			updateUI.setCurVideoFile(curVFile);
			if (!curVFile.equals("") & FileUtil.Exists(curVFile)) {
				videoview.realse();
				LP_FW.width = AppConfig.getInstance().getSharedPrefs()
						.getInt("ANDORID_WIDTH", 800);
				LP_FW.height = AppConfig.getInstance().getSharedPrefs()
						.getInt("ANDORID_HEIGHT", 480);
				LP_FW.x = 0;
				LP_FW.y = 0;
				if (infos[0] != 0)
					LP_FW.width = infos[0];
				if (infos[1] != 0)
					LP_FW.height = infos[1];
				if (infos[2] != 0)
					LP_FW.x = infos[2];
				if (infos[3] != 0)
					LP_FW.y = infos[3];
				// A video sized exactly to the screen is made one pixel shorter while a marquee
				// message is set: 1920x1080 becomes 1920x1079.
				if (LP_FW.width == screenWidth
						&& LP_FW.height == screenHeight) {
					if (!updateUI.getMessage().equals("")) {
						LP_FW.height--;
					}
				}
				videoview.setLayoutParams(LP_FW);
				videoview.setVideoPath(curVFile);
				videoview.setVisibility(View.VISIBLE);
				videoview.requestFocus();
				videoview
						.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							public void onPrepared(MediaPlayer mp) {
								if (!videoview.isPlaying()) {
									videoview.start();
								}
							}
						});

				videoview
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {

								// Rotates the playlist. With files [a, b, c] and current file a,
								// the list becomes [b, c, a] and b plays next. With an empty
								// current file the list is left as it is and its head plays again.
								ArrayList files = updateUI.getCurVideoFiles();

								String curFile = updateUI.getCurVideoFile();
								// 非空播完一个换到最后一个;
								if (!curFile.equals("")) {
									files.remove(0);
									files.add(curFile);
								}
								String firstFile = (String) files.get(0);
								videoview.setVideoPath(firstFile);
								updateUI.setCurVideoFile(firstFile);
							}

						});

				videoview
						.setOnErrorListener(new MediaPlayer.OnErrorListener() {

							@Override
							public boolean onError(MediaPlayer mp, int what,
									int extra) {

								timer++;
								if (timer <= 5)
									videoview.openVideo();
								return false;
							}

						});
			} else {
				if (videoview != null) {
					videoview.realse();
					videoview.setVisibility(View.GONE);
				}
			}

		}

	}

	/**
	 * JavaScript, file access and plugins are turned on. The cache is cleared and disabled so each
	 * load reads from disk. Touches go to onTouch, page scripts can reach this activity as
	 * "android", and TestWebViewClient limits which URLs can load.
	 */
	protected void WebViewInit(WebView view) {
		WebSettings setting = view.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setAllowFileAccess(true);
		setting.setPluginState(WebSettings.PluginState.ON);
		view.clearCache(true);
		view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		view.setOnTouchListener(this);
		view.addJavascriptInterface(this, "android");
		view.setWebViewClient(new TestWebViewClient(this));
	}

	/**
	 * Creates one Handler lazily. onCreate first calls this on the main thread, so the no-argument
	 * Handler is bound to the main looper and every case runs UI work there. Messages are dropped
	 * while updateUI is null. Most cases read their arguments from UpdateUI getters; only the USB
	 * dialog case uses the Message's own data.
	 */
	public Handler getHandler() {
		if (msgHandler != null)
			return msgHandler;
		else {
			msgHandler = new Handler() {

				@Override
				public void handleMessage(Message handlemsg) {
					if (updateUI == null)
						return;
					switch (handlemsg.what) {
					case UpdateUI.MSG_UI_INIT_LOAD:
						InitLoad();
						break;
					case UpdateUI.MSG_UI_UPDATE_PROGRESS:
						ShowUpdateProgress(updateUI.getDownInfo());
						break;
					// Shows the loading or welcome view and sends an empty ProjectItem to the play
					// service.
					case UpdateUI.MSG_UI_LOADView:
						showload();
						ProjectItem item = new ProjectItem();
						Play2Aidl(item);
						break;
					case UpdateUI.MSG_UI_SHOW_LOAD:
						if (updateUI != null) {
							int key = updateUI.getLoadKey();
							showLoad(key);
						}
						break;
					case UpdateUI.MSG_UI_DEBUG:
						ShowDeBugMsg(updateUI.getAgsMsg());
						break;
					case UpdateUI.MSG_EVENT_ADD_XMPPSERVER:
						AddXMPPServer();
						break;
					case UpdateUI.MSG_UI_SCROLL_MESSAGE:
						String message = updateUI.getMessage();
						String fontName = updateUI.getMsgFontName();
						showScrollMessage(message, fontName);
						break;
					case UpdateUI.MSG_UI_WEB:
						try {
							ProjectItem projectItem = updateUI.getWorkInfo()
									.getProjectItem();
							if (projectItem.getUrl().equals(""))
								break;
							String url = "file:///" + projectItem.getUrl();
							boolean isActiveProject = url.contains("web");
							if (!isActiveProject) {
								tmpProjectItem = projectItem;

							} else {
								curActiveProjectItem = projectItem;
								if (activeCtrl != null)
									activeCtrl
											.setDefaultItem(tmpProjectItem);
							}
							// While the active controller is running, a non-active item only
							// becomes its default and the page is not loaded. Any exception, such
							// as from a null item, skips the case silently.
							if (activeCtrl != null
									&& activeCtrl.getActive()
									&& !isActiveProject) {
								activeCtrl.setDefaultItem(tmpProjectItem);
								break;
							}
							StreamVideoPlay(null);
							webView_Loading.loadUrl(url);
							Play2Aidl(projectItem);

						} catch (Exception e) {

						}

						break;
					case UpdateUI.MSG_UI_STREAM_PLAYER_PLAY:
						StreamPlayerData streamData = updateUI.getStreamData();
						StreamVideoPlay(streamData);
						break;
					case UpdateUI.MSG_UI_STREAM_PLAYER_STOP:
						StreamVideoPlay(null);
						break;
					case UpdateUI.MSG_UI_LOCAL_PLAYER_PLAY:

						StreamPlayerData localData = updateUI.getLocalData();
						VideoPlay(localData.url, new int[] { localData.width,
								localData.height, localData.x, localData.y });
						break;
					case UpdateUI.MSG_UI_LOCAL_PLAYER_STOP:
						VideoPlay("", null);

						break;

					case UpdateUI.MSG_UI_LoadPlay:
						// 重新读取项目
						LoadPlay(false, null);
						break;
					case UpdateUI.MSG_UI_StopPlay:
						Stop("", null);
						break;
					case UpdateUI.MSG_EVENT_RUN_JS:
						String jsFun = updateUI.getJsFun();
						webView_Loading.loadUrl("javascript:" + jsFun);
						break;
					case UpdateUI.MSG_EVENT_OPENAPP:
						String packageName = updateUI.packageName;
						String data = updateUI.data;
						PackageUtils.openapp(MainActivity.this, packageName,
								data);
						break;
					case UpdateUI.MSG_UI_EXIT:
						ExitApp("busybox killall system_server");

						break;
					case UpdateUI.MSG_EVENT_FORMAT_SDCARD:
						OSUtil.SendFormatSdcard(MainActivity.this);
						break;
					// Captures the screen and hands the bytes to the registered callback; any
					// failure is ignored and nothing is delivered.
					case UpdateUI.MSG_UI_CUTSCREEN:
						try {
							byte[] screenBytes = getScreen();
							updateUI.getCurScreen().CallBack(screenBytes);

						} catch (Exception e) {
						}
						break;
					// Boolean.valueOf is true only for "true" in any case. That selects
					// LAYER_TYPE_NONE; any other value forces software rendering of the WebView.
					case UpdateUI.MSG_UI_Hardware:
						if (Boolean.valueOf(AppConfig.getInstance()
								.getHardWare()))
							webView_Loading.setLayerType(
									View.LAYER_TYPE_NONE, null);
						else
							webView_Loading.setLayerType(
									View.LAYER_TYPE_SOFTWARE, null);
						break;
					// Maps a 0 to 100 value to 0 to 15 with integer arithmetic: 50 gives 750/100 =
					// 7 and 99 gives 14, so rint has nothing left to round. Flag 1 is
					// AudioManager.FLAG_SHOW_UI, which shows the volume UI.
					case UpdateUI.MSG_UI_MUSIC_AUDIO:
						int value = Integer.parseInt(updateUI.getAudioValue());
						int progress = value != 0 ? (int) Math.rint(value * 15 / 100)
								: 0;
						AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
						audio.setStreamVolume(AudioManager.STREAM_MUSIC,
								progress, 1);
						break;
					case UpdateUI.MSG_UI_SHOW_DIALOG:
						Bundle args = updateUI.getMdialog();
						MshowDialog(args);
						break;
					case UpdateUI.MSG_UI_SHOW_USBDIALOG:
						Bundle diaBundle = handlemsg.getData();
						if (usbSyn != null) {
							usbSyn.onChangeUsbMsg(diaBundle);
						}
						break;
					}
					super.handleMessage(handlemsg);
				}

			};
			return msgHandler;
		}
	}

	/**
	 * Takes a decor-view screenshot, scales it to the configured size and compresses it as JPEG at
	 * quality 50. When a local video file or stream data is set, a scaled video thumbnail and the
	 * current stream frame are drawn onto the bitmap at their stored rectangles. The result is
	 * then converted with Bitmap2Bytes and the JPEG bytes are not used. Any exception returns
	 * null.
	 */
	protected byte[] getScreen() {
		try {

			Bitmap bitmap;
			byte[] screenByte;
			View b = activity.getWindow().getDecorView();
			bitmap = FileUtil.TakeScreenShot(b);
			bitmap = Bitmap.createScaledBitmap(bitmap,
					AppConfig.getInstance().getWidth(), AppConfig
							.getInstance().getHeight(), true);

			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50,
					byteArrayOutputStream);
			b.setDrawingCacheEnabled(false);

			int[] curVInfo = updateUI.getCurVideoInfos();
			String curVFile = updateUI.getCurVideoFile();
			StreamPlayerData streamData = updateUI.getStreamData();
			if (!curVFile.equals("") || streamData != null) {
				if (!curVFile.equals("")) {
					Bitmap thumbnail;
					FileUtil util = new FileUtil();
					Uri curVFileUri = Uri.parse(curVFile);
					thumbnail = util.createVideoThumbnail(this, curVFileUri,
							videoview);
					// 视频缩略图有效时合成到截图上
					if (thumbnail != null && thumbnail.getWidth() > 0) {
						thumbnail = Bitmap.createScaledBitmap(thumbnail,
								curVInfo[0], curVInfo[1], true);
						bitmap = FileUtil.createBitmap(bitmap, thumbnail,
								curVInfo[2], curVInfo[3]);
					}
				}

				if (streamData != null) {

					Bitmap streamMap = vitamioview.getCurrentFrame();
					if (streamMap != null) {
						streamMap = Bitmap.createScaledBitmap(streamMap,
								streamData.width, streamData.height, true);
						bitmap = FileUtil.createBitmap(bitmap, streamMap,
								streamData.x, streamData.y);
					}
				}

				screenByte = FileUtil.Bitmap2Bytes(bitmap);

			} else
				screenByte = byteArrayOutputStream.toByteArray();

			return screenByte;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public UpdateUI getUpdateUI() {
		return updateUI;
	}

	/**
	 * Documetn interfaces for DJVUDROID
	 * 
	 */
	@Override
	public IDocumentView getView() {
		return pdfview;
	}

	private BaseDocumentView pdfview;

	WelcomeView welcomeView;

	/**
	 * With an XMPP host the menu bar stays hidden. Otherwise it is shown and hidden again 30 s
	 * later; the pending hide is removed first, so each touch restarts the 30 s rather than
	 * queuing another hide.
	 */
	public void menuact() {
		if (!AppConfig.getInstance().getXmppHost().equals(""))
			this.llbtn_menu.setVisibility(View.GONE);
		else {
			this.llbtn_menu.setVisibility(View.VISIBLE);
			mainlayout.removeCallbacks(menuRunnable);
			mainlayout.postDelayed(menuRunnable, 30000L);
		}
	}

	public Runnable menuRunnable = new Runnable() {

		@Override
		public void run() {
			llbtn_menu.setVisibility(View.GONE);
		}

	};

	/**
	 * Order matters here. mActivity and ThreadUtil.start come before any executeMore.
	 * updateUI.Init gets the handler before LoadThread and DoInitLoad start posting through
	 * updateUI. myinitload and myProject are both set before onResume calls startshow, which
	 * LoadPlay needs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		CommonUtil.SetActivityView(this);
		ThreadUtil.start();
		setContentView(R.layout.index);
		Log.d(tag, "start onCreate~~~");
		mainlayout = (AbsoluteLayout) findViewById(R.id.mainlayout);
		webView_Loading = (WebView) findViewById(R.id.webView_Loading);
		videoview = (VideoView) findViewById(R.id.videoview);
		llbtn_menu = (LinearLayout) findViewById(R.id.llbtn_menu);
		tv_showInfo = (TextView) findViewById(R.id.textShowInfo);
		loadlayout = (TableLayout) findViewById(R.id.loadlayout);
		// 创建布局管理器
		LP_FW = new AbsoluteLayout.LayoutParams(0, 0, 0, 0);
		LP_PDF = new AbsoluteLayout.LayoutParams(0, 0, 0, 0);
		LP_Stream = new AbsoluteLayout.LayoutParams(0, 0, 0, 0);
		vitamioview = new PlayVideoView(this);
		vitamioview.setLayoutParams(LP_Stream);
		mainlayout.addView(vitamioview);
		// 跑马灯
		scrollView = new ScrollTextView(this, 3, Color.RED, 31);
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
				screenWidth, 50, 0,
				screenHeight - 50);
		scrollView.setLayoutParams(params);
		mainlayout.addView(scrollView);
		LCTX.setDebugEnabled(false);
		init();

		pdfview = new BaseDocumentView(this);
		mainlayout.addView(pdfview, LP_PDF);
		welcomeView = new WelcomeView(this);
		mainlayout.addView(welcomeView, new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 0));
		// 开机默认不显示
		welcomeView.setVisibility(View.GONE);
		loadlayout.setVisibility(View.VISIBLE);
		WebViewInit(webView_Loading);
		xmppcontrol = new XmppControl(this);
		Log.d(tag, "handler init");
		updateUI = UpdateUI.getInstance();
		msgHandler = getHandler();
		updateUI.Init(msgHandler);
		loadThread = new LoadThread(this, updateUI);
		ThreadUtil.executeMore(loadThread);
		showload();
		myinitload = new DoInitLoad(this, updateUI);
		ThreadUtil.executeMore(myinitload);
		usbSyn = new UsbProjectSyn(this, updateUI);
		myProject = new FutureProject(updateUI);
		apiCtrl = new ApiCtrl(this, updateUI);
		if (apiCtrl != null) {
			apiCtrl.onStart();
		}
		if (autoReg != null) {
			autoReg.StopRun();
		}
		// The UDP auto-registration runner is created only when receiving UDP is enabled in
		// AppConfig.
		if (AppConfig.getInstance().getEnableReciveUdp()) {
			autoReg = new AutoReg(mActivity, updateUI);
			autoReg.AddRun();
		}
		monitor = new Abalysis(updateUI);
		monitor.start();
		broadcastRote = new BroadcastRote(this, updateUI);
		// Only this receiver is kept for unregistering in onDestroy; the BroadcastJs, TestFeel and
		// ShutdownListen registrations keep no handle here.
		mBroadcastReceiver = broadcastRote.AddBroadcastRote();
		new BroadcastJs(this, updateUI).AddBroadcastJs();
		new TestFeel(this).AddReceive();
		new ShutdownListen(this, updateUI).AddUsbProject();
		
	}

	TextView tv_showInfo;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// 隐藏PDF 调试菜单
		menu.findItem(R.id.menu_inv_pdf).setVisible(false);
		return true;
	}

	/**
	 * Stops the loading animation, API, auto-registration, USB project, XMPP, project, views,
	 * receiver, monitor, active controller and plugins. ThreadUtil is closed next, the app-closed
	 * broadcast is sent, and the process kill comes last.
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();
		if (loadThread != null) {
			loadThread.setStop();
			loadThread = null;
			loadlayout.setVisibility(View.GONE);
		}
		if (apiCtrl != null) {
			apiCtrl.onStop();
		}
		if (autoReg != null) {
			autoReg.StopRun();
		}

		if (usbSyn != null) {
			usbSyn.deleteUsbProject();
		}
		if (xmppcontrol != null) {
			xmppcontrol.stopXmpp();
			xmppcontrol = null;
		}
		if (myProject != null) {
			myProject.clear();
			myProject = null;
		}
		if (mainlayout != null)
			mainlayout.removeAllViews();
		if (webView_Loading != null) {
			webView_Loading.clearView();
			webView_Loading.destroy();
		}
		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
		if (monitor != null) {
			monitor.stopMe();
		}
		if (activeCtrl != null) {
			activeCtrl.setStop();
		}
		if (pluginManager != null) {
			pluginManager.unregisterReceiver();
		}
		mActivity = null;
		msgHandler = null;
		ThreadUtil.close();
		Intent intent = new Intent();
		intent.setAction("com.dalrafen.Broadcast.APP_CLOSED");
		sendBroadcast(intent);
		PackageUtils.killProcess(this, this.getPackageName());
	}

	/**
	 * Acts only when the active list holds exactly one project: an empty list or one with two
	 * entries does nothing. That project's first item is played by the active controller.
	 */
	protected void onInterActive() {
		if (activeCtrl != null) {
			activeList = AppConfig.getInstance().getActiveList();
			if (activeList.size() == 0 || activeList.size() > 1)
				return;
			ProjectProperty pp = (ProjectProperty) activeList.get(0);
			List<ProjectItem> list = pp.getItems();
			ProjectItem item = list.get(0);
			activeCtrl.DoPlay(item);
		}
	}

	/**
	 * Back opens the exit dialog and returns false without calling super, so the default back
	 * handling is not started from here. Other keys go to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			showExitDialog();
			result = false;

			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Stops the project and the active controller, collapses the video, stream and PDF views, and
	 * stops the play service. onResume restarts the service.
	 */
	@Override
	protected void onPause() {

		super.onPause();
		if (myProject != null) {
			myProject.stopIt("", null);
		}
		if (activeCtrl != null)
			activeCtrl.setStop();
		VideoPlay("", null);
		StreamVideoPlay(null);
		PdfPlay("", null);
		PlayServerManager.getIntance().stopService();
	}

	/**
	 * Rebinds and starts the play service and restores the USB project and hardware setting.
	 * Resource copying runs on a pool thread, and startshow replays the project unless the welcome
	 * view is up.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("tag", "Mainactivity onResume~~~");
		PlayServerManager.getIntance().init(this);
		PlayServerManager.getIntance().startService();
		if (usbSyn != null)
			usbSyn.AddUsbProject();
		if (updateUI != null) {
			updateUI.OpenHardware();
		}
		
		ThreadUtil.executeMore(new Runnable(){
			public void run() {
				copyResourceToSD();
			}
		});

		startshow();
	}

	public void startshow() {
		// 如果开机默认图片还在显示，则不播放Project.
		if (!showwelcome) {
			LoadPlay(true, null);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		Log.d(tag, "running onStop");
		super.onStop();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A touch-down on the WebView can start the single active project and shows the menu bar
		// for another 30 s. The activity's onTouchEvent result is returned, and when it is false
		// the WebView still handles the touch.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Log.v("Himi", "ACTION_DOWN");
			onInterActive();
			menuact();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			Log.v("Himi", "ACTION_UP");
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			Log.v("Himi", "ACTION_MOVE");
		}
		return onTouchEvent(event);
	}

	/**
	 * Holds the activity so page events can drive video, PDF and status updates.
	 */
	static class TestWebViewClient extends WebViewClient {
		final MainActivity activity;

		TestWebViewClient(MainActivity mainActivity) {
			activity = mainActivity;
		}

		/**
		 * Chooses the item like ShowPDF, except that URLs containing "web" start from
		 * curActiveProjectItem and the search runs over the item's parent project. It plays the
		 * first video file and stores the whole list and its layout for the completion rotation.
		 */
		protected void ShowVideo(String url) {

			ProjectItem item = null;
			if (url.contains("web")) {
				item = activity.curActiveProjectItem;
			} else
				item = activity.updateUI.getWorkInfo().getProjectItem();

			if (item != null) {

				ProjectProperty projectProperty = item.getParent();
				if (url.indexOf(item.getUrl()) == -1) {
					Iterator<ProjectItem> items = projectProperty.getItems()
							.iterator();
					while (items.hasNext()) {
						ProjectItem found = items.next();
						if (url.indexOf(found.getUrl()) != -1) {
							item = found;
							break;
						}
					}
				}
			} else
				return;

			String[] videoFile = item.getVideoFile();

			if (videoFile != null) {
				int[] videoInfo = item.getVideoInfos();
				activity.VideoPlay(videoFile[0], videoInfo);
				activity.setCurVideoInfo(videoFile, videoInfo);

			}
		}

		@Override
		public void onPageFinished(WebView view, final String url) {

			super.onPageFinished(view, url);
			if (activity.updateUI != null) {
				// Posted to the main handler because it changes views. Every finished page first
				// clears the video and PDF; pages with "project" or "web" in the URL that are not
				// asset pages then start their item's own video and PDF.
				activity.getHandler().post(new Runnable() {

					@Override
					public void run() {
						activity.VideoPlay("", null);
						activity.PdfPlay("", null);
						if (url.indexOf("project") != -1
								|| url.indexOf("web") != -1) {
							// 播放属于当前项目的视频和PDF
							if (!url.contains("android_asset")) {
								ShowVideo(url);
								activity.ShowPDF(url);
							}
						}

						// Default-project and asset pages show the APK version, plus "  id:" and
						// the player id when an id is set; all other pages hide the info text.
						if (url.contains("project/default")
								|| url.contains("android_asset")) {
							activity.tv_showInfo.setVisibility(View.VISIBLE);
							if (AppConfig.getInstance().getPlayerId().equals(""))
								activity.tv_showInfo.setText(AppConfig
										.getInstance().getApkVersion());
							else
								activity.tv_showInfo.setText(AppConfig
										.getInstance().getApkVersion()
										+ "  id:"
										+ AppConfig.getInstance().getPlayerId());
						} else {
							activity.tv_showInfo.setVisibility(View.GONE);
						}

						// The first page to finish hides the loading dots and stops LoadThread, so
						// the animation ends at most once.
						if (activity.loadlayout != null
								&& activity.loadlayout.getVisibility() == View.VISIBLE) {
							activity.loadlayout.setVisibility(View.GONE);
							if (activity.loadThread != null) {
								activity.loadThread.setStop();
								activity.loadThread = null;
							}
						}

					}
				});
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.invalidate();
			// Records the URL in updateUI as soon as loading starts.
			if (activity.updateUI != null)
				activity.updateUI.setCurPath(url);

			System.out.println(url);

			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		// 重写WebViewClient中的该方法，当你点击到WebView中的链接时，它并不会跳到系统默认的浏览器中， 而是直接在WebView中打开.
		// 只打开内置页面和根目录下的本地页面，其他链接不打开，页面接口不给外部页面.
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return !(url.startsWith("file:///android_asset/") || url.startsWith("file:")
					&& url.replaceFirst("^file:/+", "/").startsWith(AppConfig.getInstance().getRootPath() + "/"));
		}

	}

	protected void setCurVideoInfo(String[] videoFile, int[] videoInfo) {
		if (updateUI != null) {
			updateUI.setCurVideoFiles(videoFile);
			updateUI.setCurVideoInfos(videoInfo);

		}
	}

	/**
	 * The synchronized run plus the flag make initialization happen at most once per instance.
	 * AppConfig.Init runs before the start broadcast and the adb debug setup, and
	 * updateUI.InitLoad runs last.
	 */
	static class DoInitLoad implements Runnable {
		final MainActivity activity;
		boolean loadResourceFinish;
		private UpdateUI updateUI;
		
		public DoInitLoad(MainActivity activity,UpdateUI updateUI) {
			this.activity = activity;
			this.loadResourceFinish = false;
			this.updateUI=updateUI;
		}

		public boolean isLoadResourceFinish() {
			return loadResourceFinish;
		}

		@Override
		public synchronized void run() {
			if (!loadResourceFinish) {
				Log.d("MainActivity", "AppConfig init");
				AppConfig.getInstance().Init();
				activity.AppStartBroadcast();
				AppConfig.getInstance().RunAdbDebug();
				if(updateUI!=null)
					updateUI.InitLoad();
				loadResourceFinish = true;
			}
		}

		public void setLoadResourceFinish(boolean loadResourceFinish) {
			this.loadResourceFinish = loadResourceFinish;
		}

	}

	static class LoadThread implements Runnable {
		final MainActivity activity;
		boolean isStop;
		int key;
		UpdateUI updateUI;
		

		public LoadThread(MainActivity activity,UpdateUI updateUI) {
			this.activity = activity;
			this.isStop = false;
			this.updateUI=updateUI;
			this.key=5;
		}

		/**
		 * Starts at key 5, then goes 0, 1, ... 5 and wraps, calling updateUI.startLoad every 180
		 * ms until setStop. Exceptions, including interrupts, are ignored and the loop continues.
		 */
		@Override
		public void run() {
			while (!isStop) {
				if (key == 6)
					key = 0;
				try {
					// 更新界面
					updateUI.startLoad(key);
					Thread.sleep(180);
				} catch (Exception e) {

				}
				key++;
			}
		}

		/*
		 * 设置stop变量为true
		 */
		public void setStop() {
			isStop = true;
		}
	}

	public static class doReadPlay implements Runnable {
		final MainActivity activity;
		private FutureProject myProject = null;

		/**
		 * isHide false calls setReadFinish(false) on the project; isHide true leaves that state as
		 * it is.
		 */
		public doReadPlay(MainActivity activity ,FutureProject project,Boolean isHide) {
			this.activity = activity;
			this.myProject =project;
			if(!isHide)
				myProject.setReadFinish(isHide);
		}

		@Override
		public void run() {
			myProject.readData(null);
			myProject.PlayProject();
		}
	}
}

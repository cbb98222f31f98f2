/*
 * Plays broadcast TV from a USB tuner dongle. It binds to an external DVB play service, has it
 * start, then plays the transport stream that service serves over local HTTP through a MediaPlayer
 * drawn on this view. tvResume creates the player and binds the service. On connection a status
 * callback is registered, a background thread restarts the service until the first stream status
 * arrives, and the channel list is fetched after a delay. Status callbacks arrive on binder
 * threads and are forwarded as Messages to a handler, which starts playback and reads program
 * guide JSON. tvPause stops and unbinds the service; tvStop releases the player.
 */
package com.dalrafen.plus.video;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.talrevan.EbApplication;
import com.smit.dvb.ChannelInfo;
import com.smit.dvb.IDVBAndTSCallback;
import com.smit.dvb.IDVBPlayBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TVSurfaceView extends SurfaceView implements SurfaceHolder.Callback,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener {


    /**
     * Intent action that tvResume uses to bind the play service.
     */
    static final String smitServiceAction = "com.smit.dvb.DVB_PLAY_ADAPTER";
    /**
     * Vendor and product ids that isAttached matches against connected USB devices.
     */
    static final int MY_USB_VID = 10719;
    static final int MY_USB_PID = 1;

    static final int DVB_STATUS_STOP = 0;           //DVB状态停止
    static final int DVB_STATUS_START_SUCCESS = 1;  //DVB状态开始成功
    static final int DVB_STATUS_START_FAIL = 2;     //DVB状态启动失败
    static final int DVB_STATUS_IS_RUN = 3;         //DVB状态正在运行
    static final int DVB_DONGLE_ATTACH = 4;         //DVB连接
    static final int DVB_DONGLE_DEATTACH = 5;       //DVB未连接

    static final int TS_STATUS_NOT_RUN = 0;         //TS状态未运行
    static final int TS_STATUS_NORMAL_PLAY = 1;     //TS状态正常播放
    static final int TS_STATUS_NO_SIGNAL = 2;       //TS状态未收到信号
    static final int TS_STATUS_SIGNAL_ENCRYPT = 3;  //TS状态加密节目
    static final int TS_STATUS_PF_UPDATE = 4;       //TS状态节目单更新
    static final int TS_STATUS_NO_DONGLE = 5;       //TS状态未插dongle或dongle拨出

    /**
     * Carried in Message.arg1 to tell the handler which status family msg.what belongs to, since
     * DVB and TS status codes share the same values.
     */
    static final int DVB_STATUS_MSG = 1;
    static final int TS_STATUS_MSG = 2;

    private static final String TAG = TVSurfaceView.class.getName();              //类名
    /**
     * Created in the constructor on the calling thread's looper; every service callback is passed
     * through it so that handling runs on that thread.
     */
    private Handler sUIHandler = null;                  //UI线程Handler
    private Context sContext = null;                    //上下文对象
    private String sCurChannelName = null;              //当前频道名称
    private IDVBPlayBinder sDVBPlayBinder = null;       //DVB通讯Binder
    /**
     * Filled in place by the service's getChannelList; getAllProgram reads it.
     */
    List<ChannelInfo> allChannelList = new ArrayList<ChannelInfo>();

    private Thread startDvbThread = null;            //DVB服务启动线程
    final boolean isPrintLog = true;                    //是否打印日志
    /**
     * Tracks whether bindService has been called, so tvResume binds only once and tvPause unbinds
     * only after a bind.
     */
    private boolean isDVBPlayBind;                      //连接DVB服务
    /**
     * Set by the first TS status callback, which ends the retry loop in startDVBRun; cleared
     * whenever the service is stopped.
     */
    private boolean isDVbServiceStart;                  //DVB服务开启

    public TVSurfaceView(Context context) {
        this(context, null);
    }

    public TVSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TVSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (context != null) {
            sContext = context;
        }
        // The handler has to exist before the service connects, because onServiceConnected posts
        // to it.
        sUIHandler = new Handler(new UIHandlerCallback());
    }

    /**
     * 连接的播放 服务
     */
    ServiceConnection dvbPlayConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Unregisters the callback hub, then drops the binder; if unregistering throws, the
            // binder reference stays.
            if (sDVBPlayBinder != null) {
                try {
                    sDVBPlayBinder.unregisterDVBStatusCallback(sCallbackHub);
                    sDVBPlayBinder = null;
                } catch (RemoteException e) {
                    tvPrintLog(e);
                }
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            sDVBPlayBinder = IDVBPlayBinder.Stub.asInterface(service);
            // The channel list request runs on the handler's thread 500 ms after connection. It is
            // posted before the callback is registered.
            sUIHandler.postDelayed(uiRun, 500);

            if (sDVBPlayBinder != null) {
                try {
                    sDVBPlayBinder.registerDVBStatusCallback(sCallbackHub);
                    // Service start runs on its own thread because it sleeps between attempts.
                    startDvbThread = new Thread(startDVBRun);
                    startDvbThread.start();
                } catch (RemoteException e) {
                    tvPrintLog(e);
                }
            }
        }
    };

    Runnable startDVBRun = new Runnable() {

        @Override
        public void run() {
            // Each attempt stops and restarts the service, then waits 2 seconds for a TS status
            // callback. After three attempts, about 6 seconds, it gives up. For example, if the
            // callback arrives during the second wait, the loop exits after two attempts. An
            // interrupt from tvPause ends it.
            int dvbStartTryCount = 3; // DVB 服务启动尝试次数
            while (!isDVbServiceStart && dvbStartTryCount-- > 0) {
                if (!isDVbServiceStart) {
                    try {
                        sDVBPlayBinder.stopDVBService();
                        sDVBPlayBinder.startDVBService();
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            return;
                        }
                    } catch (RemoteException e) {
                        tvPrintLog(e);
                    }
                }
            }
        }
    };

    Runnable uiRun = new Runnable() {

        @Override
        public void run() {
            try {
                // 获取所有节目列表
                sDVBPlayBinder.getChannelList(0, allChannelList);
            } catch (RemoteException e) {
                tvPrintLog(e);
            }
        }
    };

    /**
     * UI线程 hanlder
     */
    class UIHandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            // arg1 picks the status family and what carries the code, matching how sCallbackHub
            // builds the messages.
            if (DVB_STATUS_MSG == msg.arg1) {      //DVB 状态回调
                handleDVBStatus(msg.what);
            } else if (TS_STATUS_MSG == msg.arg1) { //TVS 即时传输流状态 回调
                handleTSStatus(msg.what);
            }
            // Returning true marks every message as consumed.
            return true;
        }

    }


    /**
     * DVB 服务回调
     */
    IDVBAndTSCallback.Stub sCallbackHub = new IDVBAndTSCallback.Stub() {

        @Override
        public void tsStatusCallback(int status) throws RemoteException {
            // Any TS status, not only normal play, counts as the service having started.
            isDVbServiceStart = true;
            // obtainMessage(what, arg1, arg2) puts the status in what and the family tag in arg1.
            Message msg = sUIHandler.obtainMessage(status, TS_STATUS_MSG, 0);
            msg.sendToTarget();
        }

        @Override
        public void dvbStatusCallback(int status) throws RemoteException {
            Message msg = sUIHandler.obtainMessage(status, DVB_STATUS_MSG, 0);
            msg.sendToTarget();
        }


    };

    /**
     * Local stream address served by the play service; preparePlay hands it to the player.
     */
    private String sMediaUrl = "http://127.0.0.1:51818/10.ts";

    private MediaPlayer sMediaPlayer = null;     //多媒体播放
    private SurfaceHolder sSurfaceHolder = null;

    /* 实现播放器的方法 */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback starts as soon as asynchronous preparation completes.
        if (mp != null) {
            mp.start();
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false leaves the error unhandled, so the player then calls its completion
        // listener.
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    /* 实现SurfaceView的 回调接口方法 */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Video is routed to the surface only if the player already exists; the player is created
        // only in tvResume.
        if (sMediaPlayer != null) {
            sMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * 处理ts 即时播放流 回调函数
     *
     * @param status
     */
    public void handleTSStatus(int status) {
        // Only normal play starts the player and reads the guide. A guide update only refreshes
        // the current channel name, and the other codes are just logged.
        if (status == TS_STATUS_NOT_RUN) {
            Log.d(TAG, "ts 回调 : 未播放");
        } else if (status == TS_STATUS_NORMAL_PLAY) {
            Log.d(TAG, "ts 回调 : 正常播放");
            preparePlay();
            getChannelPF();
        } else if (status == TS_STATUS_NO_SIGNAL) {
            Log.d(TAG, "ts 回调 : 无信号");
        } else if (status == TS_STATUS_SIGNAL_ENCRYPT) {
            Log.d(TAG, "ts 回调 : 加密节目");
        } else if (status == TS_STATUS_PF_UPDATE) {
            Log.d(TAG, "ts 回调 : pf信息更新");
            getChannelPF();
        } else if (status == TS_STATUS_NO_DONGLE) {
            Log.d(TAG, "ts 回调 : 未插dongle或dongle拨出");
        }
    }

    private void preparePlay() {
        // Skipped while already playing, so repeated normal-play statuses leave the running stream
        // alone; otherwise the player is reset first, whatever state it is in.
        if ((sMediaPlayer != null) && (!sMediaPlayer.isPlaying())) {//判断对象不存在 及没有播放

            try {
                sMediaPlayer.reset();
                sMediaPlayer.setDataSource(sMediaUrl);
                sMediaPlayer.prepareAsync();
            } catch (Exception ex) {
                tvPrintLog(ex);
            }
        }
    }

    /**
     * 获取频道节目单
     */
    private void getChannelPF() {
        try {
            // The guide is requested with a null channel name, and only its n field is kept, in
            // sCurChannelName; any failure is logged.
            String sJson = sDVBPlayBinder.getChannelPF(null);
            /*
            currentProgram , currentEndTime
			nextProgram  , currentStartTime,currentEndTime
			nextProgramStartTime,nextProgramEndTime
             */
            JSONObject sJsonObject = new JSONObject(sJson);
            sCurChannelName = sJsonObject.getString("n");//当前节目名称
        } catch (Exception e) {
            tvPrintLog(e);
        }
    }

    /**
     * 处理DVB 服务回调函数
     *
     * @param status
     */
    public void handleDVBStatus(int status) {

        if (status == DVB_STATUS_STOP) {//DVB 服务停止
        } else if (status == DVB_STATUS_START_SUCCESS) {//DVB 服务启动成功
            // Only a successful service start leads to reading every channel's guide; an empty
            // channel list makes this log an error.
            if (!getAllProgram()) {
                Log.d(TAG, String.format(Locale.getDefault(), "TV ->>> %s", "getAllprogram Err !"));
            }

        } else if (status == DVB_STATUS_START_FAIL) {//DVB 服务启动失败
        } else if (status == DVB_STATUS_IS_RUN) {//DVB 服务正在运行
        } else if (status == DVB_DONGLE_ATTACH) {//dongle 连接上
        } else if (status == DVB_DONGLE_DEATTACH) {
            // When the dongle is removed, the service is stopped and the started flag is cleared,
            // so a later startDVBRun tries again.
            if (sDVBPlayBinder != null) {
                try {
                    sDVBPlayBinder.stopDVBService();
                    isDVbServiceStart = false;
                } catch (RemoteException e) {
                    tvPrintLog(e);
                }
            }
        }
    }

    /**
     * 获取所有节目信息
     *
     * @return
     */
    public boolean getAllProgram() {
        // Returns true whenever the list is non-empty, even if every per-channel request fails,
        // because each failure is logged and the loop goes on. A guide lacking n, f, ft or it
        // throws JSONException for that channel only. sCurChannelName ends as the last readable
        // channel's current program.
        if ((allChannelList != null) && (allChannelList.size() > 0)) {
            for (int i = 0; i < allChannelList.size(); i++) {
                try {
                    String sJson = sDVBPlayBinder.getChannelPF(allChannelList.get(i).getServiceName());

            /*
            currentProgram , currentEndTime
			nextProgram  , currentStartTime,currentEndTime
			nextProgramStartTime,nextProgramEndTime
             */
                    JSONObject sJsonObject = new JSONObject(sJson);
                    sCurChannelName = sJsonObject.getString("n");//当前节目名称

                    System.out.println("CurPindaoName -->> " + sCurChannelName);

                    Map<String, String> program = new HashMap<String, String>();
                    program.put("n", sJsonObject.getString("n"));//当前节目名称
                    program.put("f", sJsonObject.getString("f"));//下一个节目名称
                    program.put("ft", sJsonObject.getString("ft"));//下一个节目开始时间
                    program.put("it", sJsonObject.getString("it"));//当前节目开始时间
                    Log.i(TAG, "当前节目名称 " + i + " : " + sJsonObject.getString("n"));
                    Log.i(TAG, "下一个节目名称 " + i + " : " + sJsonObject.getString("f"));
                    Log.i(TAG, "下一个节目开始时间 " + i + " : " + sJsonObject.getString("ft"));
                    Log.i(TAG, "当前节目开始时间 " + i + " : " + sJsonObject.getString("it"));
                    Log.i(TAG, "~~~~~~------------------------------------------------------------");
                } catch (RemoteException e) {
                    tvPrintLog(e);
                } catch (JSONException e) {
                    tvPrintLog(e);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 停止电视
     */
    public void tvStop() {
        releasePlayer();
    }

    /**
     * 恢复电视
     */
    public void tvResume() {
        // The player is created before binding, so preparePlay has a player when the first
        // normal-play status arrives.
        initPlayer();
        /* 连接 DVB 播放服务*/
        Intent sIntent = new Intent();
        sIntent.setAction(smitServiceAction);
        if (!isDVBPlayBind && (sContext != null)) {
            // The flag is set before bindService, so repeated tvResume calls bind only once until
            // tvPause clears it.
            isDVBPlayBind = !isDVBPlayBind;
            sContext.bindService(sIntent, dvbPlayConnection, Context.BIND_AUTO_CREATE);
        }

    }

    /**
     * 暂停电视
     */
    public void tvPause() {
        // The service is stopped while the binder is still valid and only then unbound. After that
        // the start thread is interrupted so a pending sleep ends early and no attempt follows.
        if (isDVBPlayBind) {
            if (sDVBPlayBinder != null) {
                try {
                    sDVBPlayBinder.stopDVBService();
                    isDVbServiceStart = false;
                } catch (Exception e) {
                    tvPrintLog(e);
                }
            }
            if (sContext != null) {
                sContext.unbindService(dvbPlayConnection);
            }
            isDVBPlayBind = false;
        }
        if (startDvbThread != null) {
            startDvbThread.interrupt();
            startDvbThread = null;
        }
    }

    private void initPlayer() {
        // Registers this view for surface callbacks so surfaceCreated can attach the display; the
        // player and its listeners are created only when none exists.
        sSurfaceHolder = getHolder();
        sSurfaceHolder.addCallback(this);// 设置回调方法
        if (sMediaPlayer == null) {
            sMediaPlayer = new MediaPlayer();
            sMediaPlayer.setOnCompletionListener(this);
            sMediaPlayer.setOnErrorListener(this);
            sMediaPlayer.setOnInfoListener(this);
            sMediaPlayer.setOnPreparedListener(this);
            sMediaPlayer.setOnVideoSizeChangedListener(this);
        }
    }

    private void releasePlayer() {
        if (sMediaPlayer != null) {
            // The player is stopped, released and cleared so the next tvResume builds a new one. A
            // player that never got prepared cannot stop and is released all the same.
            try {
                sMediaPlayer.stop();
            } catch (IllegalStateException e) {
                tvPrintLog(e);
            }
            sMediaPlayer.release();
            sMediaPlayer = null;
        }
    }

    public void tvPrintLog(Exception ex) {
        // Logs only non-null exceptions, with the full stack trace.
        if (isPrintLog) {
            if (ex != null) {
                Log.e(TAG, String.format(Locale.getDefault(), "Err Msg ->> %s", Log.getStackTraceString(ex)));
            }
        }
    }
    /**
     * Scans the connected USB devices, taken from the application instance's USB service, for one
     * whose product and vendor ids match MY_USB_PID and MY_USB_VID. Returns false when none
     * matches.
     */
    public static boolean isAttached() {
        UsbManager mUsbManager = (UsbManager)EbApplication.getInstance().getSystemService( Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = mUsbManager
                .getDeviceList();
        if(deviceList == null || deviceList.size() != 0) {
            Iterator<UsbDevice> iterator = deviceList.values().iterator();
            while (iterator.hasNext()) {
                UsbDevice device = iterator.next();
                if (device.getProductId() == MY_USB_PID
                        && device.getVendorId() == MY_USB_VID) {
                    return true;
                }
            }
        }
        return false;
    }

}

/*
 * Shows the device camera's live preview on a SurfaceView, or draws a centered text message when
 * no camera is found or it cannot be opened. The camera is opened lazily in surfaceCreated or
 * surfaceChanged and is shared across the callbacks in mCamera. realse stops and frees the camera,
 * and it runs when the surface is destroyed. Messages are drawn on a separate thread, which locks
 * the holder's canvas once and paints the text at a position worked out from the text width and
 * the font height.
 */
package com.dalrafen.plus.video;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lidroid.xutils.util.LogUtils;

import java.io.IOException;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    private SurfaceHolder mHolder;
    private Camera mCamera;
    private Context context;
    private String msg;
    private Paint paint;
    private int center_x;
    private int center_y;
    private int location_x;
    private Canvas canvas;

    /**
     * This constructor sets no context, paint or holder callback, so the surface callbacks are not
     * registered when the view is built this way.
     */
    public CameraPreview(Context context) {
        super(context);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(20);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setColor(Color.WHITE);

        mHolder = getHolder();
        mHolder.addCallback(this);
    }

    /**
     * 检测摄像头是否存在
     */
    private boolean checkCameraHardware(Context context) {
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
        }
        // With no context the camera counts as absent, and surfaceCreated then shows the not-found
        // message.
        return false;
    }

    /**
     * 获取摄像机实例
     */
    private Camera getCameraInstance() {
        Camera c = null;
        try {
            c = Camera.open();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure a message is queued for drawing and null is returned; callers check for
            // null before using the camera.
            ShowLoadInfo("Can't open Camera");
        }
        return c;
    }

    /**
     * Centers the text by moving its origin. Each character width is rounded up and the widths are
     * summed, then half the total comes off location_x and half the font height comes off
     * center_y. For example, a message 120 pixels wide on a view 480 wide moves location_x from
     * 240 to 180. The drawing itself happens on a new thread.
     */
    private void ShowLoadInfo(String msg) {
        int textWidth = 0;

        this.msg = msg;
        if (!(msg.length() <= 0)) {
            float[] widths = new float[msg.length()];
            paint.getTextWidths(msg, widths);
            for (int j = 0; j < msg.length(); j++) {
                textWidth += (int) Math.ceil(widths[j]);
            }
            location_x -= textWidth / 2;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Ascent is negative, so descent minus ascent gives the full line height.
            float fFontHeight = (float) Math.ceil(fm.descent - fm.ascent);

            center_y -= (fFontHeight / 2);
        }
        (new Thread(this)).start();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The center and the text origin are reset here from the measured size before any message
        // is laid out.
        center_x = getMeasuredWidth() / 2;
        center_y = getMeasuredHeight() / 2;
        location_x = center_x;

        if (!checkCameraHardware(context)) {
            ShowLoadInfo("Not found Camera");
        } else {
            if (mCamera == null) {
                mCamera = getCameraInstance();
            }
            try {
                if (mCamera != null) {
                    mCamera.setPreviewDisplay(holder);
                    mCamera.startPreview();
                }
            } catch (IOException e) {
                LogUtils.e("", e);
            }
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        realse();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // The camera may still be null if surfaceCreated found none or could not open it, so
        // opening is tried again here.
        if (mCamera == null) {
            mCamera = getCameraInstance();
        }


        if (mHolder.getSurface() == null || mCamera == null) {
            return;
        }

        // 在进行重新设置之前停止预览
        try {
            mCamera.stopPreview();
        } catch (Exception e) {
            LogUtils.e("", e);
        }

        // 以新的设置启动预览
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (Exception e) {
            LogUtils.e("", e);
        }

    }

    @Override
    public void run() {
        draw();
    }

    private void draw() {
        try {
            // lockCanvas may return null; in that case nothing is drawn and nothing is posted.
            canvas = mHolder.lockCanvas();
            if (canvas != null) {
                // An empty message clears the surface to transparent with a CLEAR transfer mode.
                // Otherwise the surface is filled black and the text is drawn at the centered
                // origin.
                if (msg.isEmpty()) {
                    Paint paint = new Paint();
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    canvas.drawPaint(paint);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                } else {
                    canvas.drawColor(Color.BLACK);
                    canvas.drawText(msg, location_x, center_y, this.paint);
                }
            }
        } catch (Exception e) {

        } finally {
            if (canvas != null) {
                // The canvas is posted back in finally so the surface does not stay locked when
                // drawing throws.
                mHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * 摄像结束
     */
    public void realse() {
        // 确保释放摄像机
        if (mCamera != null) {
            // Preview is stopped before release, and mCamera is cleared so a later surface
            // callback opens a fresh instance.
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}

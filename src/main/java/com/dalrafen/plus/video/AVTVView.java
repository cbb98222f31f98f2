/*
 * Shows an analog video input on this SurfaceView by driving a TVDecoder that renders into the
 * view's surface. The surface callbacks store the holder and call open. open builds a decoder only
 * once a holder exists and start has set the start flag, so the two may arrive in either order.
 * Each open first tears down any earlier decoder through stop, so at most one decoder is live.
 * realse undoes start by stopping the decoder, clearing the flag and putting the audio mode back
 * to normal.
 */
package com.dalrafen.plus.video;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dalrafen.util.OSUtil;

import softwinner.tv.TVDecoder;

public class AVTVView extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder mHolder = null;
    /**
     * Picture settings passed to setColor on every open; all four begin at 50.
     */
    int luma_value = 50;
    int contrast_value = 50;
    int saturation_value = 50;
    int hue_value = 50;
    /**
     * Current decoder; it is null whenever none is running, and stop relies on that.
     */
    private TVDecoder tv = null;
    /**
     * Gate checked by open; it is true only between a successful start and realse.
     */
    Boolean start = false;

    private AudioManager audioManager = null;

    public AVTVView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The view registers itself as its own surface callback, so the surface lifecycle drives
        // when the decoder is opened and stopped.
        getHolder().addCallback(this);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

    }


    public AVTVView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVTVView(Context context) {
        this(context, null);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        System.out.println("surfaceCreated");
        mHolder = holder;
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        open();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        System.out.println("change");
        mHolder = holder;
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        open();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        System.out.println("surfaceDestroyed");
        // The decoder is stopped before the holder is dropped because it renders into this
        // surface.
        stop();
        mHolder = null;
    }
    /**
     * Enables playback only when OSUtil.isGuoHui() is true. It then switches audio to in-call mode
     * and opens the decoder at once if the surface already exists; otherwise surfaceCreated opens
     * it later. Returns the resulting flag.
     */
    public Boolean start(){
        if(OSUtil.isGuoHui()) {
            start = true;
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            open();
            requestLayout();
            invalidate();
        } else {
            start = false;
        }
        return start;
    }

    /**
     * Probes the input by connecting a fresh decoder and treating a positive result as connected.
     * Any running decoder is stopped first; the one it creates replaces tv but is not started.
     */
    public Boolean isConnect( ) {
        stop();
        tv = new TVDecoder();
        int system = tv.connect(1, 0, 1, 0);
        return system>0?true:false;
    }

    public void open() {
        if(mHolder==null||start == false) return;
        stop();
        tv = new TVDecoder();
        Surface surface = mHolder.getSurface();
        // Decoder output is placed at the view's current position and size, so open runs again
        // from surfaceChanged to pick up new bounds.
        tv.setSize(getLeft(), getTop(), getWidth(), getHeight());
        tv.setPreviewDisplay(surface);
        tv.connect(1, 0, 1, 0);
        tv.setColor(luma_value, contrast_value, saturation_value, hue_value);
        tv.startDecoder();

    }

    public void stop() {
        // Disconnects before stopping the decoder, then drops the reference so a second call does
        // nothing.
        if (tv!= null){
            tv.disconnect();
            tv.stopDecoder();
            tv =null;
        }
    }

    public void realse(){

        stop();
        start = false;
        audioManager.setMode(AudioManager.MODE_NORMAL);

    }

}

/*
 * Wraps a streaming video view with a loading overlay and makes sure the native decoding library
 * is present before anything plays. init finds the library, checks its checksum, and downloads or
 * initializes it; LibsChecker reports back through onEvent, which replays the last URL once the
 * library is ready. setVideoURL resets the overlay and starts the stream, and the info and
 * buffering callbacks show, update and hide the overlay. Errors or completion post a reconnect one
 * second later, and recycle stops playback and cancels that reconnect. The isStart flag marks
 * whether a stream is active.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.R;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.FileStreamHandler;

public class PlayVideoView extends RelativeLayout implements MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, LibsChecker.OnEventListener {
	Context cxt;
	LoadingView load;
	StreamView Streamview;
	FileStreamHandler fileStreamHandler;
	/**
	 * Full path of the native library file, set by setSoPath or derived in init; null until one of
	 * them runs.
	 */
	String  NatviePath;
	public static final String So_name="libarm_4.so";
	public static final String SO_path = "http://downloads.example/d/software/libarm_4.so";
	public static final String SOMD5 = "C101044CC08F38BD3F20B660AF5E41ED";
	String url;
	/**
	 * True between setVideoURL and recycle; it gates hiding the overlay when buffering ends and
	 * replaying after the library loads.
	 */
	boolean isStart = false;
	MediaPlayer.OnErrorListener errorListener;

	
	
	public MediaPlayer.OnErrorListener getErrorListener() {
		return errorListener;
	}

	public void setErrorListener(MediaPlayer.OnErrorListener errorListener) {
		this.errorListener = errorListener;
	}

	public PlayVideoView(Context context) {
		this(context, null, 0);
	}

	public PlayVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public PlayVideoView(final Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		cxt = context;
		
		LayoutInflater inflater = (LayoutInflater) cxt
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.videobuffer, this);
		 
		load = (LoadingView) findViewById(R.id.media_load);
		Streamview = (StreamView) findViewById(R.id.buffer);
		
		Streamview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {

			Streamview.setVolume(1.0f, 1.0f);
			// The stream reached the prepared state, so any reconnect still queued from an earlier
			// error is dropped.
			removeCallbacks(reconnect);

		}});

		// on error or completion, try to reopen the stream after one second
		Streamview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			Log.i("tag", "start onError--------");
			// Removing before posting keeps at most one reconnect queued, even when several errors
			// arrive in a row.
			removeCallbacks(reconnect);
			postDelayed(reconnect, 1000);
			if (errorListener != null)
				errorListener.onError(mp, what, extra);
			
			
			return false;
		}});
		
		Streamview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {

			Log.i("tag", "start onCompletion----------");
			removeCallbacks(reconnect);
			postDelayed(reconnect, 1000);
			
		}});
		Streamview.setOnBufferingUpdateListener(this);
		Streamview.setOnInfoListener(this);
	}

	public void postThread() {
       
        // able posts itself again every 60 seconds, so once started it keeps logging play and
        // buffer state; recycle does not cancel it.
        postDelayed(able, 60000);
    }
	public Boolean isPlaying(){
		return Streamview.isPlaying();
	}
	public Boolean isBuffering(){
		 return Streamview.isBuffering();
	}
	public Runnable able = new Runnable() {
        public void run() {
        	System.out.println("play "+isPlaying()+"buffer "+isBuffering());
            postDelayed(this, 60000);
        }
    };

	 public void setSoPath(String soPathdir){
		 NatviePath=soPathdir+"/"+So_name;
	 }
	 
	 /**
	 *流式加载Vitamio so库 initLibrary
	 */  
	public Boolean init(){
	 
		// Without a preset path, the directory comes from LibsChecker; if that gives none, init
		// returns false.
		if(NatviePath==null){
			String soPathdir=LibsChecker.getSoPath(cxt);
			if(soPathdir==null)return false;
			 NatviePath=soPathdir+"/"+So_name; 
		}
		
		// Returns false while loading is still pending. A file that is missing or fails the
		// checksum is downloaded with the horizontal bar shown; otherwise it goes to
		// checkVitamioLibs. In both cases results come back through onEvent, passed here as this.
		if (!Vitamio.isInitialized(cxt)){
			 	load.setVisibility(View.VISIBLE);
			 
			if( !LibsChecker.checkLibsfile(NatviePath,SOMD5)){
			 	load.setProgressBarStyle(true);
			  	load.setText(cxt.getString(R.string.tvloading));
				LibsChecker.loadingSo(SO_path,NatviePath,this,fileStreamHandler);
			}else{
			LibsChecker.checkVitamioLibs(cxt,NatviePath,this);
			}
			return false;
		}else{
			return true;
		}
		
	}
	public Boolean initRaw(){
		return Vitamio.initialize(cxt,R.raw.libarm);
	}
	
	// event codes reported by LibsChecker
	@Override
	public boolean onEvent(int what, String url) {
	 // Code meanings as handled: 0 and 5 show a failure toast; 1 rechecks the checksum before
	 // initializing; 2 carries a percentage in url, e.g. "37" sets 37%; 3 changes the message; 4
	 // replays the stored URL if a stream was active.
	 switch(what)
	 {
	  case 0:Toast.makeText(cxt, cxt.getString(R.string.updateTVfaile), 500).show();break;
	  case 1:if (LibsChecker.checkLibsfile(NatviePath,SOMD5)){
		  LibsChecker.checkVitamioLibs(cxt,NatviePath,this);
	  }else{
		  Toast.makeText(cxt, cxt.getString(R.string.updateTVfaile), 500).show();
	  } break;
	  case 2:load.setProgress(Integer.parseInt(url));break;
	  case 3:load.setText("视频加载中");break;
	  case 4:if (iShowing()){
		  setVideoURL(this.url);
	  } break;
	  case 5:Toast.makeText(cxt, cxt.getString(R.string.updateTVfaile), 500).show();break;
	 
	 }
	return false;
	}
	public void destory(){
		if(fileStreamHandler!=null)
			fileStreamHandler.setStop(true);
	}
    int background=0;
	
	public void setBackgroundImage(int resid){
		background=resid;
	}
	
	public Boolean setVideoURL(String url) {
		return setVideoURL(url,false);
	}
	
	public Boolean setVideoURL(String url, Boolean hardware) {

		// A second call while a stream is active stops the old one first.
		if (isStart){
			recycle();
		}
		
		
		// The overlay covers the video until buffering ends; a zero resource id means no image was
		// set, so plain black is used.
		if(background!=0){
			load.setBackgroundResource(background);
		}else{
			load.setBackgroundColor(getResources().getColor(R.color.black));
		}
		this.url = url;
		isStart = true;

		
		load.setVisibility(View.VISIBLE);
	    load.setProgressBarStyle(false);
		load.setText("");
	    load.setProgress(0);
		Streamview.setHardwareDecoder(hardware);
		Streamview.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(CENTER_IN_PARENT);
		Streamview.setLayoutParams(params);
		// Surrounding whitespace is trimmed before parsing; a null url throws here.
		Streamview.setVideoURI(Uri.parse(url.trim()));
		Streamview.requestFocus();

		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {

		switch (what) {

		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			load.setVisibility(View.VISIBLE);
			load.setText("");
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			// Hiding also clears the background, so later buffering starts show only the
			// indicators over the video.
			if (isStart){ 
				load.setVisibility(View.GONE);
				load.setBackgroundColor(Color.TRANSPARENT);
			}
			break;
		// download rate changed, extra is the rate in kb/s
		case 901:
			// e.g. extra 250 shows "250kb/s".
			load.setSpeed(extra + "kb/s  ");
			break;
		}

		// Every info event is reported as handled.
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Here only the percent label changes, because setVideoURL and reconnect select the
		// spinner style.
		load.setProgress(percent);

	}

	public void recycle() {
		if (Streamview != null) {
			Streamview.stopPlayback();
			Streamview.setVisibility(View.GONE);
			load.setVisibility(View.GONE);
			// Cancels a queued reconnect so a stopped stream is not reopened a second later.
			removeCallbacks(reconnect);
			isStart = false;
		}

	}

	public Boolean isVideoPlaying() {
		// Playback controls act only while the stream view is visible, that is, between
		// setVideoURL and recycle.
		if (Streamview != null && Streamview.getVisibility() == View.VISIBLE)
			return Streamview.isPlaying();
		return false;
	}

	public void start() {
		if (Streamview != null && Streamview.getVisibility() == View.VISIBLE)
			Streamview.start();
	}

	public void resume() {
		if (Streamview != null && Streamview.getVisibility() == View.VISIBLE)
			Streamview.resume();
	}

	public void pause() {
		if (Streamview != null && Streamview.getVisibility() == View.VISIBLE)
			Streamview.pause();
	}

	public Boolean iShowing() {
		return isStart;
	}

	Runnable reconnect = new Runnable() {
		@Override
		public void run() {
			// Resets the overlay to the spinner at 0% and reopens the URI already set on the
			// stream view.
			load.setVisibility(View.VISIBLE);
			load.setProgressBarStyle(false);
			load.setProgress(0);
			load.setText("");
			Streamview.openVideo();
		}
	};
	
	public Bitmap getCurrentFrame(){
		
		// Returns null when the layout provided no stream view.
		return  Streamview!=null?Streamview.getCurrentFrame():null;
	}
}

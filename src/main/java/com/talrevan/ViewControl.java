/*
 * Places and starts the player's media views (PDF, local video playlist, background music, network
 * stream, AV/TV input and camera) for the current project item, and hides or releases each view
 * when its data is absent. Each view gets AbsoluteLayout parameters. Their size defaults come from
 * the ANDORID_WIDTH/ANDORID_HEIGHT shared preferences or from a StreamPlayerData record. Video
 * playback shares its playlist and current file with the UpdateUI singleton, and resumes once per
 * CurrentItem from the saved file and position. Clearing stream or AV data also resets the
 * matching UpdateUI field.
 */
package com.talrevan;

import android.media.MediaPlayer;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Toast;

import com.artifex.mupdf.PDFView;
import com.dalrafen.Data.CurrentItem;
import com.dalrafen.Data.StreamPlayerData;
import com.dalrafen.doPlay.WorkInfo;
import com.dalrafen.player.ProjectItem;
import com.dalrafen.plus.music.MusicUtil;
import com.dalrafen.plus.video.AVTVView;
import com.dalrafen.plus.video.CameraPreview;
import com.dalrafen.plus.video.TVSurfaceView;
import com.dalrafen.plus.video.VideoView;
import com.dalrafen.util.AppConfig;
import com.dalrafen.util.FileUtil;
import com.dalrafen.util.OSUtil;

import io.vov.vitamio.widget.PlayVideoView;

import java.util.ArrayList;

public class ViewControl {

	/**
	 * Unpacks the item's PDF path and layout array; a missing item or empty path goes to the
	 * overload with an empty path so the view is torn down.
	 */
	public static void PdfPlay(PDFView pdfview, ProjectItem item) {
		if (item != null) {
			String pdfFile = item.getPdfFile();
			if (!pdfFile.equals("")) {
				int[] pdfInfos = item.getPdfInfos();
				PdfPlay(pdfview,pdfFile, pdfInfos);
			} else
				PdfPlay(pdfview,"", null);
		} else
			PdfPlay(pdfview,"", null);

	}

	/**
	 * Closes any open document before hiding or reopening, so the view never keeps a previous
	 * file; a null view is ignored.
	 */
	public static void PdfPlay(PDFView pdfview,String pdffile, int[] pdfInfos) {
		if(pdfview!=null){
				pdffile=FileUtil.getLocalPath(pdffile);
				// pdfInfos is only indexed after this check passes.
				if(pdffile.equals("")||!FileUtil.Exists(pdffile)){
					pdfview.onDestroy();
					pdfview.setVisibility(View.GONE);
					return;
				}
			pdfview.onDestroy();
			AbsoluteLayout.LayoutParams LP_PDF = new AbsoluteLayout.LayoutParams(0, 0, 0, 0);
			LP_PDF.width = AppConfig.getInstance()
					.getSharedPrefs()
					.getInt("ANDORID_WIDTH", 800);
			LP_PDF.height = AppConfig.getInstance().getSharedPrefs()
					.getInt("ANDORID_HEIGHT", 480);
			LP_PDF.x = 0;
			LP_PDF.y = 0;
			// Index 0 to 3 hold width, height, x and y, and index 4 goes to setSeconds; a zero
			// keeps the default. For example {0, 600, 0, 0, 1} gives an 800x600 view at 0,0 when
			// the preferences are unset, and the time is raised to 3.
			if (pdfInfos[0] != 0) {
				LP_PDF.width = pdfInfos[0];
			}
			if (pdfInfos[1] != 0) {
				LP_PDF.height = pdfInfos[1];
			}
			if (pdfInfos[2] != 0) {
				LP_PDF.x = pdfInfos[2];
			}
			if (pdfInfos[3] != 0) {
				LP_PDF.y = pdfInfos[3];
			}
			int time = pdfInfos[4];
			if (time < 3)
				time = 3;
			pdfview.setVisibility(View.VISIBLE);
			pdfview.setLayoutParams(LP_PDF);
			pdfview.setSeconds(time);
			// OpenFile receives the final size after the overrides.
			pdfview.OpenFile(pdffile, LP_PDF.width, LP_PDF.height);
			}
	}

	/**
	 * Stores the item's whole list and layout in UpdateUI, where the resume and the completion
	 * listener read the playlist, then plays the first file.
	 */
	public static void VideoPlay(VideoView videoview, ProjectItem item) {
		if (item != null) {
			String videofiles[] = item.getVideoFile();
			if (videofiles != null) {
				int[] videoInfos = item.getVideoInfos();
				UpdateUI.getInstance().setCurVideoFiles(videofiles);
				UpdateUI.getInstance().setCurVideoInfos(videoInfos);
				VideoPlay(videoview,videofiles[0], videoInfos);

			} else
				VideoPlay(videoview,"", null);

		} else
			VideoPlay(videoview,"", null);

	}

	/**
	 * VideoPlay uses this item to decide whether to resume.
	 */
	private static ProjectItem getCurItem() {
		WorkInfo workInfo = UpdateUI.getInstance().getWorkInfo();
		ProjectItem item = workInfo.getProjectItem();
		return item;
	}

	/**
	 * Records the requested file in UpdateUI before resolving the local path, so the completion
	 * listener rotates on the unresolved name and resolves the name it plays. An empty or missing
	 * file releases and hides a non-null view; past that check the view must be non-null.
	 */
	public  static void VideoPlay(final VideoView videoview,String videofile,	int[] videoInfos){
		UpdateUI.getInstance().setCurVideoFile(videofile);
		videofile=FileUtil.getLocalPath(videofile);
		if(videofile.equals("")||!FileUtil.Exists(videofile)){			
			   if(videoview!=null){
				   videoview.realse();
				   videoview.setVisibility(View.GONE);   
			   }   
	           return;
		}
		final CurrentItem current = AppConfig.getInstance().getCurrentItem();
		ProjectItem item = getCurItem();
		long currentTime= 0;
		// Resume runs once per CurrentItem: the actionVideo flag is set here, so later calls start
		// from the requested file.
		if(!current.actionVideo && item!=null){
			AppConfig.getInstance().setCurrentItemActionVideo(true);
			ArrayList<String> mlist =  UpdateUI.getInstance().getCurVideoFiles();
			currentTime = item.getCurrentTime();
			// Wraps an elapsed time longer than the video, e.g. 250 with VideoTotalTime 100 gives
			// 50.
			if(currentTime>=0 && currentTime> item.VideoTotalTime && item.VideoTotalTime>0)
				currentTime = currentTime%item.VideoTotalTime;
			// With a remembered file, playback switches to it if it is in the playlist, and
			// tmplist collects the files in front of it in order.
			if(current.video_file!=null){
			ArrayList<String> tmplist = new ArrayList<String>();
			for(String mpath:mlist){
				if(current.video_file.equals(mpath)){
					videofile = FileUtil.getLocalPath(mpath);
					UpdateUI.getInstance().setCurVideoFile(mpath);
					break;
				}else{
					tmplist.add(mpath);
				}	
			}
			// rotate the playlist so that the resumed file comes first
			for (String tp:tmplist) {
				// Each collected file is moved from head to tail: [a, b, c] resuming c gives
				// tmplist [a, b], then [b, c, a], then [c, a, b]. If nothing matches, every file
				// cycles once and the order is unchanged.
				String tmpName = mlist.get(0);
				if(tmpName.equals(tp)){
					mlist.remove(0);
					mlist.add(tp);
				}
			}
			// The saved position replaces the computed time; onPrepared seeks to
			// current.play_video_time.
			currentTime = current.play_video_time;
			}
		}
		AbsoluteLayout.LayoutParams LP_FW = new AbsoluteLayout.LayoutParams(0, 0, 0, 0);
		LP_FW.width=AppConfig.getInstance().getSharedPrefs().getInt("ANDORID_WIDTH", 800);
		LP_FW.height=AppConfig.getInstance().getSharedPrefs().getInt("ANDORID_HEIGHT", 480);
		LP_FW.x = 0;
		LP_FW.y = 0;
		// Same rule as the PDF layout: zero entries in videoInfos keep the preference default or
		// origin.
		if (videoInfos[0] != 0) {
			LP_FW.width = videoInfos[0];
		}
		if (videoInfos[1] != 0) {
			LP_FW.height = videoInfos[1];
		}
		if (videoInfos[2] != 0) {
			LP_FW.x = videoInfos[2];
		}
		if (videoInfos[3] != 0) {
			LP_FW.y = videoInfos[3];
		}
		videoview.setLayoutParams(LP_FW);
		videoview.setVideoPath(videofile);
		videoview.setVisibility(View.VISIBLE);
		videoview.requestFocus();
		// Seeks only to a nonzero saved position and then clears it, so later playlist files start
		// from the beginning.
		videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
		    
			@Override
			public void onPrepared(MediaPlayer mp) {
				if(current.play_video_time!=0){
				videoview.seekTo(current.play_video_time);
				}
					current.play_video_time=0;
				videoview.start();
			             
			}
		});
		videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
	    {
	        @Override
	        public void onCompletion(MediaPlayer mp)
	        {
	        	// Moves the head to the tail and plays the new head: with [a, b, c] and a current,
	        	// the list becomes [b, c, a] and b plays. It assumes the current file is at the
	        	// head; an empty current name plays the head without rotating.
	        	ArrayList<String> mlist =  UpdateUI.getInstance().getCurVideoFiles();
	        	String curVideofile = UpdateUI.getInstance().getCurVideoFile();
	        	if(!curVideofile.equals("")){
	        		mlist.remove(0);
	        		mlist.add(curVideofile);	
	        	}
	        	curVideofile = mlist.get(0);
	        	videoview.setVideoPath(FileUtil.getLocalPath(curVideofile));
	        	UpdateUI.getInstance().setCurVideoFile(curVideofile);
	       }
	    });
		// Reopens the video on any error; under the MediaPlayer listener contract, returning false
		// reports the error as not handled.
		videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				videoview.openVideo();
				return false;
			}
		});
		// Marks the WorkInfo's project item as having started video playback.
		ProjectItem mProjectItem = UpdateUI.getInstance().getWorkInfo().getProjectItem();
		if (mProjectItem != null)
			mProjectItem.setActionVideoPlay(true);
	}
	
	/**
	 * Resolves the music state (null counts as "true"), the parent's background music data and the
	 * item URL's directory, then hands them to MusicUtil; a null item passes empty values and
	 * false.
	 */
	public static void playMusic(ProjectItem item) {
		if (item != null) {
			String musicInfo=	item.getBackgroundMusicState() == null ? "true" : item
					.getBackgroundMusicState();
			String musicData = item.getParent().getBackgroudMusic();
			String s = item.getUrl() == null ? "" : item.getUrl();
			// Keeps the part before the last slash, e.g. "a/b/page.html" becomes "a/b"; a URL with
			// no slash or only a leading one is left whole.
			if(s.lastIndexOf("/") > 0)
				s = s.substring(0, s.lastIndexOf("/"));
			
			MusicUtil.getInstance().play(s , musicData,musicInfo.equalsIgnoreCase("true"));
		} else
			MusicUtil.getInstance().play("", "", false);

	}
	
	 //Stream video
	public synchronized static void StreamVideoPlay(final PlayVideoView vitamioview,
			StreamPlayerData m_streamData) {
		// Synchronized on the class, so stream updates apply one at a time. New data sets the
		// view's bounds from the record, then either plays the trimmed URL or, when 3G streaming
		// is disabled and the device is on 3G, shows a notice, recycles the view and clears
		// UpdateUI.streamData.
		if(vitamioview!=null){
			if (m_streamData != null) {
			AbsoluteLayout.LayoutParams LP_Stream = new AbsoluteLayout.LayoutParams(
					0, 0, 0, 0);
			LP_Stream.width = m_streamData.width;
			LP_Stream.height = m_streamData.height;
			LP_Stream.x = m_streamData.x;
			LP_Stream.y = m_streamData.y;
			vitamioview.setLayoutParams(LP_Stream);	
			if(!AppConfig.getInstance().get3GStreamVideo()&&OSUtil.is3G()){
				Toast.makeText(EbApplication.getInstance(),
						EbApplication.getInstance().getString(R.string.setting_3Gvideo), Toast.LENGTH_LONG).show();
				vitamioview.recycle();  
				UpdateUI.getInstance().streamData = null ;
			}else{
				vitamioview.setVideoURL(m_streamData.url.trim(),Boolean.valueOf(AppConfig.getInstance()
						.getVideoHardWare())); 
			}
			
		}else{
			// Without data, the view is recycled only if it still has a nonzero size; streamData
			// is cleared either way.
			AbsoluteLayout.LayoutParams params = ((AbsoluteLayout.LayoutParams) vitamioview.getLayoutParams());
			if (params.width != 0 && params.height != 0)
				vitamioview.recycle();   
			UpdateUI.getInstance().streamData = null ;
		}}
		
	}
	
	
	
	public static void AVVideoPlay(final SurfaceView surfaceView,
			StreamPlayerData m_streamData) {
		// New data shows and places the view, then starts an AVTVView or resumes a TVSurfaceView;
		// other SurfaceView types are only placed.
		if (surfaceView != null) {
			if (m_streamData != null) {
				surfaceView.setVisibility(View.VISIBLE);
				AbsoluteLayout.LayoutParams AV_Stream = new AbsoluteLayout.LayoutParams(
						0, 0, 0, 0);
				AV_Stream.width = m_streamData.width;
				AV_Stream.height = m_streamData.height;
				AV_Stream.x = m_streamData.x;
				AV_Stream.y = m_streamData.y;
				surfaceView.setLayoutParams(AV_Stream);
				if (surfaceView instanceof AVTVView)
				((AVTVView) surfaceView).start();
				else if (surfaceView instanceof TVSurfaceView)
				((TVSurfaceView) surfaceView).tvResume();
			} else if (surfaceView != null
					&& surfaceView.getVisibility() != View.GONE 
	                && surfaceView instanceof AVTVView) {
				((AVTVView) surfaceView).realse();
				// Without data, a visible AVTVView is released while a visible TVSurfaceView is
				// paused rather than released; an already hidden view leaves avData untouched.
				surfaceView.setVisibility(View.GONE);
				UpdateUI.getInstance().avData = null;			
			}else if (surfaceView != null
					&& surfaceView.getVisibility() != View.GONE 
	                && surfaceView instanceof TVSurfaceView) {
				((TVSurfaceView) surfaceView).tvPause();
				surfaceView.setVisibility(View.GONE);
				UpdateUI.getInstance().avData = null;			
			}
		}
	}

	public static void CameraPlay(final CameraPreview cameraview,
			StreamPlayerData m_streamData) {
		// Shows and places the preview for new data; without data the preview is always released
		// and hidden and avData cleared, even if already hidden.
		if (cameraview != null) {
			if (m_streamData != null) {
				cameraview.setVisibility(View.VISIBLE);
				AbsoluteLayout.LayoutParams AV_Stream = new AbsoluteLayout.LayoutParams(
						0, 0, 0, 0);
				AV_Stream.width = m_streamData.width;
				AV_Stream.height = m_streamData.height;
				AV_Stream.x = m_streamData.x;
				AV_Stream.y = m_streamData.y;
				cameraview.setLayoutParams(AV_Stream);
			} else  {
				cameraview.realse();
				cameraview.setVisibility(View.GONE);
				UpdateUI.getInstance().avData = null;
			}
		}
	}

}

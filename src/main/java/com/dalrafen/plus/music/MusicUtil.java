/*
 * Builds a playlist of audio files from storage folders and hands it to the MusicPlayer this class
 * owns. play splits an "&"-separated list into entries and resolves each one through getMusicList,
 * which keeps files accepted by checkIsMusicFile. It merges the results and passes them to
 * refreshMusicList, while stop or a non-play call releases the player. musicPath is both the
 * fallback folder and the last string given to play, so it links the two calls.
 */
package com.dalrafen.plus.music;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

public class MusicUtil {

	/**
	 * Base that getMusicList prepends to any path not containing "/mnt/".
	 */
	private String rootPath = Environment.getExternalStorageDirectory()
			.getPath() + "/dalrafen";

	/**
	 * Starts as the default music folder, but play overwrites it with the last musicData string,
	 * so later fallbacks in getMusicList use that string as a path.
	 */
	private String musicPath = Environment.getExternalStorageDirectory()
			.getPath() + "/dalrafen/music";
	
	private static volatile MusicUtil musicutil;

	
	ArrayList<MusicDetail>  musiclist;

	private MusicPlayer mMusicPlayer;

	public MusicUtil() {
		mMusicPlayer = new MusicPlayer();
	}
	
	public static MusicUtil getInstance(){		
	    if(musicutil==null){
	        musicutil=new MusicUtil();	     
	     }
	    return musicutil;
	}
	
	public synchronized void play(String root, String musicData, boolean isplay){
		// musicData must be non-null when isplay is true; an empty string or isplay false releases
		// the player instead.
		if (isplay && !musicData.equals("")) {

			// Same string as the last call: a player that is not playing is replayed, and the list
			// is still rebuilt and refreshed below.
			if (musicPath.equals(musicData)) {

				// play state 2: already playing
				if (mMusicPlayer.getPlayState() == 2)
					return;
				else {
					mMusicPlayer.replay();
				}

			}
			 musicPath = musicData;

			ArrayList<MusicDetail> mFileAllList = new ArrayList<MusicDetail>();
			String[] musicpaths = musicData.split("&");

			for (String mpath : musicpaths) {

				String path = root + "/" + mpath;

				ArrayList<MusicDetail> musicFileList = getMusicList(path);

				mFileAllList.addAll(musicFileList);

			}

			musiclist = mFileAllList;
			
			mMusicPlayer.refreshMusicList(musiclist);

		} else {
			
			mMusicPlayer.realse();
			
		}
	
	}
	
	public void stop(){
		
		mMusicPlayer.realse();
		
	}
	
	public ArrayList<MusicDetail> getMusicList(String path) {
		ArrayList<MusicDetail> musicList = new ArrayList<MusicDetail>();

		if (path == null || path.equals("")) {
			path = musicPath;
		}else{
			// A path without "/mnt/" is taken as relative to rootPath, so root "r" with musicData
			// "a&b" resolves to rootPath + "/r/a" and rootPath + "/r/b".
			if(!path.contains("/mnt/")){			
				path = rootPath +"/"+ path;
			}
		}

		int icount = 0;
		File file = new File(path);
		
		// A missing path falls back to musicPath; if that is missing too, the list stays empty.
		if(!file.exists()){
			
			path = musicPath;
			file = new File(path);
			
		}

		if (file.exists() && file.isFile()) {

			if (checkIsMusicFile(file.getPath())) {
				MusicDetail data = new MusicDetail();

				data.mMusicId = icount;
				data.mMusicName = file.getName();
				data.mMusicPath = file.getPath();

				musicList.add(data);
				icount++;
			}

		}

		if (file.exists() && file.isDirectory()) {
			File[] files = file.listFiles();

			for (File mfile : files) {

				if (checkIsMusicFile(mfile.getPath())) {
					MusicDetail data = new MusicDetail();

					data.mMusicId = icount;
					data.mMusicName = mfile.getName();
					data.mMusicPath = mfile.getPath();

					musicList.add(data);
					icount++;

				}
			}
		}
		return musicList;
	}

	private boolean checkIsMusicFile(String fName) {

		boolean isMuscicFile;

		// The extension is the text after the last dot, lowercased, so "/x/Song.MP3" gives "mp3";
		// a name with no dot is compared whole.
		String FileEnd = fName.substring(fName.lastIndexOf(".") + 1,
				fName.length()).toLowerCase();

		if (FileEnd.equals("mp3") || FileEnd.equals("aac")
				|| FileEnd.equals("flac") || FileEnd.equals("ape")
				|| FileEnd.equals("wma") || FileEnd.equals("m4a")
				|| FileEnd.equals("ogg")) {
			isMuscicFile = true;

		} else {
			isMuscicFile = false;
		}
		return isMuscicFile;
	}


}

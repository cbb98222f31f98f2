// Stand-in for the outside Vitamio player library io.vov.vitamio (not the real one): only the
// members that PlayVideoView and LoadingView call; playing hands on to android.media.MediaPlayer.
package io.vov.vitamio;

import android.content.Context;

import io.vov.vitamio.utils.FileStreamHandler;

/** The stand-in plays with android.media.MediaPlayer and loads no native library. */
public class LibsChecker {

	public interface OnEventListener {
		boolean onEvent(int what, String url);
	}

	public static String getSoPath(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}

	public static boolean checkLibsfile(String path, String md5) {
		return true;
	}

	public static void loadingSo(String url, String path, OnEventListener listener, FileStreamHandler handler) {
		listener.onEvent(1, url);
	}

	public static void checkVitamioLibs(Context context, String path, OnEventListener listener) {
		listener.onEvent(4, path);
	}
}

// Stand-in for the outside Vitamio player library io.vov.vitamio (not the real one): only the
// members that PlayVideoView and LoadingView call; playing hands on to android.media.MediaPlayer.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

	/** android.media.MediaPlayer needs no native library, so there is nothing to initialise. */
	public static boolean isInitialized(Context context) {
		return true;
	}

	public static boolean initialize(Context context, int rawId) {
		return true;
	}
}

// Stand-in for the outside Vitamio player library io.vov.vitamio (not the real one): only the
// members that PlayVideoView and LoadingView call; playing hands on to android.media.MediaPlayer.
package io.vov.vitamio.utils;

public class FileStreamHandler {

	private volatile boolean stop;

	public void setStop(boolean stop) {
		this.stop = stop;
	}

	public boolean isStop() {
		return stop;
	}
}

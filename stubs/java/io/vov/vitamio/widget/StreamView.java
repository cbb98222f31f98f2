// Stand-in for the outside Vitamio player library io.vov.vitamio (not the real one): only the
// members that PlayVideoView and LoadingView call; playing hands on to android.media.MediaPlayer.
package io.vov.vitamio.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

import io.vov.vitamio.MediaPlayer;

/**
 * A VideoView that reports to Vitamio-style listeners. android's VideoView keeps its player to
 * itself, so the listeners get no MediaPlayer object (null).
 */
public class StreamView extends VideoView {

	private Uri uri;
	private boolean buffering;
	private android.media.MediaPlayer player;
	private MediaPlayer.OnPreparedListener preparedListener;
	private MediaPlayer.OnBufferingUpdateListener bufferingListener;
	private MediaPlayer.OnInfoListener infoListener;

	public StreamView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(android.media.MediaPlayer mp) {
				player = mp;
				mp.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
					@Override
					public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
						if (bufferingListener != null)
							bufferingListener.onBufferingUpdate(null, percent);
					}
				});
				start();
				if (preparedListener != null)
					preparedListener.onPrepared(null);
			}
		});
		super.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
				if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START)
					buffering = true;
				else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END)
					buffering = false;
				return infoListener != null && infoListener.onInfo(null, what, extra);
			}
		});
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		preparedListener = l;
	}

	public void setOnCompletionListener(final MediaPlayer.OnCompletionListener l) {
		super.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(android.media.MediaPlayer mp) {
				l.onCompletion(null);
			}
		});
	}

	public void setOnErrorListener(final MediaPlayer.OnErrorListener l) {
		super.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
				return l.onError(null, what, extra);
			}
		});
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
		bufferingListener = l;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
		infoListener = l;
	}

	public void setVolume(float left, float right) {
		if (player != null)
			player.setVolume(left, right);
	}

	public boolean isBuffering() {
		return buffering;
	}

	/** android.media.MediaPlayer chooses its decoder itself. */
	public void setHardwareDecoder(boolean hardware) {
	}

	@Override
	public void setVideoURI(Uri uri) {
		this.uri = uri;
		super.setVideoURI(uri);
	}

	public void openVideo() {
		if (uri != null)
			super.setVideoURI(uri);
	}

	@Override
	public void stopPlayback() {
		player = null;
		buffering = false;
		super.stopPlayback();
	}

	/** The frames go straight to the surface; android's VideoView hands none out. */
	public Bitmap getCurrentFrame() {
		return null;
	}
}

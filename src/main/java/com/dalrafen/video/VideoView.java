package com.dalrafen.video;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

/**
 * The player's video overlay: a VideoView that can reopen its current video and release its
 * player.
 */
public class VideoView extends android.widget.VideoView {

	private Uri uri;

	public VideoView(Context context) {
		super(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setVideoURI(Uri uri) {
		this.uri = uri;
		super.setVideoURI(uri);
	}

	/** Opens the current video again, e.g. after an error. */
	public void openVideo() {
		if (uri != null)
			super.setVideoURI(uri);
	}

	/** Stops playing and releases the player. */
	public void realse() {
		stopPlayback();
	}
}

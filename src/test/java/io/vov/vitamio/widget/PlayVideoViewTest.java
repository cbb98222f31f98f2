package io.vov.vitamio.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import io.vov.vitamio.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoViewTest {

	@Test
	public void aStreamErrorReachesTheCallersErrorListener() {
		final int[] told = { 0 };
		PlayVideoView view = new PlayVideoView(RuntimeEnvironment.getApplication());
		view.setErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				told[0] = what;
				return true;
			}
		});
		shadowOf(view.Streamview).getOnErrorListener().onError(null, 100, 0);
		assertEquals(100, told[0]);
	}
}

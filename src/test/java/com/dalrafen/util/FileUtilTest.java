package com.dalrafen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;

import com.dalrafen.video.VideoView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {
	@Test
	public void theThumbnailIsTheFrameAtTheVideosPosition() {
		Application app = RuntimeEnvironment.getApplication();
		Uri uri = Uri.parse("file:///sdcard/dalrafen/project/1/video/one.mp4");
		Bitmap frame = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		ShadowMediaMetadataRetriever.addFrame(app, uri, 5000000L, frame); // at 5 s
		VideoView video = new VideoView(app);
		video.seekTo(5000);
		assertTrue(frame.sameAs(new FileUtil().createVideoThumbnail(app, uri, video)));
	}

	@Test
	public void aFileReadsBackAsItsText() throws Exception {
		File file = File.createTempFile("page", ".htm");
		Files.write(file.toPath(), "<html>a</html>".getBytes());
		assertEquals("<html>a</html>", FileUtil.ReadStreamFile(file.getPath()));
	}

	@Test
	public void aReadFileIsClosed() throws Exception {
		File file = File.createTempFile("SetPriority", ".js");
		Files.write(file.toPath(), "{\"playlist\":[]}".getBytes());
		assertEquals("{\"playlist\":[]}", FileUtil.ReadFile(file.getPath()));
		int open = 0;
		for (File fd : new File("/proc/self/fd").listFiles())
			try {
				if (Files.readSymbolicLink(fd.toPath()).equals(file.toPath()))
					open++;
			} catch (IOException gone) {
			}
		assertEquals(0, open);
	}
}

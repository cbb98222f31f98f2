package com.dalrafen.ebplayer.Framework.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.dalrafen.video.VideoView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void deleteFileRemovesARegularFile() throws Exception {
		File file = tmp.newFile("a.txt");
		assertTrue(FileUtil.DeleteFile(file.getPath(), true));
		assertFalse(file.exists());
	}

	@Test
	public void copyFilesCopiesAFileWithoutADot() throws Exception {
		File src = tmp.newFolder("src"), dst = tmp.newFolder("dst");
		Files.write(new File(src, "LICENSE").toPath(), "text".getBytes());
		FileUtil.copyFiles(src.listFiles(), dst.getPath());
		assertEquals("text", new String(Files.readAllBytes(new File(dst, "LICENSE").toPath())));
	}

	@Test
	public void theThumbnailIsTheFrameAtThePlayingPosition() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Uri uri = Uri.fromFile(new File(tmp.getRoot(), "clip.mp4"));
		ShadowMediaMetadataRetriever.addFrame(context, uri, 5000L, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		ShadowMediaMetadataRetriever.addFrame(context, uri, 5000000L, Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
		VideoView video = new VideoView(context);
		video.seekTo(5000);
		assertEquals(2, new FileUtil().createVideoThumbnail(context, uri, video).getWidth());
	}
}

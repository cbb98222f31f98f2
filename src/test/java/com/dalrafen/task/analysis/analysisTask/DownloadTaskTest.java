package com.dalrafen.task.analysis.analysisTask;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalrafen.Data.MyTaskData;
import com.dalrafen.struct.DownInfo;
import com.dalrafen.task.ITaskAnalysis;
import com.dalrafen.task.TaskField;
import com.dalrafen.task.analysis.TaskAnaylysisfor2;
import com.dalrafen.util.AppConfig;
import com.dalrafen.util.MD5Util;
import com.sun.net.httpserver.HttpServer;
import com.talrevan.UpdateUI;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
	private HttpServer http;
	private File served;
	private final List<TaskField> replies = new CopyOnWriteArrayList<TaskField>();
	private final List<Integer> uiMessages = new CopyOnWriteArrayList<Integer>();
	private volatile String feedback;

	@Before
	public void serve() throws Exception {
		served = Files.createTempDirectory("served").toFile();
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(served, "p1.zip")));
		zip.putNextEntry(new ZipEntry("index.html"));
		zip.write("<video src='video/clip.mp4'>".getBytes());
		zip.close();
		Files.write(new File(served, "clip.mp4").toPath(), "not really a video".getBytes());
		Files.write(new File(served, "a.txt").toPath(), "four".getBytes());
		Files.write(new File(served, "b.bin").toPath(), new byte[12000]);
		http = server.FileServer.start(served, 0);
		http.createContext("/files.json/TransferFeedback.aspx", ex -> {
			feedback = ex.getRequestHeaders().getFirst("FeedbackTask");
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		AppConfig.getInstance().getSharedPrefs().edit().putString("WEB_HOST", "127.0.0.1").commit();
		UpdateUI.getInstance().Init(new Handler(Looper.getMainLooper()) {
			@Override
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
				uiMessages.add(msg.what);
				return true;
			}
		});
	}

	@After
	public void stop() {
		http.stop(0);
	}

	private final ITaskAnalysis.IDoTaskListener listener = new ITaskAnalysis.IDoTaskListener() {
		public boolean SendTaskInfo(TaskField tf) {
			return SendTaskInfo(tf, null);
		}

		public synchronized boolean SendTaskInfo(TaskField tf, ITaskAnalysis.IListen cb) {
			replies.add(tf);
			return true;
		}

		public boolean SendTaskInfo(DownInfo info) {
			return true;
		}
	};

	@Test
	public void aPublishTaskUnpacksTheProjectWithItsVideoAndReloadsThePlayer() throws Exception {
		String md5 = MD5Util.md5sum(new File(served, "clip.mp4").getPath());
		String host = "http://127.0.0.1:" + http.getAddress().getPort();
		Files.write(new File(served, "files.json").toPath(), ("{\"files\":[{\"url\":\"" + host + "/a.txt\",\"path\":\"media/a.txt\",\"md5\":\""
				+ MD5Util.md5sum(new File(served, "a.txt").getPath()) + "\"},{\"url\":\"" + host + "/b.bin\",\"path\":\"media/b.bin\",\"md5\":\""
				+ MD5Util.md5sum(new File(served, "b.bin").getPath()) + "\"}]}").getBytes());
		TaskField tf = new TaskField();
		tf.setData("{\"TK_ID\":\"t1\",\"TK_TYPE\":\"Release\",\"EB_TASK_PARAM\":{\"ProjectId\":\"p1\",\"ProjectName\":\"demo\","
				+ "\"ZipFileName\":\"upload/p1.zip\",\"VideoSrc\":\"upload%5Cclip.mp4|" + md5 + "\",\"Server\":\"http://localhost:"
				+ http.getAddress().getPort() + "/FileHandler.ashx\",\"FileList\":\"" + host + "/files.json\"}}");

		TaskAnaylysisfor2.getInstance().AnalysisData(tf, listener);
		for (int i = 0; i < 100 && replies.size() < 2; i++)
			Thread.sleep(100);

		File project = new File(AppConfig.getInstance().getProjectPath().get(0) + "/p1");
		assertTrue(new File(project, "index.html").isFile());
		assertEquals("not really a video", new String(Files.readAllBytes(new File(project, "video/clip.mp4").toPath())));
		assertFalse(new File(project, "p1.zip").exists());
		assertEquals(TaskField.TaskStatus.done, replies.get(1).getStatus());
		assertTrue(uiMessages.contains(UpdateUI.MSG_UI_UPDATE_PROGRESS));
		assertTrue(uiMessages.contains(UpdateUI.MSG_UI_LoadPlay));
		// the listed files' feedback: each file's entry with its own address, size and position
		assertEquals(12000, new File(project, "media/b.bin").length());
		JSONArray entries = new JSONArray(new JSONObject(feedback).getString("resources"));
		assertEquals(host + "/a.txt", entries.getJSONObject(0).getString("Src"));
		assertEquals(4, entries.getJSONObject(0).getLong("ContentLength"));
		assertEquals(4, entries.getJSONObject(0).getLong("Position"));
		assertEquals(host + "/b.bin", entries.getJSONObject(1).getString("Src"));
		assertEquals(12000, entries.getJSONObject(1).getLong("ContentLength"));
		assertTrue(entries.getJSONObject(1).getLong("Position") > 0);
	}

	@Test
	public void wrongMd5FailsTheDownloadAndDropsTheFile() {
		DownInfo info = new DownInfo("t2");
		info.setRemoteUri("http://127.0.0.1:" + http.getAddress().getPort() + "/clip.mp4");
		info.setLocalUri(served.getPath() + "/got");
		info.setFileName("clip.mp4");
		info.setMd5("FB314B28DFB62CE4F6D6994BF5B9FAB5");

		info = new DownLoadFile(new MyTaskData("t2", "", "Release", "", "", "", "", listener)).Download(info, new ITaskAnalysis.IListen() {
			public boolean Listen(Object o) {
				return true;
			}
		});

		assertFalse(info.isSuccess());
		assertEquals("MD5 error", info.getError());
		assertFalse(new File(served, "got/clip.mp4").exists());
		assertFalse(new File(served, "got/clip.mp4.bak").exists());
	}

	private DownInfo item(String path, File dir, String name) {
		DownInfo info = new DownInfo("t3");
		info.setRemoteUri("http://127.0.0.1:" + http.getAddress().getPort() + path);
		info.setLocalUri(dir.getPath());
		info.setFileName(name);
		return info;
	}

	private DownloadTask task(Release release) {
		MyTaskData data = new MyTaskData("t3", "", "Release", "", "", "", "", listener);
		data.setParam(release);
		return new DownloadTask(data);
	}

	@Test
	public void aResumedFileThatComesWholeIsWrittenFromItsStart() throws Exception {
		byte[] body = new byte[12000];
		Arrays.fill(body, (byte) 'b');
		// "/whole" ignores the Range header; "/whole?nolength" sends the rest with no length, the whole file with one
		http.createContext("/whole", ex -> {
			int from = ex.getRequestHeaders().getFirst("Range") != null && ex.getRequestURI().getQuery() != null ? 8192 : 0;
			ex.sendResponseHeaders(from > 0 ? 206 : 200, from > 0 ? 0 : body.length);
			ex.getResponseBody().write(body, from, body.length - from);
			ex.close();
		});
		File got = new File(served, "got");
		for (String path : new String[] { "/whole", "/whole?nolength" }) {
			got.mkdirs();
			Files.write(new File(got, "w.bin.bak").toPath(), new byte[8192]);
			assertTrue(new DownLoadFile().Download(item(path, got, "w.bin"), o -> true).isSuccess());
			assertArrayEquals(body, Files.readAllBytes(new File(got, "w.bin").toPath()));
			new File(got, "w.bin").delete();
		}
	}

	@Test
	public void aListedFileAtTheProjectsTopIsFetchedWithTheRest() throws Exception {
		String host = "http://127.0.0.1:" + http.getAddress().getPort();
		Files.write(new File(served, "top.json").toPath(), ("{\"files\":[{\"url\":\"" + host + "/a.txt\",\"path\":\"a.txt\",\"md5\":\"\"},"
				+ "{\"url\":\"" + host + "/b.bin\",\"path\":\"media/b.bin\",\"md5\":\"\"}]}").getBytes());
		File dir = new File(served, "p2");
		Release release = new Release();
		release.setMaterial_json_path(host + "/top.json");
		release.getDownList().add(item("/top.json", dir, "top.json"));
		task(release).call();
		assertEquals("four", new String(Files.readAllBytes(new File(dir, "a.txt").toPath())));
		assertEquals(12000, new File(dir, "media/b.bin").length());
	}

	@Test
	public void aFailedFileFailsTheTaskThoughALaterOneComes() throws Exception {
		File dir = new File(served, "p3");
		Release release = new Release();
		release.getDownList().add(item("/missing.mp4", dir, "missing.mp4"));
		release.getDownList().add(item("/a.txt", dir, "a.txt"));
		Thread t = new Thread(task(release)::call);
		t.start();
		// each failed try waits 30 s before the next: cut the waits short
		while (t.isAlive()) {
			if (t.getState() == Thread.State.TIMED_WAITING)
				t.interrupt();
			t.join(50);
		}
		assertEquals(TaskField.TaskStatus.error, replies.get(replies.size() - 1).getStatus());
	}

	@Test
	public void videosOfAProjectWithAZipAddressComeFromTheWebHost() {
		AppConfig.getInstance().getSharedPrefs().edit().putString("WEB_HOST", "10.0.0.9").commit();
		Release release = new Release("{\"ProjectId\":\"p4\",\"ProjectName\":\"x\",\"ZipFileName\":\"http://10.0.0.9/p4.zip\","
				+ "\"VideoSrc\":\"clip.mp4\",\"Server\":\"http://localhost:8080/FileHandler.ashx\"}");
		release.createDownList("t4");
		assertEquals("http://10.0.0.9:8080/FileHandler.ashx", release.getDownList().get(1).getRemoteUri());
	}
}

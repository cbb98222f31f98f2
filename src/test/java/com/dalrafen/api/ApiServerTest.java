package com.dalrafen.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalrafen.player.ProjectItem;
import com.dalrafen.player.ProjectProperty;
import com.talrevan.UpdateUI;

import fi.iki.elonen.NanoHTTPD.Method;
import fi.iki.elonen.NanoHTTPD.Response;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiServerTest {
	private static String body(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		return out.toString("UTF-8");
	}

	private static String get(ApiServer server, String uri, Map<String, String> parms) throws Exception {
		Response res = server.serve(uri, Method.GET, new HashMap<String, String>(), parms, new HashMap<String, String>());
		return body(res.getData());
	}

	@Test
	public void listsTheProjectsAsJsonOrJsonpAndAnswersUnknownPathsWithThe404Page() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ProjectItem item = new ProjectItem();
		item.setItemName("scene1");
		List<ProjectItem> items = new ArrayList<ProjectItem>();
		items.add(item);
		ProjectProperty pro = new ProjectProperty();
		pro.setProjectId("p1");
		pro.setProjectName("Lobby");
		pro.setItems(items, "/tmp");
		List<ProjectProperty> pros = new ArrayList<ProjectProperty>();
		pros.add(pro);
		UpdateUI.getInstance().setProList(pros);
		ApiServer server = new ApiServer();
		server.Init(app, UpdateUI.getInstance());

		String json = "{\"content\":[{\"ProjectId\": \"p1\",\"ProjectName\": \"Lobby\",\"Scene\":{\"ItemName\":\"scene1\"}}]}";
		Map<String, String> parms = new HashMap<String, String>();
		assertEquals(json, get(server, "/api/v1/programs/list", parms));
		parms.put("callback", "f");
		assertEquals("f(" + json + ");", get(server, "/api/v1/programs/list", parms));
		assertEquals(body(app.getAssets().open("api/404.html")), get(server, "/api/nothing", parms));
	}
}

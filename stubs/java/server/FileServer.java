/*
 * Stand-in for the maker's file, update and feedback web server, which can't be had; not the real
 * server. It serves the files under a folder on this machine by their URL path (the update check
 * reads <folder>/webedit/UpdatePlayer/EAutoUpdate.xml), or, when the request carries an Eb-Task
 * header ({"EB_TASK":{"EB_TASK_PARAM":{"src":...}}}), the file that src names; a path that isn't
 * there falls back to the file of that name at the top of the folder. GET honours
 * "Range: bytes=N-[M]". Any POST (TransferFeedback.aspx) is answered 200 and its FeedbackTask
 * header printed.
 * Run: java stubs/java/server/FileServer.java <folder> [port, default 8080] [seconds to live, default 3600]
 * (stubs/server/files holds the update XML and a demo project to zip; see the README).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileServer {
	private static final Pattern SRC = Pattern.compile("\"src\"\\s*:\\s*\"([^\"]*)\"");
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

	public static void main(String[] args) throws Exception {
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
		HttpServer server = start(new File(args[0]), port);
		System.out.println("serving " + args[0] + " on http://127.0.0.1:" + server.getAddress().getPort() + "/");
		Thread.sleep(1000L * (args.length > 2 ? Integer.parseInt(args[2]) : 3600));
		server.stop(0);
	}

	/** Starts the server on 127.0.0.1:port (0 picks a free port); stop it with stop(0). */
	public static HttpServer start(final File root, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", ex -> {
			try {
				if (ex.getRequestMethod().equals("POST")) {
					System.out.println("feedback " + ex.getRequestURI() + ": " + ex.getRequestHeaders().getFirst("FeedbackTask"));
					ex.sendResponseHeaders(200, -1);
				} else {
					send(ex, find(root, ex));
				}
			} finally {
				ex.close();
			}
		});
		server.start();
		return server;
	}

	private static File find(File root, HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath();
		String task = ex.getRequestHeaders().getFirst("Eb-Task");
		Matcher m = task == null ? null : SRC.matcher(task);
		if (m != null && m.find())
			name = URLDecoder.decode(m.group(1), "UTF-8");
		name = name.replace('\\', '/').replaceAll("/+", "/");
		File f = new File(root, name);
		if (!f.isFile())
			f = new File(root, name.substring(name.lastIndexOf('/') + 1));
		String base = root.getCanonicalPath() + File.separator;
		return f.isFile() && f.getCanonicalPath().startsWith(base) ? f : null;
	}

	private static void send(HttpExchange ex, File f) throws IOException {
		System.out.println("GET " + ex.getRequestURI() + (f == null ? " -> 404" : " -> " + f));
		if (f == null) {
			ex.sendResponseHeaders(404, -1);
			return;
		}
		long from = 0, to = f.length() - 1;
		String range = ex.getRequestHeaders().getFirst("Range");
		Matcher m = range == null ? null : RANGE.matcher(range);
		if (m != null && m.matches()) {
			from = Long.parseLong(m.group(1));
			if (!m.group(2).isEmpty())
				to = Math.min(to, Long.parseLong(m.group(2)));
			if (from > to) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + f.length());
				ex.sendResponseHeaders(416, -1);
				return;
			}
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + f.length());
		}
		ex.sendResponseHeaders(m != null && m.matches() ? 206 : 200, to - from + 1);
		try (RandomAccessFile in = new RandomAccessFile(f, "r"); OutputStream out = ex.getResponseBody()) {
			in.seek(from);
			byte[] buff = new byte[8192];
			for (long left = to - from + 1; left > 0;) {
				int n = in.read(buff, 0, (int) Math.min(buff.length, left));
				if (n <= 0)
					break;
				out.write(buff, 0, n);
				left -= n;
			}
		}
	}
}

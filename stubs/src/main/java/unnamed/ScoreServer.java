/*
 * Each path's handler keeps its own map, so the two boards never share scores. A post replaces a
 * name's stored score only when higher; a missing fname counts as "Player" and a missing score as
 * 0. The rank counts only strictly higher scores, so ties share a place: with 50, 50 and 40
 * stored, either 50 ranks 1.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the game's online score server, on 127.0.0.1. Each board (one path) keeps its
 * players' best scores in memory. A POST of the form "fname=NAME&score=N" records the score and
 * answers the board's best 30 as "name|score|" (padded with "-|0|"), then the poster's rank as
 * "rank|". The game's requests reach it through the JVM's http.proxyHost and http.proxyPort.
 *
 * Usage: ScoreServer PORT [MAINCLASS ARGS...]: serves on PORT, then runs MAINCLASS in this JVM.
 */
public final class ScoreServer implements HttpHandler {
	static final String[] BOARDS = {"/scores/MrWorm.php", "/scores/MrWorm_NoSensor.php"};
	private final Map<String, Integer> best = new HashMap<String, Integer>();
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		for (String board : BOARDS) {
			server.createContext(board, new ScoreServer());
		}
		server.start();
		return server;
	}

	public void handle(HttpExchange exchange) throws IOException {
		String reply;
		synchronized (best) {
			Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
			String name = form.containsKey("fname") ? form.get("fname") : "Player";
			int score = Integer.parseInt(form.containsKey("score") ? form.get("score").trim() : "0");
			Integer old = best.get(name);
			if (old == null || score > old) {
				best.put(name, score);
			}
			reply = board(best.get(name));
		}
		byte[] body = reply.getBytes("ISO-8859-1");
		exchange.getResponseHeaders().set("Content-Type", "text/plain");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}

	private String board(int posterScore) {
		List<Map.Entry<String, Integer>> entries = new ArrayList<Map.Entry<String, Integer>>(best.entrySet());
		entries.sort((a, b) -> b.getValue() - a.getValue());
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < 30; i++) {
			if (i < entries.size()) {
				out.append(entries.get(i).getKey()).append('|').append(entries.get(i).getValue()).append('|');
			} else {
				out.append("-|0|");
			}
		}
		int rank = 1;
		for (Map.Entry<String, Integer> e : entries) {
			if (e.getValue() > posterScore) {
				rank++;
			}
		}
		return out.append(rank).append('|').toString();
	}

	static Map<String, String> parseForm(String body) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "ISO-8859-1"));
			}
		}
		return form;
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int n; (n = in.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		return new String(bytes.toByteArray(), "ISO-8859-1");
	}

	public static void main(String[] args) throws Exception {
		start(Integer.parseInt(args[0]));
		System.out.println("Score server stand-in on 127.0.0.1:" + args[0]);
		if (args.length > 1) {
			Method main = Class.forName(args[1]).getMethod("main", String[].class);
			main.invoke(null, (Object) Arrays.copyOfRange(args, 2, args.length));
		}
	}
}

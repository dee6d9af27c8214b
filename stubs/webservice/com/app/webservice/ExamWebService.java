package com.app.webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the exam app's web service, which can't be had here: a small HTTP server on
 * 127.0.0.1 serving category_list.php, questions_list.php, event_list.php, login.php and
 * registration.php the way the app reads them, and the question images. Its data lies in plain
 * files in the folder it is given (categories.tsv, questions.tsv, events.txt, images/); users
 * registered while it runs are kept in memory.
 */
public class ExamWebService {

	static final int PAGE_SIZE = 10;

	final HttpServer server;
	final File dataDir;
	final Map<String, String> users = new ConcurrentHashMap<String, String>();

	public ExamWebService(File dataDir, int port) throws IOException {
		this.dataDir = dataDir;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/webservices/", this::handleWebService);
		server.createContext("/images/", this::handleImage);
		server.start();
	}

	/** The address the app's web service URLs are to start with, e.g. http://127.0.0.1:8080 */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	void handleWebService(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		String body;
		try {
			if (path.endsWith("/category_list.php")) {
				body = categoryList().toString();
			} else if (path.endsWith("/questions_list.php")) {
				body = questionList(query.get("category_id"), query.get("start")).toString();
			} else if (path.endsWith("/event_list.php")) {
				body = eventList().toString();
			} else if (path.endsWith("/login.php")) {
				String password = users.get(nonNull(query.get("user_name")));
				body = message(password != null && password.equals(query.get("password")));
			} else if (path.endsWith("/registration.php")) {
				body = message(register(query.get("user_name"), query.get("password")));
			} else {
				send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
	}

	void handleImage(HttpExchange exchange) throws IOException {
		File image = new File(new File(dataDir, "images"), new File(exchange.getRequestURI().getPath()).getName());
		if (image.isFile()) {
			send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
		} else {
			send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	JSONArray categoryList() throws IOException, JSONException {
		JSONArray categories = new JSONArray();
		for (String[] row : readRows("categories.tsv")) {
			categories.put(new JSONObject().put("category_id", row[0]).put("parent_id", row[1])
					.put("category_name", row[2]).put("description", row[3]));
		}
		return categories;
	}

	/**
	 * One page of a category's questions from position start (1-based; 0 also means the first),
	 * or a failure message when none are left. The correct answer is sent as the option's text.
	 */
	JSONObject questionList(String categoryId, String start) throws IOException, JSONException {
		List<String[]> questions = new ArrayList<String[]>();
		for (String[] row : readRows("questions.tsv")) {
			if (row[1].equals(categoryId)) {
				questions.add(row);
			}
		}
		int from = Math.max(parseInt(start) - 1, 0);
		if (from >= questions.size()) {
			return new JSONObject().put("msg", "failure");
		}
		JSONArray data = new JSONArray();
		for (String[] row : questions.subList(from, Math.min(from + PAGE_SIZE, questions.size()))) {
			JSONObject question = new JSONObject().put("question_id", row[0]).put("question_title", row[2]);
			for (int option = 1; option <= 5; option++) {
				question.put("answer_option" + option, row[2 + option]);
			}
			question.put("correct_answer", row[2 + Integer.parseInt(row[8])]).put("passage", row[9]);
			if (row[10].length() > 0) {
				question.put("question_image", getBaseUrl() + "/images/" + row[10]);
			}
			data.put(question);
		}
		return new JSONObject().put("msg", "success").put("data", data);
	}

	JSONObject eventList() throws IOException, JSONException {
		JSONArray data = new JSONArray();
		for (String event : Files.readAllLines(new File(dataDir, "events.txt").toPath(), StandardCharsets.UTF_8)) {
			if (event.trim().length() > 0) {
				data.put(new JSONObject().put("event", event.trim()));
			}
		}
		if (data.length() == 0) {
			return new JSONObject().put("response", "failure");
		}
		return new JSONObject().put("response", "success").put("data", data);
	}

	/** Stores a new user; a taken or empty name, or an empty password, is refused. */
	boolean register(String userName, String password) {
		if (nonNull(userName).trim().length() == 0 || nonNull(password).length() == 0) {
			return false;
		}
		return users.putIfAbsent(userName, password) == null;
	}

	List<String[]> readRows(String fileName) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(new File(dataDir, fileName).toPath(), StandardCharsets.UTF_8)) {
			if (line.length() > 0 && !line.startsWith("#")) {
				rows.add(line.split("\t", -1));
			}
		}
		return rows;
	}

	static String message(boolean success) throws JSONException {
		return new JSONObject().put("msg", success ? "success" : "failure").toString();
	}

	static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0) {
					query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
							URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
				}
			}
		}
		return query;
	}

	static int parseInt(String value) {
		try {
			return Integer.parseInt(nonNull(value).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String nonNull(String value) {
		return value == null ? "" : value;
	}

	static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream output = exchange.getResponseBody();
		output.write(body);
		output.close();
	}
}

/*
 * Stand-in for the app's servers, which cannot be had here: the content and question service,
 * the sign-in service, the payment check and the story images. It answers in the formats that
 * XMLParser and CPurchase read, from the data file given as its argument (data.txt beside it),
 * on loopback ports 80 and 8080; stubs/hosts points the app's host names here.
 * Run: java stubs/server/StubServer.java stubs/server/data.txt
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StubServer {
	// item: id, platform, gender, title, url, content; question: id, username, content, answer
	private final List<String[]> items = new ArrayList<>();
	private final List<String[]> questions = new ArrayList<>();
	/**
	 * Kept in file order because signin reports a user's position in it as userid. The first
	 * account gets 1.
	 */
	private final Map<String, String> accounts = new LinkedHashMap<>();
	private final Set<String> paidSessions = new HashSet<>();
	/**
	 * Volatile because handle reads it for images outside the synchronized answer, on pool
	 * threads.
	 */
	private volatile boolean down = false;

	public static void main(String[] args) throws Exception {
		StubServer server = new StubServer(args[0]);
		// A port that cannot be bound is only reported, and the other still serves.
		for (int port : new int[] { 80, 8080 }) {
			try {
				HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
				http.createContext("/", server::handle);
				http.setExecutor(Executors.newCachedThreadPool());
				http.start();
				System.out.println("StubServer: listening on 127.0.0.1:" + port);
			} catch (IOException e) {
				System.out.println("StubServer: port " + port + " not available: " + e.getMessage());
			}
		}
	}

	StubServer(String dataFile) throws IOException {
		for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			// A limit of -1 keeps trailing empty fields. An item line with empty content still has
			// its sixth field, so it[5] exists.
			String[] f = line.split("\t", -1);
			String[] rest = java.util.Arrays.copyOfRange(f, 1, f.length);
			if (f[0].equals("item"))
				items.add(rest);
			else if (f[0].equals("question"))
				questions.add(rest);
			else if (f[0].equals("account"))
				accounts.put(rest[0], rest[1]);
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		byte[] body;
		String type = "text/xml; charset=utf-8";
		// While down, images also go through answer, which returns null and so gives 404.
		if (path.endsWith(".png") && !down) {
			body = placeholderPng(path);
			type = "image/png";
		} else {
			String xml = answer(path, q);
			if (xml == null) {
				ex.sendResponseHeaders(404, -1);
				ex.close();
				return;
			}
			body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + xml).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * Synchronized because exchanges run on pool threads and insertQuestion adds to the list.
	 */
	private synchronized String answer(String path, Map<String, String> q) {
		// Only a test calls this: while down, every other call fails as if the server were gone.
		if (path.endsWith("stub/down")) {
			down = "1".equals(q.get("on"));
			return "<down>" + down + "</down>";
		}
		if (down)
			return null;
		StringBuilder sb = new StringBuilder();
		if (path.endsWith("thamkin/getAll")) {
			sb.append("<thamkins>");
			for (String[] it : items) {
				// idThamkin takes precedence over platform and gender, and only that lookup
				// includes content.
				if (q.containsKey("idThamkin") ? it[0].equals(q.get("idThamkin"))
						: it[1].equals(q.get("platform")) && it[2].equals(q.get("gender"))) {
					sb.append("<thamkin>").append(tag("id", it[0])).append(tag("title", it[3])).append(tag("url", it[4]));
					if (q.containsKey("idThamkin"))
						sb.append(tag("content", it[5]));
					sb.append("</thamkin>");
				}
			}
			return sb.append("</thamkins>").toString();
		}
		if (path.endsWith("thamkin/listQuestion")) {
			int size = Integer.parseInt(q.getOrDefault("pageSize", "10"));
			sb.append("<questions>");
			// Newest first. With 25 questions and pageSize 10 it sends indexes 24 down to 15. A
			// non-numeric pageSize throws.
			for (int i = questions.size() - 1; i >= 0 && questions.size() - i <= size; i--) {
				String[] it = questions.get(i);
				sb.append("<question>").append(tag("id", it[0])).append(tag("username", it[1]))
						.append(tag("content", it[2])).append("</question>");
			}
			return sb.append("</questions>").toString();
		}
		if (path.endsWith("thamkin/insertQuestion")) {
			// The id is size + 1. It stays unique only while the file's question ids run 1..n.
			String id = String.valueOf(questions.size() + 1);
			questions.add(new String[] { id, q.getOrDefault("username", ""), q.getOrDefault("question", ""), "" });
			return "<result>" + tag("id", id) + "</result>";
		}
		if (path.endsWith("thamkin/getContentQuestion")) {
			for (String[] it : questions)
				if (it[0].equals(q.get("idQuestion")))
					return "<question>" + tag("id", it[0]) + tag("content", it[3]) + "</question>";
			return "<question>" + tag("content", "") + "</question>";
		}
		if (path.endsWith("userfma/signin")) {
			String user = q.getOrDefault("username", "");
			// Accounts hold the plain password. The client sends its MD5 in hex, compared without
			// regard to case.
			boolean ok = accounts.containsKey(user) && md5(accounts.get(user)).equalsIgnoreCase(q.getOrDefault("password", ""));
			return "<signin>" + tag("returncode", ok ? "0" : "1")
					+ tag("message", ok ? "Chào mừng " + user + "!" : "Sai tên đăng nhập hoặc mật khẩu")
					+ tag("userid", ok ? String.valueOf(new ArrayList<>(accounts.keySet()).indexOf(user) + 1) : "0")
					+ "</signin>";
		}
		if (path.endsWith("payment/chkpayment")) {
			boolean paid = paidSessions.contains(q.get("sess"));
			// The code and its text are joined by "|"; 0 means paid.
			return "<payment>" + tag("returncode", paid ? "0|Đã thanh toán" : "1|Chưa thanh toán") + "</payment>";
		}
		// Only a test calls this: it marks a session paid, as a real payment would.
		if (path.endsWith("payment/markpaid")) {
			paidSessions.add(q.get("sess"));
			return "<payment>" + tag("returncode", "0|OK") + "</payment>";
		}
		return null;
	}

	private static String tag(String name, String text) {
		// & is replaced first, else the &lt; and &gt; just written would be escaped again.
		return "<" + name + ">" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + name + ">";
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null)
			for (String pair : raw.split("&")) {
				// Pairs without "=" or with an empty name are dropped, and a repeated name keeps
				// its last value. Only values are decoded.
				int eq = pair.indexOf('=');
				if (eq > 0)
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		return q;
	}

	private static String md5(String value) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
			// Signum 1 keeps the number non-negative, and %032x restores leading zero digits so
			// the result is always 32 characters.
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// A small solid image, its colour taken from the path so that different images differ.
	private static byte[] placeholderPng(String path) throws IOException {
		BufferedImage img = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
		// The low byte, 0..255, gives a hue from 0 to 1. Paths sharing that byte get the same
		// colour.
		Color c = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				img.setRGB(x, y, c.getRGB());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}

/*
 * Tokens live in three maps: a request token maps to its callback, then to a verifier once
 * approved. Exchanging the verifier drops both entries and maps a new userId-prefixed access token
 * to the screen name that update checks.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A stand-in for Twitter's server, for tests and local runs: it plays the OAuth 1.0a
 * flow (request token, user approval by redirect to the callback, access token) and
 * accepts status updates from access tokens it issued, keeping the last text.
 * It listens on 127.0.0.1 only and points twitter4j at itself through twitter4j's
 * system properties, so nothing leaves the machine. Signatures are not verified.
 */
public class TwitterServer {
	private static final Pattern PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");

	private final HttpServer server;
	private final Map<String, String> callbacks = new ConcurrentHashMap<>();
	private final Map<String, String> verifiers = new ConcurrentHashMap<>();
	private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
	private final AtomicLong ids = new AtomicLong(1000);

	/** Text of the last status update accepted, null before any. */
	public volatile String lastStatus;

	private TwitterServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/oauth/request_token", this::requestToken);
		server.createContext("/oauth/authorize", this::authorize);
		server.createContext("/oauth/access_token", this::accessToken);
		server.createContext("/1.1/statuses/update.json", this::update);
	}

	/** Starts on a free loopback port and makes twitter4j use it. */
	public static TwitterServer start() throws IOException {
		TwitterServer s = new TwitterServer();
		s.server.start();
		String base = "http://127.0.0.1:" + s.server.getAddress().getPort() + "/";
		System.setProperty("twitter4j.oauth.requestTokenURL", base + "oauth/request_token");
		System.setProperty("twitter4j.oauth.authorizationURL", base + "oauth/authorize");
		System.setProperty("twitter4j.oauth.authenticationURL", base + "oauth/authorize");
		System.setProperty("twitter4j.oauth.accessTokenURL", base + "oauth/access_token");
		System.setProperty("twitter4j.restBaseURL", base + "1.1/");
		return s;
	}

	public void stop() {
		server.stop(0);
	}

	private void requestToken(HttpExchange ex) throws IOException {
		String callback = params(ex).get("oauth_callback");
		if (callback == null) {
			send(ex, 401, "text/plain", "oauth_callback missing");
			return;
		}
		String token = fresh("rt");
		callbacks.put(token, callback);
		send(ex, 200, "text/plain", "oauth_token=" + token + "&oauth_token_secret=" + fresh("rs")
				+ "&oauth_callback_confirmed=true");
	}

	private void authorize(HttpExchange ex) throws IOException {
		String token = form(ex.getRequestURI().getRawQuery()).get("oauth_token");
		String callback = token == null ? null : callbacks.get(token);
		if (callback == null) {
			send(ex, 401, "text/plain", "unknown request token");
			return;
		}
		String verifier = fresh("v");
		verifiers.put(token, verifier);
		// Real Twitter shows an approval page first; here the redirect goes straight back with the
		// verifier, adding ? or & to the callback as needed.
		ex.getResponseHeaders().set("Location", callback + (callback.contains("?") ? "&" : "?")
				+ "oauth_token=" + token + "&oauth_verifier=" + verifier);
		send(ex, 302, "text/plain", "");
	}

	private void accessToken(HttpExchange ex) throws IOException {
		Map<String, String> p = params(ex);
		String token = p.get("oauth_token"), verifier = p.get("oauth_verifier");
		if (token == null || verifier == null || !verifier.equals(verifiers.get(token))) {
			send(ex, 401, "text/plain", "invalid verifier");
			return;
		}
		verifiers.remove(token);
		callbacks.remove(token);
		long userId = ids.incrementAndGet();
		String access = userId + "-" + fresh("at");
		accessTokens.put(access, "diver" + userId);
		send(ex, 200, "text/plain", "oauth_token=" + access + "&oauth_token_secret=" + fresh("as")
				+ "&user_id=" + userId + "&screen_name=diver" + userId);
	}

	private void update(HttpExchange ex) throws IOException {
		Map<String, String> p = params(ex);
		String token = p.get("oauth_token");
		String name = token == null ? null : accessTokens.get(token);
		if (name == null || !"POST".equals(ex.getRequestMethod())) {
			send(ex, 401, "application/json", "{\"errors\":[{\"message\":\"Could not authenticate you\",\"code\":32}]}");
			return;
		}
		String text = p.get("status");
		if (text == null) {
			send(ex, 403, "application/json", "{\"errors\":[{\"message\":\"Missing status\",\"code\":170}]}");
			return;
		}
		// Unlike Twitter, nothing here rejects a duplicate or overlong text: any status is kept
		// and echoed in a tweet-shaped reply.
		lastStatus = text;
		String date = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH).format(new Date());
		String user = "{\"id\":" + token.substring(0, token.indexOf('-')) + ",\"name\":\"" + name
				+ "\",\"screen_name\":\"" + name + "\",\"created_at\":\"" + date + "\"}";
		send(ex, 200, "application/json", "{\"id\":" + ids.incrementAndGet() + ",\"text\":" + json(text)
				+ ",\"created_at\":\"" + date + "\",\"user\":" + user + "}");
	}

	/** OAuth parameters from the Authorization header, plus the form-encoded body (twitter4j sends oauth_callback there). */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String h = ex.getRequestHeaders().getFirst("Authorization");
		for (Matcher m = PARAM.matcher(h != null && h.startsWith("OAuth ") ? h : ""); m.find();)
			p.put(m.group(1), URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
		return p;
	}

	private static Map<String, String> form(String s) {
		Map<String, String> p = new HashMap<>();
		for (String kv : s == null ? new String[0] : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0)
				p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
		return p;
	}

	private static String json(String s) {
		return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t") + '"';
	}

	private static String fresh(String prefix) {
		return prefix + UUID.randomUUID().toString().replace("-", "");
	}

	private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(b);
		}
	}
}

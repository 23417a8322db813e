// A plain stand-in for the direct entitlement server, the sign-in service the app calls (not rebuilt).
// Run: java stubs/EntitlementServerStub.java PORT DATAFILE   (listens on 127.0.0.1:PORT)
// DATAFILE holds the only users and entitlements it knows, one per line ("#" starts a comment):
//   user <email> <password>
//   entitlement <email or device uuid> <productId> <type> <subscriberId|-> <subscriberType|->
// GET/POST /SignInWithCredentials: version 1 sends emailAddress/password in the query, version 2
//   POSTs <credentials><emailAddress/><password/></credentials>. Answers
//   <result httpResponseCode="200"><authToken>NEW-TOKEN</authToken></result> or
//   <result httpResponseCode="401" errorCode="InvalidCredentials"/>.
// GET /entitlements?authToken=..&uuid=..: the entitlements of the token's user, or without a known
//   token those listed for the device uuid, as <entitlements><entitlement>...</entitlement></entitlements>.
// The data file is read on every request; tokens live until the stand-in stops.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EntitlementServerStub {
	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
		System.out.println("Entitlement server stand-in on http://127.0.0.1:" + server.getAddress().getPort());
	}

	/** Starts the stand-in on 127.0.0.1 (port 0 = any free port). */
	public static HttpServer start(int port, final Path dataFile) throws IOException {
		final Map<String, String> tokenUsers = new ConcurrentHashMap<String, String>();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);

		server.createContext("/SignInWithCredentials", exchange -> {
			Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
			String email = query.get("emailAddress");
			String password = query.get("password");
			if ("POST".equals(exchange.getRequestMethod())) {
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				email = element(body, "emailAddress");
				password = element(body, "password");
			}
			String answer = "<result httpResponseCode=\"401\" errorCode=\"InvalidCredentials\"/>";
			for (String[] line : read(dataFile)) {
				if (line[0].equals("user") && line.length == 3 && line[1].equals(email) && line[2].equals(password)) {
					String token = UUID.randomUUID().toString();
					tokenUsers.put(token, email);
					answer = "<result httpResponseCode=\"200\"><authToken>" + token + "</authToken></result>";
				}
			}
			System.out.println("sign-in " + exchange.getRequestMethod() + " " + email + ": " + answer);
			respond(exchange, answer);
		});

		server.createContext("/entitlements", exchange -> {
			Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
			String token = query.get("authToken");
			String owner = token != null && tokenUsers.containsKey(token) ? tokenUsers.get(token) : query.get("uuid");
			StringBuilder answer = new StringBuilder("<entitlements>");
			for (String[] line : read(dataFile)) {
				if (line[0].equals("entitlement") && line.length == 6 && line[1].equals(owner)) {
					answer.append("<entitlement><productId>").append(line[2]).append("</productId><type>").append(line[3]).append("</type>");
					answer.append("<subscriberId>").append(line[4].equals("-") ? "" : line[4]).append("</subscriberId>");
					answer.append("<subscriberType>").append(line[5].equals("-") ? "" : line[5]).append("</subscriberType></entitlement>");
				}
			}
			answer.append("</entitlements>");
			System.out.println("entitlements of " + owner + ": " + answer);
			respond(exchange, answer.toString());
		});

		server.start();
		return server;
	}

	private static String[][] read(Path dataFile) throws IOException {
		List<String> lines = Files.readAllLines(dataFile, StandardCharsets.UTF_8);
		return lines.stream().map(String::trim).filter(l -> !l.isEmpty() && !l.startsWith("#"))
				.map(l -> l.split("\\s+")).toArray(String[][]::new);
	}

	private static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0) {
					query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return query;
	}

	/** The text of the first <name> element of the body, XML-unescaped. */
	private static String element(String body, String name) {
		Matcher matcher = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(body);
		if (!matcher.find()) {
			return null;
		}
		return matcher.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&apos;", "'").replace("&#39;", "'").replace("&amp;", "&");
	}

	private static void respond(HttpExchange exchange, String xml) throws IOException {
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/xml");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}

/*
 * A JUnit rule: before starts a JDK HttpServer on a free loopback port and after stops it, with
 * one handler serving every path. The handler first logs the method and path into requests. It
 * then builds the whole answer in memory, so its length is known before the headers go out. Tests
 * read requests and build addresses with url.
 */
package com.talrafen.core;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.rules.ExternalResource;

/**
 * A small HTTP server on 127.0.0.1 for the library's HTTP tests. /echo answers with the request
 * as ASCII JSON ({"method","query","type","body"}, the body's bytes as characters); /text answers a fixed text in the charset asked by
 * ?charset= (UTF-8 without); /missing answers 404. Every request is kept, in order.
 */
public class HttpServerRule extends ExternalResource {

	/**
	 * Filled on the server's thread and read on the test thread, hence a copy-on-write list.
	 */
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	private HttpServer server;

	/**
	 * Valid only between before and after; port 0 was asked for, so the real port is read from the
	 * bound address.
	 */
	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	@Override
	protected void before() throws IOException {
		// Port 0 lets the system pick a free port; a backlog of 0 takes the system default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	@Override
	protected void after() {
		// A delay of 0 stops at once, without waiting for open exchanges to finish.
		server.stop(0);
	}

	/** A JSON string of s, in ASCII (other characters as \\u escapes). */
	private static String quote(String s) {
		if (s == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			// Quote and backslash get a backslash; control characters and anything above 0x7E
			// become four-hex-digit unicode escapes, so ü (0xFC) is written as 00fc after the
			// escape and the output stays ASCII.
			sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 || c > 0x7E ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		}
		return sb.append('"').toString();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		// The whole body is read before any response is sent.
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		requests.add(exchange.getRequestMethod() + " " + path);
		byte[] answer;
		int status = 200;
		String contentType = "application/json; charset=UTF-8";
		if (path.equals("/text")) {
			// Only "charset=" is stripped and the rest is used as the charset name, so
			// ?charset=UTF-16 encodes in UTF-16; a name the JDK does not know makes getBytes
			// throw.
			String charset = query == null || query.isEmpty() ? "UTF-8" : query.replace("charset=", "");
			// Grüße is 5 bytes in ISO-8859-1, 7 in UTF-8 (ü and ß take two each) and 12 in UTF-16
			// (a 2-byte byte-order mark plus 2 per character).
			answer = "Grüße".getBytes(charset);
			contentType = "text/plain; charset=" + charset;
			exchange.getResponseHeaders().add("Content-Encoding", "identity");
		} else if (path.equals("/missing")) {
			status = 404;
			answer = "no".getBytes(StandardCharsets.UTF_8);
		} else {
			// Decoding the body as ISO-8859-1 maps each byte to one char from 0 to 255, so quote
			// shows the body byte for byte.
			answer = ("{\"method\":" + quote(exchange.getRequestMethod()) + ",\"query\":" + quote(query) + ",\"type\":" + quote(type)
					+ ",\"body\":" + quote(new String(body, StandardCharsets.ISO_8859_1)) + "}").getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().add("Content-Type", contentType);
		// The length is fixed from the array; every answer here is non-empty, so the 0 that would
		// mean chunked never occurs.
		exchange.sendResponseHeaders(status, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}
}

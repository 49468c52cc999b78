/*
 * A test's HTTP server that answers every path with the current status and body. Port 0 lets the
 * system pick a free port, which url reads back; the server runs from construction until stop.
 */
package com.solvivel.app.runners;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** A test's own small server on 127.0.0.1: each request gets the status and body set last. */
public class Answers implements HttpHandler {

	private final HttpServer server;
	/**
	 * Volatile, together with body, because the server's threads read these values while the test
	 * thread sets them.
	 */
	volatile int status = 200;
	volatile String body = "";

	public Answers() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		// The declared length is the UTF-8 byte count rather than the character count, so bodies
		// with non-ASCII text are framed correctly.
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}

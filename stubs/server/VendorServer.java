/*
 * Stand-in for the vendor server, which cannot be had here; tests and the launcher start it in
 * process on localhost and point ActivateVoiceDataActivity.serverUrl at it. It is a licence server
 * that always refuses (/check/<email> and /activate/<email>/<code> answer 403), a billing service
 * that answers unpaid (/purchase/<email> answers 402) unless a test's own call to markPaid marks
 * that email paid, and the voice data: /download/<email> answers a zip of stubs/voice-data, built
 * on each request, with ac.dat holding the email the data is issued to.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class VendorServer {
	private static final Path VOICE_DATA = new File("stubs/voice-data").getAbsoluteFile().toPath();

	private final HttpServer server;
	private final Set<String> paidEmails = ConcurrentHashMap.newKeySet();

	public VendorServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String url() {
		return "http://localhost:" + server.getAddress().getPort();
	}

	public void markPaid(String email) {
		paidEmails.add(email);
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		// "/<command>/<email>/<code>" splits into "", command, email and the rest
		String[] parts = exchange.getRequestURI().getPath().split("/", 4);
		String command = parts.length > 1 ? parts[1] : "";
		String email = parts.length > 2 ? parts[2] : "";
		switch (command) {
		case "check":
			reply(exchange, 403, text("No licence is registered for " + email + "."));
			break;
		case "activate":
			reply(exchange, 403, text("The activation code was not accepted."));
			break;
		case "purchase":
			if (paidEmails.contains(email)) {
				reply(exchange, 200, text("P-" + Integer.toHexString(email.hashCode()).toUpperCase()));
			} else {
				reply(exchange, 402, text("The purchase for " + email + " is unpaid."));
			}
			break;
		case "download":
			reply(exchange, 200, zipVoiceData(email));
			break;
		default:
			reply(exchange, 404, text("Not found."));
		}
	}

	private static byte[] text(String message) {
		return message.getBytes(StandardCharsets.UTF_8);
	}

	private static byte[] zipVoiceData(String email) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> walk = Files.walk(VOICE_DATA)) {
			List<Path> files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
			for (Path file : files) {
				zip.putNextEntry(new ZipEntry(VOICE_DATA.relativize(file).toString().replace(File.separatorChar, '/')));
				zip.write(Files.readAllBytes(file));
			}
			zip.putNextEntry(new ZipEntry("ac.dat"));
			zip.write(text(email + "\n"));
		}
		return bytes.toByteArray();
	}

	private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}

/*
 * Stand-in for the app's server that receives the database sent by the send-database screen. It
 * listens on loopback, refuses a request whose basic credentials or X-Secret header differ from
 * its own, and otherwise stores the body as a file in its folder and answers with the stored size.
 * Run: java stubs/servidor/ServidorBanco.java PORT FOLDER USER PASSWORD SECRET
 */
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Base64;

public final class ServidorBanco {
	private ServidorBanco() {
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]), args[2], args[3], args[4]);
		System.out.println("Listening on 127.0.0.1:" + server.getAddress().getPort());
	}

	/** Starts the server on the loopback port given (0: a free one). */
	public static HttpServer start(int port, Path folder, String user, String password, String secret) throws IOException {
		Files.createDirectories(folder);
		String authorization = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			try (InputStream body = exchange.getRequestBody()) {
				if (!authorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))
						|| !secret.equals(exchange.getRequestHeaders().getFirst("X-Secret"))) {
					answer(exchange, 401, "Acesso negado.");
					return;
				}
				Path file = Files.createTempFile(folder, "ssm-", ".db");
				Files.copy(body, file, StandardCopyOption.REPLACE_EXISTING);
				answer(exchange, 200, "Recebidos " + Files.size(file) + " bytes.");
			}
		});
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange, int status, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}

package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

/**
 * Stand-in of the update and chat-report web service, on a port of this machine:
 * GET /api/version/talkmoar.php answers the latest build number it was started with, and a form
 * POST (a chat report) is answered 200 and its fields are printed, one a line.
 * Usage: java -cp stubs/target/standin-host.jar standin.UpdateService PORT LATEST_BUILD
 */
public class UpdateService {
	public static HttpServer start(int port, int latestBuild, PrintStream out) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/api/version/talkmoar.php", exchange -> {
			out.println("GET " + exchange.getRequestURI());
			answer(exchange, String.valueOf(latestBuild));
		});
		server.createContext("/", exchange -> {
			out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
			String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
			for (String field : body.split("&")) {
				out.println(URLDecoder.decode(field, UTF_8));
			}
			answer(exchange, "");
		});
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(UTF_8);
		exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream stream = exchange.getResponseBody()) {
			stream.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), Integer.parseInt(args[1]), System.out);
	}
}

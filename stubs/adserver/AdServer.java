// Stand-in for the ad server (stubs/): the real one is not rebuilt here. It serves the files of the
// folder named on its command line, answers 200 with no body to any other path, and prints each
// request line, so the SDK's event reports show in its output.
// Run: java stubs/adserver/AdServer.java stubs/adserver/sample [port, default 8765]
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AdServer {
	public static void main(String[] args) throws Exception {
		Path root = Paths.get(args[0]);
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8765;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
			Path file = root.resolve(exchange.getRequestURI().getPath().substring(1));
			byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("ad server on http://127.0.0.1:" + port + "/ serving " + root);
	}
}

/*
 * Stand-in for the app's data server (raceapp.example), which can't be had here. It serves the
 * files of a folder by request path: a request for http://raceapp.example/win5data/X.csv, sent
 * to this server as a proxy, answers with <folder>/win5data/X.csv; a missing file answers 404.
 *
 * Run: java stubs/dataserver/DataServer.java stubs/data 8080
 * and point the app's JVM at it: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8080
 */
package dataserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class DataServer {

	/** Starts serving the folder on 127.0.0.1; port 0 takes a free port. */
	public static HttpServer start(File folder, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			File file = new File(folder, exchange.getRequestURI().getPath());
			if (file.isFile()) {
				byte[] body = Files.readAllBytes(file.toPath());
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
		HttpServer server = start(new File(args[0]), port);
		System.out.println("Serving " + args[0] + " on 127.0.0.1:" + server.getAddress().getPort());
	}
}

/*
 * Stand-in for the trip web service wx.tripservice.example and its image service, which can't be
 * reached here: serves the files of a data folder at their URL paths (a path's part from "@" on,
 * the image service's size request, is dropped); what the folder lacks is 404. The app reaches it
 * through the JVM's http.proxyHost and http.proxyPort.
 * Run alone: java stubs/server/tripservice/TripService.java PORT FOLDER
 */
package tripservice;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class TripService {
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("trip service on localhost:" + server.getAddress().getPort());
    }

    /** Serves folder on the given port of localhost (0: a free one). */
    public static HttpServer start(int port, File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = new File(folder, path.contains("@") ? path.substring(0, path.indexOf('@')) : path);
            boolean found = file.isFile();
            byte[] body = found ? Files.readAllBytes(file.toPath()) : "not found".getBytes();
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }
}

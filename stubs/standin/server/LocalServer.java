// Stand-in for the two servers the app calls (at 203.0.113.x addresses that don't exist here): one
// small HTTP server on 127.0.0.1 at a free port, answering from the data files under LocalServer.data
// (stubs/data/server by default, relative to the working directory):
//  - POST /console/api/api.php with the form field account_name: api/<account_name>.json, the
//    "more apps" list (MoreAppList JSON);
//  - GET /audiostatus: audiostatus.json, the online song list;
//  - GET /<path>: files/<path> (the icons and mp3 files those lists name);
//  - 404 to anything else.
// In the JSON files "{server}" stands for the server's own address, http://127.0.0.1:<port>.
// start() returns that address with a trailing "/"; point Glob.More_Url at it and Glob.Audio_Url at
// it + "audiostatus". stop() ends it.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class LocalServer {
    public static File data = new File("stubs/data/server");
    public static HttpServer server;
    public static String address;

    public static String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        address = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", LocalServer::handle);
        server.start();
        return address + "/";
    }

    public static void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath(), method = exchange.getRequestMethod();
        File file = null;
        if (method.equals("POST") && path.equals("/console/api/api.php")) {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String field : form.split("&")) {
                String[] pair = field.split("=", 2);
                if (pair.length == 2 && URLDecoder.decode(pair[0], "UTF-8").equals("account_name"))
                    file = new File(data, "api/" + URLDecoder.decode(pair[1], "UTF-8") + ".json");
            }
        } else if (method.equals("GET")) {
            file = path.equals("/audiostatus") ? new File(data, "audiostatus.json") : new File(data, "files" + path);
        }
        if (file == null || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        String name = file.getName();
        String type = name.endsWith(".json") ? "application/json; charset=utf-8" : name.endsWith(".png") ? "image/png"
                : name.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream";
        if (name.endsWith(".json"))
            body = new String(body, StandardCharsets.UTF_8).replace("{server}", address).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

/*
 * Stand-in for the online word details service that loadFromInternet posts to
 * (http://dictionary-api.example/details.php?en=WORD), which can't be had here.
 * Run: java stubs/details-api/DetailsApi.java PORT, then point the app's HTTP proxy at it
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT). It answers the JSON array
 * [examples, definitions] for the words in words.txt beside it, and empty lists for others.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class DetailsApi {
    public static void main(String[] args) throws Exception {
        // words.txt: word TAB examples TAB definitions, one word a line
        Map<String, String[]> words = new HashMap<>();
        for (String line : Files.readAllLines(Path.of("stubs", "details-api", "words.txt"), StandardCharsets.UTF_8)) {
            String[] p = line.split("\t");
            if (p.length == 3) words.put(p[0], new String[]{p[1], p[2]});
        }

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/details.php", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String word = "";
            if (query != null) {
                for (String pair : query.split("&")) {
                    if (pair.startsWith("en=")) word = URLDecoder.decode(pair.substring(3), StandardCharsets.UTF_8);
                }
            }
            String[] found = words.getOrDefault(word.toLowerCase(), new String[]{"[]", "{}"});
            byte[] body = ("[" + quote(found[0]) + "," + quote(found[1]) + "]").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("details-api stub on 127.0.0.1:" + args[0]);
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}

/*
 * Stand-in for the app's web API server, which can't be had here. It answers the two calls the app
 * makes from its own data in stubs/webapi.tsv, filtering for real, and serves the files under
 * stubs/ that a FileUrl names. Run it from the project's root: java stubs/WebApiStub.java <port>
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebApiStub {

    private static final Path ROOT = Path.of("stubs").toAbsolutePath().normalize();

    public static HttpServer start(int port) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(ROOT.resolve("webapi.tsv")))
            if (!line.startsWith("#"))
                rows.add(line.split("\t", -1));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(exchange, rows));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, List<String[]> rows) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (path.equals("/api/WebApi/GetMibilePostList")) {
            String text = query.getOrDefault("SearchedText", "");
            StringBuilder json = new StringBuilder();
            for (String[] row : rows)
                if (row[0].equals("post") && row[1].equals(query.get("contentType"))
                        && (row[2].contains(text) || row[4].contains(text)))
                    json.append(json.length() == 0 ? "" : ",").append(String.format(
                            "{\"Title\":%s,\"FileUrl\":%s,\"Description\":%s,\"FileType\":%s}",
                            quote(row[2]), quote(row[3]), quote(row[4]), quote(row[5])));
            send(exchange, 200, "{\"Posts\":[" + json + "]}");
        } else if (path.equals("/api/WebApi/GetPodCast")) {
            String text = query.getOrDefault("searchedText", "");
            List<String> found = new ArrayList<>();
            for (String[] row : rows)
                if (row[0].equals("podcast") && row[2].contains(text))
                    found.add(String.format("{\"Title\":%s,\"FileUrl\":%s,\"FileType\":%s}",
                            quote(row[2]), quote(row[3]), quote(row[5])));
            int start = Math.min(Integer.parseInt(query.getOrDefault("start", "0")), found.size());
            int end = Math.min(Integer.parseInt(query.getOrDefault("end", "" + found.size())), found.size());
            send(exchange, 200, "[" + String.join(",", found.subList(start, Math.max(start, end))) + "]");
        } else {
            Path file = ROOT.resolve(path.substring(1)).normalize();
            if (!file.startsWith(ROOT) || !Files.isRegularFile(file)) {
                send(exchange, 404, "Not found");
                return;
            }
            exchange.sendResponseHeaders(200, Files.size(file));
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(file, out);
            }
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> values = new HashMap<>();
        if (rawQuery != null)
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        return values;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = start(Integer.parseInt(args[0])).getAddress().getPort();
        System.out.println("Web API stand-in on http://127.0.0.1:" + port);
    }
}

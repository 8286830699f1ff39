/*
 * Stand-in for the song server (its primary and backup hosts can't be had here). It serves the
 * three calls that EmsUpdator makes from a tab-separated catalogue, one song row a line with the
 * columns F1..F13: SONGID, SONGNAME, VIDEOID, MOVIENAME, MOVIEYEAR, MOVIEID, LYRICISTNAME,
 * LYRICISTID, MUSICIANNAME, MUSICIANID, SONGSINGERID, SINGERID, SINGERNAME.
 * It listens on 127.0.0.1 only; the app reaches it as its HTTP proxy (http.proxyHost/Port), so a
 * request names either host and is answered by its path.
 * Run: java stubs/server/songserver/SongServer.java PORT stubs/server/songs.tsv
 */
package songserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class SongServer {

    private final HttpServer server;
    private final List<String[]> catalogue = new ArrayList<>();
    /** Hosts that are answered with 503, so that a caller's backup host is tried. */
    private final Set<String> refusedHosts = new HashSet<>();

    public SongServer(int port, Path cataloguePath) throws IOException {
        for (String line : Files.readAllLines(cataloguePath, StandardCharsets.UTF_8)) {
            if (!line.isEmpty()) {
                catalogue.add(line.split("\t", -1));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        SongServer songServer = new SongServer(Integer.parseInt(args[0]), Path.of(args[1]));
        songServer.start();
        System.out.println("Song server on 127.0.0.1:" + songServer.port());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void refuseHost(String host) {
        refusedHosts.add(host);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        Map<String, String> query = parseQuery(uri.getRawQuery());
        String body = null;
        int status = 200;
        if (host != null && refusedHosts.contains(host)) {
            status = 503;
        } else if (uri.getPath().equals("/malayalamsong/AndroidPageCount.ashx")) {
            int pageSize = Integer.parseInt(query.get("pagesize"));
            int pages = (catalogue.size() + pageSize - 1) / pageSize;
            body = "<PageCount><Record><F1>" + catalogue.size() + "</F1><F2>" + pages + "</F2></Record></PageCount>";
        } else if (uri.getPath().equals("/malayalamsong/AndroidPage.ashx")) {
            int page = Integer.parseInt(query.get("page"));
            int pageSize = Integer.parseInt(query.get("pagesize"));
            int from = Math.min(catalogue.size(), Math.max(0, (page - 1) * pageSize));
            body = songsDocument(catalogue.subList(from, Math.min(catalogue.size(), from + pageSize)));
        } else if (uri.getPath().equals("/malayalamsong/AndroidHandler.ashx")) {
            String text = query.getOrDefault("st", "").toLowerCase(Locale.ROOT);
            List<String[]> matches = new ArrayList<>();
            for (String[] row : catalogue) {
                if (row[1].toLowerCase(Locale.ROOT).contains(text)) {
                    matches.add(row);
                }
            }
            body = songsDocument(matches);
        } else {
            status = 404;
        }
        byte[] bytes = (body == null ? "" : "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String songsDocument(List<String[]> rows) {
        StringBuilder sb = new StringBuilder("<Songs>");
        for (String[] row : rows) {
            sb.append("<Song>");
            for (int i = 0; i < 13; i++) {
                sb.append("<F").append(i + 1).append('>').append(escape(row[i])).append("</F").append(i + 1).append('>');
            }
            sb.append("</Song>");
        }
        return sb.append("</Songs>").toString();
    }

    private static String escape(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }
}

/*
 * Stand-in for the app's content server, which can't be had: an HTTP server on 127.0.0.1 that
 * answers the URLs the app builds, from the tables in <site>/content.json, and serves the files
 * under <site> (icons, theme archives, music). Like counts and error reports are kept in memory.
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentServer {
    /** The PHP scripts the app calls, each with the table it lists. */
    private static final Map<String, String> LISTS = new HashMap<>();

    static {
        LISTS.put("/public_html/theme/get_all_theme.php", "table_theme_slideshow_2018");
        LISTS.put("/public_html/lib_animator/get_all_lib.php", "table_lib_animator_slideshow2018");
        LISTS.put("/public_html/live_wallpaper/filter_art_type.php", "table_live_wallpaper");
        LISTS.put("/public_html/android_ads/get_ad_android.php", "table_ad_android");
        LISTS.put("/public_html/android_ads/get_all_ads.php", "table_ads");
    }

    private final File site;
    private final JSONObject tables;
    private final HttpServer server;
    public final List<String> errors = new ArrayList<>();

    public ContentServer(File site) throws Exception {
        this.site = site;
        this.tables = new JSONObject(new String(Files.readAllBytes(new File(site, "content.json").toPath()),
                StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The rows of a table as they are now, like counts included. */
    public synchronized JSONArray table(String name) {
        return tables.optJSONArray(name);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            if (LISTS.containsKey(path)) {
                send(exchange, 200, "application/json", list(LISTS.get(path), params.get("type_art")).toString());
            } else if (path.equals("/public_html/live_wallpaper/update_like.php")) {
                send(exchange, 200, "application/json", like(params.get("link"), params.get("value")).toString());
            } else if (path.equals("/public_html/error/report_error.php")) {
                synchronized (this) {
                    errors.add(params.get("error"));
                }
                send(exchange, 200, "application/json", new JSONObject().put("success", 1).toString());
            } else {
                File file = new File(site, path).getCanonicalFile();
                if (!file.getPath().startsWith(site.getCanonicalPath() + File.separator) || !file.isFile()) {
                    send(exchange, 404, "text/plain", "Not Found");
                } else {
                    sendBytes(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
                }
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", e.toString());
        }
    }

    /** {"success": 1, table: rows} with the rows of type typeArt (all rows when it is null). */
    private synchronized JSONObject list(String table, String typeArt) throws Exception {
        JSONArray rows = new JSONArray();
        JSONArray all = tables.optJSONArray(table);
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject row = all.getJSONObject(i);
            if (typeArt == null || typeArt.equals(row.optString("type_art"))) {
                rows.put(row);
            }
        }
        if (rows.length() == 0) {
            return new JSONObject().put("success", 0).put("message", "No products found");
        }
        return new JSONObject().put("success", 1).put(table, rows);
    }

    /** Adds value to the "like" count of the live wallpaper whose link or icon is link. */
    private synchronized JSONObject like(String link, String value) throws Exception {
        JSONArray rows = tables.optJSONArray("table_live_wallpaper");
        for (int i = 0; rows != null && link != null && i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (link.equals(row.optString("link")) || link.equals(row.optString("icon"))) {
                int like = Math.max(0, row.optInt("like", 0) + Integer.parseInt(value));
                row.put("like", String.valueOf(like));
                return new JSONObject().put("success", 1).put("like", like);
            }
        }
        return new JSONObject().put("success", 0).put("message", "No theme " + link);
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        sendBytes(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

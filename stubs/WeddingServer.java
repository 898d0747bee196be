// Stand-in for the wedding server, which can't be had: a small working replacement on the JDK's
// com.sun.net.httpserver. It keeps the couples (seeded from couples.txt), their six events, story,
// profile and gallery photos (image files under photos/<userid>/) and answers the app's form POSTs
// with JSON. Start it on its own from the project root: java stubs/WeddingServer.java [port]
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
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class WeddingServer {
    static final List<String> EVENTS = List.of("Wedding", "Reception", "Ceremony", "Dj", "Sangeet", "Mahendi");
    static final List<String> STORY = List.of("mft_date", "mft_place", "f_date", "f_place", "p_details",
            "m_details", "e_details", "e_date", "e_place");

    final Path dir;
    /** userid (the wedding code) to the couple's fields: email, password, mobile, date. */
    final Map<String, Map<String, String>> couples = new LinkedHashMap<>();
    /** "Event/userid" or "Story/userid" to what was saved there. */
    final Map<String, Map<String, String>> saved = new HashMap<>();

    WeddingServer(Path dir) throws IOException {
        this.dir = dir;
        for (String line : Files.readAllLines(dir.resolve("couples.txt"))) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split(",");
            Map<String, String> couple = new HashMap<>();
            couple.put("email", f[1]);
            couple.put("password", f[2]);
            couple.put("mobile", f[3]);
            couples.put(f[0], couple);
        }
    }

    /** Starts a stand-in on 127.0.0.1 (port 0 takes a free one) with the data in dir. */
    public static HttpServer start(int port, Path dir) throws IOException {
        WeddingServer wedding = new WeddingServer(dir);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/feed/", wedding::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, Paths.get("stubs"));
        System.out.println("Wedding server stand-in on 127.0.0.1:" + server.getAddress().getPort()
                + "; run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.getAddress().getPort());
    }

    void handle(HttpExchange ex) throws IOException {
        // The app sends absolute targets through the proxy setting, so only the path is read.
        String[] path = ex.getRequestURI().getPath().substring("/feed/".length()).split("/", 2);
        if (path[0].equals("images")) {
            sendImage(ex, path.length > 1 ? path[1] : "");
            return;
        }
        Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String action = path.length > 1 ? path[1] : "";
        String answer;
        synchronized (this) {
            answer = answer(path[0], action, form);
        }
        if (answer == null) {
            send(ex, 404, "text/plain", "no such address".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/json", answer.getBytes(StandardCharsets.UTF_8));
        }
    }

    String answer(String area, String action, Map<String, String> form) throws IOException {
        String userid = form.getOrDefault("userid", "");
        Map<String, String> couple = couples.get(userid);
        if (area.equals("User")) {
            switch (action) {
                case "login":
                    for (Map.Entry<String, Map<String, String>> c : couples.entrySet()) {
                        if (c.getValue().get("email").equalsIgnoreCase(form.getOrDefault("email", ""))
                                && c.getValue().get("password").equals(form.get("password"))) {
                            return "{\"msg\":\"success\",\"userid\":" + quote(c.getKey()) + "}";
                        }
                    }
                    return msg("invalid");
                case "forgotpassword":
                    for (Map<String, String> c : couples.values()) {
                        if (c.get("email").equalsIgnoreCase(form.getOrDefault("email", ""))) {
                            System.out.println("mail to " + c.get("email") + ": your password is " + c.get("password"));
                            return msg("success");
                        }
                    }
                    return msg("notfound");
                case "update":
                    if (couple == null || !couple.get("password").equals(form.get("password"))) {
                        return msg("failed");
                    }
                    for (String key : List.of("email", "mobile", "date")) {
                        if (!form.getOrDefault(key, "").isEmpty()) couple.put(key, form.get(key));
                    }
                    if (!form.getOrDefault("newpassword", "").isEmpty()) couple.put("password", form.get("newpassword"));
                    return msg("success");
                default:
                    return null;
            }
        }
        if (area.equals("Gallery") && action.equals("get")) {
            StringBuilder data = new StringBuilder();
            Path photos = dir.resolve("photos").resolve(userid);
            if (!userid.isEmpty() && Files.isDirectory(photos)) {
                try (Stream<Path> files = Files.list(photos).sorted()) {
                    int id = 0;
                    for (Path file : (Iterable<Path>) files::iterator) {
                        data.append(data.length() == 0 ? "" : ",").append("{\"id\":\"").append(++id)
                                .append("\",\"image1\":").append(quote(userid + "/" + file.getFileName())).append("}");
                    }
                }
            }
            return "{\"data\":[" + data + "]}";
        }
        List<String> fields = area.equals("Story") ? STORY : EVENTS.contains(area) ? List.of("date", "time") : null;
        if (fields == null) return null;
        if (action.equals("get")) {
            Map<String, String> held = saved.get(area + "/" + userid);
            if (held == null) return "{\"data\":[]}";
            StringBuilder row = new StringBuilder();
            for (String key : fields) {
                row.append(row.length() == 0 ? "{" : ",").append(quote(key)).append(":").append(quote(held.get(key)));
            }
            return "{\"data\":[" + row + "}]}";
        }
        if (action.equals("register")) {
            if (couple == null) return msg("failed");
            Map<String, String> held = new HashMap<>();
            for (String key : fields) held.put(key, form.getOrDefault(key, ""));
            saved.put(area + "/" + userid, held);
            return msg("success");
        }
        return null;
    }

    void sendImage(HttpExchange ex, String name) throws IOException {
        Path photos = dir.resolve("photos").normalize();
        Path file = photos.resolve(name).normalize();
        if (!file.startsWith(photos) || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(file));
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The app joins key=value pairs with '&' and URL-encodes the values. */
    static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    static String msg(String word) {
        return "{\"msg\":" + quote(word) + "}";
    }

    static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') out.append('\\').append(ch);
            else if (ch < ' ') out.append(String.format("\\u%04x", (int) ch));
            else out.append(ch);
        }
        return out.append('"').toString();
    }
}

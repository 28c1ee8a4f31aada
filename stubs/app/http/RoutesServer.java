// Stands in for the track-sharing web service behind the placeholder host https://api.routes.example,
// on the JDK's HTTP server at 127.0.0.1 (for runs and tests; point ApiClient at it with
// System.setProperty("api.routes.url", server.url())).
// SaveUploadFile_V2 / SaveUploadFileForShare (multipart): keeps the gpxfile part as <share uuid>.gpx
// in the given folder and answers that new share uuid; with a scanned uuid part the track is also
// sent to that uuid. SaveUploadDataNoFile_V2 (form or query uuid, share_uuid): sends a kept track to
// the uuid and answers its share uuid. Anything else: 400.
package app.http;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class RoutesServer {
    private final HttpServer server;
    private final File folder;
    /** Scanned uuid -> share uuid of the track sent to it. */
    public final Map<String, String> sent = new ConcurrentHashMap<>();

    public RoutesServer(File folder) throws IOException {
        this.folder = folder;
        folder.mkdirs();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestURI().getPath().substring(1);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        String answer = null;
        if (method.startsWith("SaveUploadFile") && type != null && type.startsWith("multipart/form-data")) {
            Map<String, String> parts = parts(new String(body, StandardCharsets.ISO_8859_1),
                    type.substring(type.indexOf("boundary=") + 9));
            if (parts.containsKey("gpxfile")) {
                answer = UUID.randomUUID().toString();
                try (OutputStream out = new FileOutputStream(new File(folder, answer + ".gpx"))) {
                    out.write(parts.get("gpxfile").getBytes(StandardCharsets.ISO_8859_1));
                }
                if (parts.containsKey("uuid")) {
                    sent.put(parts.get("uuid"), answer);
                }
            }
        } else if (method.equals("SaveUploadDataNoFile_V2")) {
            Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
            params.putAll(form(new String(body, StandardCharsets.UTF_8)));
            String share = params.get("share_uuid");
            if (share != null && params.get("uuid") != null && new File(folder, share + ".gpx").exists()) {
                sent.put(params.get("uuid"), answer = share);
            }
        }
        byte[] out = (answer != null ? answer : "bad request").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer != null ? 200 : 400, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    /** Multipart parts by name, bytes kept one char each (ISO-8859-1); text parts are taken as UTF-8. */
    private static Map<String, String> parts(String body, String boundary) {
        Map<String, String> parts = new HashMap<>();
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            int name = part.indexOf("; name=\"");
            if (split < 0 || name < 0 || name > split) {
                continue;
            }
            String value = part.substring(split + 4, part.length() - 2);
            boolean file = part.substring(0, split).contains("filename=");
            parts.put(part.substring(name + 8, part.indexOf('"', name + 8)),
                    file ? value : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return parts;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}

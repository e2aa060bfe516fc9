/*
 * Stand-in for the community back end's web front: HTTPS (self-made certificate from
 * stubs/standin-server.p12) and plain HTTP on this machine, for every *.example host the app names
 * (the host name is not looked at). Routes form posts to the PHP scripts (*.php) to PhpDispatcher,
 * /intellmanagerV2.0/..., /ys/... and /api/lapp/... to ApiDispatcher, keeps uploads (upload/file) and serves them back under
 * /files/.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class WebServer {

    /** A posted file part. */
    public static class Part {
        public String field;
        public String fileName;
        public String contentType;
        public byte[] data;
    }

    /** A request as the dispatchers see it: form fields (query and body) and file parts. */
    public static class Request {
        public String method;
        public String path;
        /** "https://host[:port]" the request came in on, for the URLs of stored files. */
        public String base;
        public final Map<String, String> form = new LinkedHashMap<>();
        public final List<Part> files = new ArrayList<>();

        public String get(String name) {
            return form.get(name);
        }

        public int getInt(String name, int def) {
            try {
                return Integer.parseInt(form.get(name).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }
    }

    private final Store store;
    private final PhpDispatcher php;
    private final ApiDispatcher api;
    private final List<HttpServer> servers = new ArrayList<>();

    public WebServer(Store store, PhpDispatcher php, ApiDispatcher api) {
        this.store = store;
        this.php = php;
        this.api = api;
    }

    public int startHttps(InetAddress bind, int port, Path keyStore, char[] password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(bind, port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        return start(server);
    }

    public int startHttp(InetAddress bind, int port) throws IOException {
        return start(HttpServer.create(new InetSocketAddress(bind, port), 50));
    }

    private int start(HttpServer server) {
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    route(exchange);
                } catch (Exception e) {
                    e.printStackTrace();
                    reply(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } finally {
                    exchange.close();
                }
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        servers.add(server);
        return server.getAddress().getPort();
    }

    public void stop() {
        for (HttpServer s : servers) {
            s.stop(0);
        }
        servers.clear();
    }

    private void route(HttpExchange exchange) throws IOException {
        Request req = read(exchange);
        System.out.println("[stand-in web] " + req.method + " " + req.base + req.path + " " + req.form);
        String path = req.path;
        if (path.startsWith("/files/")) {
            Store.StoredFile f = store.file(path.substring(path.lastIndexOf('/') + 1)); // a chat's media lies under a folder
            if (f == null) {
                reply(exchange, 404, "text/plain; charset=utf-8", "no such file".getBytes(StandardCharsets.UTF_8));
            } else {
                reply(exchange, 200, f.contentType, f.data);
            }
            return;
        }
        if (path.endsWith(".php")) {
            json(exchange, php.handle(path.substring(path.lastIndexOf('/') + 1), req));
            return;
        }
        if (path.startsWith("/ys/") || path.startsWith("/api/lapp/")) { // the camera API and the EZVIZ platform, on ApiDispatcher as "ys/...", "api/lapp/..."
            json(exchange, api.handle(path.substring(1), req));
            return;
        }
        int i = path.indexOf("/intellmanagerV2.0/");
        if (i >= 0) {
            String sub = path.substring(i + "/intellmanagerV2.0/".length());
            json(exchange, sub.equals("upload/file") ? api.upload(req) : api.handle(sub, req));
            return;
        }
        reply(exchange, 404, "text/plain; charset=utf-8", ("no stand-in for " + path).getBytes(StandardCharsets.UTF_8));
    }

    /** Keeps a posted file and returns the URL it is served back under. */
    public static String keep(Store store, Request req, Part part) {
        String name = store.putFile(part.fileName, part.contentType, part.data);
        return req.base + "/files/" + name;
    }

    private static void json(HttpExchange exchange, Object body) throws IOException {
        reply(exchange, 200, "application/json; charset=utf-8", Store.gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static Request read(HttpExchange exchange) throws IOException {
        Request req = new Request();
        req.method = exchange.getRequestMethod();
        req.path = exchange.getRequestURI().getPath();
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = exchange.getLocalAddress().getHostString() + ":" + exchange.getLocalAddress().getPort();
        }
        req.base = (exchange instanceof HttpsExchange ? "https://" : "http://") + host;
        urlEncoded(exchange.getRequestURI().getRawQuery(), req.form);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            multipart(body, boundary(type), req);
        } else if (body.length > 0) {
            urlEncoded(new String(body, StandardCharsets.UTF_8), req.form);
        }
        return req;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    static void urlEncoded(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static String boundary(String contentType) {
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.startsWith("boundary=")) {
                String b = p.substring("boundary=".length());
                return b.startsWith("\"") ? b.substring(1, b.length() - 1) : b;
            }
        }
        return "";
    }

    private static void multipart(byte[] body, String boundary, Request req) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int dataStart = headersEnd + 4;
            int dataEnd = next - 2; // CRLF before the next delimiter
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = null;
            String fileName = null;
            String partType = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    fileName = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    partType = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            if (fileName != null) {
                Part part = new Part();
                part.field = name;
                part.fileName = fileName;
                part.contentType = partType;
                part.data = data;
                req.files.add(part);
            } else if (name != null) {
                req.form.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attribute(String header, String name) {
        for (String p : header.split(";")) {
            p = p.trim();
            if (p.startsWith(name + "=")) {
                String v = p.substring(name.length() + 1);
                return v.startsWith("\"") && v.endsWith("\"") ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}

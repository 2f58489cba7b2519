// Stand-in for the app's backend (portal.example / backend.example): answers each path with a file from
// its data folder and logs every request, so the app can run and tests can see what it sent.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * HTTPS on 127.0.0.1:443 and HTTP on 127.0.0.1:80. A request for /a/b/c is answered with
 * DATA/a/b/c.json (or DATA/a/b/c), status 200; 404 where there is none. Every request is appended as one
 * line "METHOD path?query body" to the log file and to {@link #requests}.
 * Settings (system properties): stub.server.data (data folder, default stubs/server/data),
 * stub.server.keystore and stub.server.password (the PKCS12 key store made at build time),
 * stub.server.log (default target/stub-server.log).
 */
public final class StandInServer {

    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final File data;
    private final File log;
    private HttpServer http;
    private HttpsServer https;

    public StandInServer(File data) {
        this.data = data;
        this.log = new File(System.getProperty("stub.server.log", "target/stub-server.log"));
    }

    public static StandInServer start() throws Exception {
        StandInServer server = new StandInServer(new File(System.getProperty("stub.server.data", "stubs/server/data")));
        server.listen();
        return server;
    }

    public void listen() throws Exception {
        char[] password = System.getProperty("stub.server.password", "changeit").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.server.keystore", "target/tls/server.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(context));
        https.createContext("/", this::handle);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", this::handle);
        https.start();
        http.start();
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try (InputStream in = exchange.getRequestBody()) {
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        String line = exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query) + " "
                + body.toString("UTF-8").replace('\n', ' ').replace('\r', ' ');
        requests.add(line);
        log.getParentFile().mkdirs();
        try (Writer out = new FileWriter(log, true)) {
            out.write(line + "\n");
        }
        File file = new File(data, path + ".json");
        if (!file.isFile()) {
            file = new File(data, path);
        }
        boolean found = file.isFile();
        byte[] reply = found ? Files.readAllBytes(file.toPath()) : "{\"flag\":false,\"msg\":\"not found\"}".getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type",
                file.getName().endsWith(".json") || !found ? "application/json; charset=utf-8" : contentType(file));
        exchange.sendResponseHeaders(found ? 200 : 404, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static String contentType(File file) throws IOException {
        String type = Files.probeContentType(file.toPath());
        return type == null ? "application/octet-stream" : type;
    }
}

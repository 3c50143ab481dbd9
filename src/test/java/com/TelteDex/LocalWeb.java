package com.TelteDex;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Pages served from this machine: plain http on a free port, and https on port 443 for the fixed
 * hosts that src/test/resources/hosts maps to 127.0.0.1, with a certificate made for them at
 * start and trusted by this JVM. Both answer the same paths.
 */
public final class LocalWeb {
    /**
     * Maps a request path, without its query string, to the body for it. Both servers' handler
     * threads read it while the test thread writes, so it is a concurrent map. Serving a path
     * again replaces its body.
     */
    private static final Map<String, byte[]> pages = new ConcurrentHashMap<>();
    /**
     * A marker compared by identity in answer, not by content. A different empty array passed to
     * serve is still answered as a 200 with an empty body; only this instance makes the connection
     * close.
     */
    private static final byte[] DROPPED = new byte[0];
    /**
     * Stays null until the first serve call. It doubles as the flag that both servers have been
     * started.
     */
    private static HttpServer http;

    /** Serves body at path and returns its http address. */
    public static String serve(String path, String body) {
        return serve(path, body.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Synchronized so that two threads calling at once cannot both see a null server and start the
     * servers twice, which would bind port 443 twice.
     */
    public static synchronized String serve(String path, byte[] body) {
        try {
            if (http == null) {
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                http.createContext("/", LocalWeb::answer);
                http.start();
                // Runs only with the first http start, so the trust settings below are in place
                // before any test makes its first request.
                startHttps();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        pages.put(path, body);
        return "http://127.0.0.1:" + http.getAddress().getPort() + path;
    }

    /** Makes path close the connection without an answer, as a failed network does. */
    public static void drop(String path) {
        serve(path, DROPPED);
    }

    /**
     * Shared by both servers, so an https request for a path gets the same answer as an http one.
     * Lookup uses only the URI path, so "/a?x=1" finds the body stored for "/a".
     */
    private static void answer(HttpExchange exchange) throws java.io.IOException {
        byte[] body = pages.get(exchange.getRequestURI().getPath());
        if (body == DROPPED) {
            // Closing before any headers are sent gives the client a dropped connection instead of
            // an HTTP status.
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        if (body == null) {
            // A length of -1 sends the 404 with no body at all.
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static void startHttps() throws Exception {
        // Kept under target and reused while it exists, so keytool runs only when that file is
        // missing.
        File store = new File("target/local-web.p12");
        if (!store.exists()) {
            // Uses the keytool of the running Java. The certificate is valid for two days and
            // names both hosts in its subject alternative names, which https clients check against
            // the host they asked for.
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "local", "-keyalg", "RSA", "-keystore", store.getPath(), "-storetype", "PKCS12",
                    "-storepass", "changeit", "-dname", "CN=localweb", "-validity", "2",
                    "-ext", "SAN=dns:www.instagram.com,dns:player.vimeo.com").inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IllegalStateException("keytool failed");
            }
        }
        // The same key store supplies the server's key and, through the trust manager, the only
        // certificate clients in this JVM trust on this context.
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "changeit".toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);

        // HttpsURLConnection (Jsoup) takes this factory; HttpClient builds its own default context,
        // which reads the trust store properties.
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        // Default SSL contexts created after this point load this file as their trust store.
        System.setProperty("javax.net.ssl.trustStore", store.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(context));
        https.createContext("/", LocalWeb::answer);
        https.start();
    }
}

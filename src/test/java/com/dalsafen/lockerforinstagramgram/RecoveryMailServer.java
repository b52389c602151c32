/*
 * Runs a local HTTPS endpoint for the recovery email request and points the app at it. The
 * constructor makes a one-day self-signed key with keytool and uses it both to serve and to trust.
 * It then starts the server and swaps in its TLS socket factory and address. close stops the
 * server and restores both globals, so use it in try-with-resources to keep them restored even
 * when a test fails.
 */
package com.dalsafen.lockerforinstagramgram;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import app.locker.AppConstants;

/**
 * A small HTTPS server on this machine in place of AppConstants.EMAIL_SUBSCRIBE_URL: it keeps the
 * query of each request and answers "success". Its certificate is made by the JDK's keytool and
 * trusted by HttpsURLConnection until close().
 */
public class RecoveryMailServer implements AutoCloseable {

    /**
     * Thread-safe because the handler adds entries from the server's threads while the test reads
     * them.
     */
    public final List<String> queries = new CopyOnWriteArrayList<>();
    public final HttpsServer server;
    /**
     * Both values are captured before the constructor overwrites them, so close can restore them.
     */
    public final String emailUrl = AppConstants.EMAIL_SUBSCRIBE_URL;
    public final SSLSocketFactory socketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();

    public RecoveryMailServer() throws Exception {
        char[] password = "password".toCharArray();
        File keys = new File(System.getProperty("java.io.tmpdir"), "mail-" + System.nanoTime() + ".p12");
        keys.deleteOnExit();
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-keystore", keys.getPath(), "-storetype", "PKCS12", "-storepass", "password",
                "-keyalg", "RSA", "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1", "-validity", "1")
                .inheritIO().start();
        keytool.waitFor();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            store.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, password);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same store also serves as the trust store, so the single self-signed certificate is
        // both the server's identity and the only trusted issuer.
        trustManagers.init(store);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);

        // Port 0 picks a free port, and a backlog of 0 uses the system default.
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            // Records the raw query, which, with the address set below, starts with "email="
            // followed by whatever the app appended.
            queries.add(exchange.getRequestURI().getQuery());
            byte[] body = "success".getBytes(StandardCharsets.UTF_8);
            // The fixed length is 7 bytes, the size of "success".
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Only connections opened after this line use the new factory, so the app must connect
        // after construction.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        // The address ends in "?email=" so the app can append the email address.
        AppConstants.EMAIL_SUBSCRIBE_URL = "https://127.0.0.1:" + server.getAddress().getPort() + "/send?email=";
    }

    @Override
    public void close() {
        server.stop(0);
        AppConstants.EMAIL_SUBSCRIBE_URL = emailUrl;
        HttpsURLConnection.setDefaultSSLSocketFactory(socketFactory);
    }
}

// Stand-in for the web service that the page's HTTPS requests go to: an HTTPS server on a loopback port with the
// self-signed certificate in stubs/localhost.p12 (for 127.0.0.1 and localhost), answering every request with the
// body it is given and keeping the last request's headers. A run trusts it through the SSLContext it holds.
// Start: java -cp target/test-classes stubs.HttpsService PORT BODY (from the project's root)
package stubs;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class HttpsService {
    public final HttpsServer server;
    public final SSLContext context; // holds the certificate and trusts it
    public volatile Headers requestHeaders;

    public HttpsService(int port, String body) throws IOException, GeneralSecurityException {
        char[] password = "standin".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/localhost.p12")) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/", exchange -> {
            requestHeaders = exchange.getRequestHeaders();
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public String url() {
        return "https://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws Exception {
        System.out.println(new HttpsService(Integer.parseInt(args[0]), args[1]).url());
    }
}

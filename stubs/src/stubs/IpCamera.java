// Stand-in for an IP camera (a device, not part of the app): an HTTP server on a loopback port that streams the
// JPEG files it is given as MJPEG (multipart/x-mixed-replace), one frame each interval, round and round.
// Start: java -cp target/test-classes stubs.IpCamera PORT INTERVAL_MS FRAME.jpg... (then view http://127.0.0.1:PORT/)
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Executors;

public class IpCamera {
    public final HttpServer server;
    public volatile String authorization; // the last viewer's Authorization header

    public IpCamera(int port, int intervalMs, byte[]... frames) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            authorization = exchange.getRequestHeaders().getFirst("Authorization");
            exchange.getResponseHeaders().set("Content-Type", "multipart/x-mixed-replace; boundary=frame");
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = 0; ; i = (i + 1) % frames.length) {
                    Thread.sleep(intervalMs);
                    out.write(("--frame\r\nContent-Type: image/jpeg\r\nContent-Length: " + frames[i].length + "\r\n\r\n").getBytes());
                    out.write(frames[i]);
                    out.write("\r\n".getBytes());
                    out.flush();
                }
            } catch (IOException | InterruptedException e) {
                // the viewer went away
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        byte[][] frames = new byte[args.length - 2][];
        for (int i = 2; i < args.length; i++) {
            frames[i - 2] = Files.readAllBytes(Paths.get(args[i]));
        }
        System.out.println(new IpCamera(Integer.parseInt(args[0]), Integer.parseInt(args[1]), frames).url());
    }
}

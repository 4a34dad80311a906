/*
 * Part of the stand-in for the app's servers (see BookServer). Not part of the app.
 * The app sends JSON in URL paths (the shelf sync's data/[{...}]); its HTTP client leaves '[' and ']'
 * unescaped there, which real servers take but the JDK's HttpServer answers with 400. This front
 * listens on the public port, escapes those two characters in each request line and passes the
 * bytes on to the HttpServer behind it (the answers flow back unchanged).
 */
package standin.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

final class RequestLineFront {
    private final ServerSocket socket;

    RequestLineFront(int port, int backPort, ExecutorService pool) throws IOException {
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        pool.execute(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    Socket back = new Socket(InetAddress.getLoopbackAddress(), backPort);
                    pool.execute(() -> requests(client, back));
                    pool.execute(() -> pipe(back, client));
                } catch (IOException e) {
                    // closed by stop(), or one connection failed
                }
            }
        });
    }

    int port() {
        return socket.getLocalPort();
    }

    void stop() throws IOException {
        socket.close();
    }

    /** Request heads (line escaped) and their Content-Length bodies, one after another. */
    private static void requests(Socket client, Socket back) {
        try {
            InputStream in = new BufferedInputStream(client.getInputStream());
            OutputStream out = back.getOutputStream();
            String head;
            while ((head = head(in)) != null) {
                int eol = head.indexOf("\r\n");
                String line = head.substring(0, eol).replace("[", "%5B").replace("]", "%5D");
                out.write((line + head.substring(eol)).getBytes(StandardCharsets.ISO_8859_1));
                long left = 0;
                for (String h : head.split("\r\n")) {
                    if (h.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
                        left = Long.parseLong(h.substring(15).trim());
                    }
                }
                byte[] buf = new byte[8192];
                for (int n; left > 0 && (n = in.read(buf, 0, (int) Math.min(buf.length, left))) > 0; left -= n) {
                    out.write(buf, 0, n);
                }
                out.flush();
            }
        } catch (IOException e) {
            // connection closed
        } finally {
            close(client, back);
        }
    }

    /** Bytes up to and including the blank line ending a request head; null at the end of input. */
    private static String head(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        int match = 0;
        while (match < 4 && (c = in.read()) >= 0) {
            b.write(c);
            match = c == (match % 2 == 0 ? '\r' : '\n') ? match + 1 : c == '\r' ? 1 : 0;
        }
        return match == 4 ? b.toString("ISO-8859-1") : null;
    }

    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // connection closed
        } finally {
            close(from, to);
        }
    }

    private static void close(Socket a, Socket b) {
        try {
            a.close();
            b.close();
        } catch (IOException e) {
            // already closed
        }
    }
}

/*
 * Runs a minimal HTTP/1.0 server. A background thread accepts connections and gives each one its
 * own thread. handle parses the request line, query string, headers and any POST form body into
 * Properties and passes them to serve. The Response from serve is written back and the socket is
 * closed. serve reads from either an AssetManager or a root folder, depending on the constructor
 * used, and a subclass can override it. Listening starts inside each constructor, and stop ends
 * the accept loop by closing the server socket.
 */
package com.mivitra.WebView;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * A small HTTP server: it hands each request to serve() and, by default, serves the files of the
 * app's assets or of a folder.
 */
public class NanoHTTPD {
    /**
     * These strings are written as they stand after HTTP/1.0 on the status line in handle.
     */
    public static final String HTTP_OK = "200 OK", HTTP_NOTFOUND = "404 Not Found";

    private final ServerSocket serverSocket;
    /**
     * Only one of assets and rootDir is set, depending on the constructor used; serve checks
     * assets first.
     */
    private AssetManager assets;
    private File rootDir;

    /**
     * An inner class, so it is created through a server instance; handle reads data to its end and
     * closes it.
     */
    public class Response {
        public String status;
        public String mimeType;
        public InputStream data;

        public Response(String status, String mimeType, InputStream data) {
            this.status = status;
            this.mimeType = mimeType;
            this.data = data;
        }

        public Response(String status, String mimeType, String txt) {
            // Text bodies are encoded as UTF-8 bytes, but the Content-Type line written in handle
            // carries no charset.
            this(status, mimeType, new ByteArrayInputStream(txt.getBytes(StandardCharsets.UTF_8)));
        }
    }

    public NanoHTTPD(int port, AssetManager assets, Context context) throws IOException {
        this.assets = assets;
        serverSocket = new ServerSocket(port);
        startListening();
    }

    public NanoHTTPD(int port, File wwwroot) throws IOException {
        this.rootDir = wwwroot;
        serverSocket = new ServerSocket(port);
        startListening();
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * The accepting thread is a daemon, so it does not keep the process alive; closing
     * serverSocket makes accept throw, which ends the loop silently.
     */
    private void startListening() {
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    while (true) {
                        final Socket socket = serverSocket.accept();
                        new Thread(new Runnable() {
                            public void run() {
                                handle(socket);
                            }
                        }).start();
                    }
                } catch (IOException ignored) {
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    public Response serve(String uri, String method, Properties header, Properties parms, Properties files) {
        // A trailing slash maps to that folder's index.html, e.g. /docs/ becomes /docs/index.html.
        String path = uri.endsWith("/") ? uri + "index.html" : uri;
        try {
            // Asset paths are relative, so the leading slash is dropped: /index.html opens
            // index.html in the assets.
            InputStream in = assets != null ? assets.open(path.substring(1)) : new FileInputStream(new File(rootDir, path));
            return new Response(HTTP_OK, mimeType(path), in);
        } catch (IOException e) {
            // Any IOException from opening, not only a missing file, produces this 404 reply.
            return new Response(HTTP_NOTFOUND, "text/plain", "Error 404, file not found.");
        }
    }

    /**
     * Chosen by suffix only and case-sensitively; e.g. photo.PNG or a .jpg file falls through to
     * application/octet-stream.
     */
    private static String mimeType(String path) {
        if (path.endsWith(".html") || path.endsWith(".htm")) return "text/html";
        if (path.endsWith(".js")) return "application/javascript";
        if (path.endsWith(".css")) return "text/css";
        if (path.endsWith(".json")) return "application/json";
        if (path.endsWith(".png")) return "image/png";
        return "application/octet-stream";
    }

    private void handle(Socket socket) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            // Splits on single spaces: GET /a.html?x=1 HTTP/1.1 gives method GET and uri
            // /a.html?x=1. A missing or short request line throws, and the socket is just closed.
            String[] request = in.readLine().split(" ");
            String method = request[0];
            String uri = request[1];
            Properties header = new Properties(), parms = new Properties(), files = new Properties();
            // Query parameters are decoded here, while the path itself is URL-decoded only when it
            // is passed to serve.
            int q = uri.indexOf('?');
            if (q >= 0) {
                decodeParms(uri.substring(q + 1), parms);
                uri = uri.substring(0, q);
            }
            // Headers end at the first blank line. Names are lower-cased so that content-length is
            // found below whatever case the client sent.
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                int colon = line.indexOf(':');
                if (colon > 0) header.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
            if (method.equalsIgnoreCase("POST")) {
                // The body length comes from content-length, defaulting to 0 so a POST without
                // that header reads nothing; the loop below stops early if the stream ends.
                char[] body = new char[Integer.parseInt(header.getProperty("content-length", "0"))];
                int read = 0;
                while (read < body.length) {
                    int n = in.read(body, read, body.length - read);
                    if (n < 0) break;
                    read += n;
                }
                // Body pairs are added after query pairs, so a name in both keeps the body's
                // value.
                decodeParms(new String(body, 0, read), parms);
            }
            Response r = serve(URLDecoder.decode(uri, "UTF-8"), method, header, parms, files);
            OutputStream out = socket.getOutputStream();
            // No Content-Length is sent; Connection: close and closing the socket mark where the
            // body ends.
            out.write(("HTTP/1.0 " + r.status + "\r\nContent-Type: " + r.mimeType + "\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            byte[] buf = new byte[8192];
            // Copies in 8192-byte chunks until read returns 0 or -1.
            for (int n; (n = r.data.read(buf)) > 0; ) out.write(buf, 0, n);
            r.data.close();
            out.flush();
        } catch (Exception ignored) {
        } finally {
            // Runs on every path, including the parse errors swallowed above, so each connection
            // handles exactly one request.
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Splits on & and then at the first =, so a=b=c gives a with value b=c; pairs with no = or an
     * empty name are dropped.
     */
    private static void decodeParms(String query, Properties parms) throws IOException {
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                parms.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }
}

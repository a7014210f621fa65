/*
 * Shared part of the loopback stand-in servers (DriveStandInServer, DropboxStandInServer), which
 * replace the cloud services' servers for runs and tests; not part of the app. A plain HTTP/1.1
 * server on the given java.net.ServerSocket: one thread per connection, one request per
 * connection (answered with "Connection: close"); request bodies may be chunked and gzip-encoded.
 * Each request's method and path are kept, in arrival order, for runs and tests to look at.
 */
package com.solviren.stub;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Parses a whole request, body included, before calling handle on the connection's worker thread,
 * so handle sees decoded bytes; anything handle throws becomes a 500 whose text is the exception,
 * and a Response's extra headers follow the fixed Content-Type, Content-Length and Connection
 * lines.
 */
public abstract class LoopbackHttpServer {
    private final ServerSocket serverSocket;
    /** "METHOD /path" of each request, in arrival order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    protected LoopbackHttpServer(ServerSocket serverSocket) {
        this.serverSocket = serverSocket;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void start() {
        Thread thread = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    Thread worker = new Thread(() -> serve(socket));
                    worker.setDaemon(true);
                    worker.start();
                } catch (IOException e) {
                    // closed by stop(), or one failed accept
                }
            }
        }, getClass().getSimpleName());
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    protected abstract Response handle(Request request) throws IOException;

    public static class Request {
        public String method;
        public String path;
        public final Map<String, String> query = new HashMap<>();
        /** Header names in lower case. */
        public final Map<String, String> headers = new HashMap<>();
        public byte[] body;

        public String header(String name) {
            return headers.get(name.toLowerCase(Locale.US));
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    public static class Response {
        final int code;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        public Response(int code, String contentType, String body) {
            this.code = code;
            this.contentType = contentType;
            this.body = body.getBytes(StandardCharsets.UTF_8);
        }

        public Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String line = readLine(in);
            if (line == null || line.isEmpty())
                return;
            String[] parts = line.split(" ");
            Request request = new Request();
            request.method = parts[0];
            String target = parts[1];
            int q = target.indexOf('?');
            request.path = q < 0 ? target : target.substring(0, q);
            if (q >= 0) {
                for (String pair : target.substring(q + 1).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0)
                        request.query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                request.headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
            }
            request.body = readBody(in, request);
            requests.add(request.method + " " + request.path);

            Response response;
            try {
                response = handle(request);
            } catch (Exception e) {
                response = new Response(500, "text/plain", String.valueOf(e));
            }
            OutputStream out = s.getOutputStream();
            StringBuilder head = new StringBuilder("HTTP/1.1 " + response.code + " " + (response.code < 300 ? "OK" : "Status") + "\r\n");
            head.append("Content-Type: ").append(response.contentType).append("\r\n");
            head.append("Content-Length: ").append(response.body.length).append("\r\n");
            head.append("Connection: close\r\n");
            for (Map.Entry<String, String> h : response.headers.entrySet())
                head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
            head.append("\r\n");
            out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            out.write(response.body);
            out.flush();
        } catch (IOException e) {
            // the client went away, or the TLS handshake failed
        }
    }

    private static byte[] readBody(InputStream in, Request request) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(request.header("Transfer-Encoding"))) {
            int size;
            while ((size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0) {
                copy(in, body, size);
                readLine(in);
            }
            String trailer;
            while ((trailer = readLine(in)) != null && !trailer.isEmpty()) {
                // trailers are not used
            }
        } else if (request.header("Content-Length") != null) {
            copy(in, body, Long.parseLong(request.header("Content-Length")));
        }
        byte[] bytes = body.toByteArray();
        // Gzip is undone only after any chunking is removed, since Content-Encoding applies to the
        // body as sent.
        if ("gzip".equalsIgnoreCase(request.header("Content-Encoding"))) {
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            copy(new GZIPInputStream(new ByteArrayInputStream(bytes)), plain, Long.MAX_VALUE);
            bytes = plain.toByteArray();
        }
        return bytes;
    }

    /**
     * Copies count bytes, or everything up to the end when count is Long.MAX_VALUE.
     */
    private static void copy(InputStream in, OutputStream out, long count) throws IOException {
        byte[] buf = new byte[8192];
        long left = count;
        int n;
        while (left > 0 && (n = in.read(buf, 0, (int) Math.min(buf.length, left))) > 0) {
            out.write(buf, 0, n);
            left -= n;
        }
        if (left > 0 && count != Long.MAX_VALUE)
            throw new IOException("Body cut short");
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r')
                line.write(c);
        }
        if (c == -1 && line.size() == 0)
            return null;
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }
}

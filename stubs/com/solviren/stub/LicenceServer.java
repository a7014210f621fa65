/*
 * Plain stand-in for the company-licence server (not rebuilt). It listens on loopback and refuses
 * every licence check: each request gets {"success":false}. Point the app at it with the system
 * property "dictacam.api.base" set to getBaseUrl().
 */
package com.solviren.stub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LicenceServer {

    private static final String REFUSAL = "{\"success\":false,\"licence\":\"\"}";

    /**
     * Request line and form body of each request, in arrival order.
     */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private ServerSocket serverSocket;

    public LicenceServer start() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try (Socket socket = serverSocket.accept()) {
                    answer(socket);
                } catch (IOException e) {
                    // closed by stop(), or the client went away
                }
            }
        }, "LicenceServer");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/";
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    private void answer(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        String requestLine = in.readLine();
        int length = 0;
        String line;
        while ((line = in.readLine()) != null && !line.isEmpty()) {
            if (line.toLowerCase().startsWith("content-length:"))
                length = Integer.parseInt(line.substring(15).trim());
        }
        char[] body = new char[length];
        int read = 0;
        while (read < length) {
            int n = in.read(body, read, length - read);
            if (n < 0)
                break;
            read += n;
        }
        requests.add(requestLine + " " + new String(body, 0, read));

        byte[] json = REFUSAL.getBytes(StandardCharsets.UTF_8);
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + json.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(json);
        out.flush();
    }
}

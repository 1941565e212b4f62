// Stand-in for the floating licence server that FloatingLicenseClient talks to (not available); it refuses every request.
package com.welneria.licenseserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Listens on this machine (loopback only) on the port given as the first argument (default
 * 17599) and answers every "REQUEST" line with "REFUSED", every "PING" with "OK".
 */
public class LicenseServerStandIn {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 17599;
        try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            while (true) {
                Socket client = server.accept();
                Thread thread = new Thread(() -> serve(client));
                thread.setDaemon(true);
                thread.start();
            }
        }
    }

    static void serve(Socket client) {
        try (Socket socket = client;
             BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
             PrintWriter out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8)) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.startsWith("REQUEST")) {
                    out.println("REFUSED no floating licences are available");
                } else if (line.equals("PING")) {
                    out.println("OK");
                } else if (line.equals("RELEASE")) {
                    return;
                }
            }
        } catch (IOException e) {
            // the client went away
        }
    }
}

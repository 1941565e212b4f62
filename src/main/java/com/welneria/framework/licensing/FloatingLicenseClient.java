package com.welneria.framework.licensing;

import com.welneria.framework.license.LicenseLossHandler;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Borrows a licence key from a floating licence server and gives it back.
 * <p>
 * The server's address is the setting (system property) "welneria.licenseServer", by default
 * this machine ("localhost"), its port "welneria.licenseServerPort" (default 17599). The
 * protocol is line based: the client sends "REQUEST product edition" and gets "GRANTED key" or
 * "REFUSED reason"; while it holds a licence it sends "PING" (answer "OK") every minute if it
 * watches the connection, and "RELEASE" when it gives the licence back.
 */
public class FloatingLicenseClient {

    public static final String SERVER_PROPERTY = "welneria.licenseServer";
    public static final String PORT_PROPERTY = "welneria.licenseServerPort";
    private static final String DEFAULT_SERVER = "localhost";
    private static final int DEFAULT_PORT = 17599;
    private static final int TIMEOUT_MILLIS = 10000;
    private static final long PING_INTERVAL_MILLIS = 60000;

    private static Socket socket;
    private static BufferedReader in;
    private static PrintWriter out;
    private static Thread watcher;

    private FloatingLicenseClient() {
    }

    /**
     * Asks the server for a licence key of the product.
     * @param watch whether the connection is watched; the loss handler is told when it breaks
     * @return the lent key, or null if the server refused or could not be reached
     */
    public static synchronized String request(String productCode, int editionCode, boolean watch, LicenseLossHandler lossHandler) {
        release();
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(getServer(), getPort()), TIMEOUT_MILLIS);
            socket.setSoTimeout(TIMEOUT_MILLIS);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
            out.println("REQUEST " + productCode + " " + editionCode);
            String answer = in.readLine();
            if (answer == null || !answer.startsWith("GRANTED ")) {
                close();
                return null;
            }
            if (watch) {
                startWatcher(lossHandler);
            }
            return answer.substring("GRANTED ".length()).trim();
        } catch (IOException e) {
            close();
            return null;
        }
    }

    /**
     * Gives a borrowed licence back. Does nothing if none is held.
     */
    public static synchronized void release() {
        if (socket == null) {
            return;
        }
        if (watcher != null) {
            watcher.interrupt();
            watcher = null;
        }
        out.println("RELEASE");
        close();
    }

    private static void startWatcher(final LicenseLossHandler lossHandler) {
        watcher = new Thread("floating licence watcher") {
            @Override
            public void run() {
                while (!isInterrupted()) {
                    try {
                        Thread.sleep(PING_INTERVAL_MILLIS);
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (!ping()) {
                        if (lossHandler != null) {
                            lossHandler.onLicenseLoss();
                        }
                        return;
                    }
                }
            }
        };
        watcher.setDaemon(true);
        watcher.start();
    }

    private static synchronized boolean ping() {
        if (socket == null) {
            return false;
        }
        try {
            out.println("PING");
            if ("OK".equals(in.readLine())) {
                return true;
            }
        } catch (IOException e) {
            // lost
        }
        close();
        return false;
    }

    private static void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            // nothing to give back any more
        }
        socket = null;
        in = null;
        out = null;
    }

    private static String getServer() {
        return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
    }

    private static int getPort() {
        try {
            return Integer.parseInt(System.getProperty(PORT_PROPERTY, String.valueOf(DEFAULT_PORT)));
        } catch (NumberFormatException e) {
            return DEFAULT_PORT;
        }
    }
}

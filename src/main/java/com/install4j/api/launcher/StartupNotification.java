package com.install4j.api.launcher;

import java.awt.Desktop;
import java.io.File;
import java.util.List;

/**
 * Notifies the application of requests to open files that reach the running instance, for
 * example files that are opened from the desktop with a file association.
 */
public class StartupNotification {

    private static Listener listener;
    private static boolean handleQuit = true;

    private StartupNotification() {
    }

    /**
     * Registers the listener that receives the start-up requests. Only one listener is kept; a new
     * one replaces the old one.
     */
    public static synchronized void registerStartupListener(Listener listener) {
        StartupNotification.listener = listener;
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.APP_OPEN_FILE)) {
            Desktop.getDesktop().setOpenFileHandler(event -> {
                Listener current = getListener();
                if (current != null) {
                    current.startupPerformed(toParameters(event.getFiles()));
                }
            });
        }
    }

    /**
     * Sets whether a quit request of the desktop (for example the quit menu item on macOS) quits the
     * application right away. With {@code false} the application handles quitting itself.
     */
    public static synchronized void setHandleQuit(boolean handleQuit) {
        StartupNotification.handleQuit = handleQuit;
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.APP_QUIT_STRATEGY)) {
            Desktop.getDesktop().setQuitStrategy(handleQuit ? java.awt.desktop.QuitStrategy.NORMAL_EXIT : java.awt.desktop.QuitStrategy.CLOSE_ALL_WINDOWS);
        }
    }

    public static synchronized boolean isHandleQuit() {
        return handleQuit;
    }

    private static synchronized Listener getListener() {
        return listener;
    }

    /**
     * The file paths, each in double quotes and separated by spaces, like on a command line.
     */
    private static String toParameters(List<File> files) {
        StringBuilder buf = new StringBuilder();
        for (File file : files) {
            if (buf.length() > 0) {
                buf.append(' ');
            }
            buf.append('"').append(file.getAbsolutePath()).append('"');
        }
        return buf.toString();
    }

    /**
     * Receives the start-up requests.
     */
    public interface Listener {

        /**
         * Called with the parameters of the request: the quoted paths of the files to open.
         */
        void startupPerformed(String parameters);
    }
}

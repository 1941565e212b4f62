package com.install4j.api;

import com.install4j.runtime.installer.frontend.GUIHelper;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Locale;

/**
 * Helpers for platform checks and for showing web pages in the default browser.
 */
public class Util {

    private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase(Locale.ENGLISH);

    private Util() {
    }

    public static boolean isWindows() {
        return OS_NAME.startsWith("windows");
    }

    public static boolean isMacOS() {
        return OS_NAME.startsWith("mac");
    }

    public static boolean isLinux() {
        return OS_NAME.startsWith("linux");
    }

    /**
     * Opens the URL in the default browser of the user; where that does not work, with the browser
     * command of the preferences if one is set, else with the platform's opener. Failures are
     * printed and otherwise ignored.
     */
    public static void showUrl(URL url) {
        if (url == null) {
            return;
        }
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(url.toURI());
                return;
            }
        } catch (IOException | URISyntaxException | UnsupportedOperationException e) {
            // the system default does not work: the command below opens the URL
        }
        try {
            String[] command;
            if (GUIHelper.getBrowserExecutable().length() > 0) {
                command = new String[] {GUIHelper.getBrowserExecutable(), url.toExternalForm()};
            } else if (isWindows()) {
                command = new String[] {"rundll32", "url.dll,FileProtocolHandler", url.toExternalForm()};
            } else if (isMacOS()) {
                command = new String[] {"open", url.toExternalForm()};
            } else {
                command = new String[] {"xdg-open", url.toExternalForm()};
            }
            new ProcessBuilder(command).start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

package com.welneria.framework.util;

import java.util.Locale;

/**
 * The operating system the program runs on, and the behaviour the GUI adapts to it.
 */
public class SystemInfo {

    private static final String OS_NAME = System.getProperty("os.name", "");

    /**
     * The processor architecture as the JVM reports it (os.arch), e.g. "amd64" or "x86".
     */
    public static final String ARCH = System.getProperty("os.arch", "");

    private SystemInfo() {
    }

    public static boolean isWindows() {
        return OS_NAME.startsWith("Windows");
    }

    public static boolean isWindowsXp() {
        return OS_NAME.equals("Windows XP");
    }

    public static boolean isMacOs() {
        return OS_NAME.startsWith("Mac");
    }

    public static boolean isLinux() {
        return OS_NAME.startsWith("Linux");
    }

    public static boolean isSolaris() {
        return OS_NAME.startsWith("SunOS") || OS_NAME.startsWith("Solaris");
    }

    /**
     * A short lower-case name of the platform for file names: "windows", "macosx", "linux",
     * "solaris", or else the OS name without spaces.
     */
    public static String getPlatformName() {
        if (isWindows()) {
            return "windows";
        } else if (isMacOs()) {
            return "macosx";
        } else if (isLinux()) {
            return "linux";
        } else if (isSolaris()) {
            return "solaris";
        }
        return OS_NAME.toLowerCase(Locale.ENGLISH).replace(" ", "");
    }

    /**
     * The platform name, optionally followed by "-" and the architecture.
     */
    public static String getPlatformId(boolean includeArch) {
        return includeArch ? getPlatformName() + "-" + ARCH : getPlatformName();
    }

    /**
     * Whether the IDE integration (an Eclipse plug-in) is offered here: it exists for Windows,
     * Mac OS X and Linux.
     */
    public static boolean hasEclipseIntegration() {
        return isWindows() || isMacOs() || isLinux();
    }

    /**
     * Whether a window should wait a moment after a modal dialog closed before it goes away
     * itself; X11 window managers otherwise may lose the focus of the owner.
     */
    public static boolean needsDialogDelay() {
        return !isWindows() && !isMacOs();
    }

    /**
     * Whether secondary texts look better in a smaller font (Mac OS X's default font is large).
     */
    public static boolean prefersSmallFonts() {
        return isMacOs();
    }

    /**
     * Whether table rows need more than the default height for their editors (Mac OS X).
     */
    public static boolean needsExtraRowHeight() {
        return isMacOs();
    }

    /**
     * Whether boolean table cells can be shown and edited with plain check boxes; Mac OS X's
     * check boxes do not fit table rows.
     */
    public static boolean supportsCheckBoxRenderer() {
        return !isMacOs();
    }

    /**
     * Whether dialog contents need an empty margin at the bottom (Mac OS X draws none).
     */
    public static boolean needsDialogBottomInset() {
        return isMacOs();
    }

    /**
     * The command that starts a console program in a console window of its own: on Windows
     * through "start", elsewhere the program itself.
     */
    public static String[] getConsoleCommand(String executable) {
        if (isWindows()) {
            return new String[] {"cmd.exe", "/c", "start", "\"\"", executable};
        }
        return new String[] {executable};
    }
}

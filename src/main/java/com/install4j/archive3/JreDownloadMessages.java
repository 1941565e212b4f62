/*
 * Loads the localized strings for the JRE download dialog from a resource bundle and stores them
 * in a map keyed by numeric message ids. Some strings get the request filled in with
 * MessageFormat. Three are turned into printf-style templates whose placeholders are left for
 * later. The constructor does all the work, and getMessages only hands out the filled map.
 */
package com.install4j.archive3;

import java.text.MessageFormat;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.SortedMap;
import java.util.TreeMap;

public class JreDownloadMessages {

    /**
     * Numeric ids used as map keys; the TreeMap keeps the entries in ascending id order when
     * iterated.
     */
    private static final int DOWNLOADING_JRE = 20001;
    private static final int ERROR_WININET = 20002;
    private static final int DOWNLOAD_JRE_ERROR = 20003;
    private static final int CHOOSE_JAVA_EXE = 20004;
    private static final int LOCATE_OR_DOWNLOAD_JRE3 = 20005;
    private static final int LOCATE_JRE3 = 20006;
    private static final int PREPARE_INSTALLER = 20007;
    private static final int DOWNLOAD_PROGRESS = 20008;
    private static final int INIT_CONNECTION = 20009;
    private static final int BUTTON_DOWNLOAD = 20010;
    private static final int BUTTON_LOCATE = 20011;
    private static final int BUTTON_CANCEL = 20012;
    private static final int WIZARD_CAPTION = 20013;
    private static final int JVM_START_ERROR = 20014;
    private static final int LAST_RUN_FAILED = 20015;
    private static final int FILE_CORRUPTED = 20016;
    private static final int DISK_SPACE_WARNING_TITLE = 20018;
    private static final int MINIMUM_VERSION = 20019;
    private static final int MAXIMUM_VERSION = 20020;

    private SortedMap messages = new TreeMap();

    public JreDownloadMessages(ResourceBundle bundle, String request) {
        // Each getString throws MissingResourceException if the bundle lacks the key, so one
        // missing entry aborts construction.
        messages.put(DOWNLOADING_JRE, MessageFormat.format(bundle.getString("DownloadingJre"), request));
        messages.put(ERROR_WININET, bundle.getString("ErrorWininet"));
        messages.put(DOWNLOAD_JRE_ERROR, bundle.getString("DownloadJreError"));
        messages.put(CHOOSE_JAVA_EXE, bundle.getString("ChooseJavaExe"));
        // The bundle text is escaped first so its own percent signs stay literal, then {0} is
        // replaced by the raw "%S". Example: "Find Java {0} (50%)" becomes "Find Java %S (50%%)",
        // leaving %S as the only live specifier.
        messages.put(LOCATE_OR_DOWNLOAD_JRE3, MessageFormat.format(escape(bundle.getString("LocateOrDownloadJre3")), "%S"));
        messages.put(LOCATE_JRE3, MessageFormat.format(escape(bundle.getString("LocateJre3")), "%S"));
        messages.put(MINIMUM_VERSION, bundle.getString("MinimumVersion"));
        messages.put(MAXIMUM_VERSION, bundle.getString("MaximumVersion"));
        messages.put(PREPARE_INSTALLER, MessageFormat.format(bundle.getString("PrepareInstaller"), request));
        // Same scheme with four arguments: {0} and {1} become %.2f, {2} and {3} become %.1f.
        messages.put(DOWNLOAD_PROGRESS, MessageFormat.format(escape(bundle.getString("DownloadProgress")), "%.2f", "%.2f", "%.1f", "%.1f"));
        messages.put(INIT_CONNECTION, bundle.getString("InitConnection"));
        messages.put(BUTTON_DOWNLOAD, bundle.getString("ButtonDownload"));
        messages.put(BUTTON_LOCATE, bundle.getString("ButtonLocate"));
        messages.put(BUTTON_CANCEL, bundle.getString("ButtonCancel"));
        messages.put(WIZARD_CAPTION, bundle.getString("WizardCaption"));
        messages.put(JVM_START_ERROR, bundle.getString("JvmStartError"));
        messages.put(LAST_RUN_FAILED, bundle.getString("LastRunFailed"));
        messages.put(FILE_CORRUPTED, bundle.getString("FileCorrupted"));
        messages.put(DISK_SPACE_WARNING_TITLE, bundle.getString("DiskSpaceWarningTitle"));
    }
    
    /**
     * Doubles every percent sign so that printf-style formatting prints it literally.
     */
    private String escape(String input) {
        return input.replaceAll("%", "%%");
    }

    /**
     * Returns the field itself rather than a copy, so changes made by the caller show up in this
     * object.
     */
    public Map getMessages() {
        return messages;
    }
}

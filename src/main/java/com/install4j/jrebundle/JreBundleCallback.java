/*
 * The JRE bundler gets its inputs from these hooks: JRE path, versions and output directory. It
 * reports progress, status, warnings and errors through them, and asks them about overwrites and
 * finished archives.
 */
package com.install4j.jrebundle;

import com.melmedor.ProgressListener;

import java.io.File;

public interface JreBundleCallback {
    void logMessage(String message);
    void setStatusText(String text);
    ProgressListener getProgressListener();
    boolean confirmOverwrite(File file);
    void onFileWritten(File file);
    void reportError(Throwable e, File archiveFile);
    void logWarning(String message);
    String getJrePath();
    String getJavaVersion();
    String getJreVersion();
    String getOutputDirectory();
}

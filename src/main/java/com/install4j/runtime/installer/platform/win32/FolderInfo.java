package com.install4j.runtime.installer.platform.win32;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Information about folders on Windows.
 */
public class FolderInfo {

    private FolderInfo() {
    }

    /**
     * The short (8.3) form of an existing path, as the command interpreter reports it. If it
     * cannot be determined, the path is returned unchanged.
     */
    public static String getShortPathName(String path) {
        try {
            Process process = new ProcessBuilder("cmd.exe", "/c", "for %I in (\"" + path + "\") do @echo %~sI").redirectErrorStream(true).start();
            String line;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                line = reader.readLine();
                while (reader.readLine() != null) {
                    // drain the output
                }
            }
            int exitValue = process.waitFor();
            if (exitValue == 0 && line != null && line.trim().length() > 0) {
                return line.trim();
            }
        } catch (IOException e) {
            // not on Windows or cmd.exe not available
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return path;
    }
}

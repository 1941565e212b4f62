/*
 * Starts the file of a LaunchDescriptor, either through the desktop's open action or as a new
 * process, choosing by file name suffix, execute permission, operating system and arguments.
 */
package com.install4j.runtime.installer.helper.launching;

import com.install4j.runtime.util.StreamConsumerThread;

import java.awt.Desktop;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Starts files: executables and scripts as new processes, other files with the application that
 * the desktop associates with them.
 */
public class LaunchHelper {

    private static final String[] EXECUTABLE_SUFFIXES = {".exe", ".bat", ".cmd", ".sh"};

    private LaunchHelper() {
    }

    public static void launchApplication(LaunchDescriptor descriptor) throws IOException {
        String name = descriptor.getFile().getName().toLowerCase(Locale.ENGLISH);
        // On Windows execute permission is ignored, so only the suffixes below count; elsewhere
        // any executable file qualifies.
        boolean executable = descriptor.getFile().canExecute() && !System.getProperty("os.name", "").toLowerCase(Locale.ENGLISH).startsWith("windows");
        for (int i = 0; i < EXECUTABLE_SUFFIXES.length; i++) {
            executable |= name.endsWith(EXECUTABLE_SUFFIXES[i]);
        }
        // For example readme.txt without arguments opens in its associated application, but with
        // arguments it is started as a command.
        if (!executable && descriptor.getArguments().length == 0 && Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
            Desktop.getDesktop().open(descriptor.getFile());
            return;
        }
        List command = new ArrayList();
        if (name.endsWith(".bat") || name.endsWith(".cmd")) {
            command.add("cmd.exe");
            command.add("/c");
        } else if (name.endsWith(".sh") && !descriptor.getFile().canExecute()) {
            command.add("/bin/sh");
        }
        command.add(descriptor.getFile().getAbsolutePath());
        command.addAll(Arrays.asList(descriptor.getArguments()));
        Process process = new ProcessBuilder(command).directory(descriptor.getWorkingDirectory()).start();
        // Returns without waiting; background threads drain the output so the process cannot block
        // on a full pipe.
        StreamConsumerThread.consumeOutput(process);
    }
}

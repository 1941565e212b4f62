package com.install4j.runtime.installer.platform.unix;

import com.install4j.runtime.util.StreamConsumerThread;

import java.io.File;
import java.io.IOException;

/**
 * Runs external commands on Unix.
 */
public class Execution {

    private Execution() {
    }

    /**
     * Runs the command in the given working directory (null for the current one), discards its
     * output and returns its exit value.
     */
    public static int executeAndWait(String[] command, File workingDirectory) throws IOException {
        Process process = Runtime.getRuntime().exec(command, null, workingDirectory);
        StreamConsumerThread.consumeOutput(process);
        try {
            return process.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("interrupted while waiting for " + command[0], e);
        }
    }
}

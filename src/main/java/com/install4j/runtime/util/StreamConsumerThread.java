package com.install4j.runtime.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads a stream of a child process to its end, so that the process does not block on a full pipe.
 * The text read is appended to a buffer if one is given, otherwise it is discarded.
 */
public class StreamConsumerThread extends Thread {

    private final InputStream in;
    private final StringBuffer buffer;

    public StreamConsumerThread(InputStream in, StringBuffer buffer) {
        super("stream consumer");
        this.in = in;
        this.buffer = buffer;
        setDaemon(true);
    }

    /**
     * Discards standard and error output of the process.
     */
    public static void consumeOutput(Process process) {
        consumeOutput(process, null, false);
    }

    /**
     * Collects the error output of the process into the buffer; the standard output goes into the
     * buffer as well if includeStandardOutput is set, otherwise it is discarded.
     * Waits for both streams to be read to their end before returning only when a buffer is given,
     * so that the buffer is complete afterwards.
     */
    public static void consumeOutput(Process process, StringBuffer buffer, boolean includeStandardOutput) {
        StreamConsumerThread out = new StreamConsumerThread(process.getInputStream(), includeStandardOutput ? buffer : null);
        StreamConsumerThread err = new StreamConsumerThread(process.getErrorStream(), buffer);
        out.start();
        err.start();
        if (buffer != null) {
            try {
                out.join();
                err.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public void run() {
        try {
            Reader reader = new InputStreamReader(in);
            try {
                char[] chars = new char[4096];
                int count;
                while ((count = reader.read(chars)) != -1) {
                    if (buffer != null) {
                        buffer.append(chars, 0, count);
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            // the process has gone away; nothing more to read
        }
    }
}

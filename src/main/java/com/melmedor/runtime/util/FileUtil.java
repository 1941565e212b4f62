package com.melmedor.runtime.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream copying with progress reports that can stop the copy.
 */
public class FileUtil {
    private static final int BUFFER_SIZE = 16384;

    /**
     * Told about the bytes copied since its last call; returns false to stop the copy.
     */
    public interface CopyProgressListener {
        boolean progressPerformed(long amount);
    }

    private FileUtil() {
    }

    /**
     * Copies in to out until in ends or the listener (if any) asks to stop. Neither stream is
     * closed. Returns false if the copy was stopped before the end of in.
     */
    public static boolean pumpStream(InputStream in, OutputStream out, CopyProgressListener listener) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
            if (listener != null && !listener.progressPerformed(count)) {
                return false;
            }
        }
        return true;
    }
}

package com.welneria.framework.io;

/**
 * Told about the bytes written through a ProgressOutputStream.
 */
public interface WriteProgressListener {

    /**
     * @param byteCount the number of bytes written since the last call
     */
    void progressChanged(int byteCount);
}

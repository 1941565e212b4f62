/*
 * Turns byte-copy callbacks into overall build progress. Each callback first lets the owner abort
 * on cancellation, then adds the reported bytes to a running total and sends that fraction of
 * totalBytes, mapped into the assigned range, to the owner's listener.
 */
package com.install4j.media;

import com.welneria.framework.io.CopyListener;
import com.welneria.framework.util.ProgressRange;

public class CompileProgressListener implements CopyListener {
    private long doneBytes;
    private long totalBytes;
    private ProgressRange range;
    final MediaFileBuilder2 owner;

    public CompileProgressListener(MediaFileBuilder2 owner, long totalBytes, ProgressRange range) {
        this.owner = owner;
        this.totalBytes = totalBytes;
        this.range = range;
    }

    @Override
    public void bytesCopied(long doneBytes) throws InterruptedException {
        owner.checkCancelled();
        // The argument is treated as an increment, not a total, so the running sum is what drives
        // the fraction.
        this.doneBytes += doneBytes;

        owner.listener.onProgress(null, range.toAbsolute((float) this.doneBytes / totalBytes));
    }

}

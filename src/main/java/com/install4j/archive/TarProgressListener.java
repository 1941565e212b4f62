/*
 * Copy callback that, after each copied chunk, reports the compressed stream position as a
 * fraction of the compressed file size, then polls cancellation.
 */
package com.install4j.archive;

import com.melmedor.ProgressListener;
import com.welneria.framework.io.CopyListener;
import com.welneria.framework.io.CountingInputStream;
import com.welneria.framework.util.ProgressRange;

class TarProgressListener implements CopyListener {
  private ProgressRange monitor;
  private ProgressListener listener;
  private CancelCheck cancelCheck;

  private long totalSize;
  private CountingInputStream counter;

  public TarProgressListener(ProgressRange monitor, ProgressListener listener, CancelCheck cancelCheck, long totalSize, CountingInputStream inputStream) {
    this.monitor = monitor;
    this.listener = listener;
    this.cancelCheck = cancelCheck;
    this.totalSize = totalSize;
    this.counter = inputStream;
  }

  @Override
  public void bytesCopied(long bytesCopied) throws InterruptedException {
    // Both `listener` and `monitor` are dereferenced without checks, so both must be non-null.
    // Example: 3 MB read of 12 MB passes 0.25. Progress is reported before the cancel check.
    listener.onProgress(null, monitor.toAbsolute((float) counter.getCount() / (float) totalSize));
    if (cancelCheck != null && cancelCheck.isCancelled()) throw new InterruptedException();
  }
}

/*
 * Turns byte counts reported while a file is pumped into the .deb into a fraction of that file's
 * length for an optional progress range, and reports whether the owning writer has been cancelled.
 */
package com.install4j.deb;

import com.welneria.framework.util.ProgressRange;
import com.melmedor.runtime.util.FileUtil;

class DebProgressListener implements FileUtil.CopyProgressListener {
    long bytesCopied;
    final ProgressRange progress;
    final long totalLength;
    final DebPackageWriter owner;

    DebProgressListener(
      DebPackageWriter owner,
      ProgressRange progress,
      long totalLength
   ) {
      this.owner = owner;
      this.progress = progress;
      this.totalLength = totalLength;
      this.bytesCopied = 0L;
   }

   public boolean progressPerformed(long amount) {
      this.bytesCopied += amount;
      if (this.progress != null) {
         // The count is cumulative: after 512 of 2048 bytes the fraction is 0.25.
         this.progress.toAbsolute((float)this.bytesCopied / (float)this.totalLength);
      }

      return !this.owner.isCancelled();
   }
}

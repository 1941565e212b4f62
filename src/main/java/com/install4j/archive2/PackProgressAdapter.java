/*
 * Forwards each copied byte count to the shared ScaledProgress and reports the resulting value
 * through the log listener, then aborts the copy with InterruptedException once the packer's
 * installer context reports cancellation.
 */
package com.install4j.archive2;

import com.welneria.framework.io.CopyListener;
import com.melmedor.ProgressListener;

class PackProgressAdapter implements CopyListener {
	private final ProgressListener log;
	private final ScaledProgress progress;
	private final JarPacker packer;

	PackProgressAdapter(JarPacker packer, ProgressListener log, ScaledProgress progress) {
	  this.packer = packer;
		this.log = log;
		this.progress = progress;
	}

	@Override
	public void bytesCopied(long n) throws InterruptedException {
		log.onProgress(null, progress.addProgress(n));
		if (packer.installerContext.isCancelled()) {
			throw new InterruptedException();
		}
	}
}

/*
 * Progress callback handed to the LZMA encoder. On each report it checks for cancellation first
 * and aborts the encode by throwing, so a cancel takes effect at the next report.
 */
package com.install4j.archive2;

import SevenZip.ICodeProgress;

import com.welneria.framework.util.ProgressRange;
import com.melmedor.ProgressListener;
import com.install4j.archive.CancelCheck;

final class CompressionProgress implements ICodeProgress {
	final CancelCheck abortCheck;
	final ProgressListener progressListener;
	final ProgressRange progress;
	final long fileSize;

	CompressionProgress(CancelCheck abortCheck,
			ProgressListener progressListener, ProgressRange progress, long fileSize) {
		this.abortCheck = abortCheck;
		this.progressListener = progressListener;
		this.progress = progress;
		this.fileSize = fileSize;
	}

	public void SetProgress(long inSize, long outSize) {
		if (abortCheck.isCancelled())
			throw new CompressionCancelledException();
		// The fraction is input consumed over total size. For example, 50 of 200 bytes gives 0.25,
		// which toAbsolute maps into the given range.
		progressListener.onProgress(null, progress
				.toAbsolute((float) inSize / fileSize));
	}
}

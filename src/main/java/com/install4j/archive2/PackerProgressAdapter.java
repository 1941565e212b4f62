/*
 * Turns percentage updates from a writer into scaled progress reports; each call adds six times
 * the reported percent to the running size, so values accumulate, and nothing is reported without
 * a progress object.
 */
package com.install4j.archive2;

import com.welneria.framework.io.WriteProgressListener;
import com.melmedor.ProgressListener;

class PackerProgressAdapter implements WriteProgressListener {
	private final ScaledProgress progress;
	private final ProgressListener log;
	private final JarPacker packer;

	PackerProgressAdapter(JarPacker packer, ScaledProgress progress, ProgressListener log) {
	  this.packer = packer;
		this.progress = progress;
		this.log = log;
	}

	@Override
	public void progressChanged(int percent) {
		if (progress != null) { 
		log.onProgress(null, progress.addProgress(6 * percent));
		}
	}
}

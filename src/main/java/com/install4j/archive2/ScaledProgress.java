package com.install4j.archive2;

import com.welneria.framework.util.SubProgress;

/**
 * Maps a byte count onto the parent's range as currentSize / totalSize. A zero total gives NaN or
 * infinity.
 */
public class ScaledProgress extends SubProgress {
	private long totalSize;

	private long currentSize = 0;

	public ScaledProgress(float min, float max, SubProgress p, long totalSize) {
		super(min, max, p);
		this.totalSize = totalSize;
	}

	public float setCurrentSize(long currentSize) {
		this.currentSize = currentSize;
		return setFraction((float) this.currentSize / (float) totalSize);
	}
	
	public float addProgress(long value) {
	  return setCurrentSize(currentSize + value);
	}
}

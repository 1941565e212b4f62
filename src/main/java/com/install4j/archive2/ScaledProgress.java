/*
 * Tracks a running size against a fixed total and passes the fraction done to the inherited
 * toAbsolute.
 */
package com.install4j.archive2;

import com.welneria.framework.util.ProgressRange;

public class ScaledProgress extends ProgressRange {
	private long totalSize;

	private long currentSize = 0;

	public ScaledProgress(float min, float max, ProgressRange p, long totalSize) {
		super(min, max, p);
		this.totalSize = totalSize;
	}

	public float setCurrentSize(long currentSize) {
		this.currentSize = currentSize;
		// For example 50 of 200 passes 0.25; a zero totalSize gives NaN or Infinity, not an
		// exception.
		return toAbsolute((float) this.currentSize / (float) totalSize);
	}
	
	public float addProgress(long value) {
	  return setCurrentSize(currentSize + value);
	}
}

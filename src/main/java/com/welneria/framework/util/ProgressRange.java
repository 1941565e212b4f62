package com.welneria.framework.util;

/**
 * A sub-range of an overall progress scale running from 0 to 1. A nested range is given
 * relative to its parent, so work done inside it maps to the parent's part of the scale.
 */
public class ProgressRange {

  private final float min;
  private final float max;
  private final ProgressRange parent;

  public ProgressRange(float min, float max) {
    this(min, max, null);
  }

  public ProgressRange(float min, float max, ProgressRange parent) {
    this.min = min;
    this.max = max;
    this.parent = parent;
  }

  /**
   * Maps a fraction (0..1) of the work in this range to the overall progress scale.
   */
  public float toAbsolute(float fraction) {
    float value = min + (max - min) * fraction;
    return parent == null ? value : parent.toAbsolute(value);
  }
}

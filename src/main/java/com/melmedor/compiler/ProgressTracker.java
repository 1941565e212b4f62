/*
 * Turns the byte counts reported by copies into a fraction of a precomputed total and reports it
 * with no message.
 */
package com.melmedor.compiler;

import com.welneria.framework.io.CopyListener;

class ProgressTracker implements CopyListener
{
  private long done;
  final long total;
  final ExeBuilder builder;

  ProgressTracker(ExeBuilder builderArg, long totalArg)
  {
    this.builder = builderArg;
    this.total = totalArg;
    this.done = 0;
  }

  @Override
  public void bytesCopied(long step)
  {
    done += step;
    // Float division: 250 of 1000 bytes reports 0.25, and a zero total gives NaN or infinity.
    builder.listener.onProgress(null, (float)done / total);
  }
}

package com.melmedor.compiler;

import com.welneria.framework.io.ProgressCallback;

class ProgressTracker implements ProgressCallback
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
  public void advance(long step)
  {
    done += step;
    // Reports the cumulative fraction of total, so total must cover every byte advanced for the
    // fraction to end at 1.
    builder.listener.progress(null, (float)done / total);
  }
}

/*
 * Callbacks a build reports to: messages, progress values, start, finish and completion.
 */
package com.melmedor;

public interface ProgressListener {
  public void onMessage(String aMessage, boolean verbose);

  public void onProgress(String aMessage, float aProgress);

  public void onStart(String message);

  public void onFinish(String message);

  public void onDone();
}

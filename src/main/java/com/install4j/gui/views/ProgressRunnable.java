/*
 * Runnable queued by BuildStepView.onProgress that passes the progress value and label to the main
 * frame's status bar on the Swing event thread.
 */
package com.install4j.gui.views;

class ProgressRunnable implements Runnable {
  final float progress;

  final String message;

  final BuildStepView owner;

  ProgressRunnable(BuildStepView owner, float progress, String message) {
    this.owner = owner;
    this.progress = progress;
    this.message = message;
  }

  @Override
  public void run() {
    owner.getContext().getStatusBar().setProgress(progress, message);
  }
}

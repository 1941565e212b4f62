/*
 * Runnable queued by BuildStepView.onMessage that appends one already-prefixed line to the owner's
 * log view on the Swing thread.
 */
package com.install4j.gui.views;

class LogAppendRunnable implements Runnable {
  final String message;

  final BuildStepView owner;

  LogAppendRunnable(BuildStepView owner, String message) {
    this.owner = owner;
    this.message = message;
  }

  @Override
  public void run() {
    owner.logView.appendText(message);
  }
}

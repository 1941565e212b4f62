/*
 * Runnable that creates a TextStyles instance; Messages2 queues it on the event dispatch thread.
 */
package com.install4j.archive2;

import com.welneria.framework.gui.text.TextStyles;

final class InitGuiTask implements Runnable {
  @Override
  public void run() {
    new TextStyles();
  }
}

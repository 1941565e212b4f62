/*
 * Supplies the owner window that DownloadJreAction uses when attaching a window.
 */
package com.install4j.gui.actions;

import java.awt.Window;

public interface WindowProvider {
  Window getOwnerWindow();
}

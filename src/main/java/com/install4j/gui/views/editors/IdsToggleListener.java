/*
 * Callback that ShowIdsAction runs each time the Show IDs action fires.
 */
package com.install4j.gui.views.editors;

public interface IdsToggleListener {
  void onToggle();
}

/*
 * Marks its InputNameDialog as accepted on any property change of the watched configuration.
 * showDialog needs this flag as well as a non-cancelled close to report success.
 */
package com.install4j.gui.views.editors;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class DialogChangeListener implements PropertyChangeListener {
  final InputNameDialog dialog;

  DialogChangeListener(InputNameDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    dialog.accepted = true;
  }
}

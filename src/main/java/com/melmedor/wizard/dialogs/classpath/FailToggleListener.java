/*
 * Popup menu listener that forwards any action to its list's toggleFailOnError, flipping the
 * fail-on-error flag of the selected entries.
 */
package com.melmedor.wizard.dialogs.classpath;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FailToggleListener implements ActionListener {
    final ClassPathEntryList owner;

    FailToggleListener(ClassPathEntryList classPathEntryList) {
        this.owner = classPathEntryList;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.toggleFailOnError();
    }
}

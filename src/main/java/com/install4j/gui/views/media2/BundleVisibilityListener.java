/*
 * Shows or hides the bundle row's extra controls on each JRE combo action: index 1 shows the file
 * field, any later index shows the copy button, and index 0 shows neither.
 */
package com.install4j.gui.views.media2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BundleVisibilityListener implements ActionListener {
    final BundledJreStep owner;


    BundleVisibilityListener(BundledJreStep o) {
        owner = o;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.bundleFileComponent.setVisible(owner.jreComboBox.getSelectedIndex() == 1);
        owner.bundleCopyComponent.setVisible(owner.jreComboBox.getSelectedIndex() > 1);
    }
}

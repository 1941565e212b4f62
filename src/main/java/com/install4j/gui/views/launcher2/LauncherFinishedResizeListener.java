/*
 * When the owning finished step's component is resized, invalidates that step's info label and
 * revalidates the component so its layout is recomputed for the new size.
 */
package com.install4j.gui.views.launcher2;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class LauncherFinishedResizeListener extends ComponentAdapter {
    final LauncherFinishedStep owner;

    LauncherFinishedResizeListener(LauncherFinishedStep step) {
        owner = step;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        owner.infoLabel.invalidate();
        owner.getComponent().validate();
    }
}

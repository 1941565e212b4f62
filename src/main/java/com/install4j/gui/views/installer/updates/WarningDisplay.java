package com.install4j.gui.views.installer.updates;

import javax.swing.JComponent;

/**
 * Displays warnings for wrong or missing input.
 */
public interface WarningDisplay {

    /**
     * warning is a phrase naming the input, such as "the minimum updatable version". component is
     * the field it concerns.
     */
    public void showWarning(String warning, JComponent component);

}

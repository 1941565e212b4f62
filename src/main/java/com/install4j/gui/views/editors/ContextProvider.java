/*
 * Lets a component hand out the MainFrame that owns it.
 */
package com.install4j.gui.views.editors;

import com.install4j.gui.MainFrame;

public interface ContextProvider {
    MainFrame getOwner();
}

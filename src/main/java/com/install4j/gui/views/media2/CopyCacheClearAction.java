/*
 * Action that reloads the shared JRE registry and only then rebuilds the owning step's list, so
 * the combo shows the reloaded entries.
 */
package com.install4j.gui.views.media2;

import com.install4j.gui.jredownload.JreRegistry;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CopyCacheClearAction extends AbstractAction {
    final BundledJreStep owner;


    CopyCacheClearAction(BundledJreStep o) {
        owner = o;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JreRegistry.getInstance().reload();
        owner.refreshJreList();
    }
}

/*
 * JRE step for single bundle archives that narrows the JRE choice to the unpacked type and adds a
 * note saying why.
 */
package com.install4j.gui.views.media.macos;

import com.welneria.framework.gui.HtmlLabel;
import com.install4j.gui.views.media.MediaFileWizard;

import javax.swing.JPanel;

public class UnpackedMacJreStep extends MacJreStep {
    public UnpackedMacJreStep(MediaFileWizard wizard) {
        super(wizard);
    }

    @Override
    protected String getJreTypeFilter() {
        return "unpacked";
    }

    @Override
    protected JPanel buildPanel() {
        // Appends to the inherited panel, indented by the inherited indent value.
        JPanel panel = super.buildPanel();
        panel.add(new HtmlLabel("Only <b>unpacked JREs</b> can be bundled since because no files inside a signed bundle may be modified at runtime."), "growx, gapleft " + indent);
        return panel;
    }
}

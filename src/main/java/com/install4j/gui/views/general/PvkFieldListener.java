/*
 * Key listener for the Windows PVK path field. Its original text is the PVK path stored in the
 * step's code-signing settings, read on every call.
 */
package com.install4j.gui.views.general;

import com.install4j.gui.MainFrame;
import com.install4j.gui.views.editors.TextChangeAdapter;

class PvkFieldListener extends TextChangeAdapter {
    final CodeSigningStep owner;

    PvkFieldListener(CodeSigningStep owner, MainFrame mainFrame) {
        super(mainFrame);
        this.owner = owner;
    }

    @Override
    public String getOriginalText() {
        return owner.getCodeSigningConfig().getWindowsPvkFile(false);
    }
}

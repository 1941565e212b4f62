/*
 * Key listener for the Windows SPC path field. Its original text is the SPC path stored in the
 * step's code-signing settings, read on every call.
 */
package com.install4j.gui.views.general;

import com.install4j.gui.MainFrame;
import com.install4j.gui.views.editors.TextChangeAdapter;

class SpcFieldListener extends TextChangeAdapter {
    final CodeSigningStep owner;

    SpcFieldListener(CodeSigningStep owner, MainFrame mainFrame) {
        super(mainFrame);
        this.owner = owner;
    }

    @Override
    public String getOriginalText() {
        return owner.getCodeSigningConfig().getWindowsSpcFile(false);
    }
}

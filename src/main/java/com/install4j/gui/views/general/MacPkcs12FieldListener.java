/*
 * Key listener for the Mac PKCS #12 path field. Its original text is the Mac PKCS #12 path stored
 * in the step's code-signing settings, read on every call.
 */
package com.install4j.gui.views.general;

import com.install4j.gui.MainFrame;
import com.install4j.gui.views.editors.TextChangeAdapter;

class MacPkcs12FieldListener extends TextChangeAdapter {
    final CodeSigningStep owner;

    MacPkcs12FieldListener(CodeSigningStep owner, MainFrame mainFrame) {
        super(mainFrame);
        this.owner = owner;
    }

    @Override
    public String getOriginalText() {
        return owner.getCodeSigningConfig().getMacPkcs12File(false);
    }
}

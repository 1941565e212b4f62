/*
 * Action listener that passes each event it receives to its step's syncEditor, keeping the
 * localization file editor in step with the language combo.
 */
package com.install4j.gui.views.media.customize;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrincipalLanguageListener implements ActionListener {
    final PrincipalLanguageStep owner;

    PrincipalLanguageListener(PrincipalLanguageStep principallanguagestep) {
        owner = principallanguagestep;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        owner.syncEditor();
    }
}

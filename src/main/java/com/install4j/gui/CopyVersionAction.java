/*
 * Copies the version text given at construction to the system clipboard, then reports the copy in
 * an information message parented to the about dialog.
 */
package com.install4j.gui;

import com.install4j.LookAndFeelSetup;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class CopyVersionAction extends AbstractAction {

    final AboutDialog owner;
    final String versionText;

    CopyVersionAction(AboutDialog owner, String versionText) {
        this.owner = owner;
        this.versionText = versionText;
    }

    public void actionPerformed(ActionEvent evt) {
        StringSelection ss = new StringSelection(versionText);
        // The StringSelection serves both as the clipboard contents and as their clipboard owner.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss, ss);
        LookAndFeelSetup.showMessage(owner, "The version information has been copied to the clipboard.", JOptionPane.INFORMATION_MESSAGE);
    }
}

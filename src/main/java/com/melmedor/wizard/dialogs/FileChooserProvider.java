/*
 * Supplies file choosers, with a flag controlling the accept-all filter.
 */
package com.melmedor.wizard.dialogs;

import javax.swing.JFileChooser;

public interface FileChooserProvider {
    JFileChooser createFileChooser(boolean disableAcceptAll);
}

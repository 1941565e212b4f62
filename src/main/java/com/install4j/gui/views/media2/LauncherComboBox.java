/*
 * Launcher combo box for media wizard steps. It checks that a launcher was picked and returns the
 * selected launcher's id, marking the wizard modified when that id differs from the inherited
 * selected id.
 */
package com.install4j.gui.views.media2;

import com.welneria.framework.wizard.WizardController;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.editors.ConfigItemComboBox;
import com.install4j.gui.views.media.MediaFileWizard;

import javax.swing.JOptionPane;

public class LauncherComboBox extends ConfigItemComboBox {
    public LauncherComboBox(MainFrame mainFrame) {
        super(mainFrame);
    }

    public boolean validateLauncher(WizardController wizard) {
        // Index 0 is treated as the no-launcher placeholder, and the section is shown and the box
        // focused before the warning appears.
        if (getSelectedIndex() == 0) {
            wizard.showSection(wizard.getName());
            requestFocus();
            LookAndFeelSetup.showMessage(wizard.getOwnerWindow(), "Please select a launcher.", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    public String getLauncherId(InstallerMediaConfig commonMediaConfig, MediaFileWizard wizard) {
        Object item = getSelectedItem();
        if (item instanceof LauncherConfig) {
            String selectedLauncherId = ((LauncherConfig) item).getId();
            // getSelectedId is inherited; a differing id sets the wizard's modified flag.
            if (!getSelectedId().equals(selectedLauncherId)) {
                wizard.setModified(true);
            }
            return selectedLauncherId;
        } else {
            // Any selection that is not a LauncherConfig, such as the placeholder, yields an empty
            // id and leaves the modified flag alone.
            return "";
        }
    }
}

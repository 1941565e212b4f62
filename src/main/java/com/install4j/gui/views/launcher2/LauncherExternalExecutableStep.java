/*
 * Wizard page for an external launcher, where the user picks an existing executable from the
 * distribution instead of having one generated. The path is loaded from and saved to the wizard's
 * LauncherConfig as its external file. The browse button is handled by this class's
 * actionPerformed, which opens a files-only chooser. The page is valid only when the path field is
 * not empty.
 */
package com.install4j.gui.views.launcher2;

import com.melmedor.wizard.WizardPage;
import com.welneria.framework.gui.FileChooserUtil;
import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.text.TextField;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.gui.views.launcher.LauncherWizard;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class LauncherExternalExecutableStep extends WizardPage {
    /**
     * This pattern list is passed to the chooser together with the "All files" description.
     */
    private String[] fileFilters = new String[]{"*"};
    private static final String STEP_CLASS_ID = LauncherExternalExecutableStep.class.getName();
    private static final String WIZARD_KEY = "install4j.steps.launcher.wizard";

    private JTextField executablePathField;
    private JButton browseButton;

    public LauncherExternalExecutableStep(LauncherWizard wizard) {
        super(wizard, STEP_CLASS_ID);
        initPage();
    }

    @Override
    protected String getTitle() {
        return "Select executable for external launcher";
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        executablePathField = new TextField();
        browseButton = FileChooserUtil.createBrowseButton();
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        browseButton.addActionListener(this);
    }

    @Override
    protected JPanel buildPanel() {
        JPanel p = new JPanel(new MigLayout("insets 0", "[][grow]", "[][]"));
        // The hint spans both columns; the label and the browse panel then share the next row.
        p.add(new HintLabel("Please select an executable from your distribution tree that will serve as an application launcher.\n\n" +
                "If you have platform dependent executables, you can create multiple external launchers and select them in the appropriate media files.\n\n"), "growx, spanx");
        p.add(new JLabel("Selected executable:"));
        p.add(FileChooserUtil.createBrowsePanel(executablePathField, browseButton), "growx");
        return p;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == browseButton) {
            browseExecutable();
        } else {
            super.actionPerformed(ae);
        }
    }

    @Override
    public String getKey() {
        return WIZARD_KEY;
    }

    private void browseExecutable() {
        // The dialog is limited to files by FILES_ONLY, uses fileFilters under "All files" and a
        // chooser from createFileChooser(false), and gets null as its second argument.
        File executableFile = FileChooserUtil.chooseFile(getOwnerWindow(), null, "Choose executable", fileFilters,
                "All files", createFileChooser(false), JFileChooser.FILES_ONLY, null);
        if (executableFile != null) {
            // The field receives the full path from File.toString. A null result leaves the field
            // unchanged.
            executablePathField.setText(executableFile.toString());
        }
    }

    @Override
    public void loadSettings() {
        super.loadSettings();
        LauncherWizard wizard = (LauncherWizard) getWizard();
        LauncherConfig launcher = wizard.getLauncher();
        // With no launcher the field is cleared, so no earlier text remains.
        if (launcher == null) {
            executablePathField.setText("");
        } else {
            executablePathField.setText(launcher.getExternalFile(false));
        }
    }

    @Override
    public void saveSettings() {
        super.saveSettings();
        LauncherWizard wizard = (LauncherWizard) getWizard();
        // The trimmed text becomes the launcher's external file, so a field holding only spaces is
        // stored as empty.
        wizard.getLauncher().setExternalFile(executablePathField.getText().trim());
    }

    @Override
    public boolean validatePage() {
        // Validity depends only on the path field passing checkNotEmpty, reported under this
        // step's id with the name "launcher executable".
        return checkNotEmpty(STEP_CLASS_ID, executablePathField, "launcher executable");
    }

}

package com.melmedor.wizard.dialogs;

import com.melmedor.MelmedorApplication;
import com.melmedor.MelmedorResources;
import com.melmedor.compiler.pe.VersionInfo;
import com.torsara.config.VersionInfoConfig;
import com.melmedor.wizard.ConfigWizard;
import com.melmedor.wizard.WizardPage;
import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.TabbedPaneUtils;
import com.welneria.framework.gui.text.TextField;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public abstract class VersionInfoPage extends WizardPage {

	protected static final int DEFAULT_WIDTH = 20;

	private JCheckBox versionInfoCheckBox;

	private JTextField fileVersionField;

	private JTextField internalNameField;

	private JTextField fileDescriptionField;

	private JTextField legalCopyrightField;

	public VersionInfoPage(ConfigWizard wizard, String className) {
		super(wizard, className);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == versionInfoCheckBox)
			updateEnabledState();
		else
			super.actionPerformed(e);
	}

	@Override
	public boolean validatePage() {
		String errorId = "redirection";
		// With the resource off, nothing is checked. Otherwise the fields are checked in order,
		// stopping at the first failure, with the version format checked last. The "redirection"
		// id is used for all three emptiness checks.
		return !isVersionInfoEnabled()
                || (checkNotEmpty(errorId, internalNameField, "internal name")
                && checkNotEmpty(errorId, fileDescriptionField, "file description")
                && checkNotEmpty(errorId, legalCopyrightField, "legal copyright")
				&& validateVersionField(fileVersionField, "product version"));
	}

    @Override
    public void onShow() {
        // Reloading on each show overwrites whatever the fields held with the values now in the
        // configuration.
        loadSettings();
        super.onShow();
	}

    @Override
    protected void loadSettings() {
        super.loadSettings();
        VersionInfoConfig config = getConfiguration().getExecutableConfig().getVersionInfo();
        versionInfoCheckBox.setSelected(config.isIncluded());
        fileVersionField.setText(config.getFileVersion(false));
        internalNameField.setText(config.getInternalName(false));
        fileDescriptionField.setText(config.getFileDescription(false));
        legalCopyrightField.setText(config.getLegalCopyright(false));
        updateEnabledState();
	}

    @Override
    protected void saveSettings() {
        super.saveSettings();
        VersionInfoConfig config = getConfiguration().getExecutableConfig().getVersionInfo();
        config.setIncluded(versionInfoCheckBox.isSelected());
        // Only the file version is trimmed; the three text values are stored exactly as typed.
        config.setFileVersion(fileVersionField.getText().trim());
        config.setInternalName(internalNameField.getText());
        config.setFileDescription(fileDescriptionField.getText());
        config.setLegalCopyright(legalCopyrightField.getText());
	}

	@Override
	protected void createComponents() {
		super.createComponents();
		versionInfoCheckBox = new JCheckBox("Generate version info resource");
		fileVersionField = new TextField(" ", DEFAULT_WIDTH);
        TabbedPaneUtils.configureTextField(fileVersionField);
        internalNameField = prepareField(new TextField(" ", DEFAULT_WIDTH));
        TabbedPaneUtils.configureTextField(internalNameField);
        fileDescriptionField = prepareField(new TextField(" "));
        legalCopyrightField = prepareField(new TextField(" "));
    }

	/**
	 * Hook returning the field unchanged; subclasses may wrap or alter it.
	 */
	protected JTextField prepareField(JTextField field) {
		return field;
	}

	@Override
	protected void registerListeners() {
		super.registerListeners();
		versionInfoCheckBox.addActionListener(this);
    }

    @Override
    protected JPanel buildPanel() {
		JPanel panel = new JPanel(new MigLayout("insets 0", "[][grow]",
				"[]para" + "[][]"));
		panel.add(new HintLabel(
				MelmedorApplication.programName
						+ " can generate a version info resource for Windows "
						+ "executables. This information is displayed, for example, as a tab in the "
						+ "Windows explorer property dialog."), "spanx, growx");
		panel.add(versionInfoCheckBox, "spanx");
		addExtraComponents(panel);
		addVersionField(fileVersionField, "File version:", panel);
		// The application name from getAppName appears on its own row in the field column, below
		// the file version.
		panel.add(TabbedPaneUtils.labelFor(new HintLabel(getAppName()), fileVersionField), "newline, skip,"
                + " growx");
        addVersionField(internalNameField, "Internal name:", panel);
        addVersionField(fileDescriptionField, "File description:", panel);
        addVersionField(legalCopyrightField, "Legal copyright:", panel);
		addTrailingComponents(panel);
        return panel;
	}

	protected abstract String getAppName();

	protected void addExtraComponents(JPanel panel) {
		
	}

	protected void addTrailingComponents(JPanel panel) {
		
	}

	protected boolean isVersionInfoEnabled() {
		return versionInfoCheckBox.isSelected();
	}

	protected void updateEnabledState() {
        // Only the text fields follow the check box; the check box itself stays enabled.
        boolean enabled = versionInfoCheckBox.isSelected();
        fileVersionField.setEnabled(enabled);
        internalNameField.setEnabled(enabled);
        fileDescriptionField.setEnabled(enabled);
        legalCopyrightField.setEnabled(enabled);
	}

	protected boolean validateVersionField(JTextField fieldToCheck, String propertyDisplayName) {
		String versionValue = fieldToCheck.getText().trim();
		// The trimmed text is validated by VersionInfo.isValidVersion. On failure, a warning is
		// shown and focus moves back to the field.
		if (!VersionInfo.isValidVersion(versionValue)) {
			MelmedorResources.showMessage(getOwnerWindow(), "The "
					+ propertyDisplayName + " is invalid. It must be composed of a maximum of 4 numbers,\n"
					+ "separated by spaces, commas or dots.", JOptionPane.WARNING_MESSAGE);
            fieldToCheck.requestFocus();
			return false;
		}
		return true;
	}

    protected void addVersionField(JTextField field, String labelText,
			JPanel panel) {
		panel.add(TabbedPaneUtils.labelFor(new JLabel(labelText), field), "newline, gapleft "
				+ labelIndent);
        // Fields with no column count grow with the column, while fields with a fixed width keep
        // their preferred size. Labels are indented by labelIndent.
        panel.add(getWizard().wrapTextField(field), (field.getColumns() == 0 ? "growx" : ""));
	}
}

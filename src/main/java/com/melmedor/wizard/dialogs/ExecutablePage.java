/*
 * Abstract page for the executable's type, name, working directory, single-instance and
 * fail-on-exception settings, all bound to the project's executable configuration. Subclasses add
 * their own rows through addExtraComponents, supply one extra layout row constraint through
 * getPanelLayoutConstraints and give the suffix label through getExecutableSuffix. The subclass
 * constructor calls initPage, which this constructor does not. Choosing a type in the radio group
 * writes the stderr and stdout redirection flags into the configuration at once, while every other
 * setting reaches it only through saveSettings. updateEnabledState keeps the allow-console box and
 * the working-directory field in step with the current selections.
 */
package com.melmedor.wizard.dialogs;

import com.melmedor.MelmedorResources;
import com.app.splash.ExecutableConfig;
import com.app.splash.ExecutableMode;
import com.melmedor.wizard.ConfigWizard;
import com.melmedor.wizard.WizardPage;
import com.welneria.framework.gui.RadioButtonGroup;
import com.welneria.framework.gui.TabbedPaneUtils;
import com.welneria.framework.gui.text.TextField;
import com.install4j.api.Util;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public abstract class ExecutablePage extends WizardPage {

	public static final String[] ICON_EXTENSIONS = { "ico" };

	private static final String CLASS_NAME = ExecutablePage.class.getName();

	private static final int DEFAULT_COLUMNS = 20;

	// components
	private RadioButtonGroup executableTypeModel;

	private JCheckBox allowConsoleCheckBox;

	private JTextField executableNameField;

	private JCheckBox changeWorkingDirCheckBox;

	private JTextField workingDirField;

	private JCheckBox singleInstanceCheckBox;

	private JCheckBox failOnExceptionCheckBox;

	public ExecutablePage(ConfigWizard wizard) {
		super(wizard, CLASS_NAME);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == changeWorkingDirCheckBox) {
			updateEnabledState();
            } else if (executableTypeModel.isSource(source)) {
                // Only these three modes change the redirection flags; any other selectable mode
                // leads only to updateEnabledState.
                switch (getExecutableType()) {
                case GUI:
                    selectGuiType();
                    break;
                case CONSOLE:
                    selectConsoleType();
                    break;
                case SERVICE:
                    selectServiceType();
                    break;
                }
			updateEnabledState();
		} else
			super.actionPerformed(e);
	}

	@Override
	public boolean validatePage() {
		// The working directory is required only while its check box is selected, and both checks
		// report under the "executable" error id.
		return validateExecutableName()
				&& (!changeWorkingDirCheckBox.isSelected() || checkNotEmpty(
					"executable", workingDirField,
						"working directory for the executable"));
	}

	private boolean validateExecutableName() {
		String errorId = "executable";
        if (!checkNotEmpty(errorId, executableNameField, "name of the executable"))
			return false;
		// The name is trimmed and lowercased before the test, so " App.EXE " is rejected and the
		// message names the suffix as ".exe", taken from the last dot onward.
		String executableName = executableNameField.getText().trim().toLowerCase();
		if (executableName.endsWith(".exe")
				|| executableName.endsWith(".sh")) {
			showSection(errorId);
			MelmedorResources.showMessage(
					getOwnerWindow(), "Please enter the executable name without the "
							+ executableName.substring(executableName.lastIndexOf('.'))
							+ " suffix.", JOptionPane.WARNING_MESSAGE);
            executableNameField.requestFocus();
			return false;
		}
		return true;
	}

	@Override
	protected String getTitle() {
		return "Configure executable";
	}

    @Override
    protected void loadSettings() {
        super.loadSettings();

        ExecutableConfig executableConfig = getConfiguration().getExecutableConfig();

        // The radio group is restored first, and updateEnabledState reads it together with the
        // working-directory box, so that call comes last.
        executableTypeModel.setSelectedValue(executableConfig.getExecutableMode());
        executableNameField.setText(executableConfig.getName(false));
        changeWorkingDirCheckBox.setSelected(executableConfig
				.isChangeWorkingDirectory());
        workingDirField.setText(executableConfig.getWorkingDirectory(false));
        singleInstanceCheckBox.setSelected(executableConfig.isSingleInstance());
		failOnExceptionCheckBox.setSelected(executableConfig
				.isFailOnStderrOutput());
        allowConsoleCheckBox
				.setSelected(executableConfig.isCheckConsoleParameter());
        updateEnabledState();
	}

    @Override
    protected void saveSettings() {
        super.saveSettings();
        ExecutableConfig executableConfig = getConfiguration().getExecutableConfig();
        executableConfig.setExecutableMode(getExecutableType());
        // The name and the working directory are stored trimmed.
        executableConfig.setName(executableNameField.getText().trim());
        executableConfig.setChangeWorkingDirectory(changeWorkingDirCheckBox
				.isSelected());
        executableConfig.setWorkingDirectory(workingDirField.getText().trim());
        executableConfig.setSingleInstance(singleInstanceCheckBox.isSelected());
        executableConfig.setFailOnStderrOutput(failOnExceptionCheckBox
				.isSelected());
        executableConfig.setCheckConsoleParameter(allowConsoleCheckBox
				.isSelected());
	}

	protected ExecutableMode getExecutableType() {
		// The cast assumes the group was built from ExecutableMode values, as createComponents
		// does.
		return (ExecutableMode) executableTypeModel.getSelectedValue();
	}

	@Override
	protected void createComponents() {
		super.createComponents();
		executableTypeModel = new RadioButtonGroup(
				ExecutableMode.getSelectableValues());
        allowConsoleCheckBox = new JCheckBox("Allow -console parameter");
        
		executableNameField = new TextField(DEFAULT_COLUMNS);
        TabbedPaneUtils.configureTextField(executableNameField);
        changeWorkingDirCheckBox = new JCheckBox("Change working directory to:");
        // On macOS the working-directory field is four columns narrower, 16 instead of 20.
        workingDirField = new TextField(Util.isMacOS() ? DEFAULT_COLUMNS - 4 : DEFAULT_COLUMNS);
        workingDirField.putClientProperty("showLauncherRuntimeVariables", Boolean.TRUE);
        TabbedPaneUtils.configureTextField(workingDirField);
        singleInstanceCheckBox = new JCheckBox("Allow only a single running instance of the application");
		failOnExceptionCheckBox = new JCheckBox(
				"Fail if an exception in the main thread is thrown");
    }

	@Override
	protected void registerListeners() {
		super.registerListeners();
		changeWorkingDirCheckBox.addActionListener(this);
        executableTypeModel.addActionListener(this);
    }

	@Override
	protected JPanel buildPanel() {
		// The row constraints concatenate to "[]0[][]" + the subclass part + "unrel[][][]para[]".
		// With IconPage's "[]" this gives "[]0[][][]unrel[][][]para[]", so the icon row gets its
		// own constraint between the name row and the check boxes.
		JPanel panel = new JPanel(new MigLayout("insets 0", "[][grow]", "[]0"
				+ "[][]" + getPanelLayoutConstraints() + "unrel" + "[][][]"
				+ "para" + "[]"));
		panel.add(new JLabel("Executable type:"));
        // The GUI button sits beside the label; the remaining mode buttons go in a sub-panel on
        // the next row, skipping the label column.
        panel.add(executableTypeModel.getButton(ExecutableMode.GUI));
		panel.add(createExecutableTypePanel(), "newline, skip, growx");

		panel.add(new JLabel("Executable name:"), "newline");
		panel.add(getWizard().wrapTextField(executableNameField), "split");
		panel.add(new JLabel(getExecutableSuffix()));
		addExtraComponents(panel);

		panel.add(singleInstanceCheckBox, "newline, spanx");
		panel.add(failOnExceptionCheckBox, "spanx");
		panel.add(changeWorkingDirCheckBox, "spanx, split");
		panel.add(getWizard().wrapTextField(workingDirField));
		panel.add(TabbedPaneUtils.labelFor(new JLabel("  (relative to executable)"), workingDirField));
		panel.add(createErrorLabel("executable"), "newline, spanx");
		return panel;
	}

	private JPanel createExecutableTypePanel() {
		JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[]", "[]0"));
		// Each mode may add its own components right after its button. For GUI, whose button is
		// shown outside this panel, only those components appear here.
		for (ExecutableMode type : ExecutableMode.getSelectableValues()) {
            if (type != ExecutableMode.GUI)
				panel.add(executableTypeModel.getButton(type));
            addModeComponents(panel, type);
		}
		return panel;
	}

    protected void addModeComponents(JPanel panel, ExecutableMode type) {
        if (type == ExecutableMode.GUI) {
            // Indented by checkBoxIndent under the GUI choice.
            panel.add(allowConsoleCheckBox, "gapleft " + checkBoxIndent);
        }
    }

    protected void updateEnabledState() {
        // The allow-console box is enabled only while GUI is selected, and the working-directory
        // field follows its own check box.
        allowConsoleCheckBox.setEnabled(getExecutableType() == ExecutableMode.GUI);
        workingDirField.setEnabled(changeWorkingDirCheckBox.isSelected());
    }

	protected abstract void addExtraComponents(JPanel panel);

	protected abstract String getPanelLayoutConstraints();

    protected abstract String getExecutableSuffix();

    /**
     * GUI mode turns stderr redirection on; console and service modes turn both stderr and stdout
     * redirection off.
     */
    private void selectGuiType() {
        ExecutableConfig executableConfig = getConfiguration().getExecutableConfig();
        executableConfig.setRedirectStderr(true);
    }

    private void selectConsoleType() {
        ExecutableConfig executableConfig = getConfiguration().getExecutableConfig();
        executableConfig.setRedirectStderr(false);
        executableConfig.setRedirectStdout(false);
    }

    private void selectServiceType() {
        selectConsoleType();
    }
}

/*
 * Lets the user pick one execution level from a radio group holding every ExecutionLevel value,
 * bound to the execution level of the project's executable configuration. loadSettings selects the
 * stored level, and saveSettings writes the selection back, casting it to ExecutionLevel. The
 * group is created in createComponents before buildPanel adds it under a hint.
 */
package com.melmedor.wizard.dialogs;

import com.app.splash.ExecutableConfig;
import com.app.splash.ExecutionLevel;
import com.melmedor.wizard.ConfigWizard;
import com.melmedor.wizard.WizardPage;
import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.RadioButtonGroup;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class ExecutionLevelPage extends WizardPage {

	private static final String CLASS_NAME = ExecutionLevelPage.class
			.getName();

	private static final String WIZARD_ID = "melmedor.wizard.executionLevel";

	private RadioButtonGroup executionLevelComboBox;

	public ExecutionLevelPage(ConfigWizard wizard) {
		super(wizard, CLASS_NAME);
		initPage();
	}

	@Override
	public String getKey() {
		return WIZARD_ID;
	}

	@Override
	protected String getTitle() {
		return "Choose the execution level for Windows Vista and higher";
	}

    @Override
    protected void loadSettings() {
        super.loadSettings();
        ExecutableConfig executableConfig = getConfiguration().getExecutableConfig();
        executionLevelComboBox.setSelectedValue(executableConfig.getExecutionLevel());
	}

    @Override
    protected void saveSettings() {
        super.saveSettings();
        // The cast holds because createComponents fills the group only with ExecutionLevel values.
        getConfiguration().getExecutableConfig().setExecutionLevel((ExecutionLevel)executionLevelComboBox.getSelectedValue());
	}

	@Override
	protected void createComponents() {
		super.createComponents();
		executionLevelComboBox = new RadioButtonGroup(ExecutionLevel.values());
	}

	@Override
	protected JPanel buildPanel() {
		// One growing column that wraps, so the hint takes the first row and the radio buttons
		// follow beneath it, indented by 10.
		JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]"));
		panel
				.add(
						new HintLabel(
                                "Please choose the execution level for launching the application on"
                                + " Windows Vista and higher. If unsure, choose \"As invoker\", this"
                                + " is the default mode for all executables.\n"),
						"growx");
		executionLevelComboBox.addTo(panel, "gapleft 10");
		return panel;
	}
}

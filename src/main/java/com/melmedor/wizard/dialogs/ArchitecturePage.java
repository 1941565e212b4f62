/*
 * Lets the user choose whether the generated executable is 64-bit. The choice is bound to the
 * amd64 flag of the project's executable configuration. loadSettings copies that flag into the
 * single check box, and saveSettings writes the check box state back, so the configuration changes
 * only when the wizard saves this page. The check box is created in createComponents and is null
 * until then.
 */
package com.melmedor.wizard.dialogs;

import com.app.splash.ExecutableConfig;
import com.melmedor.wizard.ConfigWizard;
import com.melmedor.wizard.WizardPage;
import com.welneria.framework.gui.HintLabel;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class ArchitecturePage extends WizardPage {

	private static final String CLASS_NAME = ArchitecturePage.class.getName();

	private static final String WIZARD_ID = "melmedor.wizard.64bit";

	private JCheckBox bit64CheckBox;

	public ArchitecturePage(ConfigWizard wizard) {
		super(wizard, CLASS_NAME);
		initPage();
	}

	@Override
	public String getKey() {
		return WIZARD_ID;
	}

	@Override
	protected String getTitle() {
		return "Select the architecture of the generated executable";
	}

    @Override
    protected void loadSettings() {
        super.loadSettings();
        ExecutableConfig executableConfig = getConfiguration().getExecutableConfig();
        bit64CheckBox.setSelected(executableConfig.isAmd64());
	}

	@Override
	protected void saveSettings() {
        super.saveSettings();
        getConfiguration().getExecutableConfig().setAmd64(bit64CheckBox.isSelected());
	}

	@Override
	protected void createComponents() {
		super.createComponents();
		bit64CheckBox = new JCheckBox("Generate 64-bit executable");
	}

	@Override
	protected JPanel buildPanel() {
		// One growing column with two rows: the explanatory hint stretched across the page, then
		// the check box beneath it.
		JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]",
				"[][]"));
		panel
			.add(
				new HintLabel(
					"If the application should run with a 64-bit JVM, you can choose to generate a 64-bit executable.\n\n" +
				    "Please note that the launcher will not run with 32-bit JVMs in that case. This means that it will "+
					"not run on a 32-bit Windows at all.\n"), "growx");
		panel.add(bit64CheckBox);
		return panel;
	}
}

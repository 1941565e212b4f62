/*
 * Wizard page for the Windows service settings of the generated executable: description, start
 * mode and dependency list. loadSettings and saveSettings move these between the controls and the
 * executable configuration. onShow enables every control only when the executable mode is SERVICE.
 * The two start-mode buttons share a ButtonGroup, so at most one can be selected, and buildPanel
 * stacks three titled panels.
 */
package com.melmedor.wizard.dialogs;

import com.app.splash.ExecutableConfig;
import com.app.splash.ExecutableMode;
import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.TabbedPaneUtils;
import com.welneria.framework.gui.text.TextField;
import com.melmedor.wizard.ConfigWizard;
import com.melmedor.wizard.WizardPage;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class ServiceStep extends WizardPage {
    private static final String className = ServiceStep.class.getName();
	private static final String stepKey = "melmedor.wizard.service";
    private JRadioButton startOnDemandButton, autoStartButton;
    private ButtonGroup startModeGroup;
    private JTextField dependenciesField, descriptionField;

    public ServiceStep(ConfigWizard wizard) {
        super(wizard, className);
        initPage();
    }

    public String getKey() {
		return stepKey;
	}

	protected String getTitle() {
		return "Configure Windows service options";
	}

    /**
     * The enabled state is recomputed on each show because the executable mode is set elsewhere
     * and may have changed. In any other mode the values remain visible but cannot be edited.
     */
    public void onShow( ) {
        ExecutableMode mode = getConfiguration().getExecutableConfig().getExecutableMode();
        boolean enabled = mode == ExecutableMode.SERVICE;
        autoStartButton.setEnabled(enabled);
        startOnDemandButton.setEnabled(enabled);
        dependenciesField.setEnabled(enabled);
        descriptionField.setEnabled(enabled);
        super.onShow();
    }

    protected void loadSettings() {
        super.loadSettings();
        ExecutableConfig config = getConfiguration().getExecutableConfig();
        int startupType = config.getServiceStartType();
        startOnDemandButton.setSelected(startupType==ExecutableConfig.START_TYPE_MANUAL);
        autoStartButton.setSelected(startupType==ExecutableConfig.START_TYPE_AUTOMATIC);
        dependenciesField.setText(config.getServiceDependencies(false));
        descriptionField.setText(config.getServiceDescription(false));
    }

    protected void saveSettings() {
        super.saveSettings();
        ExecutableConfig config = getConfiguration().getExecutableConfig();
        // The start type is written only when a button is selected; with neither selected, the
        // configuration keeps its previous start type.
        if (startOnDemandButton.isSelected()) {
            config.setServiceStartType(ExecutableConfig.START_TYPE_MANUAL);
        } else if (autoStartButton.isSelected()) {
            config.setServiceStartType(ExecutableConfig.START_TYPE_AUTOMATIC);
        }

        // Both texts are saved trimmed even while the controls are disabled for a non-service
        // mode, so the entered values are kept.
        config.setServiceDependencies(dependenciesField.getText().trim());
        config.setServiceDescription(descriptionField.getText().trim());
    }

    protected void createComponents() {
        super.createComponents();
        startOnDemandButton = new JRadioButton("Start on demand");
        autoStartButton = new JRadioButton("Auto start");
        startModeGroup = new ButtonGroup();
        startModeGroup.add(startOnDemandButton);
        startModeGroup.add(autoStartButton);
        // Each field starts with a single space as its text; loadSettings replaces it with the
        // configured value.
        dependenciesField = new TextField(" ");
        descriptionField = new TextField(" ");
    }

    protected JPanel buildPanel() {
        // A single filled, growing column in which each titled panel takes a full row.
        JPanel result = new JPanel(new MigLayout("insets 0, wrap", "[grow, fill]"));
        result.add(buildDescriptionRow());
        result.add(buildStartupRow());
        result.add(buildDependenciesRow());
        return result;
    }

    private JPanel buildDescriptionRow() {
        JPanel result = createTitledPanel("Description", new MigLayout("insets 0", "[][grow]", "[]"));
        JLabel descriptionLabel = new JLabel("Description:");
        result.add(TabbedPaneUtils.labelFor(descriptionLabel, descriptionField));
        result.add(descriptionField, "growx");
        return result;
    }

    private JPanel buildStartupRow() {
        // Two columns with a paragraph gap: radio buttons on the left and their growing
        // explanations on the right. The intro and uninstall hints span both columns.
        JPanel result = createTitledPanel("Startup Options", new MigLayout("insets 0", "[]para[grow]", "[]unrel[]unrel[]unrel[]"));
        HintLabel startupLabel = new HintLabel("Please choose how you want the Windows service to be started, when /install is passed as an argument to the executable:");
        result.add(TabbedPaneUtils.labelFor(startupLabel, descriptionField), "growx, spanx");
        result.add(autoStartButton);
        HintLabel autoStartLabel = new HintLabel("In auto start mode, the service will be started automatically when the operating system is booted.");
        result.add(TabbedPaneUtils.labelFor(autoStartLabel, descriptionField), "growx");
        result.add(startOnDemandButton, "newline");
        HintLabel onDemandLabel = new HintLabel("In start on demand mode, the service will not be started automatically. The service has to be activated manually by the user.");
        result.add(TabbedPaneUtils.labelFor(onDemandLabel, descriptionField), "growx");
        HintLabel uninstallLabel = new HintLabel("Services are always uninstalled by passing /uninstall to the executable.");
        result.add(TabbedPaneUtils.labelFor(uninstallLabel, descriptionField), "newline, growx, spanx");
        return result;
    }

    private JPanel buildDependenciesRow() {
        JPanel result = createTitledPanel("Dependencies", new MigLayout("insets 0", "[][grow]", "[][]"));
        JLabel dependenciesLabel = new JLabel("Dependencies:");
        result.add(TabbedPaneUtils.labelFor(dependenciesLabel, dependenciesField));
        result.add(dependenciesField, "growx");
        HintLabel dependenciesDescriptionLabel = new HintLabel("Dependencies are the service names that have to be initialized before your service is started. Please leave empty or enter a list of names separated by commas.");
        // The hint goes on a new line and skips the label column, so it sits under the field.
        result.add(TabbedPaneUtils.labelFor(dependenciesDescriptionLabel, dependenciesField), "newline, skip, growx");
        return result;
    }

}

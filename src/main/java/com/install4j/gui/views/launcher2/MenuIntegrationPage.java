/*
 * Wizard page where the user picks one of three menu-integration choices for the launcher: the
 * standard name, a custom name, or exclusion. loadSettings copies the launcher's menu name and
 * exclude flag from the wizard's LauncherConfig into a text field and three grouped radio buttons.
 * saveSettings writes the choice back. A non-blank stored name is what selects the custom option
 * on the next load. Each radio button reports to actionPerformed, which keeps the custom name
 * field enabled only while the custom option is selected.
 */
package com.install4j.gui.views.launcher2;

import com.melmedor.wizard.WizardPage;
import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.text.TextField;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.gui.views.launcher.LauncherWizard;

import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class MenuIntegrationPage extends WizardPage {
    private static final String MENU_KEY = "install4j.steps.launcher.wizard.menu";

    private static final String CLASS_NAME = MenuIntegrationPage.class.getName();

    private JRadioButton standardNameButton;
    private JRadioButton customNameButton;
    private JRadioButton excludeButton;
    private ButtonGroup buttonGroup;
    private JTextField customNameField;

    public MenuIntegrationPage(LauncherWizard launcherWizard) {
        super(launcherWizard, CLASS_NAME);
        initPage();
    }

    public String getKey() {
        return MENU_KEY;
    }

    /**
     * Only the three radio buttons are handled here; an event from any other source goes to the
     * superclass handler.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == standardNameButton || source == customNameButton || source == excludeButton) {
            updateCustomNameEnabled();
        } else {
            super.actionPerformed(e);
        }
    }

    protected String getTitle() {
        return "Customize menu integration";
    }

    protected void loadSettings() {
        super.loadSettings();
        LauncherConfig launcher = ((LauncherWizard) getWizard()).getLauncher();

        // With no launcher there is nothing to load, so the field and buttons keep whatever they
        // held before.
        if (launcher == null) {
            return;
        }

        String customName;
        boolean exclude;
        if (launcher.isExternal()) {
            customName = launcher.getMenuName(false);
            exclude = launcher.isExcludeFromMenu();
        } else {
            // For a launcher that is not external the name is trimmed, so a name made only of
            // spaces loads as empty text and selects the standard option below.
            customName = launcher.getMenuName(false).trim();
            exclude = launcher.isExcludeFromMenu();
        }

        customNameField.setText(customName);

        // Exclusion takes priority over a stored name. A launcher that has exclude set and the
        // name "Tools" selects the exclude button, while "Tools" still fills the disabled field.
        if (exclude) {
            excludeButton.setSelected(true);
        } else {
            if (customNameField.getText().length() > 0) {
                customNameButton.setSelected(true);
            } else {
                standardNameButton.setSelected(true);
            }
        }

        // Needed because setSelected does not fire an ActionEvent, so actionPerformed never runs
        // for these programmatic selections.
        updateCustomNameEnabled();
    }

    protected void saveSettings() {
        super.saveSettings();
        // The field's text is kept only when the custom option is chosen; otherwise a blank name
        // is saved, so the next load selects the standard or exclude option.
        String customName = customNameButton.isSelected() ? customNameField.getText().trim() : "";
        boolean exclude = excludeButton.isSelected();
        LauncherConfig launcher = ((LauncherWizard) getWizard()).getLauncher();
        if (launcher.isExternal()) {
            launcher.setMenuName(customName);
            launcher.setExcludeFromMenu(exclude);
        } else {
            launcher.setMenuName(customName);
            launcher.setExcludeFromMenu(exclude);
        }
    }

    public boolean validatePage() {
        // Passes at once unless the custom option is selected; in that case the custom name field
        // must pass checkNotEmpty.
        return !customNameButton.isSelected() || (
                checkNotEmpty("menuName", customNameField, "custom menu name"));
    }

    protected void createComponents() {
        super.createComponents();
        customNameField = new TextField(" ");
        customNameField.putClientProperty("showInstallerRuntimeVariables", Boolean.TRUE);
        standardNameButton = new JRadioButton("Integrate into menus with standard name");
        customNameButton = new JRadioButton("Integrate into menus with custom name:");
        excludeButton = new JRadioButton("Exclude from menu integration");
        // The group makes the three options mutually exclusive, which loadSettings and
        // saveSettings rely on when each reads a single selected button.
        buttonGroup = new ButtonGroup();
        buttonGroup.add(standardNameButton);
        buttonGroup.add(customNameButton);
        buttonGroup.add(excludeButton);
    }

    protected void registerListeners() {
        super.registerListeners();
        standardNameButton.addActionListener(this);
        customNameButton.addActionListener(this);
        excludeButton.addActionListener(this);
    }

    protected JPanel buildPanel() {
        JPanel buttonPanel = new JPanel(new MigLayout("insets 0", "[grow]", ""));
        buttonPanel.add(new HintLabel(
                "Entries in platform specific menus - such as the start menu on Windows - will be " +
                        "assigned the same display name as the name of this launcher configuration.\n\n" +
                        "With the options below, you can choose a different name for that purpose or " +
                        "entirely exclude this launcher from any menu integration.\n"), "growx");
        buttonPanel.add(standardNameButton, "newline");
        buttonPanel.add(customNameButton, "newline");
        // The custom name field gets its own row under its radio button, indented by the inherited
        // indent and stretched horizontally.
        buttonPanel.add(getWizard().wrapTextField(customNameField), "newline, growx, gapleft " + indent);
        buttonPanel.add(excludeButton, "newline");
        return buttonPanel;
    }

    private void updateCustomNameEnabled() {
        customNameField.setEnabled(customNameButton.isSelected());
    }
}

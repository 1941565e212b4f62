/*
 * Edits one InstallationTypeConfig at a time through a name field, an optional custom ID, and a
 * Components tab and a Description tab. loadConfig() sets the config that the tabs read through
 * getConfig() and fills all widgets, so one dialog instance can be reloaded for another config. On
 * OK, okPressed() checks the name and custom ID against the other types through the owning page.
 * It then lets each tab save, fires a change on the page if anything differed, writes the name and
 * ID, and only then hands over to the base class. A failed check shows a warning, focuses the
 * field and leaves the dialog open.
 */
package com.install4j.gui.views.installer.beaninfos.customizers.installationtypes;

import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.TabbedPaneUtils;
import com.welneria.framework.gui.text.TextField;
import com.install4j.LookAndFeelSetup;
import com.install4j.runtime.beans.screens.installationtype.InstallationTypeConfig;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class InstallationTypeDialog extends BaseDialog {

    private static final int WIDTH = 500;
    private static final int HEIGHT = 500;

    /*
     *  Members
     */

    private InstallationTypeConfig config;
    private InstallationTypesPage page;
    private JTextField nameField;
    private JCheckBox customIdCheckBox;
    private JTextField customIdField;
    private JTabbedPane tabs;
    private ComponentsTab componentsTab;
    private DescriptionTab descriptionTab;

    /*
     *  Construction etc.
     */

    public InstallationTypeDialog(InstallationTypesPage page) {
        super(page.getParentWindow());
        // page is stored before initDialog(), so anything built during initialisation that calls
        // getPage(), such as the description tab's variable button, finds it.
        this.page = page;
        initDialog();
    }

    /*
     *  Event handlers
     */

    @Override
    public void actionPerformed(ActionEvent e) {
        // Only the custom ID checkbox is handled here; every other source goes to the base dialog.
        if (e.getSource() == customIdCheckBox) {
            updateCustomIdEnabled();
        } else {
            super.actionPerformed(e);
        }
    }

    /*
     *  Properties
     */

    public InstallationTypesPage getPage() {
        return page;
    }

    public InstallationTypeConfig getConfig() {
        return config;
    }

    /*
     *  Load config
     */

    public void loadConfig(InstallationTypeConfig config) {
        // Assigned before the tabs load, because their load() reads it through getConfig().
        this.config = config;
        nameField.setText(config.getName());
        // An empty customized ID leaves the checkbox unticked. getCustomizedId() must not return
        // null here.
        customIdCheckBox.setSelected(config.getCustomizedId().length() > 0);
        customIdField.setText(config.getCustomizedId());
        componentsTab.load();
        descriptionTab.load();
        updateCustomIdEnabled();
    }

    /*
     *  Layout
     */

    @Override
    protected String getHelpId() {
        return null;
    }

    @Override
    protected String getDialogTitle() {
        return "Configure Installation Type";
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        nameField = new TextField();
        customIdCheckBox = new JCheckBox("Custom ID:");
        customIdField = new TextField();
        tabs = new JTabbedPane();
        componentsTab = new ComponentsTab(this);
        descriptionTab = new DescriptionTab(this);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        customIdCheckBox.addActionListener(this);
    }

    @Override
    protected JComponent createContent() {
        // Two columns hold a label and a growing field. The tabs row comes after an unrelated gap
        // and takes the remaining height.
        JPanel panel = new JPanel(new MigLayout("insets 0", "[][grow]", "[][]unrel[grow]"));
        panel.add(new JLabel("Name:"));
        panel.add(getPage().getParentWindow().wrapTextField(nameField), "growx, wrap");
        panel.add(customIdCheckBox);
        panel.add(customIdField, "growx, wrap");
        tabs.addTab("Components", componentsTab);
        tabs.addTab("Description", descriptionTab);
        TabbedPaneUtils.configure(tabs);
        panel.add(tabs, "spanx, grow");
        return panel;
    }

    @Override
    protected int getPreferredWidth() {
        // The dialog's preferred size is 500 by 500.
        return WIDTH;
    }

    @Override
    protected int getPreferredHeight() {
        return HEIGHT;
    }

    @Override
    protected void okPressed() {
        String name = nameField.getText().trim();
        String id = customIdField.getText().trim();
        // Checks run in order and the first failure wins, so an empty name is reported even when
        // the ID is also empty. Name and ID are compared after trimming.
        if (name.length() == 0) {
            LookAndFeelSetup.showMessage(this, "The name must not be empty.", JOptionPane.WARNING_MESSAGE);
            nameField.requestFocus();
        } else if (!page.isNameAvailable(name, config)) {
            LookAndFeelSetup.showMessage(this, "This name already exists.", JOptionPane.WARNING_MESSAGE);
            nameField.requestFocus();
        } else if (customIdCheckBox.isSelected() && id.isEmpty()) {
            LookAndFeelSetup.showMessage(this, "The ID must not be empty.", JOptionPane.WARNING_MESSAGE);
            customIdField.requestFocus();
        } else if (customIdCheckBox.isSelected() && !page.isCustomIdAvailable(id, config)) {
            LookAndFeelSetup.showMessage(this, "This ID already exists.", JOptionPane.WARNING_MESSAGE);
            customIdField.requestFocus();
        } else {
            // trigger save in these tabs; save() must be triggered before the fire changed call!
            boolean changed =
                    componentsTab.save() | descriptionTab.save()
                    | !config.getName().equals(name);
            // The non-short-circuit | makes both tabs save even when the first already reports a
            // change; with || the description tab would be skipped. The old name is compared
            // before setName replaces it.
            if (changed) {
                page.fireTypesChanged();
            }
            config.setName(name);
            config.setCustomizedId(customIdCheckBox.isSelected() ? id : "");
            // Reached only when every check above passed.
            super.okPressed();
        }
    }

    private void updateCustomIdEnabled() {
        customIdField.setEnabled(customIdCheckBox.isSelected());
    }

}

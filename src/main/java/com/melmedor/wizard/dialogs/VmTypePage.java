/*
 * A wizard page that maps the JavaConfig's preferred VM to three radio buttons and back.
 * loadSettings selects the client or server button for "client" or "server", and the default
 * button for any other value. saveSettings writes "client", "server" or an empty string. The
 * buttons share a ButtonGroup, so after loadSettings exactly one of them is selected.
 */
package com.melmedor.wizard.dialogs;

import com.app.splash.JavaConfig;
import com.melmedor.wizard.ConfigWizard;
import com.melmedor.wizard.WizardPage;
import com.welneria.framework.gui.HintLabel;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import net.miginfocom.swing.MigLayout;

/**
 * Wizard page for the preferred VM of the launched JRE: the JRE's default, the client VM or the
 * server VM ("", "client", "server" in the Java settings).
 */
public class VmTypePage extends WizardPage {

    private static final String className = VmTypePage.class.getName();
    private static final String pageKey = "melmedor.wizard.vmType";

    private static final String CLIENT_VM = "client";
    private static final String SERVER_VM = "server";

    private JRadioButton defaultButton;
    private JRadioButton clientButton;
    private JRadioButton serverButton;

    public VmTypePage(ConfigWizard wizard) {
        super(wizard, className);
        initPage();
    }

    @Override
    public String getKey() {
        return pageKey;
    }

    @Override
    protected String getTitle() {
        return "Choose the preferred VM";
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        defaultButton = new JRadioButton("Default VM");
        clientButton = new JRadioButton("Client hotspot VM");
        serverButton = new JRadioButton("Server hotspot VM");
        // Without the group the buttons would act independently, and several could be selected at
        // once; saveSettings would then pick client first.
        ButtonGroup group = new ButtonGroup();
        group.add(defaultButton);
        group.add(clientButton);
        group.add(serverButton);
    }

    @Override
    protected void loadSettings() {
        super.loadSettings();
        String preferredVM = getConfiguration().getJavaConfig().getPreferredVM();
        if (CLIENT_VM.equals(preferredVM)) {
            clientButton.setSelected(true);
        } else if (SERVER_VM.equals(preferredVM)) {
            serverButton.setSelected(true);
        } else {
            defaultButton.setSelected(true);
        }
    }

    @Override
    protected void saveSettings() {
        super.saveSettings();
        JavaConfig javaConfig = getConfiguration().getJavaConfig();
        if (clientButton.isSelected()) {
            javaConfig.setPreferredVM(CLIENT_VM);
        } else if (serverButton.isSelected()) {
            javaConfig.setPreferredVM(SERVER_VM);
        } else {
            // An empty value stands for no VM preference.
            javaConfig.setPreferredVM("");
        }
    }

    @Override
    protected JPanel buildPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[]para[][][]"));
        panel.add(new HintLabel("The launcher can ask the JRE for a particular VM. If the JRE does not have it, "
                + "the JRE's default VM is used."), "growx");
        panel.add(defaultButton);
        panel.add(clientButton);
        panel.add(serverButton);
        return panel;
    }
}

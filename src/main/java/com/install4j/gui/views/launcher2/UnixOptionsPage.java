/*
 * Wizard page for two Unix launcher settings: the file mode of the generated executable and a
 * custom script fragment. loadSettings copies both from the wizard's LauncherConfig into a
 * UnixModePanel and a ScriptFileEditor. saveSettings writes them back, and it flags the wizard as
 * modified only when the editor's saveConfig returns true. Both steps do nothing when the wizard
 * has no launcher.
 */
package com.install4j.gui.views.launcher2;

import com.melmedor.wizard.WizardPage;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.gui.views.editors.ScriptFileEditor;
import com.install4j.gui.views.editors.UnixModePanel;
import com.install4j.gui.views.launcher.LauncherWizard;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class UnixOptionsPage extends WizardPage {
    private static final String KEY = "install4j.steps.launcher.wizard.unixOptions";

    private static final String CLASS_NAME = UnixOptionsPage.class.getName();

    private UnixModePanel executableModeField;
    private ScriptFileEditor scriptFragmentEditor;

    public UnixOptionsPage(LauncherWizard executableWizard) {
        super(executableWizard, CLASS_NAME);
        initPage();
    }

    protected String getTitle() {
        return "Options for Unix launchers";
    }

    public String getKey() {
        return KEY;
    }

    public void loadSettings() {
        super.loadSettings();
        LauncherConfig launcher = getLauncherConfig();

        if (launcher != null) {
            executableModeField.setMode(launcher.getUnixMode());
            scriptFragmentEditor.loadConfig(launcher.getCustomScript());
        }
    }

    public void saveSettings() {
        super.saveSettings();
        LauncherConfig launcher = getLauncherConfig();

        if (launcher != null) {
            launcher.setUnixMode(executableModeField.getMode());
            if (scriptFragmentEditor.saveConfig(launcher.getCustomScript())) {
                ((LauncherWizard) getWizard()).setModified();
            }
        }
    }

    public boolean validatePage() {
        // The mode is checked first, and an invalid mode fails the page before the script or
        // superclass checks run. If the page is not on screen, showSection("unixOptions") brings
        // it up before validateInput runs.
        if (!executableModeField.isModeValid()) {
            if (!isShowing()) showSection("unixOptions");
            executableModeField.validateInput();
            return false;
        } else {
            // Both checks must pass; with && the superclass check is skipped when the script is
            // invalid.
            return scriptFragmentEditor.validateScript() && super.validatePage();
        }
    }

    protected void createComponents() {
        super.createComponents();
        // The panel is built with "755", and loadSettings then replaces that with the launcher's
        // stored mode.
        executableModeField = new UnixModePanel("755");
        scriptFragmentEditor = new ScriptFileEditor(this, ((LauncherWizard) getWizard()).getHost(), getScriptHelpText());
    }

    protected JPanel buildPanel() {
        // Two rows stacked in one growing column: the mode panel keeps its natural height, and the
        // script panel takes the remaining height through the [grow] row.
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[][grow]"));
        panel.add(createExecutableModePanel(), "growx");
        panel.add(createScriptFragmentPanel(), "grow");
        return panel;
    }


    private JPanel createExecutableModePanel() {
        JPanel panel = createTitledPanel("Executable Mode", new MigLayout("insets 0", "[]", "[][]"));
        panel.add(new JLabel("Executable mode"));
        panel.add(executableModeField);
        return panel;
    }

    private JPanel createScriptFragmentPanel() {
        JPanel panel = createTitledPanel("Custom Script Fragment", new BorderLayout());
        panel.add(scriptFragmentEditor, BorderLayout.CENTER);
        return panel;
    }

    private LauncherConfig getLauncherConfig() {
        return ((LauncherWizard) getWizard()).getLauncher();
    }

    /**
     * Read once, in createComponents, when the script editor is constructed.
     */
    protected String getScriptHelpText() {
        return "On Unix and Linux, the generated shell scripts take care of all aspects of launching your application. If you need further customization, you can specify a script fragment that is run immediately before the java invocation takes place.\n";
    }
}

/*
 * Lets the user edit the JDK list and the project's JDK mode and selection through a
 * JdkBundlingPanel, which reads and writes the settings of the given provider. Each time the
 * dialog is shown, it remembers the current mode and selected JDK and reloads the panel. Cancel
 * puts the mode and selection back, but changes to the list of JDKs are kept.
 */
package com.welneria.editing.java.jdk;

import com.welneria.common.java.jdk.JdkEntry;
import com.welneria.common.java.jdk.JdkModeSelection;
import com.welneria.common.java.jdk.JdkSelection;
import com.welneria.editing.java.config.JavaEditorSettingsProvider;
import com.welneria.framework.gui.BaseDialog;
import com.welneria.jdk.bundle.gui.JdkBundlingPanel;
import com.welneria.jdk.bundle.model.JdkConfigContext;
import com.welneria.script.editor.settings.EditorSettings;

import java.awt.Component;
import java.awt.Window;
import java.util.Iterator;

import javax.swing.JComponent;

/**
 * Dialog that configures the JDKs and selects the one the project's code is edited against. Cancel
 * restores the previous selection; added or removed JDKs stay as they are.
 */
public class ConfigureJdksDialog extends BaseDialog {
    private final JavaEditorSettingsProvider provider;
    private final JdkModeSelection modeSelection;
    private final Component parentComponent;
    private final String infoText;
    private final String helpId;

    private JdkBundlingPanel panel;
    /**
     * Both are captured each time the dialog is shown. initialMode stays null until the first
     * showing, so Cancel before that leaves the settings alone.
     */
    private Enum initialMode;
    private String initialJdkName;

    public ConfigureJdksDialog(Window parent, JavaEditorSettingsProvider provider, JdkModeSelection modeSelection, Component parentComponent, String infoText, String helpId) {
        this.provider = provider;
        this.modeSelection = modeSelection;
        this.parentComponent = parentComponent;
        this.infoText = infoText;
        this.helpId = helpId;
        setTitle("Configure JDKs");
        initDialog();
        setLocationRelativeTo(parent);
    }

    @Override
    protected JComponent createContent() {
        // The context asks the provider on every call instead of holding its results. Without a
        // parent component, the dialog itself is passed in its place.
        panel = new JdkBundlingPanel(getOwner(), new JdkConfigContext() {
            public EditorSettings getJdkSettings() {
                return provider.getConfigProvider();
            }

            public JdkSelection getJdkConfig() {
                return provider.getJdkSettings();
            }
        }, modeSelection, parentComponent != null ? parentComponent : this, infoText, helpId);
        return panel;
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            // These are captured before loadValues, so Cancel restores the values the panel
            // started from.
            initialMode = modeSelection.getJdkModeAsEnum();
            initialJdkName = provider.getJdkSettings().getJdkName();
            panel.loadValues();
        }
        super.setVisible(visible);
    }

    @Override
    protected void onCancel() {
        if (initialMode != null) {
            modeSelection.setJdkModeAsEnum(initialMode);
            JdkEntry initialJdk = null;
            // Looks for the JDK whose Java home path equals the remembered value. With several
            // matches the last one wins, and with none the selection is set to null.
            for (Iterator iterator = provider.getConfigProvider().getJdks().iterator(); iterator.hasNext();) {
                JdkEntry jdk = (JdkEntry)iterator.next();
                if (jdk.getJavaHomePath().equals(initialJdkName)) {
                    initialJdk = jdk;
                }
            }
            provider.getJdkSettings().setSelectedJdk(initialJdk);
        }
        super.onCancel();
    }

    @Override
    protected String getHelpId() {
        return helpId;
    }
}

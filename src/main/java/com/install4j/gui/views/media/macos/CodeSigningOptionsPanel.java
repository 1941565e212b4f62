/*
 * Titled Swing panel with one checkbox bound to the sign-launchers flag of a MacOsFolderConfig,
 * plus an explanatory label. load copies the flag into the box and save copies it back. The static
 * addSummary adds the same flag as a report row without needing a panel instance.
 */
package com.install4j.gui.views.media.macos;

import com.welneria.framework.gui.TabbedPaneUtils;
import com.welneria.framework.gui.HtmlLabel;
import com.install4j.config.media.MacOsFolderConfig;
import com.install4j.gui.HtmlReportExporter;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class CodeSigningOptionsPanel extends JPanel {

    private JCheckBox signAllCheckBox;

    public CodeSigningOptionsPanel() {
        signAllCheckBox = new JCheckBox("Sign all launchers");

        TabbedPaneUtils.setTitledBorder(this, "Code Signing Options");

        setLayout(new MigLayout("insets 0, wrap", "[][grow]", "[][]"));

        add(signAllCheckBox, "spanx");
        // Indented by the shared indent so the note reads as belonging to the checkbox above it.
        add(new HtmlLabel("By default, only the installer is signed on Mac OS X. "
                + "If you have configured entitlements for code signing in the \"Executable info->Mac OS X options\" step of the launcher wizard, "
                + "these entitlements will only be used for your launchers if the above option is selected.<br><br>"
                + "Note that it is not possible to modify the Info.plist file at runtime if you select this option."), "growx, gapleft " + TabbedPaneUtils.INDENT);
    }

    public void load(MacOsFolderConfig config) {
        signAllCheckBox.setSelected(config.isSignLaunchers());
    }

    public void save(MacOsFolderConfig config) {
        config.setSignLaunchers(signAllCheckBox.isSelected());
    }

    /**
     * Each row is a two-element string array of label and checkbox image HTML, the same shape the
     * other summary rows use.
     */
    public static void addSummary(List summaryRows, MacOsFolderConfig config) {
        summaryRows.add(new String[] {"Sign installed launchers", HtmlReportExporter.checkboxImage(config.isSignLaunchers())});
    }
}

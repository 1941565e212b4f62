/*
 * Dialog that asks for a license key, built through the hooks of its BaseDialog base.
 * createComponents makes the EditionPanel, which createContent returns and loadValues resets.
 * wrapContent stacks a white header with a key icon, a separator and that panel. OK is passed on
 * to the base handling only when the panel's checkInput accepts the input. saveLicenseKey asks the
 * panel to store the key.
 */
package com.install4j.config;

import com.welneria.framework.gui.TabbedPaneUtils;
import com.welneria.framework.gui.BaseDialog;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.settings.EditionPanel;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import net.miginfocom.swing.MigLayout;

public class LicenseKeyPanel extends BaseDialog {
    private Icon keyIcon = LookAndFeelSetup.loadIcon("key_48.png");
    private EditionPanel licensePanel;

    public LicenseKeyPanel() {
        this.initDialog();
    }

    @Override
    protected String getDialogTitle() {
        return "install4j license key";
    }

    @Override
    protected String getHelpId() {
        return null;
    }

    @Override
    protected JPanel wrapContent(JPanel contentPanel) {
        // One full-width column. The header and separator rows take their natural height with no
        // gap between them, and the last row, holding the content panel, takes the remaining
        // height.
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow, fill]", "[]0[][grow]"));
        panel.add(this.createHeaderPanel());
        panel.add(new JSeparator());
        panel.add(contentPanel, "grow");
        return panel;
    }

    @Override
    protected JComponent createContent() {
        // Returns the panel made in createComponents, so it gives null if called before that
        // method has run.
        return this.licensePanel;
    }

    @Override
    protected int getPreferredWidth() {
        return -1;
    }

    @Override
    protected int getPreferredHeight() {
        return -1;
    }

    /**
     * Delegates the storing of the key to the EditionPanel.
     */
    public void saveLicenseKey() {
        this.licensePanel.storeLicenseKey();
    }

    @Override
    protected void loadValues() {
        this.licensePanel.reset();
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        this.licensePanel = new EditionPanel(this);
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        TabbedPaneUtils.setWindowIcons(LookAndFeelSetup.windowIcons, this);
    }

    @Override
    protected void okPressed() {
        // closes only when the entered data is accepted
        if (this.licensePanel.checkInput()) {
            super.okPressed();
        }
    }

    protected JPanel createHeaderPanel() {
        JPanel panel = new JPanel(new MigLayout("wrap", "[]para[grow]"));
        panel.setBackground(Color.WHITE);
        panel.setOpaque(true);
        // The icon spans every row of the header, so both text labels sit beside it in the second
        // column.
        panel.add(new JLabel(this.keyIcon), "spany");
        JLabel label = new JLabel("Please enter your license key");
        // Style 1 is Font.BOLD, so the prompt is shown bold at 15 points.
        label.setFont(label.getFont().deriveFont(1, 15.0f));
        panel.add(label);
        // "skip" leaves the icon column's cell empty on this row, putting the text under the bold
        // prompt.
        panel.add(new JLabel("or start a free evaluation"), "skip, gapleft para");
        return panel;
    }
}

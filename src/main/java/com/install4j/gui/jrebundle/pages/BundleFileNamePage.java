/*
 * Wizard page where the user may override two parts of the bundle file name, the Java version and
 * a bundle ID, each behind its own checkbox. The wizard reads them through getCustomVersion and
 * getCustomId, which return null while the matching box is unchecked. Pressing Next runs
 * validation first and passes the event on only if it succeeds. reset clears both texts between
 * wizard runs.
 */
package com.install4j.gui.jrebundle.pages;

import com.welneria.framework.gui.FilteredTextField;
import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.TabbedPaneUtils;
import com.welneria.framework.gui.text.TextField;
import com.install4j.LookAndFeelSetup;
import com.install4j.gui.jrebundle.JreBundlePage;
import com.install4j.gui.jrebundle.JreBundleWizard;

import java.awt.event.ActionEvent;
import java.util.StringTokenizer;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class BundleFileNamePage extends JreBundlePage
{
    private static final String PAGE_NAME = BundleFileNamePage.class.getName();

    private JCheckBox customVersionBox;
    private FilteredTextField versionField;

    private JCheckBox customIdBox;
    private JTextField idField;

    public BundleFileNamePage(JreBundleWizard wizard)
    {
        super(wizard, PAGE_NAME);
        initPage();
    }

    protected String getTitle()
    {
        return "Customize the bundle file name";
    }

    public String getCustomVersion()
    {
        // Returns trimmed text, so " 1.6.0 " yields "1.6.0". It returns null while the box is
        // unchecked, even if text was typed.
        return customVersionBox.isSelected() ? versionField.getText().trim() : null;
    }

    public String getCustomId()
    {
        return customIdBox.isSelected() ? idField.getText().trim() : null;
    }

    public void reset()
    {
        // Only the texts are cleared; the checkbox states are kept.
        versionField.setText("");
        idField.setText("");
    }

    public void focusIdField()
    {
        // Called by OverwriteConfirmTask after a declined overwrite so the user can enter a
        // different ID.
        idField.requestFocus();
    }

    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        if (source == nextButton)
        {
            // A failed check returns without calling super, so the wizard stays on this page.
            if (!validateId())
            {
                return;
            }
            super.actionPerformed(e);
        }
        else
        {
            super.actionPerformed(e);
        }
    }

    protected void createComponents()
    {
        super.createComponents();
        customVersionBox = new JCheckBox("Custom Java version:");
        versionField = new FilteredTextField(10);
        // The version text is later split on periods and underscores, so both separators are
        // turned on here.
        versionField.setAllowPeriods(true);
        versionField.setAllowUnderscores(true);

        customIdBox = new JCheckBox("Custom bundle ID:");
        idField = new TextField("", 15);
        // Sets the minimum width to the preferred width of 15 columns so the layout cannot shrink
        // the field below it.
        idField.setMinimumSize(idField.getPreferredSize());
    }

    protected JPanel buildPanel()
    {
        // Rows are the intro hint, a paragraph gap, the version row, the version hint, an
        // unrelated gap, the ID row and the ID hint. The columns hold the checkbox and the growing
        // field.
        JPanel mainPanel = new JPanel(new MigLayout("insets 0", "[][grow]", "[]para[][]unrel[][]"));
        mainPanel.add(new HintLabel("The file name of the bundle is auto-generated and is used by the " +
                "install4j IDE to suggest suitable JRE bundles in the \"Bundled JRE\" step of the media wizard. " +
                "You can customize the following components of the file name:"), "spanx, growx");
        mainPanel.add(customVersionBox);
        mainPanel.add(TabbedPaneUtils.labelFor(versionField, customVersionBox));
        mainPanel.add(TabbedPaneUtils.labelFor(new HintLabel("For example, a Java version without the patch level, " +
                "like \"1.6.0\"."), customVersionBox), "newline, skip, growx");
        mainPanel.add(customIdBox, "newline");
        mainPanel.add(TabbedPaneUtils.labelFor(idField, customIdBox));
        mainPanel.add(TabbedPaneUtils.labelFor(new HintLabel("This should be short identifier that will be presented " +
                "in the IDE in order to differentiate multiple bundles with the same architecture and Java version."), customIdBox), "newline, skip, growx");
        return mainPanel;
    }

    private boolean validateId()
    {
        // The version is checked first, and its error is shown before any error about the ID.
        // As for the version, a disabled field means the checkbox is off.
        return validateVersion() && (!idField.isEnabled() || checkNotEmpty(PAGE_NAME, idField, "custom id"));
    }

    private boolean validateVersion()
    {
        if (!versionField.isEnabled())
        {
            return true;
        }
        if (!checkNotEmpty(PAGE_NAME, versionField, "Java version"))
        {
            return false;
        }
        // Each part between periods or underscores must parse as an int. "1.6.0_45" gives 1, 6, 0
        // and 45 and passes, "1.6a" fails on "6a", and a part above 2147483647 also fails.
        // StringTokenizer skips empty parts, so "1..6" passes.
        StringTokenizer tok = new StringTokenizer(versionField.getText().trim(), "._");
        while (tok.hasMoreTokens())
        {
            String tokenStr = tok.nextToken();
            try
            {
                Integer.parseInt(tokenStr);
            }
            catch (NumberFormatException e)
            {
                LookAndFeelSetup.showMessage(getOwnerWindow(), "Please enter a valid version number.", JOptionPane.ERROR_MESSAGE);
                // Focus goes back to the field so the user can correct the value right away.
                versionField.requestFocus();
                return false;
            }
        }
        return true;
    }
}

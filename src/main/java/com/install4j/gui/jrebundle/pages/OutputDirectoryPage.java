/*
 * Wizard page for choosing where the bundle is saved: the default storage directory, or a custom
 * directory typed or browsed into a field. The field is enabled only while the custom radio button
 * is selected, and validation uses that enabled state to tell the two choices apart.
 * getOutputDirectory gives the wizard the trimmed custom path, or null for the default.
 */
package com.install4j.gui.jrebundle.pages;

import com.welneria.framework.gui.FileChooserUtil;
import com.welneria.framework.gui.HtmlLabel;
import com.welneria.framework.gui.RadioButtonGroup;
import com.welneria.framework.gui.TabbedPaneUtils;
import com.welneria.framework.gui.text.TextField;
import com.welneria.framework.util.SystemInfo;
import com.install4j.LookAndFeelSetup;
import com.install4j.gui.MainFrame;
import com.install4j.gui.jrebundle.JreBundlePage;
import com.install4j.gui.jrebundle.JreBundleWizard;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class OutputDirectoryPage extends JreBundlePage
{
    private static final String PAGE_NAME = OutputDirectoryPage.class.getName();
    
    private RadioButtonGroup choice;
    private JTextField customDirField;
    private JButton browseButton;

    public OutputDirectoryPage(JreBundleWizard wizard)
    {
        super(wizard, PAGE_NAME);
        initPage();
    }

    protected String getTitle()
    {
        return "Select the output directory";
    }

    public String getOutputDirectory()
    {
        // A custom choice with " /tmp/out " gives "/tmp/out"; the default choice gives null.
        return choice.isSelected(OutputDirectoryChoice.CUSTOM) ? customDirField.getText().trim() : null;
    }

    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        // A radio button change is checked first and only toggles the field; it does not reach
        // super.
        if (choice.isSource(source))
        {
            updateFieldState();
        }
        else if (source == browseButton)
        {
            browse();
        }
        else if (source == nextButton)
        {
            if (!validateOutput())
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
        choice = new RadioButtonGroup(OutputDirectoryChoice.values());
        customDirField = new TextField("");
        browseButton = FileChooserUtil.createBrowseButton();
        // Runs once at creation so the field's enabled state matches the initial selection before
        // any radio event arrives.
        updateFieldState();
    }

    protected void registerListeners()
    {
        super.registerListeners();
        choice.addActionListener(this);
        browseButton.addActionListener(this);
    }

    protected JPanel buildPanel()
    {
        JPanel panel = new JPanel(new MigLayout("insets 0", "[grow]", "[]para[][][]"));
        // The hint names the fallback directory using the platform's home variable, %USERPROFILE%
        // on Windows and $HOME elsewhere, followed by .install4j5 and jres joined with the
        // platform file separator.
        panel.add(new HtmlLabel("By default, the JRE bundle file is saved to the <b>jres</b> directory in your " +
                "install4j installation directory. If that directory is not writable, the <b>" +
                (SystemInfo.isWindows() ? "%USERPROFILE%" : "$HOME") + File.separator + ".install4j5" + File.separator + "jres</b> " +
                "directory is used. Bundles in the default directory will be suggested by the IDE.<br><br>" +
                "You can also save your bundle to any other directory and use the <b>Manual entry</b> option in the <b>Bundled JRE</b> step of the media wizard to select the bundle file."),
                "spanx, growx");
        panel.add(choice.getButton(OutputDirectoryChoice.DEFAULT));
        panel.add(choice.getButton(OutputDirectoryChoice.CUSTOM), "newline");
        panel.add(FileChooserUtil.createBrowsePanel(customDirField, (JButton) TabbedPaneUtils.labelFor(browseButton, customDirField)),
                "newline, growx, gapleft " + indent);
        return panel;
    }

    private boolean validateOutput()
    {
        // A disabled field means the default choice, which needs no directory.
        return (!customDirField.isEnabled() || checkNotEmpty(PAGE_NAME, customDirField, "output directory")) && validateDirExists();
    }

    private boolean validateDirExists()
    {
        // Uses the same enabled test as validateOutput, so the default choice skips the file
        // system check.
        if (!customDirField.isEnabled())
        {
            return true;
        }
        // The directory must already exist; it is not created here.
        File dir = new File(customDirField.getText());
        if (!(dir.exists() && dir.isDirectory()))
        {
            LookAndFeelSetup.showMessage(getOwnerWindow(), "The selected output directory does not exist.",
                    JOptionPane.WARNING_MESSAGE);
            customDirField.requestFocus();
            return false;
        }
        return true;
    }

    private void browse()
    {
        MainFrame frame = getWizard().getFrame();
        File projectDirectory = frame.getProjectFile();
        File file = FileChooserUtil.chooseDirectory(getOwnerWindow(), projectDirectory, "Choose output directory");
        if (file != null)
        {
            // A chosen directory is passed to writeProjectFile and then shown in the field; a
            // cancelled chooser returns null and nothing changes.
            frame.writeProjectFile(file);
            customDirField.setText(file.getPath());
        }
    }

    private void updateFieldState()
    {
        // Called at creation and on every radio change; the field's enabled flag serves as the
        // stored choice for validation.
        customDirField.setEnabled(choice.isSelected(OutputDirectoryChoice.CUSTOM));
    }
}

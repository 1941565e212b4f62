/*
 * Wizard page for choosing the Java home directory to bundle, either typed or picked with a browse
 * button. On Next the path must be non-empty, must exist as a directory and must contain bin and
 * lib directories. If it also holds a jre subdirectory with bin and lib, the user is asked whether
 * to switch to that JRE, and the field is rewritten to its path. getJavaHome gives the bundler the
 * trimmed field text.
 */
package com.install4j.gui.jrebundle.pages;

import com.welneria.framework.gui.FileChooserUtil;
import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.text.TextField;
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

public class JavaHomePage extends JreBundlePage
{
    private static final String PAGE_NAME = JavaHomePage.class.getName();

    private JTextField homeField;
    private JButton browseButton;

    public JavaHomePage(JreBundleWizard wizard)
    {
        super(wizard, PAGE_NAME);
        initPage();
    }

    protected String getTitle()
    {
        return "Select the JRE";
    }

    public String getJavaHome()
    {
        return homeField.getText().trim();
    }

    public void reset()
    {
        homeField.setText("");
    }

    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        // Browse is handled here and never reaches super, while Next is gated by validation.
        if (source == browseButton)
        {
            browse();
        }
        else if (source == nextButton)
        {
            if (!validateHome())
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
        homeField = new TextField("");
        browseButton = FileChooserUtil.createBrowseButton();
    }

    protected void registerListeners()
    {
        super.registerListeners();
        // Browse button events reach actionPerformed through this listener.
        browseButton.addActionListener(this);
    }

    protected JPanel buildPanel()
    {
        JPanel panel = new JPanel(new MigLayout("insets 0", "[grow]", "[]para[]"));
        panel.add(new HintLabel("Please choose the Java home directory of the JRE for which a JRE bundle " +
                "should be created. If you select a JDK, only its JRE part will be written to the bundle file."),
                "spanx, growx");
        panel.add(FileChooserUtil.createBrowsePanel(homeField, browseButton), "growx");
        return panel;
    }

    private boolean validateHome()
    {
        // The empty check runs first, so an empty field never reaches the file system checks.
        return checkNotEmpty(PAGE_NAME, homeField, "Java home directory") && validateJre();
    }

    private boolean validateJre()
    {
        File jreHomeDir = new File(homeField.getText());
        if (!(jreHomeDir.exists() && jreHomeDir.isDirectory()))
        {
            LookAndFeelSetup.showMessage(getOwnerWindow(), "The selected Java home directory does not exist.",
                    JOptionPane.WARNING_MESSAGE);
            homeField.requestFocus();
            return false;
        }
        else if (!isJreHome(jreHomeDir))
        {
            LookAndFeelSetup.showMessage(getOwnerWindow(), "The selected Java home directory does not seem to contain a valid JRE.\n" +
                    "A valid Java home directory of a JRE must contain \"bin\" and \"lib\" directories.",
                    JOptionPane.WARNING_MESSAGE);
            homeField.requestFocus();
            return false;
        }
        else
        {
            File jreDir = new File(jreHomeDir, "jre");
            // Detects a JDK. For example, /opt/jdk with bin, lib, jre/bin and jre/lib passes the
            // home check and also holds a JRE, so the user is offered /opt/jdk/jre.
            if (jreDir.exists() && jreDir.isDirectory() && isJreHome(jreDir))
            {
                int result = LookAndFeelSetup.showOptions(getOwnerWindow(), "The selected Java home directory seems to contain a JDK.\n" +
                        "A JDK cannot be bundled. Should the included JRE be used instead?.",
                        new String[]{"Yes", "No"},
                        JOptionPane.QUESTION_MESSAGE);
                // Index 0 is Yes. No, or any other return value, keeps the field unchanged and
                // stays on the page.
                if (result != 0)
                {
                    homeField.requestFocus();
                    return false;
                }
                // Replacing the text means the bundler reads the JRE path through getJavaHome.
                homeField.setText(jreDir.getPath());
            }
            return true;
        }
    }

    /**
     * A directory counts as a Java home when both bin and lib exist as directories; their contents
     * are not checked.
     */
    private boolean isJreHome(File jreHomeDir)
    {
        File binDir = new File(jreHomeDir, "bin");
        File libDir = new File(jreHomeDir, "lib");
        return binDir.exists() && binDir.isDirectory() && libDir.exists() && libDir.isDirectory();
    }

    private void browse()
    {
        MainFrame frame = getWizard().getFrame();
        // The chooser is given the frame's project file as its starting point. A chosen directory
        // is passed to writeProjectFile before it fills the field, and cancelling the chooser
        // changes nothing.
        File projectDirectory = frame.getProjectFile();
        File file = FileChooserUtil.chooseDirectory(getOwnerWindow(), projectDirectory, "Choose Java home directory");
        if (file != null)
        {
            frame.writeProjectFile(file);
            homeField.setText(file.getPath());
        }
    }
}

/*
 * Lets the user choose between the launcher (regular) and executable (JAR in EXE) project types
 * with two grouped radio buttons. loadSettings selects the button that matches the stored type,
 * and saveSettings writes the selected type back. When JAR in EXE is chosen, validatePage removes
 * directory entries from the stored class path after the user agrees, since that mode accepts JAR
 * files only.
 */
package com.melmedor.wizard.dialogs;

import com.welneria.framework.gui.HintLabel;
import com.melmedor.MelmedorApplication;
import com.melmedor.MelmedorResources;
import com.app.splash.ExecutableConfig;
import com.torsara.config.ClassPathConfig;
import com.torsara.config.DirectoryConfig;
import com.torsara.config.ScanDirectoryConfig;
import com.melmedor.wizard.ConfigWizard;
import com.melmedor.wizard.WizardPage;

import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import net.miginfocom.swing.MigLayout;

/**
 * Allows the user to choose the project type
 */
public class ProjectTypePage extends WizardPage {

    private static final String className = ProjectTypePage.class.getName();
    
    private static final String pageKey = "melmedor.wizard.projectType";
    private JRadioButton regularModeButton;
    private JRadioButton jarInExeButton;
    private ButtonGroup modeGroup;

    public ProjectTypePage(ConfigWizard wizard) {
        super(wizard, className);
        initPage();
    }

    @Override
    public String getKey() {
        return pageKey;
    }

    @Override
    protected String getTitle() {
        return "Choose project type";
    }

    @Override
    protected void loadSettings() {
        super.loadSettings();
        int type = getConfiguration().getExecutableConfig().getType();
        // A stored type that matches neither constant leaves both buttons unselected.
        regularModeButton.setSelected(type == ExecutableConfig.TYPE_LAUNCHER);
        jarInExeButton.setSelected(type == ExecutableConfig.TYPE_EXECUTABLE);
    }

    @Override
    protected void saveSettings() {
        super.saveSettings();
        ExecutableConfig exe = getConfiguration().getExecutableConfig();
        // With neither button selected, the stored type is left as it is.
        if (regularModeButton.isSelected()) {
            exe.setType(ExecutableConfig.TYPE_LAUNCHER);
        }
        else if (jarInExeButton.isSelected()) {
            exe.setType(ExecutableConfig.TYPE_EXECUTABLE);
        }
    }

    @Override
    public boolean validatePage() {
        // Works on the stored class path, so entries are removed from the configuration itself
        // during validation.
        if (jarInExeButton.isSelected()) {
            ClassPathConfig classPath = getConfiguration().getJavaConfig().getJvmSettings();
            Iterator iterator = classPath.getEntries().iterator();
            boolean removed = false;
            while (iterator.hasNext()) {
                Object o = iterator.next();
                if (o instanceof DirectoryConfig || o instanceof ScanDirectoryConfig) {
                    // The prompt appears once, at the first directory or scan-directory entry; any
                    // answer other than Yes returns false before anything is removed.
                    if (!removed) {
                        String msg = "You have directories in your class path. The \"JAR in EXE\"\n" +
                                "mode does not support directories in the class path. \n" +
                                "Do you want to remove these directories now?";
                        if (MelmedorResources.showOptions(getOwnerWindow(), msg, new String[]{"Yes", "No"},
                                JOptionPane.QUESTION_MESSAGE) != 0) {
                            return false;
                        }
                        removed = true;
                    }
                    // After the user agrees, every such entry is removed, so [a.jar, classes/,
                    // b.jar] becomes [a.jar, b.jar].
                    iterator.remove();
                }
            }
            // markChanged is called once after the loop, and only when something was removed.
            if (removed) {
                classPath.markChanged();
            }
        }
        return true;
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        regularModeButton = new JRadioButton("Regular mode");
        jarInExeButton = new JRadioButton("\"JAR in EXE\" mode");
        // The group makes the two buttons mutually exclusive.
        modeGroup = new ButtonGroup();
        modeGroup.add(regularModeButton);
        modeGroup.add(jarInExeButton);
    }

    @Override
    protected JPanel buildPanel() {
        JPanel contentPanel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[]para[][]unrel[][]"));
        contentPanel.add(new HintLabel("Please choose the type of operation you want to perform with " + MelmedorApplication.programName + ":"),
               "growx");
        contentPanel.add(regularModeButton);
        contentPanel.add(new HintLabel("In regular mode, " + MelmedorApplication.programName + " does not include Java classes into the executable. It "
                + "uses the specified JAR files and directories that have to be distributed along with it. "
                + "This mode is suitable for all Java applications."),
                "growx, gapleft " + indent);
        contentPanel.add(jarInExeButton);
        contentPanel.add(new HintLabel("In \"JAR in EXE\" mode, " + MelmedorApplication.programName + " compiles JAR files into the executable. In "
                + "this way you can distribute a Java application as a single EXE. You cannot include directories or "
                + "files other than JAR files."),
                "growx, gapleft " + indent);
        return contentPanel;
    }

}

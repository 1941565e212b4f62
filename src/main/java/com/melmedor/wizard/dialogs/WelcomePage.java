/*
 * The first wizard page. It shows whether a new or a saved configuration is being edited and lets
 * the user open a saved one. The open button is wired to this page's actionPerformed, which
 * handles that button and passes every other event to the base class. openConfiguration asks the
 * wizard whether changes may be discarded, lets the user pick a file, loads it, makes it the
 * wizard's configuration and refills the page. If the load throws, an error message is shown and
 * the current configuration stays in place.
 */
package com.melmedor.wizard.dialogs;

import com.app.splash.IdentityValueResolver;
import com.app.splash.Project;
import com.app.splash.ProjectContextHolder;
import com.melmedor.MelmedorApplication;
import com.melmedor.MelmedorResources;
import com.melmedor.wizard.ConfigWizard;
import com.melmedor.wizard.WizardPage;
import com.welneria.framework.gui.HintLabel;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

/**
 * First page of the wizard: names the configuration that is being edited and opens a saved one.
 */
public class WelcomePage extends WizardPage {

    private static final String className = WelcomePage.class.getName();
    private static final String pageKey = "melmedor.wizard.welcome";

    private JLabel configurationLabel;
    private JButton openButton;

    public WelcomePage(ConfigWizard wizard) {
        super(wizard, className);
        initPage();
    }

    @Override
    public String getKey() {
        return pageKey;
    }

    @Override
    protected String getTitle() {
        return "Welcome to " + MelmedorApplication.programName;
    }

    /**
     * Shows the name of the configuration; an empty name stands for a new one.
     */
    public void setConfigurationName(String name) {
        // name must not be null. An empty name shows "New configuration", and "demo" shows
        // "Configuration: demo".
        configurationLabel.setText(name.length() == 0 ? "New configuration" : "Configuration: " + name);
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        // No page comes before this one, so Back is disabled. backButton is set up by
        // super.createComponents, which must therefore run first.
        backButton.setEnabled(false);
        configurationLabel = new JLabel("New configuration");
        openButton = new JButton("Open saved configuration");
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        openButton.addActionListener(this);
    }

    @Override
    protected void loadSettings() {
        super.loadSettings();
        Project project = getConfiguration();
        // A new project shows as "New configuration" whatever its file name.
        setConfigurationName(project.isNew() ? "" : project.getFileName());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == openButton) {
            openConfiguration();
        } else {
            super.actionPerformed(e);
        }
    }

    private void openConfiguration() {
        // Returns before any chooser opens when canDiscardChanges is false.
        if (!getWizard().canDiscardChanges()) {
            return;
        }
        JFileChooser chooser = new JFileChooser(getProjectFile());
        chooser.setFileFilter(new FileNameExtensionFilter(MelmedorApplication.programName + " configurations (*"
                + Project.FILE_EXTENSION + ")", Project.FILE_EXTENSION.substring(1)));
        if (chooser.showOpenDialog(getOwnerWindow()) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        try {
            // Exceptions of any kind from here through loadSettings are caught below and shown to
            // the user.
            Project project = Project.load(file.getPath(), new IdentityValueResolver());
            getWizard().setConfiguration(project);
            // Keeps the chosen file's directory for the next chooser. The absolute file gives a
            // non-null parent even for a bare name such as "demo".
            setProjectFile(file.getAbsoluteFile().getParentFile());
            ProjectContextHolder.getInstance().addRecentFile(file.getPath());
            // The page is refilled only after the new configuration is set, so it shows the loaded
            // file's name.
            loadSettings();
        } catch (Exception ex) {
            MelmedorResources.showMessage(getOwnerWindow(), "Error loading " + file + ".\n" + ex.getMessage(),
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    @Override
    protected JPanel buildPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[]para[]para[]"));
        panel.add(new HintLabel(MelmedorApplication.programName + " makes Windows executables (launchers) for Java "
                + "applications. The following steps ask for the application, the executable, the Java invocation, "
                + "the JRE, the splash screen and the messages; then the executable is compiled.\n\n"
                + "Click [Next] to go on, or open a configuration that was saved before."), "growx");
        panel.add(configurationLabel);
        panel.add(openButton);
        return panel;
    }
}

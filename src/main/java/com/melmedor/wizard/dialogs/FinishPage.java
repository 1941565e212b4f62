/*
 * Final wizard page: it reports success and offers to start the built executable, save the project
 * to its current file or a new one, restart with a fresh project, or exit. actionPerformed routes
 * each button to its handler. The relabelled cancel button closes the wizard, and restart replaces
 * the wizard's configuration only after canDiscardChanges agrees. updateButtonVisibility
 * recomputes whether Save is enabled and whether Start is visible, from the configuration and the
 * wizard's unsaved-changes flag. It runs on load, on each show and after each successful save.
 */
package com.melmedor.wizard.dialogs;

import com.melmedor.MelmedorApplication;
import com.melmedor.MelmedorResources;
import com.melmedor.compiler.ExeBuilder;
import com.app.splash.ExecutableMode;
import com.app.splash.IdentityValueResolver;
import com.app.splash.Project;
import com.app.splash.ProjectContextHolder;
import com.melmedor.wizard.ConfigWizard;
import com.melmedor.wizard.WizardPage;
import com.melmedor.wizard.io.FileSaver;
import com.melmedor.wizard.model.ComboBoxItemModel;
import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.LinkLabel;
import com.welneria.framework.util.SystemInfo;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class FinishPage extends WizardPage {

	private static final String CLASS_NAME = FinishPage.class.getName();

	private static final String WIZARD_ID = "melmedor.wizard.finish";

	private static final Icon bulletIcon = MelmedorResources
			.loadIcon("bullet_16.png");

	private LinkLabel iconExperienceLink;

	private LinkLabel installLink;

	private JButton startButton;

	private JButton saveButton;

	private JButton saveAsButton;

	public FinishPage(ConfigWizard wizard) {
		super(wizard, CLASS_NAME);
		initPage();
	}

	@Override
	public String getKey() {
		return WIZARD_ID;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == startButton) {
			startApplication();
		} else if (source == saveButton)
			saveConfiguration(false);
		else if (source == saveAsButton)
			saveConfiguration(true);
		else if (source == restartButton) {
            try {
                if (getWizard().canDiscardChanges()) {
                    // The new project comes from Project.load with a null first argument. Any
                    // exception is only printed to standard error.
                    Project project = Project.load(null, new IdentityValueResolver());
                    getWizard().setConfiguration(project);
                    showSection("welcome");
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
		} else if (source == cancelButton) {
			getWizard().close();
		} else
			super.actionPerformed(e);
	}

    @Override
    protected void loadSettings() {
        super.loadSettings();
        updateButtonVisibility();
	}

	@Override
	protected String getTitle() {
		return MelmedorApplication.programName + " has finished";
	}

	@Override
	protected void createComponents() {
		super.createComponents();
		// Back is disabled, and the cancel and restart buttons are relabelled Exit and Restart for
		// this last page.
		backButton.setEnabled(false);
		restartButton.setText("Restart");
		cancelButton.setText("Exit");
		startButton = new JButton("Click Here to Start the Application",
				MelmedorResources.icon16);
		saveButton = new JButton("Save");
        // This is only a starting state; updateButtonVisibility also requires unsaved changes.
        saveButton.setEnabled(!getConfiguration().isNew());
		saveAsButton = new JButton("Save As");
		iconExperienceLink = new LinkLabel(MelmedorApplication.iconExperienceUrl.toString(),
				new ComboBoxItemModel(
						MelmedorApplication.iconExperienceUrl));
		installLink = new LinkLabel(MelmedorApplication.install4jUrl.toString(),
				new ComboBoxItemModel(MelmedorApplication.install4jUrl));
	}

	@Override
	protected void registerListeners() {
		super.registerListeners();
		startButton.addActionListener(this);
		saveButton.addActionListener(this);
		saveAsButton.addActionListener(this);
	}

    @Override
    public void onShow() {
        updateButtonVisibility();
        super.onShow();
    }

    @Override
    protected JPanel buildPanel() {
		JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]",
				"[][]para" + "[][]"));
		panel.add(new HintLabel(
				MelmedorApplication.programName + " has been completed successfully.\n\n"
						+ "The EXE for your Java application has been compiled and copied "
						+ "to the specified location."), "growx");
		panel.add(startButton);
		panel.add(createSaveConfigPanel(), "growx");
		panel.add(createTipsPanel(), "growx");
		return panel;
	}

	private JPanel createSaveConfigPanel() {
		JPanel panel = createTitledPanel("Save Configuration",
				new MigLayout("insets 0", "[grow]", "[][]"));
		panel.add(new HintLabel(
				"Click on [Save] to save the previously opened configuration or [Save as] to save this configuration to a different file."),
				"growx");
		panel.add(saveButton, "newline, split");
		panel.add(saveAsButton);
		return panel;
	}

	private JPanel createTipsPanel() {
		JPanel panel = createTitledPanel("Further Tips", new MigLayout("insets 0",
				"[]unrel[grow]", "[][]para" + "[][]"));
		addTip(
						panel,
						"To create a setup wizard for your application and to create launchers for "
								+ "other platforms, we recommend install4j. "
								+ "install4j is available at ",
						installLink, true);
		addTip(panel, "For professional software icons, we recommend "
				+ "the IconExperience collection by Incors. "
				+ "Icons from the IconExperience are used by "
				+ MelmedorApplication.programName + ". Check out the IconExperience at",
				iconExperienceLink, false);
		return panel;
	}

    private void addTip(JPanel panel,
            String text,
				LinkLabel link, boolean first) {
        // Every tip after the first starts a new row. The bullet sits top-aligned in the narrow
        // first column, the text grows in the second, and the link goes below the text, skipping
        // the bullet column.
        panel.add(new JLabel(bulletIcon), "aligny top, " + (!first ? ", newline" : ""));
		panel.add(new HintLabel(text), "growx");
        panel.add(link, "newline, skip");
	}

    /**
     * Returns true when the project was saved, and also when a plain save is asked for a new
     * project, which saves nothing. Returns false when no file is chosen or saving throws.
     */
    public boolean saveConfiguration(boolean saveAs) {
        Project project = getConfiguration();
        File projectFile = null;
        if (saveAs)
            projectFile = FileSaver.chooseSaveFile(getOwnerWindow());
        else {
            if (project.isNew())
                return true;
            else
                projectFile = new File(project.getProjectFilePath());
        }
		// A null file from chooseSaveFile ends the save with no message.
		if (projectFile == null)
			return false;
		try {
            project.saveAs(projectFile);
            // After a successful save, the path is added to the recent files, the modified flag is
            // cleared and the buttons are refreshed.
            ProjectContextHolder.getInstance().addRecentFile(projectFile.getPath());
            getWizard().setModified(false);
            updateButtonVisibility();
		} catch (Exception e) {
			MelmedorResources.showMessage(getOwnerWindow(),
					"Error saving " + projectFile.toString() + "\n"
							+ e.getMessage(), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// The confirmation is shown only after the try block completes, so a failed save shows
		// only the error.
		MelmedorResources.showMessage(getOwnerWindow(),
				"The configuration has been saved to "
						+ projectFile.toString(),
				JOptionPane.INFORMATION_MESSAGE);
		return true;
	}

	private void startApplication() {
		File exeFile = ExeBuilder.getExeFile(getConfiguration());
		try {
			// The canonical form is used when it can be resolved; an IOException leaves the path
			// as given.
			exeFile = exeFile.getCanonicalFile();
		} catch (IOException e) {
			// ignore and take the normal file
		}
		String[] execArgs;
        // Console executables are launched through the command SystemInfo builds around the path;
        // every other mode runs the file directly.
        if (getConfiguration().getExecutableConfig().getExecutableMode() == ExecutableMode.CONSOLE)
            execArgs = SystemInfo.getConsoleCommand(exeFile.toString());
		else
            execArgs = new String[] { exeFile.toString() };
		try {
            Runtime.getRuntime().exec(execArgs);
		} catch (IOException e) {
			MelmedorResources.showMessage(getWizard(),
					"The execution of " + exeFile.toString() + "\nhas failed.",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	private void updateButtonVisibility() {
        // Save needs both a project that is not new and unsaved changes; Save As is never disabled
        // here.
        saveButton.setEnabled(!getConfiguration().isNew() && getWizard().hasUnsavedChanges());
        ExecutableMode modeToUse = getConfiguration().getExecutableConfig().getExecutableMode();
		// Start is offered only on Windows and only for CONSOLE or GUI executables, so a SERVICE
		// build, for example, hides it.
		startButton.setVisible(SystemInfo.isWindows()
                && (modeToUse == ExecutableMode.CONSOLE || modeToUse == ExecutableMode.GUI));
	}
}

/*
 * Wizard page that lets the user send the application's stderr and stdout to files, each stream
 * with its own checkbox, file name and output mode. loadSettings copies the executable
 * configuration into the controls every time the page is shown, and saveSettings writes them back
 * with trimmed file names. Each checkbox controls its own field and mode buttons through
 * updateEnabledState. validatePage requires a file name only for a stream whose checkbox is on.
 */
package com.melmedor.wizard.dialogs;

import com.app.splash.ExecutableConfig;
import com.app.splash.OutputMode;
import com.welneria.framework.gui.RadioButtonGroup;
import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.TabbedPaneUtils;
import com.welneria.framework.gui.text.TextField;
import com.melmedor.wizard.ConfigWizard;
import com.melmedor.wizard.WizardPage;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class RedirectionStep extends WizardPage {
    private static final String className = RedirectionStep.class.getName();
	private static final String stepKey = "melmedor.wizard.redirection";
	/**
	 * Width in text columns given to both file fields when they are created.
	 */
	private static final int fieldColumns = 20;
    private JCheckBox stderrCheck, stdoutCheck;
    private JTextField stderrField, stdoutField;
    /**
     * One group per stream, built over every OutputMode value; createRow places its OVERWRITE and
     * APPEND buttons on screen.
     */
    private RadioButtonGroup stderrMode, stdoutMode;

    public RedirectionStep(ConfigWizard wizard) {
        super(wizard, className);
        initPage();
    }

	/**
	 * Toggling either checkbox re-runs updateEnabledState; any other event source is passed to
	 * WizardPage so its own handling still applies.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source==stderrCheck || source==stdoutCheck) {
            updateEnabledState();
		} else super.actionPerformed(e);
	}

	public String getKey() {
		return stepKey;
	}

	/**
	 * @return true if the data is valid, false otherwise
	 */
	public boolean validatePage() {
		// Both checks use the same section key. A stream whose checkbox is cleared passes even
		// with a blank field, so stderr on with a blank name fails while stdout off with a blank
		// name passes; stderr is checked and reported first.
		String redirectionText="redirection";
		if (stderrCheck.isSelected() && !checkNotEmpty(redirectionText, stderrField, "redirection file name for stderr")) return false;
		if (stdoutCheck.isSelected() && !checkNotEmpty(redirectionText, stdoutField, "redirection file name for stdout")) return false;
		return true;
	}

	/**
	 * Reloads from the configuration before the base class shows the page, so values changed since
	 * the last visit show up here.
	 */
	public void onShow() {
		loadSettings();
		super.onShow();
	}

	protected String getTitle() {
		return "Configure redirection";
	}

    /**
     * The false argument to getStderrFile and getStdoutFile is passed through unchanged.
     * setSelected does not fire an action event, so updateEnabledState must run last here or the
     * fields would not match the loaded checkboxes.
     */
    protected void loadSettings() {
        super.loadSettings();
        ExecutableConfig config = getConfiguration().getExecutableConfig();
        stderrCheck.setSelected(config.isRedirectStderr());
        stderrField.setText(config.getStderrFile(false));
        stderrMode.setSelectedValue(config.getStderrMode());
        stdoutCheck.setSelected(config.isRedirectStdout());
        stdoutField.setText(config.getStdoutFile(false));
        stdoutMode.setSelectedValue(config.getStdoutMode());
        updateEnabledState();
    }

    /**
     * A disabled stream's file and mode are still saved, trimmed, so they come back when
     * redirection is turned on again; the mode cast relies on the groups holding only OutputMode
     * values.
     */
    protected void saveSettings() {
        super.saveSettings();
        ExecutableConfig config = getConfiguration().getExecutableConfig();
        config.setRedirectStderr(stderrCheck.isSelected());
        config.setStderrFile(stderrField.getText().trim());
        config.setStderrMode((OutputMode) stderrMode.getSelectedValue());
        config.setRedirectStdout(stdoutCheck.isSelected());
        config.setStdoutFile(stdoutField.getText().trim());
        config.setStdoutMode((OutputMode) stdoutMode.getSelectedValue());
    }

    protected void createComponents() {
        super.createComponents();
        stderrCheck = new JCheckBox("Redirect stderr");
        // Both file fields get the same client properties and TabbedPaneUtils setup; the stdout
        // lines below repeat it for the second stream.
        stderrField = new TextField(fieldColumns);
        stderrField.putClientProperty("showInstallerRuntimeVariables", true);
        stderrField.putClientProperty("showI18nVariables", false);
        TabbedPaneUtils.configureTextField(stderrField);
        stderrMode = new RadioButtonGroup(OutputMode.values());
        stdoutCheck = new JCheckBox("Redirect stdout");
        stdoutField = new TextField(fieldColumns);
        stdoutField.putClientProperty("showInstallerRuntimeVariables", true);
        stdoutField.putClientProperty("showI18nVariables", false);
        TabbedPaneUtils.configureTextField(stdoutField);
        stdoutMode = new RadioButtonGroup(OutputMode.values());
    }

    protected void registerListeners() {
        super.registerListeners();
        stderrCheck.addActionListener(this);
        stdoutCheck.addActionListener(this);
    }

    protected JPanel buildPanel() {
        // A single growing column, with a paragraph gap after the hint and an unrelated gap
        // between the two stream rows.
        JPanel result = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[]para[]unrel[]"));
        result.add(new HintLabel("The output and error stream of your application can optionally be redirected to separate files or the same file. These files are only created if some output actually occurs."), "growx");
        result.add(createRow(stderrCheck, stderrField, stderrMode), "growx");
        result.add(createRow(stdoutCheck, stdoutField, stdoutMode), "growx");
        return result;
    }

    /**
     * Each stream's field and mode buttons follow only their own checkbox, so stderr can be
     * redirected while stdout is not, and the reverse.
     */
    protected void updateEnabledState() {
        boolean state = stderrCheck.isSelected();
        stderrField.setEnabled(state);
        stderrMode.setButtonsEnabled(state);
        state = stdoutCheck.isSelected();
        stdoutField.setEnabled(state);
        stdoutMode.setButtonsEnabled(state);
    }

    /**
     * Builds three lines: the checkbox across the row; then "to file", the wrapped field and the
     * relative-path note, indented by checkBoxIndent; then both mode buttons split into one cell
     * that skips the first column so they sit under the field.
     */
    private JPanel createRow(JCheckBox checkbox, JTextField field, RadioButtonGroup combo) {
        JPanel row = new JPanel(new MigLayout("insets 0", "[][][]", "[]0[]0[]"));
        row.add(checkbox, "spanx");
        JLabel fileLabel = new JLabel("to file");
        row.add(TabbedPaneUtils.labelFor(fileLabel, field), "gapleft " + checkBoxIndent);
        row.add(getWizard().wrapTextField(field));
        JLabel melmedorRelativeLabel = new JLabel("(relative to executable)");
        row.add(TabbedPaneUtils.labelFor(melmedorRelativeLabel, field));
        row.add(combo.getButton(OutputMode.OVERWRITE), "newline, skip, split, spanx");
        row.add(combo.getButton(OutputMode.APPEND));
        return row;
    }

}

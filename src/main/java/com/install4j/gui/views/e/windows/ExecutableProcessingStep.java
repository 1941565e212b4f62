/*
 * Wizard step that configures a command to run on each generated executable, with an option to
 * fail when that command returns an error code. The command check box enables or disables the
 * command field and the fail-on-error box, both after loading and on each click. loadSettings and
 * saveSettings move the three values between the widgets and the wizard's InstallerMediaConfig,
 * and writeHtml writes them as report rows. The launcherOnly flag changes only the page title.
 */
package com.install4j.gui.views.e.windows;

import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.TabbedPaneUtils;
import com.welneria.framework.gui.text.TextField;
import com.welneria.framework.util.HtmlUtils;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.media.MediaFileWizard;
import com.install4j.gui.views.media.PlatformWizardStep;

import java.awt.event.ActionEvent;
import java.io.PrintWriter;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class ExecutableProcessingStep extends PlatformWizardStep {

    private static final String CLASS_NAME = ExecutableProcessingStep.class.getName();
    private static final String STEP_KEY = "install4j.steps.media.steps.executableProcessing";

    private JCheckBox commandCheckBox;
    private JTextField commandField;
    private JCheckBox failOnErrorCheckBox;
    /**
     * When true, the title mentions launchers only. When false, it adds " and installer".
     */
    private boolean launcherOnly;

    public ExecutableProcessingStep(MediaFileWizard wizard, boolean launcherOnly) {
        super(wizard, CLASS_NAME);
        // The flag is assigned before initPage builds the page, so it is already set for anything
        // that runs during the build.
        this.launcherOnly = launcherOnly;
        initPage();
    }

    /**
     * Clicks on the command check box update the enabled states. All other events are left to the
     * superclass.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == commandCheckBox) {
            updateEnabledState();
        } else {
            super.actionPerformed(e);
        }
    }

    public void loadSettings() {
        super.loadSettings();
        InstallerMediaConfig mediaFile = getWizard().getMediaFile();

        commandCheckBox.setSelected(mediaFile.isRunPostProcessor());
        commandField.setText(mediaFile.getPostProcessor(false));
        failOnErrorCheckBox.setSelected(mediaFile.isFailOnPostProcessorError());

        // This runs after the check box is set from the config, so the dependent controls match
        // the loaded state.
        updateEnabledState();
    }

    public void saveSettings() {
        InstallerMediaConfig mediaFile = getWizard().getMediaFile();
        mediaFile.setRunPostProcessor(commandCheckBox.isSelected());
        // The command is stored trimmed. A value of only blanks is saved as empty.
        mediaFile.setPostProcessor(commandField.getText().trim());
        mediaFile.setFailOnPostProcessorError(failOnErrorCheckBox.isSelected());
    }

    public boolean validatePage() {
        // The superclass checks run first, and a failure there skips the command check.
        if (!super.validatePage())
            return false;

        // A blank command is rejected only while the box is ticked: "  " trims to empty and fails.
        // The step's section is shown first, and then the error points at the command field.
        if (commandCheckBox.isSelected() && commandField.getText().trim().isEmpty()) {
            showSection(CLASS_NAME);
            showInputError("the command run for each executable", commandField);
            return false;
        }

        return true;
    }

    public String getDisplayName() {
        return "Executable processing";
    }

    protected String getTitle() {
        // With launcherOnly true the title reads "Configure an executable processor for
        // launchers". With false it ends "for launchers and installer".
        return "Configure an executable processor for launchers" + (launcherOnly ? "" : " and installer");
    }

    public String getKey() {
        return STEP_KEY;
    }

    protected void createComponents() {
        super.createComponents();
        commandCheckBox = new JCheckBox("Run command for each executable: ");
        commandField = new TextField();
        failOnErrorCheckBox = new JCheckBox("Fail if command returns an error code");
    }

    protected void registerListeners() {
        super.registerListeners();
        commandCheckBox.addActionListener(this);
    }

    private void updateEnabledState() {
        boolean enabled = commandCheckBox.isSelected();
        commandField.setEnabled(enabled);
        failOnErrorCheckBox.setEnabled(enabled);
    }

    protected JPanel buildPanel() {
        JPanel contentPanel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", ""));
        contentPanel.add(new HintLabel("You can process executables to add third-party licensing or similar wrappers.\n\nFor code signing, you can use the project level code signing facility under General Settings->" +
                "Code Signing which works on all platforms."), "growx");
        contentPanel.add(commandCheckBox);
        // The field, the $EXECUTABLE hint label and the fail-on-error box are shifted by the
        // superclass's indent value, so they sit under the check box they depend on.
        contentPanel.add(createFieldComponent(commandField), "growx, gapleft " + indent);
        contentPanel.add(TabbedPaneUtils.labelFor(new JLabel("Use $EXECUTABLE for the executable that is being processed"), commandField), "gapleft " + indent);
        contentPanel.add(failOnErrorCheckBox, "gapleft " + indent);
        return contentPanel;
    }

    public void writeHtml(PrintWriter printWriter, InstallerMediaConfig mediaFile) {
        // When post-processing is off, the first row shows an unticked checkbox image. When it is
        // on, the escaped command text is shown in place of the image.
        HtmlReportExporter.writeKeyValueArrayTable(printWriter, new String[][] {
                {"Run command for each executable", mediaFile.isRunPostProcessor() ? HtmlUtils.escapeHtml(mediaFile.getPostProcessor(false)) :
                                                    HtmlReportExporter.checkboxImage(false)},
                {"Fail if command returns an error code", HtmlReportExporter.checkboxImage(mediaFile.isFailOnPostProcessorError())}
        });
    }
}

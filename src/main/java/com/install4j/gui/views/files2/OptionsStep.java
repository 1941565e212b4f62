/*
 * Edits the options that apply to all distributed files: the global excludes, overwrite and
 * uninstall policies, the default Unix modes, how modification times are kept, and the policy for
 * missing files. setActive copies the stored values from the project's file section into the
 * widgets. checkContent writes them back, with an OptionsChangeListener attached for just that
 * span so that every change also refreshes the file table. isContentValid rejects malformed mode
 * entries before the values are stored. Radio buttons and combo boxes report to actionPerformed,
 * and the text fields get focus and key listeners.
 */
package com.install4j.gui.views.files2;

import com.welneria.framework.gui.HtmlLabel;
import com.welneria.framework.gui.text.TextField;
import com.install4j.config.DistributionFiles;
import com.install4j.config.settings.ErrorPolicy;
import com.install4j.gui.views.FilesStepView;
import com.install4j.gui.views.FormPanel2;
import com.install4j.gui.views.editors.UnixModePanel;
import com.install4j.gui.views.fileset.OverwriteModeComboBox;
import com.install4j.gui.views.fileset.UninstallModeComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class OptionsStep extends FormPanel2 implements ActionListener {
    private static final String stepId = "install4j.steps.files.options";

    private JTextField excludeField;
    private OverwriteModeComboBox overwritePolicy;
    private UninstallModeComboBox uninstallPolicy;
    private OverwriteModeComboBox launcherPolicy;
    private UnixModePanel fileModeField;
    private UnixModePanel dirModeField;
    private JRadioButton buildTimeRadio;
    private JRadioButton keepTimesRadio;
    private ButtonGroup timeGroup;
    private JComboBox missingFilesCombo;


    public OptionsStep(FilesStepView filesStepView) {
        super(filesStepView);
    }




    @Override
    public void actionPerformed(ActionEvent e) {
        // The file section is looked up on every event, so the comparisons always use the current
        // project's stored values.
        DistributionFiles section = getOwner().getProjectConfig().getFileSection();
        Object src = e.getSource();
        // && binds tighter than ||, so each combo is tested only against its own stored value. A
        // radio click always triggers refresh. A combo event triggers it only when its selection
        // differs from the stored value, so setActive putting back the stored value does not.
        if (src == buildTimeRadio || src == keepTimesRadio ||
                src == missingFilesCombo && missingFilesCombo.getSelectedItem() != section.getMissingFilesStrategy() ||
                src == overwritePolicy && overwritePolicy.getSelectedOverwriteMode() != section.getDefaultOverwriteMode() ||
                src == launcherPolicy && launcherPolicy.getSelectedOverwriteMode() != section.getLauncherOverwriteMode() ||
                src == uninstallPolicy && uninstallPolicy.getSelectedUninstallMode() != section.getDefaultUninstallMode()) {
            refresh();
        }
    }

    @Override
    public String getTabTitle() {
        return "File Options";
    }

    @Override
    public String getDescription() {
        return "In this step, you can define options that apply to all files in the distribution tree. " +
                "All settings can be overridden in \"Installation options\" step of the file wizard.";
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);
        DistributionFiles section = getOwner().getProjectConfig().getFileSection();
        // The widgets are refilled from the section on every activation, so edits that
        // checkContent did not store are discarded.
        excludeField.setText(section.getGlobalExcludeSuffixes(false));
        overwritePolicy.setSelectedItem(section.getDefaultOverwriteMode());
        uninstallPolicy.setSelectedItem(section.getDefaultUninstallMode());
        launcherPolicy.setSelectedItem(section.getLauncherOverwriteMode());
        fileModeField.setMode(section.getDefaultFileMode());
        dirModeField.setMode(section.getDefaultDirMode());
        // The ButtonGroup makes the two radios exclusive, so selecting one clears the other.
        if (section.getKeepModificationTimes()) {
            keepTimesRadio.setSelected(true);
        } else {
            buildTimeRadio.setSelected(true);
        }
        missingFilesCombo.setSelectedItem(section.getMissingFilesStrategy());
    }

    @Override
    public void checkContent() {
        super.checkContent();
        DistributionFiles section = getOwner().getProjectConfig().getFileSection();
        // registered only while the settings are written back, so that changes refresh the file table
        OptionsChangeListener optionsChangeListener = new OptionsChangeListener(this);
        section.addChangeListener(optionsChangeListener);
        // Surrounding blanks are trimmed before storing, so "  *.txt " is saved as "*.txt".
        section.setGlobalExcludeSuffixes(excludeField.getText().trim());
        section.setDefaultOverwriteMode(overwritePolicy.getSelectedOverwriteMode());
        section.setDefaultUninstallMode(uninstallPolicy.getSelectedUninstallMode());
        section.setLauncherOverwriteMode(launcherPolicy.getSelectedOverwriteMode());
        section.setDefaultFileMode(fileModeField.getMode());
        section.setDefaultDirMode(dirModeField.getMode());
        section.setKeepModificationTimes(keepTimesRadio.isSelected());
        // The cast holds because the combo is filled only with ErrorPolicy.values().
        section.setMissingFilesStrategy((ErrorPolicy) missingFilesCombo.getSelectedItem());
        // Removed after the last setter, so later changes to the section made elsewhere do not
        // queue file-table refreshes from this step.
        section.removeChangeListener(optionsChangeListener);
    }

    @Override
    public boolean isContentValid() {
        // The file mode is checked first and the method returns at the first failure. When both
        // modes are invalid, only the file mode error is shown.
        if (!fileModeField.isModeValid()) {
            showError(fileModeField.getErrorMessage(), fileModeField.getModeField());
            return false;
        }
        if (!dirModeField.isModeValid()) {
            showError(dirModeField.getErrorMessage(), dirModeField.getModeField());
            return false;
        }
        return true;
    }

    @Override
    protected String getPageTitle() {
        return stepId;
    }


    @Override
    protected void createChildren() {
        super.createChildren();
        excludeField = new TextField();
        overwritePolicy = new OverwriteModeComboBox();
        uninstallPolicy = new UninstallModeComboBox();
        launcherPolicy = new OverwriteModeComboBox();
        // These strings are the panels' initial modes. setActive replaces them with the stored
        // defaults.
        fileModeField = new UnixModePanel("644", this);
        dirModeField = new UnixModePanel("755", this);
        buildTimeRadio = new JRadioButton("Use build timestamp");
        keepTimesRadio = new JRadioButton("Keep original file modification times");
        timeGroup = new ButtonGroup();
        timeGroup.add(buildTimeRadio);
        timeGroup.add(keepTimesRadio);
        missingFilesCombo = new JComboBox(ErrorPolicy.values());
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        // A single column with fill and grow, plus wrap, stacks each titled panel on its own row
        // at full width.
        setLayout(new MigLayout("insets 0, wrap", "[fill, grow]"));
        JPanel excludePanel = createGlobalExcludesPanel();
        add(excludePanel);
        add(createInstallPanel());
        add(createTimesPanel());
        add(createBuildPanel());
    }

    private JPanel createGlobalExcludesPanel() {
        JPanel excludePanel = createTitledPanel("Global Excludes");
        // The help text goes on a new row and skips the label column, so it lines up under the
        // text field.
        excludePanel.setLayout(new MigLayout("insets 0", "[][grow]", "[][]"));
        excludePanel.add(new JLabel("Global exclude pattern:"));
        excludePanel.add(wrapTextField(excludeField), "growx");
        excludePanel.add(new HtmlLabel("<html>" +
                "If among the directories of the distribution tree, you do not want to distribute files or subdirectories " +
                "that have certain suffixes, please specify them here as a comma separated list of wildcard entries." +
                "<br>" +
                "For example, if you want to exclude files from the selected directory that end in .txt and .java, " +
                "as well as .svn directories, please enter <code>*.txt,*.java,.svn</code> in the text field above."), "growx, newline, skip");

        return excludePanel;
    }

    private JPanel createInstallPanel() {
        JPanel installPanel = createTitledPanel("Installation Options");
        // With wrap on two columns, each label and widget pair forms one row. The para gaps group
        // overwrite and uninstall, then the two Unix modes, then the launcher policy.
        installPanel.setLayout(new MigLayout("insets 0, wrap", "[][]", "[][]para[][]para[]"));
        installPanel.add(new JLabel("Default overwrite policy:"));
        // The shared sgx group gives the three policy combo boxes the same width.
        installPanel.add(overwritePolicy,  "sgx combo");

        installPanel.add(new JLabel("Default uninstall policy:"));
        installPanel.add(uninstallPolicy,  "sgx combo");

        installPanel.add(new JLabel("Default Unix file mode:"));
        installPanel.add(fileModeField);

        installPanel.add(new JLabel("Default Unix directory mode:"));
        installPanel.add(dirModeField);

        installPanel.add(new JLabel("Launcher overwrite policy:"));
        installPanel.add(launcherPolicy, "sgx combo");

        return installPanel;
    }

    private JPanel createTimesPanel() {
        JPanel timesPanel = createTitledPanel("Modification Times");
        // The zero row gap keeps the two radios close together. The build-time radio skips the
        // label column so it sits under the keep-times radio.
        timesPanel.setLayout(new MigLayout("insets 0", "[][]", "[]0[]"));
        timesPanel.add(new JLabel("File modification times of installed files:"));
        timesPanel.add(keepTimesRadio, "wrap");
        timesPanel.add(buildTimeRadio, "skip, wrap");
        return timesPanel;
    }

    private JPanel createBuildPanel() {
        JPanel buildPanel = createTitledPanel("Build Options");
        buildPanel.setLayout(new MigLayout("insets 0", "[][]", "[]"));
        buildPanel.add(new JLabel("What to do when files are missing at build time:"));
        buildPanel.add(missingFilesCombo, "wrap");
        return buildPanel;
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        buildTimeRadio.addActionListener(this);
        keepTimesRadio.addActionListener(this);
        missingFilesCombo.addActionListener(this);
        overwritePolicy.addActionListener(this);
        uninstallPolicy.addActionListener(this);
        launcherPolicy.addActionListener(this);

        // Each text field gets a focus listener and a key adapter. Each adapter is given the
        // stored section value through getOriginalText.
        FocusListener focusListener = createFocusListener();
        excludeField.addFocusListener(focusListener);
        excludeField.addKeyListener(new GlobalExcludeField(this, getOwner()));

        fileModeField.getModeField().addFocusListener(focusListener);
        fileModeField.getModeField().addKeyListener(new FileModeField(this ,getOwner()));
        dirModeField.getModeField().addFocusListener(focusListener);
        dirModeField.getModeField().addKeyListener(new DirModeField(this ,getOwner()));
   }

}

/*
 * Edits options shared by all generated media files: the output directory, the file name pattern,
 * the compression settings and the external data file options. setActive fills the widgets from
 * the project config, and checkContent copies them back, trimming the two text fields. Widget
 * events funnel into one actionPerformed, which either opens the directory chooser or refreshes
 * the page. isContentValid checks the stored directory and pattern, not the text fields.
 */
package com.install4j.gui.views.general;

import com.welneria.framework.gui.FileChooserUtil;
import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.text.TextField;
import com.install4j.config.ProjectConfig;
import com.install4j.gui.views.FormPanel2;
import com.install4j.gui.views.GeneralStepView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class MediaOptionsView extends FormPanel2 implements ActionListener {
    private static final String MEDIA_OPTIONS_KEY = "install4j.steps.general.mediaOptions";

    private JTextField outputDirField;
    private JButton browseButton;
    private JTextField patternField;
    private JCheckBox convertDotsCheck;
    private JComboBox compressionCombo;
    private JCheckBox lzmaCheck;
    private JCheckBox commonDataCheck;
    private JCheckBox md5Check;
    private JCheckBox pack200Check;
    private JCheckBox excludeSignedCheck;
    private JCheckBox shrinkCheck;

    public MediaOptionsView(GeneralStepView generalStepView) {
        super(generalStepView);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Fetched on every event because the combo test compares against the stored compression
        // level.
        ProjectConfig projectConfig = getOwner().getProjectConfig().getApplicationsSection();
        Object source = e.getSource();
        if (source == browseButton)
            chooseOutputDirectory();
        else if ((source == compressionCombo && compressionCombo.getSelectedIndex() != projectConfig.getCompressionLevel()) ||
                (source == convertDotsCheck) ||
                (source == lzmaCheck) ||
                (source == pack200Check) ||
                (source == excludeSignedCheck) ||
                (source == commonDataCheck) ||
                (source == md5Check) ||
                (source == shrinkCheck)) {
            if (source == pack200Check) {
                // The exclude option stays enabled only while Pack200 is selected; its own
                // selection is kept while disabled.
                excludeSignedCheck.setEnabled(pack200Check.isSelected());
            }
            refresh();
        }
    }

    @Override
    public String getTabTitle() {
        return "Media File Options";
    }

    @Override
    public String getDescription() {
        return "In this step, you can define general options that apply to all generated media files. Text field with bold labels must be filled in";
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);
        ProjectConfig projectConfig = getOwner().getProjectConfig().getApplicationsSection();
        outputDirField.setText(projectConfig.getMediaDir(false));
        patternField.setText(projectConfig.getMediaFilePattern(false));

        convertDotsCheck.setSelected(projectConfig.isConvertDotsToUnderscores());
        // Index and level are the same number because the combo lists 0 to 9 in order. A stored
        // level outside -1..9 makes setSelectedIndex throw IllegalArgumentException, and -1 clears
        // the selection.
        compressionCombo.setSelectedIndex(projectConfig.getCompressionLevel());
        lzmaCheck.setSelected(projectConfig.isLzmaCompression());
        pack200Check.setSelected(projectConfig.isPack200Compression());
        excludeSignedCheck.setSelected(projectConfig.isExcludeSignedFromPacking());
        // Set here because setSelected fires no action event, so actionPerformed would not update
        // the enabled state.
        excludeSignedCheck.setEnabled(pack200Check.isSelected());
        
        commonDataCheck.setSelected(projectConfig.isCommonExternalFiles());
        md5Check.setSelected(projectConfig.isCreateMd5Sums());
        shrinkCheck.setSelected(projectConfig.isShrinkRuntime());
    }

    @Override
    public void checkContent() {
        super.checkContent();
        ProjectConfig projectConfig = getOwner().getProjectConfig().getApplicationsSection();
        projectConfig.setMediaDir(outputDirField.getText().trim());
        projectConfig.setMediaFilePattern(patternField.getText().trim());

        projectConfig.setConvertDotsToUnderscores(convertDotsCheck.isSelected());
        // The selected index is stored directly as the compression level.
        projectConfig.setCompressionLevel(compressionCombo.getSelectedIndex());
        projectConfig.setLzmaCompression(lzmaCheck.isSelected());
        projectConfig.setPack200Compression(pack200Check.isSelected());
        projectConfig.setExcludeSignedFromPacking(excludeSignedCheck.isSelected());

        projectConfig.setCommonExternalFiles(commonDataCheck.isSelected());
        projectConfig.setCreateMd5Sums(md5Check.isSelected());
        projectConfig.setShrinkRuntime(shrinkCheck.isSelected());
    }

    @Override
    public boolean isContentValid() {
        ProjectConfig projectConfig = getOwner().getProjectConfig().getApplicationsSection();
        // The stored values reflect field edits only after checkContent has run, and
        // whitespace-only text counts as empty.
        if (projectConfig.getMediaDir(false).trim().length() == 0) {
            showError("Please choose the media directory first.", outputDirField);
            return false;
        }
        if (projectConfig.getMediaFilePattern(false).trim().length() == 0) {
            showError("Please enter the media file name pattern first.", patternField);
            return false;
        }
        return true;
    }

    @Override
    protected String getPageTitle() {
        return MEDIA_OPTIONS_KEY;
    }

    @Override
    protected void createChildren() {
        super.createChildren();
        outputDirField = new TextField();
        browseButton = FileChooserUtil.createBrowseButton();
        patternField = new TextField();
        convertDotsCheck = new JCheckBox("Convert dots to underscores");
        // Each level carries a leading space for display only; the code uses the index, never the
        // text.
        compressionCombo = new JComboBox(new String[]{" 0", " 1", " 2", " 3", " 4", " 5", " 6", " 7", " 8", " 9"});
        // Keeps the combo from shrinking below its preferred width.
        compressionCombo.setMinimumSize(compressionCombo.getPreferredSize());
        lzmaCheck = new JCheckBox("Use LZMA compression (high compression, slow builds)");
        pack200Check = new JCheckBox("Use Pack200 JAR compression (only with Java >= 1.5)");
        excludeSignedCheck = new JCheckBox("Exclude signed JARs or JARs creating digests");
        commonDataCheck = new JCheckBox("Create common data files where possible");
        md5Check = new JCheckBox("Create files with MD5 sums for checking the integrity of data files");
        shrinkCheck = new JCheckBox("Shrink runtime library and remove all unused classes");
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        // A single growing, filling column stacks the three titled panels vertically at full
        // width.
        setLayout(new MigLayout("insets 0, wrap", "[grow, fill]"));
        add(createMediaFilesPanel());
        add(createCompressionPanel());
        add(createExternalDataPanel());
    }
    
    private JPanel createMediaFilesPanel() {
        JPanel p = createTitledPanel("Media Files");
        // Rows: directory label with browse panel, its hint, an unrelated gap, pattern label with
        // field, its hint, then the check box; "skip" places hints and the check box in the field
        // column.
        p.setLayout(new MigLayout("insets 0, wrap", "[][grow]", "[][]unrel[][][]"));

        p.add(createLabel("Media file output directory:"));
        p.add(FileChooserUtil.createBrowsePanel(wrapTextField(outputDirField), browseButton), "growx");
        p.add(new HintLabel("install4j will copy all generated media files to the media file output directory. " +
                "Go to the media step of install4j to determine what media files should be generated."), "skip, growx");
        p.add(createLabel("Media file name pattern:"));
        p.add(wrapTextField(patternField), "growx");
        p.add(new HintLabel("Please enter a pattern to determine how media files should be named. " +
                "This expression will be evaluated for each media file. " +
                "To see the available system variables, please click on the variable chooser button next to the text field. "), "skip, growx");
        p.add(convertDotsCheck, "skip");
        return p;
    }

    private JPanel createCompressionPanel() {
        JPanel p = createTitledPanel("Compression");
        p.setLayout(new MigLayout("insets 0, wrap", "[]"));
        // "split" shares the cell with the combo, and the combo's "wrap" ends that row.
        p.add(new JLabel("Compression level: "), "split");
        p.add(compressionCombo, "wrap");
        p.add(lzmaCheck);
        p.add(pack200Check);
        // Indented under the Pack200 option, which it depends on.
        p.add(excludeSignedCheck, "gapleft " + checkBoxWidth);
        p.add(shrinkCheck);

        return p;
    }

    private JPanel createExternalDataPanel() {
        JPanel p = createTitledPanel("External Data Files");
        p.setLayout(new MigLayout("insets 0, wrap", "[grow]", "[]para[][]"));
        p.add(new HintLabel("These options are only relevant if you use the \"external\" or \"downloadable\" data file settings in the \"Data Files\" step of the media wizard."), "growx");
        p.add(commonDataCheck);
        p.add(md5Check);
        return p;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        browseButton.addActionListener(this);
        compressionCombo.addActionListener(this);
        lzmaCheck.addActionListener(this);
        pack200Check.addActionListener(this);
        excludeSignedCheck.addActionListener(this);
        commonDataCheck.addActionListener(this);
        md5Check.addActionListener(this);
        shrinkCheck.addActionListener(this);
        FocusListener focusListener = createFocusListener();
        outputDirField.addFocusListener(focusListener);
        outputDirField.addKeyListener(new OutputDirHint(this, getOwner()));
        patternField.addFocusListener(focusListener);
        patternField.addKeyListener(new PatternHint(this, getOwner()));
        // Registered apart from the other check boxes but handled by the same actionPerformed.
        convertDotsCheck.addActionListener(this);
    }

    private void chooseOutputDirectory() {
        File path = FileChooserUtil.chooseDirectory(getOwner(),
                getOwner().getLastDirectory(),
                "Choose media file output directory");
        // The chooser returns null on cancel, which leaves the field, the last directory and the
        // config unchanged.
        if (path != null) {
            outputDirField.setText(path.toString());
            getOwner().setLastDirectory(path);
            // checkContent writes all widgets to the config, not only the new directory.
            checkContent();
        }
    }

}

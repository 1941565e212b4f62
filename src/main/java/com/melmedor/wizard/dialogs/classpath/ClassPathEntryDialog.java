/*
 * Dialog that defines one new class path entry of one of four kinds: scanned directory, directory,
 * archive or environment variable. Radio buttons in one ButtonGroup pick the kind, and
 * actionPerformed sends radio clicks to showSelectedCard, which flips a CardLayout to the detail
 * card with that kind's hint, text field and, for the path kinds, a browse button. createResult
 * reads only the selected kind's field and builds the matching config object for the wizard's
 * project, or returns null when the field check fails. The editor page is stored before initDialog
 * is called, because getDialogKey, createResult and the browse helpers all read it.
 */
package com.melmedor.wizard.dialogs.classpath;

import com.melmedor.MelmedorApplication;
import com.app.splash.Project;
import com.torsara.config.ArchiveConfig;
import com.torsara.config.DirectoryConfig;
import com.torsara.config.EnvVarConfig;
import com.torsara.config.ScanDirectoryConfig;
import com.melmedor.wizard.base.EntryDialog;
import com.app.gui.fields.FieldDecorator;
import com.melmedor.wizard.dialogs.JavaPage;
import com.welneria.framework.gui.BaseFrame;
import com.welneria.framework.gui.BaseFrame;
import com.welneria.framework.gui.FileChooserUtil;
import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.TabbedPaneUtils;
import com.welneria.framework.gui.text.TextField;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class ClassPathEntryDialog extends EntryDialog {
    /**
     * Appended to the page's dialog package in getDialogKey to form this dialog's key.
     */
    private static final String CLASSPATH_SUFFIX = "classpath";
    private static final int PREFERRED_HEIGHT = 500;
    /**
     * Card names are used both when createDetailPanel adds the cards and when showSelectedCard
     * shows them; if the two disagree, CardLayout.show ignores the unknown name and the card does
     * not change.
     */
    private static final String SCAN_DIRECTORY_CARD = "scanDirectory";
    /**
     * createDetailPanel and showSelectedCard use the literal "directory" instead of this constant,
     * so all three must change together.
     */
    private static final String DIRECTORY_CARD = "directory";
    private static final String ARCHIVE_CARD = "archive";
    private static final String ENVVAR_CARD = "envvar";
    /**
     * Hint texts shown on each card; the three path hints get an extra note appended in
     * createComponents unless the application runs embedded.
     */
    private static final String SCAN_DIRECTORY_DESCRIPTION = "Scan the specified directory for JAR and ZIP files (non-recursively) and add them to the class path.";
    private static final String DIRECTORY_DESCRIPTION = "Add the specified directory to the class path.";
    private static final String ARCHIVE_DESCRIPTION = "Add the specified JAR or ZIP archive to the class path. The last path component can include a * as a placeholder for a frequently changing version number. This is not a wildcard for processing multiple matching paths.";
    private static final String ENVVAR_DESCRIPTION = "Add the contents of the specified environment variable to the class path";
    /**
     * Supplies the dialog key prefix, the wizard (project, configuration and the file passed to
     * choosers) and the file chooser.
     */
    private JavaPage editor;
    /**
     * Both are assigned in createDetailPanel, so showSelectedCard works only after the detail
     * panel has been built.
     */
    private JPanel cardPanel;
    private CardLayout cardLayout;
    /**
     * One field per kind; createResult reads only the field of the selected kind, and showDialog
     * clears all four.
     */
    private JTextField scanDirectoryField;
    private JTextField directoryField;
    private JTextField archiveField;
    private JTextField envVarField;
    private JButton scanBrowseButton;
    private JButton directoryBrowseButton;
    private JButton archiveBrowseButton;
    private HintLabel scanDescription;
    private HintLabel directoryDescription;
    private HintLabel archiveDescription;
    private HintLabel envVarDescription;
    /**
     * Its state becomes the fail-on-error flag of whichever config createResult builds.
     */
    private JCheckBox failOnErrorCheckBox;
    /**
     * Grouped in typeGroup, so at most one is selected; scanRadio starts selected, so a kind is
     * chosen from the start.
     */
    private JRadioButton scanRadio;
    private JRadioButton directoryRadio;
    private JRadioButton archiveRadio;
    private JRadioButton envVarRadio;
    private ButtonGroup typeGroup;

    /**
     * Chooses the constructor from the runtime type of the page's owner window: a BaseDialog uses
     * the dialog constructor, and any other window is cast to BaseFrame.
     */
    public static ClassPathEntryDialog create(JavaPage javaPage, FieldDecorator dialogOptions) {
        Window window = javaPage.getOwnerWindow();
        if (window instanceof com.welneria.framework.gui.BaseDialog) {
            return new ClassPathEntryDialog((com.welneria.framework.gui.BaseDialog) window, javaPage, dialogOptions);
        }
        return new ClassPathEntryDialog((BaseFrame) window, javaPage, dialogOptions);
    }

    /**
     * The two constructors differ only in owner type; both run the base constructor first and then
     * hand the page to initialize.
     */
    public ClassPathEntryDialog(com.welneria.framework.gui.BaseDialog owner, JavaPage javaPage, FieldDecorator dialogOptions) {
        super(owner, dialogOptions);
        initialize(javaPage);
    }

    public ClassPathEntryDialog(BaseFrame owner, JavaPage javaPage, FieldDecorator dialogOptions) {
        super(owner, dialogOptions);
        initialize(javaPage);
    }

    @Override
    protected String getDialogTitle() {
        return "Define class path entry";
    }

    // When disabling, switches to the archive type if a directory type is selected, then enables or disables the directory types.
    public void setRadioButtonsEnabled(boolean z) {
        // This runs before the directory types are disabled, so a disabled type never stays
        // selected. It runs only for z false, so enabling keeps the current selection.
        if (!z && (directoryRadio.isSelected() || scanRadio.isSelected())) {
            archiveRadio.setSelected(true);
            // Needed because setSelected on a radio button fires no ActionEvent, so
            // actionPerformed would not switch the card by itself.
            showSelectedCard();
        }
        directoryRadio.setEnabled(z);
        scanRadio.setEnabled(z);
    }

    @Override
    public Object showDialog() {
        // Clears every field so a new entry never starts with the previous entry's text; the
        // selected kind and the fail-on-error checkbox keep their state between showings.
        scanDirectoryField.setText("");
        directoryField.setText("");
        archiveField.setText("");
        envVarField.setText("");
        return super.showDialog();
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // Browse buttons fill their own field, any of the four radios switches the card, and every
        // other event goes to the base class.
        Object source = actionEvent.getSource();
        if (source == scanBrowseButton) {
            browseDirectory(scanDirectoryField);
        } else if (source == directoryBrowseButton) {
            browseDirectory(directoryField);
        } else if (source == archiveBrowseButton) {
            browseArchive(archiveField);
        } else if (source == scanRadio || source == directoryRadio || source == archiveRadio || source == envVarRadio) {
            showSelectedCard();
        } else {
            super.actionPerformed(actionEvent);
        }
    }

    @Override
    protected int getPreferredWidth() {
        return -1;
    }

    @Override
    protected int getPreferredHeight() {
        return PREFERRED_HEIGHT;
    }

    @Override
    protected String getDialogKey() {
        // For example, a dialog package of "java." gives the key "java.classpath".
        return editor.getDialogPackage() + CLASSPATH_SUFFIX;
    }

    @Override
    protected void createComponents() {
        // Every control is built here; addContent places them and addListeners wires them to this
        // dialog.
        super.createComponents();
        this.scanRadio = new JRadioButton("Scan directory", true);
        this.directoryRadio = new JRadioButton("Directory");
        this.archiveRadio = new JRadioButton("Archive");
        this.envVarRadio = new JRadioButton("Environment variable");
        this.typeGroup = new ButtonGroup();
        this.typeGroup.add(this.scanRadio);
        this.typeGroup.add(this.directoryRadio);
        this.typeGroup.add(this.archiveRadio);
        this.typeGroup.add(this.envVarRadio);
        this.failOnErrorCheckBox = new JCheckBox("Fail if an error occurs with this class path entry");
        this.scanDirectoryField = new TextField();
        this.directoryField = new TextField();
        this.archiveField = new TextField();
        // Given 20 columns, unlike the path fields, since it holds only a variable name.
        this.envVarField = new TextField(20);
        TabbedPaneUtils.fixPreferredSize(this.envVarField);
        this.scanBrowseButton = FileChooserUtil.createBrowseButton();
        this.directoryBrowseButton = FileChooserUtil.createBrowseButton();
        this.archiveBrowseButton = FileChooserUtil.createBrowseButton();
        this.scanDescription = new HintLabel();
        // Embedded mode leaves out the extra note on the three path hints; the environment
        // variable hint never gets it.
        boolean isEmbedded = MelmedorApplication.markStart().isEmbedded();
        this.scanDescription.setText(SCAN_DIRECTORY_DESCRIPTION + (isEmbedded ? "" : DIRECTORY_NOTE));
        this.directoryDescription = new HintLabel();
        this.directoryDescription.setText(DIRECTORY_DESCRIPTION + (isEmbedded ? "" : DIRECTORY_NOTE));
        this.archiveDescription = new HintLabel();
        this.archiveDescription.setText(ARCHIVE_DESCRIPTION + (isEmbedded ? "" : DIRECTORY_NOTE));
        this.envVarDescription = new HintLabel();
        this.envVarDescription.setText(ENVVAR_DESCRIPTION);
    }

    @Override
    protected void loadValues() {
        // Shows the card that matches whichever radio is selected once the values are loaded.
        super.loadValues();
        showSelectedCard();
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        this.scanBrowseButton.addActionListener(this);
        this.directoryBrowseButton.addActionListener(this);
        this.archiveBrowseButton.addActionListener(this);
        this.scanRadio.addActionListener(this);
        this.directoryRadio.addActionListener(this);
        this.archiveRadio.addActionListener(this);
        this.envVarRadio.addActionListener(this);
    }

    @Override
    protected void addContent(JPanel jPanel, GridBagConstraints gridBagConstraints) {
        // Each panel goes one row lower via gridy; only the detail panel gets weighty 1 and fill 1
        // (GridBagConstraints.BOTH), so it takes all extra height and grows in both directions.
        jPanel.add(createEntryTypePanel(), gridBagConstraints);
        gridBagConstraints.gridy++;
        jPanel.add(createErrorHandlingPanel(), gridBagConstraints);
        gridBagConstraints.gridy++;
        gridBagConstraints.weighty = 1.0d;
        gridBagConstraints.fill = 1;
        jPanel.add(createDetailPanel(), gridBagConstraints);
        // gridy is left on the next free row.
        gridBagConstraints.gridy++;
    }

    @Override
    protected Object createResult() {
        // The checkbox value is read once and applied to whichever config is built; the text is
        // trimmed, so "  lib/a.jar " is stored as "lib/a.jar".
        boolean isSelected = this.failOnErrorCheckBox.isSelected();
        Project project = this.editor.getWizard().getConfiguration();
        if (this.scanRadio.isSelected()) {
            if (checkNotEmpty(this.scanDirectoryField, "a directory to scan")) {
                ScanDirectoryConfig scanDirectoryConfig = new ScanDirectoryConfig(project);
                scanDirectoryConfig.setLocation(this.scanDirectoryField.getText().trim());
                scanDirectoryConfig.setFailOnError(isSelected);
                return scanDirectoryConfig;
            }
        } else if (this.directoryRadio.isSelected()) {
            if (checkNotEmpty(this.directoryField, "a directory")) {
                DirectoryConfig directoryConfig = new DirectoryConfig(project);
                directoryConfig.setLocation(this.directoryField.getText().trim());
                directoryConfig.setFailOnError(isSelected);
                return directoryConfig;
            }
        } else if (this.archiveRadio.isSelected()) {
            if (checkNotEmpty(this.archiveField, "an archive")) {
                ArchiveConfig archiveConfig = new ArchiveConfig(project);
                archiveConfig.setLocation(this.archiveField.getText().trim());
                archiveConfig.setFailOnError(isSelected);
                return archiveConfig;
            }
        } else if (this.envVarRadio.isSelected()) {
            if (checkNotEmpty(this.envVarField, "an environment variable")) {
                EnvVarConfig envVarConfig = new EnvVarConfig(project);
                envVarConfig.setName(this.envVarField.getText().trim());
                envVarConfig.setFailOnError(isSelected);
                return envVarConfig;
            }
        }
        // Reached when checkNotEmpty rejects the selected field or no radio is selected.
        return null;
    }

    private JPanel createEntryTypePanel() {
        JPanel panel = createTitledPanel("Entry Type", new BorderLayout());
        // Glue on both sides centres the four radios horizontally.
        Box createHorizontalBox = Box.createHorizontalBox();
        createHorizontalBox.add(Box.createHorizontalGlue());
        createHorizontalBox.add(this.scanRadio);
        createHorizontalBox.add(this.directoryRadio);
        createHorizontalBox.add(this.archiveRadio);
        createHorizontalBox.add(this.envVarRadio);
        createHorizontalBox.add(Box.createHorizontalGlue());
        panel.add(createHorizontalBox, "Center");
        return panel;
    }

    private JPanel createErrorHandlingPanel() {
        JPanel panel = createTitledPanel("Error Handling", new BorderLayout());
        panel.add(this.failOnErrorCheckBox, "Center");
        return panel;
    }

    private JPanel createDetailPanel() {
        // The layout and panel are kept in fields for showSelectedCard; the three path cards each
        // get a browse button, the environment variable card only a field.
        this.cardPanel = createTitledPanel("Detail", this.cardLayout = new CardLayout());
        this.cardPanel.add(createBrowseFieldPanel("Directory:", this.scanDescription, this.scanDirectoryField, this.scanBrowseButton), SCAN_DIRECTORY_CARD);
        this.cardPanel.add(createBrowseFieldPanel("Directory:", this.directoryDescription, this.directoryField, this.directoryBrowseButton), "directory");
        this.cardPanel.add(createBrowseFieldPanel("Archive:", this.archiveDescription, this.archiveField, this.archiveBrowseButton), ARCHIVE_CARD);
        this.cardPanel.add(createFieldPanel(this.envVarDescription, this.envVarField), ENVVAR_CARD);
        return this.cardPanel;
    }

    private void browseArchive(JTextField jTextField) {
        // The wizard's getProjectFile value goes to the chooser, and the filter uses
        // archiveExtensions; after a pick, the file's parent is stored through setProjectFile, so
        // later choosers get that directory.
        File file = FileChooserUtil.chooseFile(this, this.editor.getWizard().getProjectFile(), "Choose JAR or ZIP archive", archiveExtensions, "Java archives", getFileChooser());
        if (file != null) {
            // getParent is null for a root or a bare name, and then the stored file stays as it
            // was.
            if (file.getParent() != null) {
                this.editor.getWizard().setProjectFile(file.getParentFile());
            }
            // Outside embedded mode the path is made relative through the configuration before it
            // is written to the field.
            if (!MelmedorApplication.markStart().isEmbedded()) {
                file = this.editor.getWizard().getConfiguration().makeRelative(file);
            }
            jTextField.setText(file.getPath());
        }
    }

    /**
     * Same flow as browseArchive, but for directories; the chosen directory's parent, not the
     * directory itself, is stored back.
     */
    private void browseDirectory(JTextField jTextField) {
        File file = FileChooserUtil.chooseDirectory(this, this.editor.getWizard().getProjectFile(), "Choose directory", getFileChooser());
        if (file != null) {
            if (file.getParent() != null) {
                this.editor.getWizard().setProjectFile(file.getParentFile());
            }
            if (!MelmedorApplication.markStart().isEmbedded()) {
                file = this.editor.getWizard().getConfiguration().makeRelative(file);
            }
            jTextField.setText(file.getPath());
        }
    }

    /**
     * If no radio is selected, the visible card stays as it is.
     */
    private void showSelectedCard() {
        if (this.scanRadio.isSelected()) {
            this.cardLayout.show(this.cardPanel, SCAN_DIRECTORY_CARD);
        } else if (this.directoryRadio.isSelected()) {
            this.cardLayout.show(this.cardPanel, "directory");
        } else if (this.archiveRadio.isSelected()) {
            this.cardLayout.show(this.cardPanel, ARCHIVE_CARD);
        } else if (this.envVarRadio.isSelected()) {
            this.cardLayout.show(this.cardPanel, ENVVAR_CARD);
        }
    }

    private JFileChooser getFileChooser() {
        return this.editor.createFileChooser(true);
    }

    private void initialize(JavaPage javaPage) {
        this.editor = javaPage;
        initDialog();
    }
}

/*
 * Dialog that defines a single new custom code entry: a radio group chooses one of the five
 * CustomCodeEntryType kinds, and a CardLayout shows the matching path field and browse button.
 * Radio changes go through actionPerformed to showSelectedCard, and loadValues shows the correct
 * card when the dialog opens. On confirmation, createResult builds the configuration bean for the
 * selected kind from the trimmed text of that kind's field. Fields belonging to other kinds are
 * ignored, and all five are cleared each time showDialog is called, so a reused dialog starts
 * empty.
 */
package com.install4j.gui.views.installer.customcode;

import com.welneria.framework.gui.FileChooserUtil;
import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.HtmlLabel;
import com.welneria.framework.gui.RadioButtonGroup;
import com.welneria.framework.gui.text.TextField;
import com.install4j.config.beans.ArchiveItem;
import com.install4j.config.beans.DirectoryItem;
import com.install4j.config.beans.FileItem;
import com.install4j.config.beans.ResourceItem;
import com.install4j.config.beans.ScanDirectoryItem;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.editors.FileChooserUtils;
import com.install4j.gui.views.installer.CustomCodeStep;
import com.melmedor.wizard.base.EntryDialog;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CustomCodeEntryDialog extends EntryDialog {
    private static final String DIALOG_KEY = "install4j.steps.installer.dialogs.customCodeEntry";
    /**
     * Extension filter used when browsing for single class files.
     */
    private static final String[] CLASS_FILTER = new String[]{"class"};
    /**
     * Wildcard filter used when browsing for resource files, allowing any file type.
     */
    private static final String[] ALL_FILTER = new String[]{"*"};
    private static final int WIDTH = 550;

    private JPanel detailPanel;
    private CardLayout cardLayout;

    private JTextField filePathField;
    private JTextField directoryField;
    private JTextField scanDirectoryField;
    private JTextField archiveField;
    private JTextField resourceField;

    private JButton fileBrowseButton;
    private JButton directoryBrowseButton;
    private JButton scanDirectoryBrowseButton;
    private JButton archiveBrowseButton;
    private JButton resourceBrowseButton;

    private RadioButtonGroup entryTypeSelector;

    /**
     * Project window used to create configuration beans and as the starting point for the file
     * choosers.
     */
    private MainFrame project;

    public CustomCodeEntryDialog(CustomCodeStep installer) {
        super(installer.getOwner(), installer);
        this.project = installer.getOwner();
        initDialog();
    }

    protected String getDialogTitle() {
        return "Define custom code entry";
    }

    /**
     * The same dialog instance is reused by the list panel, so text typed in an earlier session is
     * cleared before showing.
     */
    public Object showDialog() {
        filePathField.setText("");
        directoryField.setText("");
        scanDirectoryField.setText("");
        archiveField.setText("");
        resourceField.setText("");
        return super.showDialog();
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == fileBrowseButton) {
            chooseClassFile();
        } else if (source == directoryBrowseButton) {
            // The directory and scan directory cards share one chooser and differ only in which
            // field receives the result.
            chooseDirectory(directoryField);
        } else if (source == scanDirectoryBrowseButton) {
            chooseDirectory(scanDirectoryField);
        } else if (source == archiveBrowseButton) {
            chooseArchive();
        } else if (source == resourceBrowseButton) {
            chooseResourceFile();
        } else if (entryTypeSelector.isSource(source)) {
            showSelectedCard();
        } else {
            super.actionPerformed(e);
        }
    }

    @Override
    protected int getPreferredHeight() {
        return -1;
    }

    @Override
    protected int getPreferredWidth() {
        return WIDTH;
    }

    @Override
    protected String getDialogKey() {
        return DIALOG_KEY;
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        // The radio buttons are built from the enum values, so their labels come from each
        // constant's toString and their order follows the declaration order.
        entryTypeSelector = new RadioButtonGroup(CustomCodeEntryType.values());
        filePathField = new TextField();
        directoryField = new TextField();
        scanDirectoryField = new TextField();
        archiveField = new TextField();
        resourceField = new TextField();
        fileBrowseButton = FileChooserUtil.createBrowseButton();
        directoryBrowseButton = FileChooserUtil.createBrowseButton();
        scanDirectoryBrowseButton = FileChooserUtil.createBrowseButton();
        archiveBrowseButton = FileChooserUtil.createBrowseButton();
        resourceBrowseButton = FileChooserUtil.createBrowseButton();
    }

    @Override
    protected void loadValues() {
        super.loadValues();
        // Runs after the base class loads values so the visible card matches the initially
        // selected radio button.
        showSelectedCard();
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        fileBrowseButton.addActionListener(this);
        directoryBrowseButton.addActionListener(this);
        scanDirectoryBrowseButton.addActionListener(this);
        archiveBrowseButton.addActionListener(this);
        resourceBrowseButton.addActionListener(this);
        entryTypeSelector.addActionListener(this);
    }

    @Override
    protected void addContent(JPanel panel, GridBagConstraints gbc) {
        // The entry type panel takes the current row, and gridy then advances so the detail panel
        // sits below it.
        panel.add(createEntryTypePanel(), gbc);
        gbc.gridy++;
        // Only the detail panel takes extra vertical space and fills its cell, so resizing grows
        // the cards, not the radio row.
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        panel.add(createDetailPanel(), gbc);
        // Moves gridy past the detail panel so any row added after this method starts below it.
        gbc.gridy++;
    }

    @Override
    protected Object createResult() {
        CustomCodeEntryType selType = (CustomCodeEntryType) entryTypeSelector.getSelectedValue();
        // Each case validates only the field for the selected kind; when checkNotEmpty fails, the
        // case breaks out and the method returns null instead of a result.
        switch (selType) {
            case CLASS_FILE:
                if (checkNotEmpty(filePathField, "a class or resource file")) {
                    FileItem result = new FileItem(project.getProjectConfig());
                    // Surrounding whitespace is trimmed, so " lib/a.class " is stored as
                    // "lib/a.class".
                    result.setLocation(filePathField.getText().trim());
                    return result;
                }
                break;
            case DIRECTORY:
                if (checkNotEmpty(directoryField, "a directory")) {
                    DirectoryItem result = new DirectoryItem(project.getProjectConfig());
                    result.setLocation(directoryField.getText().trim());
                    return result;
                }
                break;
            case SCAN_DIRECTORY:
                if (checkNotEmpty(scanDirectoryField, "a directory that contains archives")) {
                    ScanDirectoryItem result = new ScanDirectoryItem(project.getProjectConfig());
                    result.setLocation(scanDirectoryField.getText().trim());
                    return result;
                }
                break;
            case ARCHIVE:
                if (checkNotEmpty(archiveField, "an archive")) {
                    ArchiveItem result = new ArchiveItem(project.getProjectConfig());
                    result.setLocation(archiveField.getText().trim());
                    return result;
                }
                break;
            case RESOURCE:
                if (checkNotEmpty(resourceField, "a resource file")) {
                    ResourceItem result = new ResourceItem(project.getProjectConfig());
                    result.setLocation(resourceField.getText().trim());
                    return result;
                }
                break;
        }
        return null;
    }

    private JPanel createEntryTypePanel() {
        JPanel panel = createTitledPanel("Entry Type", new BorderLayout());

        Box b = Box.createHorizontalBox();
        b.add(Box.createHorizontalGlue());
        // Horizontal glue on both sides centers the radio buttons in the panel.
        entryTypeSelector.addTo(b);
        b.add(Box.createHorizontalGlue());

        panel.add(b, BorderLayout.CENTER);
        return panel;
    }

    private JPanel createDetailPanel() {
        // The CardLayout is kept in a field so showSelectedCard can switch cards later; each card
        // is registered under its enum constant's card name.
        detailPanel = createTitledPanel("Detail", cardLayout = new CardLayout());

        detailPanel.add(createBrowseFieldPanel("File:", new HintLabel("Add a single class file or resource file to a special custom code jar file for the installer. Inner classes will be selected automatically."),  filePathField, fileBrowseButton), CustomCodeEntryType.CLASS_FILE.getCardName());

        detailPanel.add(createBrowseFieldPanel("Directory:", new HintLabel("Add the specified directory to a special custom code jar file for the installer. All files in the directory will be added recursively."), directoryField, directoryBrowseButton), CustomCodeEntryType.DIRECTORY.getCardName());

        detailPanel.add(createBrowseFieldPanel("Directory:", new HintLabel("Add all JAR or ZIP archives in the specified directory to the custom code for the installer."), scanDirectoryField, scanDirectoryBrowseButton), CustomCodeEntryType.SCAN_DIRECTORY.getCardName());

        detailPanel.add(createBrowseFieldPanel("Archive:", new HintLabel("Add the specified JAR or ZIP archive to the custom code for the installer. The last path component can include a * as a placeholder for a frequently changing version number. This is not a wildcard for processing multiple matching paths."),  archiveField, archiveBrowseButton), CustomCodeEntryType.ARCHIVE.getCardName());

        detailPanel.add(createBrowseFieldPanel("Resource file:", new HtmlLabel("Make any file (like a DLL, an external executable or a text file) available for custom code and actions before the \"Install files\" actions runs. The file can be accessed with <tt>new File(\"user\", \"[file name]\")</tt> in the installer."), resourceField, resourceBrowseButton), CustomCodeEntryType.RESOURCE.getCardName());

        return detailPanel;
    }

    private void chooseClassFile() {
        File selectedFile = FileChooserUtils.chooseFile(this, project, "Choose a .class file", CLASS_FILTER, "Java class files");
        // Cancelling the chooser returns null and leaves the field unchanged.
        if (selectedFile != null)
            filePathField.setText(selectedFile.getPath());
    }
    private void chooseResourceFile() {
        File selectedFile = FileChooserUtils.chooseFile(this, project, "Choose a resource file", ALL_FILTER, "All files");
        if (selectedFile != null)
            resourceField.setText(selectedFile.getPath());
    }

    private void chooseArchive() {
        File selectedFile = FileChooserUtils.chooseFile(this, project, "Choose JAR or ZIP archive", archiveExtensions, "Java archives");
        if (selectedFile != null)
            archiveField.setText(selectedFile.getPath());
    }

    private void chooseDirectory(JTextField textField) {
        File file = FileChooserUtil.chooseDirectory(this, project.getProjectFile(), "Choose directory", null);
        if (file != null) {
            if (file.getParent() != null)
                project.writeProjectFile(file.getParentFile());
            textField.setText(file.getPath());
        }
    }

    private void showSelectedCard() {
        // The selected value is cast to CustomCodeEntryType, and its card name must match one
        // registered in createDetailPanel, or the card will not switch.
        cardLayout.show(detailPanel, ((CustomCodeEntryType) entryTypeSelector.getSelectedValue()).getCardName());
    }
}

/*
 * Modal editor for one MergeProject entry that the owning panel reuses for both adding and
 * editing. setMergedProject copies the entry into the fields and must be called before the dialog
 * is shown. okPressed checks the path, that the file exists and that a name was given, in that
 * order, before writing the fields back into the same object. A temporary listener attached around
 * those writes records whether any property really fired a change, and the panel reads this
 * through isChanged. The browse button loads the chosen project so that its application name can
 * fill in the name field.
 */
package com.install4j.gui.views.mergedprojects;

import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.FileChooserUtil;
import com.welneria.framework.gui.HtmlTextPane;
import com.welneria.framework.gui.TitledSeparator;
import com.welneria.framework.gui.text.TextField;
import com.melmedor.compiler.FileUtils;
import com.install4j.Install4JApplication;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.ProjectConfig2;
import com.install4j.config.settings.MergeProject;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.editors.FileChooserUtils;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class MergedProjectDialog extends BaseDialog {
    private static final String titleKey = "install4j.steps.general.dialogs.mergedProjects";

    /**
     * Extension filter handed to the file chooser in chooseProjectFile.
     */
    private static final String[] projectFileExtensions = new String[] {"install4j"};

    private MergedProjectsPanel owner;

    private MergeProject mergedProject;

    private TextField projectFileField;
    private JButton browseButton;
    private TextField nameField;
    private JCheckBox filesCheckBox;
    private JCheckBox launchersCheckBox;
    private JCheckBox customAppsCheckBox;

    /**
     * Reset on every showing in setVisible and set only by DialogChangeListener during okPressed,
     * so it covers just the last time the dialog was confirmed.
     */
    boolean changed;

    public MergedProjectDialog(MergedProjectsPanel owner) {
        super(owner.getInstallerFrame().getOwner());
        this.owner = owner;
        initDialog();
    }

    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        if (e.getSource() == browseButton) {
            chooseProjectFile();
        }
    }

    @Override
    protected String getHelpId() {
        return titleKey;
    }

    @Override
    protected String getDialogTitle() {
        // An entry with no project file counts as new, so a fresh MergeProject with an empty path
        // gives "Add Merged Project" and an entry that already has a path gives "Edit Merged
        // Project".
        return (mergedProject == null || mergedProject.getProjectFile().length() == 0 ? "Add" : "Edit") + " Merged Project";
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        projectFileField = new TextField();
        browseButton = FileChooserUtil.createBrowseButton();
        nameField = new TextField();
        filesCheckBox = new JCheckBox("Files");
        launchersCheckBox = new JCheckBox("Launchers");
        customAppsCheckBox = new JCheckBox("Custom installer applications");
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        browseButton.addActionListener(this);
    }

    @Override
    protected JComponent createContent() {

        // Column one holds the labels and column two grows to fill the width, which is capped at
        // 400. The row list gives the separator, file and name rows, a paragraph gap, the settings
        // separator and three check boxes, then another gap before the hint.
        JPanel panel = new JPanel(new MigLayout("wmax 400, insets 5", "[][grow]", "[][][]para[][][][]para[]"));
        panel.add(new TitledSeparator("Merged Project"), "spanx, growx, wrap");
        panel.add(new JLabel("File:"));
        panel.add(FileChooserUtil.createBrowsePanel(projectFileField, browseButton), "growx, wrap");
        panel.add(new JLabel("Name:"));
        panel.add(nameField, "growx, wrap");
        panel.add(new TitledSeparator("Merge Settings"), "spanx, growx, wrap");
        panel.add(filesCheckBox, "spanx, wrap");
        panel.add(launchersCheckBox, "spanx, wrap");
        panel.add(customAppsCheckBox, "spanx, wrap");
        HtmlTextPane hint = new HtmlTextPane("<html>Screens and actions are not merged automatically. On the <b>Screens & Actions tab</b> you can merge " +
                "single elements from merged projects such as screen groups or action groups at any point.");
        hint.setOpaque(false);
        panel.add(hint, "growx, spanx");

        return panel;
    }

    @Override
    protected int getPreferredWidth() {
        return -1;
    }

    @Override
    protected int getPreferredHeight() {
        return -1;
    }

    /**
     * The single dialog instance is reused, so the title is worked out again each time it opens,
     * and the changed flag is cleared so that an earlier edit does not carry over.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            setTitle(getDialogTitle());
            changed = false;
        }
        super.setVisible(visible);
    }

    /**
     * Each failed check shows a warning, moves focus to the field at fault and returns before
     * super.okPressed, so the entry is not modified.
     */
    @Override
    protected void okPressed() {
        String projectFilePath = projectFileField.getText().trim();
        if (projectFilePath.length() == 0) {
            LookAndFeelSetup.showMessage(this, "Please select a project file.", JOptionPane.WARNING_MESSAGE);
            projectFileField.requestFocus();
            return;
        }

        // The existence check runs on the path resolved with the entry passed along, but the entry
        // stores the trimmed text as typed, not the resolved file.
        File mergedProjectFile = FileUtils.resolveFile(projectFilePath, mergedProject);
        if (!mergedProjectFile.exists()) {
            LookAndFeelSetup.showMessage(this, "The project file does not exist.", JOptionPane.WARNING_MESSAGE);
            projectFileField.requestFocus();
            return;
        }

        String nameString = nameField.getText().trim();
        if (nameString.length() == 0) {
            LookAndFeelSetup.showMessage(this, "Please enter a name for the merged project.", JOptionPane.WARNING_MESSAGE);
            nameField.requestFocus();
            return;
        }

        // The listener is attached only while the setters below run, so only events fired by this
        // copy-back set the flag; removing it afterwards keeps later changes made elsewhere from
        // affecting the dialog.
        DialogChangeListener changeListener = new DialogChangeListener(this);
        mergedProject.addPropertyChangeListener(changeListener);

        mergedProject.setProjectFile(projectFilePath);
        mergedProject.setName(nameString);
        mergedProject.setMergeFiles(filesCheckBox.isSelected());
        mergedProject.setMergeLaunchers(launchersCheckBox.isSelected());
        mergedProject.setMergeInstallerApplications(customAppsCheckBox.isSelected());

        mergedProject.removePropertyChangeListener(changeListener);

        super.okPressed();
    }

    /**
     * Uses the fields built in createComponents and keeps a reference to the given object, which
     * okPressed changes in place.
     */
    public void setMergedProject(MergeProject mergedProject) {
        this.mergedProject = mergedProject;
        projectFileField.setText(mergedProject.getProjectFile());
        nameField.setText(mergedProject.getName(false));
        filesCheckBox.setSelected(mergedProject.getMergeFiles());
        launchersCheckBox.setSelected(mergedProject.getMergeLaunchers());
        customAppsCheckBox.setSelected(mergedProject.getMergeInstallerApplications());
    }

    public boolean isChanged() {
        return changed;
    }

    public MainFrame getApplicationFrame() {
        return owner.getInstallerFrame().getOwner();
    }

    /**
     * The path is only put into the field once the project loads, and the name field is then
     * overwritten with that project's application name. If the load throws, an error is shown and
     * both fields keep their earlier text.
     */
    private void chooseProjectFile() {
        MainFrame mainFrame = getApplicationFrame();
        File projectFile = FileChooserUtils.chooseFile(mainFrame, mainFrame, "Choose install4j project file", projectFileExtensions, "install4j project files");
        if (projectFile != null) {
            String path = projectFile.getPath();
            try {
                ProjectConfig2 projectConfig = Install4JApplication.getInstance().loadProjectConfig(path);
                nameField.setText(projectConfig.getApplicationsSection().getApplicationName(false));
                projectFileField.setText(path);
            } catch (Exception e) {
                LookAndFeelSetup.showMessage(getApplicationFrame(), "Could not read project file '" + path + "'", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}

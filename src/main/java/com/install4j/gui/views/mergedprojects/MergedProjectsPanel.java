/*
 * Editable list of the main project's merged projects, with add and edit done through one shared
 * MergedProjectDialog and extra actions to enable, disable, open and synchronize the selected
 * entries. Adding an entry that merges files, or running checkMergedProjects, compares the
 * file-set names of the merged projects with those of the main project. It offers to create empty
 * file sets under any missing names. refresh passes on to the owning view, which redraws
 * everything. Action objects are created in createActions and then read by the popup, key binding,
 * toolbar and state-update overrides.
 */
package com.install4j.gui.views.mergedprojects;

import com.welneria.framework.gui.DialogOption;
import com.welneria.framework.gui.StyledPopupMenu;
import com.welneria.framework.gui.DropDownButton;
import com.welneria.framework.gui.KeyBindings;
import com.welneria.framework.gui.ProgressRunner;
import com.welneria.framework.gui.ToolBarButtons;
import com.welneria.framework.gui.commands.MenuBuilder;
import com.welneria.framework.gui.toolbar.ToolBarBuilder;
import com.welneria.framework.gui.lists.editing.EditableListPanel;
import com.install4j.Install4JApplication;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.DistributionFiles;
import com.install4j.config.ProjectConfig2;
import com.install4j.config.files.FileSet;
import com.install4j.config.files.Root;
import com.install4j.config.settings.MergeProject;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.FilesStepView;
import com.install4j.gui.views.general.MergedProjectsView;
import com.install4j.gui.views.snapshot.actions.DisableSelectedAction;
import com.install4j.gui.views.snapshot.actions.EnableSelectedAction;
import com.install4j.gui.views.snapshot.actions.OpenInNewWindowAction;
import com.install4j.gui.views.snapshot.actions.SynchronizeFileSetsAction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.ListCellRenderer;

/**
 * The action fields are null until createActions runs, and actionsButton is null until
 * createPopupMenu runs.
 */
public class MergedProjectsPanel extends EditableListPanel {
    private static final Icon checkboxIcon = LookAndFeelSetup.loadIcon("checkbox_16.png");

    MergedProjectsView installerFrame;

    private SynchronizeFileSetsAction synchronizeAction;
    private OpenInNewWindowAction openAction;
    private EnableSelectedAction enableAction;
    private DisableSelectedAction disableAction;

    private DropDownButton actionsButton;

    private MergedProjectDialog editDialog;

    public MergedProjectsPanel(MergedProjectsView installerFrame) {
        super(installerFrame);
        this.installerFrame = installerFrame;
    }

    public MergedProjectsView getInstallerFrame() {
        return installerFrame;
    }

    /**
     * Open, the actions drop-down and synchronize need at least one selected entry. Enable is
     * offered when any selected entry is disabled and disable when any is enabled, so a selection
     * with one enabled and one disabled entry turns both on.
     */
    @Override
    protected void updateActionStates() {
        super.updateActionStates();
        List merges = getEntries();
        int[] selectedIndices = getSelectedIndices();
        boolean anySelected = selectedIndices.length > 0;
        openAction.setEnabled(anySelected);
        actionsButton.setEnabled(anySelected);
        synchronizeAction.setEnabled(anySelected);

        boolean anyEnabled = false;
        boolean anyDisabled = false;
        for (int selectedIndex : selectedIndices) {
            anyEnabled |= ((MergeProject)merges.get(selectedIndex)).isEnabled();
            anyDisabled |= !((MergeProject)merges.get(selectedIndex)).isEnabled();
        }
        enableAction.setEnabled(anyDisabled);
        disableAction.setEnabled(anyEnabled);
    }

    @Override
    protected void createActions() {
        super.createActions();
        this.synchronizeAction = new SynchronizeFileSetsAction(this);
        this.openAction = new OpenInNewWindowAction(this);
        this.enableAction = new EnableSelectedAction(this);
        this.disableAction = new DisableSelectedAction(this);
    }

    /**
     * Builds the toolbar drop-down that holds only enable and disable; configureLayout later
     * places it on the toolbar.
     */
    @Override
    protected void createPopupMenu() {
        super.createPopupMenu();
        JPopupMenu popup = new StyledPopupMenu();
        popup.add(enableAction);
        popup.add(disableAction);
        actionsButton = new DropDownButton(null, checkboxIcon, popup);
        ToolBarButtons.configure(actionsButton);
    }

    @Override
    protected void registerActions() {
        super.registerActions();
        KeyBindings.register(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, this, enableAction);
        KeyBindings.register(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, this, disableAction);
    }

    @Override
    protected ListCellRenderer createCellRenderer() {
        return new MergedProjectRenderer();
    }

    @Override
    public String getEntryName(boolean plural) {
        return plural ? "merged projects" : "merged project";
    }

    @Override
    protected void customizePopupMenu(MenuBuilder registrar) {
        registrar.addAction(getAddAction(), MenuBuilder.STANDARD);
        registrar.addAction(getRemoveAction(), MenuBuilder.STANDARD);
        registrar.addSeparator(MenuBuilder.STANDARD);

        registrar.addAction(enableAction, MenuBuilder.STANDARD);
        registrar.addAction(disableAction, MenuBuilder.STANDARD);
        registrar.addSeparator(MenuBuilder.STANDARD);

        registrar.addAction(synchronizeAction, MenuBuilder.STANDARD);
        registrar.addAction(openAction, MenuBuilder.STANDARD);
        registrar.addSeparator(MenuBuilder.STANDARD);

        registrar.addAction(getMoveUpAction(), MenuBuilder.STANDARD);
        registrar.addAction(getMoveDownAction(), MenuBuilder.STANDARD);
    }

    @Override
    protected boolean isSelectionAllowed() {
        return true;
    }

    @Override
    protected void configureLayout(ToolBarBuilder layout) {
        super.configureLayout(layout);
        layout.addComponent(actionsButton, ToolBarBuilder.PRIMARY);
        layout.addAction(synchronizeAction, ToolBarBuilder.PRIMARY);
        layout.addAction(openAction, ToolBarBuilder.TOGGLE);
        layout.addGap(ToolBarBuilder.TOGGLE);
    }

    /**
     * The new entry is built for the main project but is only inserted if the dialog was
     * confirmed. Passing false to the file-set check selects the "defined" wording and adds the
     * synchronize hint to the result message.
     */
    @Override
    public void addEntry() {
        ensureEditDialog();
        MergeProject mergedProject = new MergeProject(installerFrame.getOwner().getProjectConfig());
        editDialog.setMergedProject(mergedProject);
        editDialog.setVisible(true);
        if (!editDialog.isCanceled()) {
            insertEntry(mergedProject);
            selectEntry(mergedProject);
            refresh();
            if (mergedProject.getMergeFiles()) {
                checkForNewFileSets(Collections.singletonList(mergedProject), false);
            }
        }
    }

    /**
     * Needs exactly one selected entry. The dialog edits that entry in place, so nothing needs
     * inserting, and the view is refreshed only if a property really changed.
     */
    @Override
    protected void editEntry() {
        ensureEditDialog();
        int[] selectedIndices = getSelectedIndices();
        if (selectedIndices.length != 1) {
            return;
        }
        int selectedIndex = selectedIndices[0];
        editDialog.setMergedProject((MergeProject) getEntries().get(selectedIndex));
        editDialog.setVisible(true);
        if (!editDialog.isCanceled()) {
            if (editDialog.isChanged()) {
                refresh();
                repaint();
            }
        }
    }

    /**
     * Built on first use and reused afterwards, which is why the dialog resets its title and
     * changed flag each time it opens.
     */
    private void ensureEditDialog() {
        if (editDialog == null) {
            editDialog = new MergedProjectDialog(this);
        }
    }

    /**
     * Each entry is reported changed one by one, then the action states are recomputed because the
     * enable and disable actions depend on the new flags.
     */
    public void setSelectedEnabled(boolean b) {
        List merges = getEntries();
        int[] selectedIndices = getSelectedIndices();
        for (int selectedIndex : selectedIndices) {
            MergeProject mergeProject = (MergeProject) merges.get(selectedIndex);
            mergeProject.setEnabled(b);
            fireEntryChanged(mergeProject);
        }
        refresh();
        updateActionStates();
    }

    @Override
    public void refresh() {
        installerFrame.refresh();
    }

    /**
     * Any entry whose canonical path cannot be resolved is skipped after its stack trace is
     * printed, and the remaining projects are still passed on to be opened.
     */
    public void openSelectedProjects() {
        int[] selectedIndices = getSelectedIndices();
        List mergedProjects = getEntries();
        List projects = new ArrayList(selectedIndices.length);
        for (int selectedIndex : selectedIndices) {
            MergeProject mergeProject = (MergeProject) mergedProjects.get(selectedIndex);
            try {
                projects.add(mergeProject.getCanonicalProjectFile());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Install4JApplication.getInstance().addPendingProjects(projects);
    }

    /**
     * Returns true when any missing name was found, whether or not the user agreed to add them,
     * and also when a project fails to load, so callers do not show the "all present" message
     * after an error.
     */
    private boolean checkForNewFileSets(List mergedProjectsToCheck, boolean missingFileSetNotificatonFromCheck) {
        ProjectConfig2 mainProject = installerFrame.getOwner().getProjectConfig();
        List newFileSets = new ArrayList();
        Set newFileSetNames = new HashSet();
        for (Iterator iterator = mergedProjectsToCheck.iterator(); iterator.hasNext();) {
            MergeProject mergeProject = (MergeProject) iterator.next();
            ProjectConfig2 mergedProject;
            try {
                mergedProject = mainProject.getProjectFor(mergeProject);
            } catch (Exception e) {
                e.printStackTrace();
                LookAndFeelSetup.showMessage(this, "There was an error while opening the project file\n" + mergeProject.getProjectFile(), JOptionPane.ERROR_MESSAGE);
                return true;
            }

            DistributionFiles mainFileSection = mainProject.getFileSection();
            DistributionFiles mergedProjectFileSection = mergedProject.getFileSection();
            for (int j = 0; j < mergedProjectFileSection.getFileSets().size(); j++) {
                FileSet fileSet = (FileSet) mergedProjectFileSection.getFileSets().get(j);
                // A name is taken only if the main project lacks it and it was not already
                // collected from an earlier set. If merged project A has "docs" and "lib", B has
                // "lib", and the main project has "docs", only one "lib" is added.
                if (mainFileSection.findFileSetByName(fileSet.getName(false)) == null && newFileSetNames.add(fileSet.getName(false))) {
                    newFileSets.add(fileSet);
                }
            }
        }

        boolean result = newFileSets.size() > 0;

        if (result) {
            DialogOption answer = LookAndFeelSetup.showConfirmDialog(this,
                    buildNewFileSetsMessage(newFileSets, mergedProjectsToCheck.size() > 1, missingFileSetNotificatonFromCheck),
                    DialogOption.YES, DialogOption.NO, JOptionPane.QUESTION_MESSAGE);
            if (answer.isYes()) {
                addFileSets(newFileSets, missingFileSetNotificatonFromCheck);
            }
        }

        return result;
    }

    private void addFileSets(List newFileSets, boolean missingFileSetNotificatonFromCheck) {
        MainFrame frame = installerFrame.getOwner();
        ProjectConfig2 project = frame.getProjectConfig();
        DistributionFiles distributionFiles = project.getFileSection();
        for (Iterator iterator = newFileSets.iterator(); iterator.hasNext();) {
            FileSet newFileSet = (FileSet) iterator.next();
            // Only the name is carried over; the set created in this project is empty but for the
            // installation directory root that a new file set starts with.
            FileSet fileSet = new FileSet(project);
            fileSet.setName(newFileSet.getName(false));
            distributionFiles.addFileSet(fileSet);
            Root root = new Root(project);
            root.setFileSet(fileSet.getId());
            distributionFiles.addRoot(root);
        }

        // After all sets are added, the Files step view is reset and the panel refreshed before
        // the result message is shown.
        FilesStepView filesView = (FilesStepView) frame.getWorkspace().findView(FilesStepView.class);
        filesView.resetFiles();
        refresh();

        StringBuilder message = new StringBuilder();
        message.append("<html><b>");
        message.append(newFileSets.size());
        message.append("</b> file set");
        // One set gives "1 file set was added", three give "3 file sets were added".
        if (newFileSets.size() > 1) {
            message.append("s were");
        } else {
            message.append(" was");
        }
        message.append(" added to the distribution tree.");
        // The hint about the synchronize action is left out when this run already came from that
        // action.
        if (!missingFileSetNotificatonFromCheck) {
            message.append(" To synchronize file sets in the future,<br>");
            message.append("use the \"Synchronize file sets\" action on this tab.");
        }
        LookAndFeelSetup.showMessage(this,
                message.toString(), JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * The flag from the synchronize path chooses "New file sets were detected" over "File sets
     * were defined", and multiple turns "project" into "projects"; each missing name is then
     * listed in bold on its own line.
     */
    private String buildNewFileSetsMessage(List newFileSets, boolean multiple, boolean missingFileSetNotificatonFromCheck) {
        StringBuilder message = new StringBuilder("<html>");
        if (missingFileSetNotificatonFromCheck) {
            message.append("New file sets were detected in the selected merged project");
        } else {
            message.append("File sets were defined in the merged project");
        }
        if (multiple) {
            message.append("s");
        }
        message.append(". If you want to merge those files,<br>");
        message.append("you have to define file sets with the following names in this project:<br><br>");
        for (Iterator iterator = newFileSets.iterator(); iterator.hasNext();) {
            FileSet newFileSet = (FileSet) iterator.next();
            message.append("* <b>");
            message.append(newFileSet.getName(false));
            message.append("</b><br>");
        }
        message.append("<br>Do you want to add those file sets now?");
        return message.toString();
    }

    /**
     * The selected projects are first loaded by ProjectLoadTask under a progress display, and only
     * then compared; when nothing is missing, an information message is shown, using the plural
     * wording for any count except one.
     */
    public void checkMergedProjects() {
        List projects = getSelectedEntries();
        ProgressRunner.runWithProgress(new ProjectLoadTask(this, projects), "Checking merged projects ...", installerFrame.getOwner());

        if (!checkForNewFileSets(projects, true)) {
            LookAndFeelSetup.showMessage(this, "All file sets in the selected merged project" + (projects.size() == 1 ? "" : "s") + " are already present in this project.", JOptionPane.INFORMATION_MESSAGE);
        }
    }
}

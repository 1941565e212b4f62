/*
 * A tree dialog for picking an action, screen item or group from the current project or a merged
 * project. selectFor records the project, shows the dialog, then clears the field and returns the
 * selection unless the dialog was cancelled. canShow loads the project config before display. It
 * uses the live project after refreshing the editor, or for a merged project runs a
 * ProjectLoadTask, which reads selectedProject from this dialog. A null result from that load
 * shows an error, and canShow returns false.
 */
package com.install4j.gui.views.installer.link;

import com.app.splash.ConfigBase;
import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.BaseFrame;
import com.welneria.framework.gui.ProgressRunner;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.ProjectConfig2;
import com.install4j.config.beans.ActionConfig;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.GroupConfig;
import com.install4j.config.beans.ScreenItem;
import com.install4j.config.settings.MergeProject;
import com.install4j.gui.views.a.tree.ConfigTreeModel;
import com.install4j.gui.views.a.tree.ConfigTreePanel;
import com.install4j.gui.views.installer.application.LinkContext;

import java.awt.Font;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class LinkTargetDialog extends ConfigTreePanel {
    private static final String linkKey = "install4j.steps.installer.dialogs.link";
    private LinkContext owner;

    /**
     * Package-visible so that ProjectLoadTask can read it. Null means the current project.
     */
    MergeProject selectedProject;
    private JLabel projectLabel;

    /**
     * The parent must be a BaseDialog or a BaseFrame; any other Window fails the cast.
     */
    public static LinkTargetDialog create(Window parent, LinkContext owner) {
        if (parent instanceof BaseDialog)
            return new LinkTargetDialog((BaseDialog) parent, owner);
        else
            return new LinkTargetDialog((BaseFrame) parent, owner);
    }

    private LinkTargetDialog(BaseDialog parent, LinkContext owner) {
        super(parent);
        setOwner(owner);
    }

    private LinkTargetDialog(BaseFrame parent, LinkContext owner) {
        super(parent);
        setOwner(owner);
    }

    private void setOwner(LinkContext owner) {
        // The owner is stored before initialization because getFlag and canShow reach it.
        this.owner = owner;
        initDialog();
    }

    public BeanConfig selectFor(MergeProject project) {
        selectedProject = project;
        setVisible(true);
        // Reset after showing, so a later show without a project falls back to the current
        // project.
        selectedProject = null;
        if (!isCanceled()) {
            return getSelectedBean();
        } else {
            return null;
        }
    }

    @Override
    protected boolean canShow() {
        ProjectConfig2 projectConfig;
        String displayName;

        ProjectConfig2 baseProject = owner.getGuiContext().getProjectConfig();

        if (selectedProject == null) {
            // Refreshes the editor's elements before the current config is used, so the tree
            // reflects its latest state.
            owner.getEditor().refreshElements();
            projectConfig = owner.getGuiContext().getProjectConfig();
            displayName = "[This project]";
        } else {
            displayName = selectedProject.getName(false);
            ProjectLoadTask loadRunner = new ProjectLoadTask(this, baseProject);

            // An available project loads directly on this thread, and a failure is printed and
            // treated as null. Otherwise the load runs behind a progress display, which reports a
            // null result in the same way.
            if (baseProject.isProjectAvailable(selectedProject)) {
                try {
                    projectConfig = (ProjectConfig2) loadRunner.call();
                } catch (Exception e) {
                    e.printStackTrace();
                    projectConfig = null;
                }
            } else {
                projectConfig = (ProjectConfig2) ProgressRunner.runWithProgress(loadRunner, "Reading project ...", getOwner());
            }

            if (projectConfig == null) {
                LookAndFeelSetup.showMessage(owner, "There was an error when reading the project file located at\n\n" + selectedProject.getProjectFile() + "\n\n" + "Please check your merged projects configuration.", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }

        // Reached only with a non-null config, so the tree and label always describe the same
        // project.
        setConfig(projectConfig);
        projectLabel.setText(displayName);

        return true;
    }

    @Override
    public boolean getFlag() {
        return owner.getFlag();
    }

    protected LinkTargetTree newTreeModel() {
        return new LinkTargetTree();
    }

    @Override
    protected String getHelpId() {
        return linkKey;
    }

    @Override
    protected String getDialogTitle() {
        return "Select a Screen or Action";
    }

    @Override
    protected boolean isSelectable(ConfigBase d) {
        // Also false for null, since instanceof never matches null.
        return d instanceof ActionConfig || d instanceof ScreenItem || d instanceof GroupConfig;
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        projectLabel = new JLabel();
        Font ft = projectLabel.getFont();
        ft = ft.deriveFont(Font.BOLD);
        projectLabel.setFont(ft);
    }

    private BeanConfig getSelectedBean() {
        BeanConfig bc = (BeanConfig) getSelectedObject();
        // A selected node of any other type, or no selection, yields null.
        if (isSelectable(bc)) return bc;
        return null;
    }

    @Override
    protected JComponent createContent() {
        // Rows: project name, tree (growing), quick-search hint, then the filter label and field
        // sharing the last row.
        JPanel projectPanel = new JPanel(new MigLayout("insets 3", "[][grow]", "[][grow]1[][]"));
        projectPanel.add(new JLabel("Project:"));
        projectPanel.add(projectLabel, "growx");
        projectPanel.add(getScrollPane(), "grow, spanx, newline");
        JLabel label = new JLabel("Type into the tree to start quick search");
        label.setEnabled(false);
        projectPanel.add(label, "spanx, newline");
        projectPanel.add(new JLabel("Filter:"), "split 2, spanx, newline");
        projectPanel.add(getFilterField(), "growx");
        return projectPanel;
    }

    @Override
    protected int getPreferredWidth() {
        return 400;
    }

    @Override
    protected int getPreferredHeight() {
        return 500;
    }

    @Override
    protected ConfigTreeModel createTreeModel() {
        return newTreeModel();
    }
}

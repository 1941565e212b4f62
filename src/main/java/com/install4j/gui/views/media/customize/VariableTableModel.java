/*
 * Override table model whose default rows are the project's compiler variables and whose override
 * rows are the current media file's variable list. Both lists are read on demand through the
 * wizard. Edits mark the wizard as modified. New rows are created as Variable objects bound to the
 * project config. refresh only fires a full data change, so the table re-reads both lists.
 */
package com.install4j.gui.views.media.customize;

import java.util.List;

import javax.swing.Icon;

import com.welneria.framework.gui.table.OverrideTableModel;
import com.welneria.framework.gui.table.OverrideTableModel;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.config.variable.Variable;
import com.install4j.gui.views.media.MediaFileWizard;

public class VariableTableModel extends OverrideTableModel {
    private static final Icon defaultIcon = LookAndFeelSetup.EMPTY_ICON;
    private static final Icon overriddenIcon = LookAndFeelSetup.loadIcon("overridden_16.png");

    private MediaFileWizard project;

    public VariableTableModel(MediaFileWizard project) {
        this.project = project;
    }

    public void refresh() {
        fireTableDataChanged();
    }

    @Override
    protected List getDefaultEntries() {
        // Defaults always come from the project's applications section, independent of which media
        // file is loaded.
        return project.getParentFrame().getContext().getProjectConfig().getApplicationsSection().getCompilerVariables().getVariables();
    }

    @Override
    protected List getEntries() {
        InstallerMediaConfig mediaConfig = project.getMediaFile();
        // With no media file loaded, the model returns null for the override entries instead of an
        // empty list.
        if (mediaConfig == null) {
            return null;
        }
        return mediaConfig.getVariableList().getVariables();
    }

    protected Variable createVariableSource() {
        return new Variable(project.getParentFrame().getContext().getProjectConfig());
    }

    @Override
    protected void markModified() {
        project.setModified(true);
    }

    @Override
    protected String getKeyColumnName() {
        return "Variable name";
    }

    @Override
    protected String getValueColumnName() {
        return "Variable value";
    }

    @Override
    protected boolean isEditable(String propertyName) {
        // Every variable is editable, whatever its name.
        return true;
    }

    @Override
    protected Icon getDefaultIcon() {
        return defaultIcon;
    }

    @Override
    protected Icon getOverriddenIcon() {
        return overriddenIcon;
    }

    @Override
    protected Object createSource() {
        // Source creation from the base class is routed to a new Variable bound to the project's
        // config.
        return createVariableSource();
    }
}

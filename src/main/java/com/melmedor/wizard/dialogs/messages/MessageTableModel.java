package com.melmedor.wizard.dialogs.messages;

import com.melmedor.wizard.ConfigWizard;
import com.app.splash.Project;
import com.welneria.framework.gui.table.OverrideTableModel;
import com.welneria.framework.gui.table.OverrideTableModel;
import com.melmedor.MelmedorResources;
import com.torsara.config.MessageConfig;
import com.torsara.config.MessageSetConfig;

import java.awt.Window;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * MessageTableModel.
 */
public class MessageTableModel extends OverrideTableModel {

    /**
     * Rows that keep the default text show an empty icon. Overridden rows show a marker.
     */
    private static final Icon DEFAULT_ICON = MelmedorResources.EMPTY_ICON;
    private static final Icon OVERRIDDEN_ICON = MelmedorResources.loadIcon("overridden_16.png");

    private Project defaults;
    private MessageSetConfig messages;
    private Window owner;
    private ConfigWizard config;

    /**
     * Creates a new MessageTableModel object.
     *
     * @param owner the owner of the model.
     * @param config the configuration.
     */
    public MessageTableModel(Window owner, ConfigWizard config) {
        this.owner = owner;
        this.config = config;
    }

    /**
     * Set the default messages, one row each.
     *
     * @param messages the messages.
     */
    public void setMessages(MessageSetConfig messages) {
        this.messages = messages;
        this.fireTableDataChanged();
    }

    /**
     * Set the project whose message set takes the edited messages.
     *
     * @param defaults the project.
     */
    public void setDefaults(Project defaults) {
        this.defaults = defaults;
        this.fireTableDataChanged();
    }

    /**
     * Intentionally a no-op; both setters already fire fireTableDataChanged.
     */
    public void refresh() {
    }

    /**
     * Gets the list (java.util.List) of MessageConfig objects that override the defaults.
     *
     * @return the list.
     */
    @Override
    protected List getEntries() {
        // Overrides go to the message set of the project's root config. Returns null until
        // setDefaults is called.
        return defaults==null ? null : defaults.getExecutableConfig().getMessageSet().getMessages();
    }

    /**
     * Gets the default messages.
     *
     * @return a list of MessageConfigs.
     */
    @Override
    protected List getDefaultEntries() {
        // Returns null until setMessages is called with a non-null set.
        return messages ==null ? null : messages.getMessages();
    }

    /**
     * Creates the editor model of type MessageConfig.
     *
     * @return The editor model.
     */
    protected MessageConfig createEditorModel() {
        return new MessageConfig(config.getConfiguration(), "message");
    }

    /**
     * Sets the modified flag in the configuration to true.
     */
    @Override
    protected void markModified() {
        config.setModified(true);
    }

    /**
     * Gets the column header of the left column.
     *
     * @return the column header.
     */
    @Override
    protected String getKeyColumnName() {
        return "Id";
    }

    /**
     * Gets the column header of the right column.
     *
     * @return the other column header.
     */
    @Override
    protected String getValueColumnName() {
        return "Message";
    }

    /**
     * Is called when a value is about to change. Can be used to check for valid values.
     *
     * @param newValue the new value.
     * @return true if it is OK to change the value, false if the value should not change.
     */
    @Override
    protected boolean isValidValue(String newValue) {
        // newValue must not be null. A message of only blanks counts as empty: it is rejected with
        // a warning and the old value stays.
        if (newValue.trim().length()==0) {
            MelmedorResources.showMessage(owner, "Please enter a message.", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Gets the default icon for the right column.
     *
     * @return the default icon.
     */
    @Override
    protected Icon getDefaultIcon() {
        return DEFAULT_ICON;
    }

    /**
     * Gets the icon for overridden values on the right side.
     *
     * @return the icon.
     */
    @Override
    protected Icon getOverriddenIcon() {
        return OVERRIDDEN_ICON;
    }

    @Override
    protected Object createSource() {
        // Each row template is a fresh MessageConfig tied to the current configuration.
        return createEditorModel();
    }
}

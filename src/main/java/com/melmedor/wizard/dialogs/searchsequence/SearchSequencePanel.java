/*
 * Editable list of search sequence entries. New entries come from a SearchSequenceEntryDialog that
 * is created on first use. SearchSequenceCellRenderer draws each entry using the icons held here,
 * and each addition is reported as a CONFIG_MODIFIED property change.
 */
package com.melmedor.wizard.dialogs.searchsequence;

import com.app.gui.fields.FieldDecorator;
import com.app.splash.ConfigBase;
import com.app.splash.ContextProvider;
import com.melmedor.MelmedorResources;
import com.melmedor.wizard.dialogs.FileChooserProvider;
import com.torsara.config.ElementConfig;
import com.welneria.framework.gui.lists.editing.EditableListPanel;

import java.awt.Component;
import java.awt.Window;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

/**
 *  A panel that allows editing of the search sequence.
 */
public class SearchSequencePanel extends EditableListPanel {

    /**
     * Property name fired by markModified; listeners on this panel react to it.
     */
    public static final String CONFIG_MODIFIED = "configModified";

    /**
     * Package-private so that the cell renderer can reuse them.
     */
    static final Icon REGISTRY_ICON = MelmedorResources.loadIcon("sse_registry_16.png");
    static final Icon DIRECTORY_ICON = MelmedorResources.loadIcon("sse_directory_16.png");
    static final Icon ENVVAR_ICON = MelmedorResources.loadIcon("sse_envvar_16.png");


    private SearchSequenceEntryDialog entryDialog;
    private String title;
    private FieldDecorator searchContext;
    private ContextProvider locator;
    private FileChooserProvider chooserOptions;

    public SearchSequencePanel(Component owner, String title, FieldDecorator searchContext, ContextProvider locator, FileChooserProvider chooserOptions) {
        super(owner);
        this.title = title;
        this.searchContext = searchContext;
        this.locator = locator;
        this.chooserOptions = chooserOptions;
    }


    @Override
    protected ListCellRenderer createCellRenderer() {
        return new SearchSequenceCellRenderer();
    }


    @Override
    public void addEntry() {
        // The dialog is built on first use and reused afterwards, so its title, context and
        // chooser options are the ones passed to this panel's constructor.
        if (entryDialog==null) {
            entryDialog = SearchSequenceEntryDialog.create((JComponent) getOwnerComponent(), title, searchContext, locator, chooserOptions);
        }
        ConfigBase config = (ConfigBase)entryDialog.showDialog();
        if (config!=null) {
            // For an ElementConfig result, any existing entry of exactly the same runtime class
            // blocks the addition with a warning; subclasses do not match, and results that are
            // not ElementConfig may repeat.
            if (config instanceof ElementConfig) {
                int count = getEntryCount();
                for (int i=0; i<count; i++) {
                    ConfigBase e = (ConfigBase)getEntries().get(i);
                    if (e.getClass()==config.getClass()) {
                        MelmedorResources.showMessage(SwingUtilities.getAncestorOfClass(Window.class, getOwnerComponent()),
                                "This entry can only be contained once in the search sequence.", JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                }
            }
            // The modified event fires before the entry is inserted, and the action states are
            // then refreshed for the new entry count.
            markModified();
            insertEntry(config);
            updateActionStates();
        }
    }

    @Override
    public void markModified() {
        // The old and new values differ, so the event fires on every call rather than being
        // suppressed as a repeat.
        firePropertyChange(CONFIG_MODIFIED, Boolean.FALSE, Boolean.TRUE);
    }

    @Override
    protected boolean isEditable() {
        // The entry dialog only defines new entries, so entries are added or removed, not edited.
        return false;
    }

    @Override
    public String getEntryName(boolean plural) {
        return plural ? "search sequence entries" : "search sequence entry";
    }
}

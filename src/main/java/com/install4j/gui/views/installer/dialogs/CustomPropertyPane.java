/*
 * Adapts the library PropertyPane for installer element properties. The constructor binds
 * Ctrl+Shift+C to CopyPropertyNameAction. The pane swaps the toolbar for an empty panel, styles
 * the table's scroll pane, and uses an HTML pane for descriptions with link handling and
 * scroll-pane styling. Descriptions are forced into HTML. When nothing is selected, the
 * description comes from the current entity's BeanInfo.
 */
package com.install4j.gui.views.installer.dialogs;

import com.welneria.framework.gui.HtmlTextPane;
import com.welneria.framework.gui.KeyBindings;
import com.welneria.framework.gui.TabbedPaneUtils;
import com.install4j.config.beans.BeanConfig;
import com.jidesoft.grid.PropertyPane;
import com.jidesoft.grid.PropertyTable;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;

import javax.swing.CellEditor;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CustomPropertyPane extends PropertyPane {
    public CustomPropertyPane(InstallerPropertyTable propertyTable) {
        super(propertyTable);
        // The shortcut works whenever focus is anywhere inside this pane, not only when the pane
        // itself has focus.
        KeyBindings.register(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, this, this, new CopyPropertyNameAction(this), KeyEvent.VK_C, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK);
    }

    protected JComponent createToolBar() {
        // An empty panel takes the place of the toolbar, so no toolbar buttons are shown.
        return new JPanel();
    }

    /**
     * Returns true when no cell is being edited. Otherwise it returns the editor's answer, which
     * is false when the editor refuses to stop and editing goes on.
     */
    public boolean stopEditing() {
        PropertyTable propertyTable = getPropertyTable();
        CellEditor cellEditor = propertyTable.getCellEditor();
        if (cellEditor != null) {
            return cellEditor.stopCellEditing();
        }
        return true;
    }

    protected Component createPropertyTablePanel(PropertyTable table) {
        // The cast relies on the superclass wrapping the table in a JScrollPane.
        JScrollPane scrollPane = (JScrollPane) super.createPropertyTablePanel(table);
        TabbedPaneUtils.configureScrollPane(scrollPane);
        return scrollPane;
    }

    protected JComponent createDescriptionArea() {
        HtmlTextPane descriptionArea = new HtmlTextPane();
        descriptionArea.addHyperlinkListener(new HyperlinkOpenListener(this));
        descriptionArea.setPadding(3);
        // The description area only knows its scroll pane once it has been added to a viewport, so
        // a hierarchy listener applies the styling at that point.
        descriptionArea.addHierarchyListener(new DescriptionScrollListener(this, descriptionArea));
        return descriptionArea;
    }

    protected void updateDescription(String displayName, String shortDescription) {
        // Adds the prefix only when it is missing, so the pane renders the text as HTML. Example:
        // Sets <b>x</b> becomes <html>Sets <b>x</b>.
        shortDescription = shortDescription.startsWith("<html>") ? shortDescription : "<html>" + shortDescription;
        super.updateDescription(displayName, shortDescription);
    }

    public void resetDescription() {
        // The cast holds because the constructor only accepts an InstallerPropertyTable.
        BeanConfig beanConfig = ((InstallerPropertyTable)getPropertyTable()).getInstallerContext().getEntity();
        if (beanConfig == null) {
            super.resetDescription();
        } else {
            BeanInfo info = beanConfig.getBeanInfo();
            if (info == null) {
                // Without bean info, the current description is left unchanged.
                return;
            }

            BeanDescriptor descriptor = info.getBeanDescriptor();
            updateDescription(descriptor.getDisplayName(), descriptor.getShortDescription());
        }
    }
}

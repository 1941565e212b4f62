/*
 * Handles clipboard cut, copy and paste of installer elements in the action tree table. On export,
 * the selected rows' BeanConfigs are collected into an ElementList, their ids are recorded, and
 * the list is reversed for uninstall selections; after a MOVE the rows are removed. On import, an
 * ElementList is read from the system clipboard in the first available flavor, each config gets
 * the project context and is inserted under the root row for the flavor's bean type, and the new
 * rows are selected as a range. The id list shared between export and import decides which pasted
 * configs keep their ids.
 */
package com.install4j.gui.views.installer.actions2;

import com.welneria.framework.gui.table.tree.TreeTable;
import com.welneria.framework.gui.grid.rows.TransferableRow;
import com.welneria.framework.gui.transfer.ClipboardTransferHandler;
import com.welneria.framework.gui.transfer.FlavorTransferable;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.ProjectConfig2;
import com.install4j.config.beans.ApplicationType;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanType;
import com.install4j.gui.MainFrame;
import com.jidesoft.grid.ExpandableRow;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;

public abstract class ElementTransferHandler extends ClipboardTransferHandler {

    protected AbstractActionTreeView owner;
    /**
     * Ids of the configs in the last export. They are kept after a MOVE so the next paste reuses
     * them, and cleared after a copy, at each new export and after each import attempt.
     */
    private List selectedIds = new ArrayList();
    /**
     * True while importFlavor reads the clipboard and inserts rows; it is set back to false before
     * the new rows are selected.
     */
    private boolean importing;

    protected ElementTransferHandler(AbstractActionTreeView owner) {
        this.owner = owner;
    }

    public boolean isImporting() {
        return importing;
    }

    @Override
    protected JComponent getTransferComponent() {
        return owner.getTreeTable();
    }

    @Override
    protected DataFlavor getTransferFlavor() {
        return owner.getSelectedType().getDataFlavor();
    }

    @Override
    public void setTransferEnabled(boolean clipboardOperation) {
        // Non-clipboard transfers are always enabled; clipboard operations only when
        // isTransferAllowed, which defaults to true.
        if (!clipboardOperation || isTransferAllowed()) {
            super.setTransferEnabled(clipboardOperation);
        }
    }

    protected boolean isTransferAllowed() {
        return true;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        // Commits pending edits first; exportDone calls finishEditing on the editor after a MOVE.
        owner.getEditor().refreshEditor();
        // Ids from any earlier export are dropped before recording the new selection.
        selectedIds.clear();

        int[] rows = owner.getSelectedRows();
        List selectedElements = new ArrayList(rows.length);
        for (int row : rows) {
            BeanConfig action = ((ActionRow)owner.getRow(row)).getAction();
            selectedElements.add(action);
            selectedIds.add(action.getId());
        }
        // Uninstall selections are reversed; for example, rows A, B, C become C, B, A.
        if (owner.getSelectedActionType() == ApplicationType.UNINSTALL) {
            Collections.reverse(selectedElements);
        }

        ElementList elementList = new ElementList(selectedElements);
        return new FlavorTransferable(elementList, owner.getSelectedType().getDataFlavor());
    }

    @Override
    protected void exportDone(JComponent c, Transferable t, int action) {
        // A MOVE removes the exported rows, refreshes the editor's registrations and keeps the
        // ids; any other action clears them.
        if (action == MOVE) {
            owner.removeSelectedRows();
            owner.getEditor().finishEditing();
        } else {
            selectedIds.clear();
        }
        resetExport();
    }

    @Override
    public boolean canImport(TransferHandler.TransferSupport info) {
        if (!isImportSupported(info)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean importData(TransferHandler.TransferSupport info) {
        // Cell editing is stopped before any rows are inserted.
        owner.stopEditing();
        DataFlavor fl = findAvailableFlavor();
        // When no flavor is available, nothing is imported, false is returned and the recorded ids
        // stay as they are.
        if (fl != null) try {
            return importFlavor(fl);
        } catch (Exception e) {
            e.printStackTrace();
            LookAndFeelSetup.showMessage(owner.getGuiContext(), "The clipboard contents could not be pasted completely.\n" +
                            "Some elements may not have been added.\n" + e, JOptionPane.ERROR_MESSAGE);
        } finally {
            // Ids are cleared after each import attempt, so pasting the same cut a second time
            // gets fresh ids.
            selectedIds.clear();
            importing = false;
        }
        return false;
    }

    /** Returns the first flavor from getImportFlavors() which is available
     * in the system clipboard, or null if none of the flavors
     * are available or the clipboard cannot be queried.
     */
    private DataFlavor findAvailableFlavor() {
        try {
            // The order of getTransferFlavors decides which flavor wins. The clipboard throws
            // IllegalStateException while it is unavailable, which is treated as no flavor.
            for (DataFlavor fl : getTransferFlavors()) {
                if (Toolkit.getDefaultToolkit().getSystemClipboard().isDataFlavorAvailable(fl)) {
                    return fl;
                }
            }
            return null;
        } catch (IllegalStateException ignore) {
            return null;
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    private boolean importFlavor(DataFlavor fl) throws UnsupportedFlavorException, IOException, ClassNotFoundException {
        ExpandableRow rootRow = owner.getRootRow(BeanType.fromDataFlavor(fl));
        // With no root row for the flavor's bean type, nothing is imported and false is returned.
        if (rootRow == null) return false;

        owner.setHighlightedNode((TransferableRow)null);

        importing = true;
        MainFrame guiContext = owner.getGuiContext();
        ProjectConfig2 projectConfig2 = guiContext.getProjectConfig();

        ElementList transferData = (ElementList) Toolkit.getDefaultToolkit().getSystemClipboard().
                getData(fl);

        List newRows = new ArrayList();

        for (BeanConfig beanConfig : (List<BeanConfig>) transferData.getItems()) {
            // An id is kept only when its saved id was recorded by the last export. For example,
            // cutting an element and pasting it keeps its id, while copying and pasting gets a new
            // one.
            boolean regenerateId = !selectedIds.contains(beanConfig.getSavedId());
            beanConfig.setContext(projectConfig2, regenerateId);
            // Elements that support comments but have no bean instance are reported and skipped;
            // the rest are still inserted.
            if (beanConfig.supportsComments() && beanConfig.getBean() == null) {
                LookAndFeelSetup.showMessage(guiContext, "Cannot instantiate "+beanConfig.getType().getName(false)+" of class "+beanConfig.getBeanClassName()+".\n" +
                                "Please check your custom code.", JOptionPane.ERROR_MESSAGE);
                continue;
            }
            ActionRow newRow = createRow(beanConfig, rootRow);
            // createRow may return null, and such elements are neither listed nor selected.
            if (newRow != null) {
                newRows.add(newRow);
            }
        }
        // The hook runs before the selection is set and also when no rows were added.
        onElementsImported(newRows);
        importing = false;
        if (newRows.size() > 0) {
            ActionRow firstRow = null;
            ActionRow lastRow = null;
            // CUSTOM and INSTALL select from the first new row to the last. UNINSTALL swaps the
            // ends, so with three rows it runs from newRows[2] to newRows[0]. Any other type
            // selects nothing.
            switch (owner.getApplicationType(rootRow)){
                case CUSTOM:
                case INSTALL:
                    firstRow = (ActionRow) newRows.get(0);
                    lastRow = (ActionRow) newRows.get(newRows.size() - 1);
                    break;
                case UNINSTALL:
                    firstRow = (ActionRow) newRows.get(newRows.size()-1);
                    lastRow = (ActionRow) newRows.get(0);
                    break;
                default:
                    break;
            }
            if (lastRow != null) {
                TreeTable table = owner.getTreeTable();
                int faindex = table.getRowIndex(firstRow);
                int laindex = table.getRowIndex(lastRow);
                ListSelectionModel listSelectionModel = table.getSelectionModel();
                listSelectionModel.setSelectionInterval(faindex, laindex);
                // Anchor and lead are set explicitly so that extending the selection continues
                // from the first row.
                listSelectionModel.setAnchorSelectionIndex(faindex);
                listSelectionModel.setLeadSelectionIndex(laindex);
            }
        }
        return true;
    } // importFlavor

    /**
     * By default the row is inserted through the owner with a false flag; subclasses may return
     * null to skip an element.
     */
    protected ActionRow createRow(BeanConfig beanConfig, ExpandableRow parent) {
        return owner.insertElement(beanConfig, false, parent);
    }

    /**
     * Called with the new rows after all inserts; the default does nothing.
     */
    protected void onElementsImported(List newElements) {

    }
}

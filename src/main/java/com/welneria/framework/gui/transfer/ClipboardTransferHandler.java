package com.welneria.framework.gui.transfer;

import com.welneria.framework.gui.clipboard.CopyAction;
import com.welneria.framework.gui.clipboard.CutAction;
import com.welneria.framework.gui.clipboard.PasteAction;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;

/**
 * Transfer handler for drag and drop and for the clipboard. It owns cut, copy and paste actions
 * aimed at getTransferComponent() (which must use this handler), so they work from toolbars and
 * menus too; attachTo puts them into a popup menu or binds their keys on a component.
 */
public abstract class ClipboardTransferHandler extends TransferHandler {
    private final CutAction cutAction = new CutAction();
    private final CopyAction copyAction = new CopyAction();
    private final PasteAction pasteAction = new PasteAction();
    private boolean transferEnabled = true;
    private boolean exporting;

    protected ClipboardTransferHandler() {
    }

    /**
     * The component whose selection is transferred.
     */
    protected abstract JComponent getTransferComponent();

    /**
     * The flavor of exported data.
     */
    protected abstract DataFlavor getTransferFlavor();

    /**
     * The flavors that can be imported; by default the export flavor.
     */
    protected DataFlavor[] getTransferFlavors() {
        return new DataFlavor[]{getTransferFlavor()};
    }

    public CutAction getCutTransferAction() {
        updateTargets();
        return cutAction;
    }

    public CopyAction getCopyTransferAction() {
        updateTargets();
        return copyAction;
    }

    public PasteAction getPasteTransferAction() {
        updateTargets();
        return pasteAction;
    }

    private void updateTargets() {
        JComponent component = getTransferComponent();
        cutAction.setTarget(component);
        copyAction.setTarget(component);
        pasteAction.setTarget(component);
    }

    @Override
    public int getSourceActions(JComponent c) {
        return transferEnabled ? COPY_OR_MOVE : NONE;
    }

    /**
     * Enables or disables cut, copy and paste, e.g. while a cell editor is active.
     */
    public void setTransferEnabled(boolean enabled) {
        transferEnabled = enabled;
        cutAction.setEnabled(enabled);
        copyAction.setEnabled(enabled);
        updateState();
    }

    public boolean isTransferEnabled() {
        return transferEnabled;
    }

    /**
     * Paste is enabled while transfers are enabled and the clipboard holds an importable flavor.
     */
    public void updateState() {
        pasteAction.setEnabled(transferEnabled && isClipboardImportable());
    }

    private boolean isClipboardImportable() {
        try {
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            DataFlavor[] flavors = getTransferFlavors();
            for (int i = 0; i < flavors.length; i++) {
                if (flavors[i] != null && clipboard.isDataFlavorAvailable(flavors[i])) {
                    return true;
                }
            }
        } catch (IllegalStateException ignored) {
            // clipboard busy
        }
        return false;
    }

    /**
     * True while the data of a drag or a clipboard export has not been delivered yet.
     */
    public boolean isTransferInProgress() {
        return exporting;
    }

    /**
     * Ends the current export; subclasses call it from exportDone.
     */
    protected void resetExport() {
        exporting = false;
        updateState();
    }

    @Override
    public void exportAsDrag(JComponent comp, InputEvent e, int action) {
        exporting = true;
        super.exportAsDrag(comp, e, action);
    }

    @Override
    public void exportToClipboard(JComponent comp, Clipboard clip, int action) throws IllegalStateException {
        exporting = true;
        try {
            super.exportToClipboard(comp, clip, action);
        } finally {
            exporting = false;
            updateState();
        }
    }

    /**
     * Whether the transfer component is enabled and the data comes in one of getTransferFlavors().
     */
    protected boolean isImportSupported(TransferSupport support) {
        if (!transferEnabled || !support.getComponent().isEnabled()) {
            return false;
        }
        DataFlavor[] flavors = getTransferFlavors();
        for (int i = 0; i < flavors.length; i++) {
            if (flavors[i] != null && support.isDataFlavorSupported(flavors[i])) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean canImport(TransferSupport support) {
        return isImportSupported(support);
    }

    /**
     * Adds cut, copy and paste to a popup menu; any other component gets this handler and the
     * keys of the actions.
     */
    public void attachTo(JComponent component) {
        if (!(component instanceof JPopupMenu) && component.getTransferHandler() != this) {
            component.setTransferHandler(this);
        }
        updateTargets();
        Action[] actions = {cutAction, copyAction, pasteAction};
        if (component instanceof JPopupMenu) {
            JPopupMenu menu = (JPopupMenu) component;
            if (menu.getComponentCount() > 0) {
                menu.addSeparator();
            }
            for (int i = 0; i < actions.length; i++) {
                menu.add(actions[i]);
            }
        } else {
            for (int i = 0; i < actions.length; i++) {
                KeyStroke key = (KeyStroke) actions[i].getValue(Action.ACCELERATOR_KEY);
                Object name = actions[i].getValue(Action.NAME);
                component.getInputMap(JComponent.WHEN_FOCUSED).put(key, name);
                component.getActionMap().put(name, actions[i]);
            }
        }
    }
}

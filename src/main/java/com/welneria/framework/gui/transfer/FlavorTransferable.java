/*
 * Wraps one object as clipboard or drag-and-drop content under a single data flavor;
 * getTransferData hands the object out only after isDataFlavorSupported accepts the requested
 * flavor.
 */
package com.welneria.framework.gui.transfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Transfers one object under one data flavor.
 */
public class FlavorTransferable implements Transferable {
    private final Object data;
    private final DataFlavor flavor;

    public FlavorTransferable(Object data, DataFlavor flavor) {
        this.data = data;
        this.flavor = flavor;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[]{flavor};
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // DataFlavor.equals compares MIME type and representation class, so a separately built
        // flavor with the same type also matches.
        return this.flavor.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        return data;
    }
}

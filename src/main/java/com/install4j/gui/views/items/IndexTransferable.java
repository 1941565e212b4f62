/*
 * Carries a list position through AWT drag and drop: ItemListView wraps the dragged tile's index
 * in it and reads that index back on drop.
 */
package com.install4j.gui.views.items;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class IndexTransferable implements Transferable {

    public static final DataFlavor indexFlavor = new DataFlavor(Integer.class, "index");
    private static final DataFlavor flavors[] = {indexFlavor};

    private Integer index;

    public IndexTransferable(Integer index) {
        this.index = index;
    }

    public Object getTransferData(DataFlavor flavor)
        throws UnsupportedFlavorException, IOException {
        // Any flavor whose representation class is Integer is served, not only indexFlavor; every
        // other flavor raises UnsupportedFlavorException.
        if (flavor.getRepresentationClass() != Integer.class) {
            throw new UnsupportedFlavorException(flavor);
        }
        return index;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return flavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return flavor.getRepresentationClass() == Integer.class;
    }

}

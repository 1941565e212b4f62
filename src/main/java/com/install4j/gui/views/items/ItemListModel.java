/*
 * A base list model for the item views. It shifts list indices by one, calls the subclass hook,
 * and fires list events only when the hook reports success. After a structural change it also
 * selects the affected entry in the owning view and, for deletes, copies and moves, marks the main
 * frame modified. Helpers build unused names through the NameValidator check.
 */
package com.install4j.gui.views.items;

import com.install4j.LookAndFeelSetup;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.editors.NameValidator;

import javax.swing.AbstractListModel;
import javax.swing.JOptionPane;

// List index 0 is the "new item" entry, so item indices are the list indices minus one.
public abstract class ItemListModel extends AbstractListModel implements NameValidator {

    private ItemListView owner;

    protected ItemListModel(ItemListView owner) {
        this.owner = owner;
    }

    public void addItem() {
        if (canAddItem()) {
            // canAddItem must itself append the item, because the event and selection use the last
            // list index, e.g. 3 when the size is 4 afterwards.
            int index = getSize() - 1;
            fireIntervalAdded(this, index, index);
            owner.selectIndex(index);
        }
    }

    public void refresh() {
        // Skips the event when empty, where the range would end at -1.
        if (getSize() > 0) {
            fireContentsChanged(this, 0, getSize() - 1);
        }
    }

    public void updateItemAt(int index) {
        resetItem(index - 1);
        fireContentsChanged(this, index, index);
    }

    public void onItemChanged(int index) {
        renameItem(index - 1);
        fireContentsChanged(this, index, index);
    }

    public void deleteItem(int index) {
        // Entry 0 is the new-item tile, not an item.
        if (index == 0) {
            throw new RuntimeException("index 0 cannot be deleted");
        }

        int answer = LookAndFeelSetup.showOptions(owner.getContext(), "Really delete " + owner.onDone() + " '" + getItemNameAt(index - 1) + "' ?", new String[]{"Yes", "No"}, JOptionPane.QUESTION_MESSAGE);
        // Any answer other than option 0, "Yes", cancels the delete.
        if (answer != 0) {
            return;
        }

        if (removeItem(index - 1)) {
            fireIntervalRemoved(this, index, index);
            getFrame().setModified(true);
            // Selects the entry that slid into the freed slot, or the last entry if the removed
            // one was last: removing index 3 leaves size 3 and selects 2.
            owner.selectIndex(Math.min(getSize() - 1, index));
        }
    }

    public void copyItem(int index) {
        if (index == 0) {
            throw new RuntimeException("index 0 cannot be copied");
        }

        if (duplicateItem(index - 1)) {
            // The copy is expected at the end of the list, not next to the original.
            int newIndex = getSize() - 1;
            fireIntervalAdded(this, newIndex, newIndex);
            owner.selectIndex(newIndex);
            getFrame().setModified(true);
        }
    }

    public boolean moveItem(int from, int to, boolean havePadding) {
        // A move onto its own position changes nothing and counts as success; a drop with
        // havePadding always reaches the subclass.
        if (!havePadding && (from == to)) {
            return true;
        }

        boolean success = moveItemOrder(from - 1, to - 1, havePadding);
        if (success) {
            if (!havePadding) {
                fireIntervalRemoved(this, from, from);
            }
            // With padding nothing is removed and the selection goes one past to, so to = 2
            // selects 3.
            int targetIndex = to;
            if (havePadding) {
                targetIndex++;
            }
            fireIntervalAdded(this, to, to);
            owner.selectIndex(targetIndex);
            getFrame().setModified(true);
        }

        return success;
    }

    protected abstract String getItemNameAt(int index);

    protected abstract boolean canAddItem();

    protected abstract void resetItem(int index);

    protected abstract boolean removeItem(int index);

    protected abstract boolean duplicateItem(int index);

    protected abstract boolean renameItem(int index);

    protected abstract boolean moveItemOrder(int from, int to, boolean havePadding);

    public Object getElementAt(int index) {
        // Only entry 0 is answered here, returning the owning view as the marker the renderer
        // draws as the new-item tile; any other index throws, so subclasses must supply real
        // items.
        if (index != 0) {
            throw new RuntimeException("ItemListModel can only handle index 0");
        }
        return owner;
    }

    /**
     * from and to are item indices, shifted by one to list indices; both ranges start at list
     * index 1.
     */
    public void notifyMoved(int from, int to) {
        fireIntervalRemoved(this, 1, from + 1);
        fireIntervalAdded(this, 1, to + 1);
    }

    public ItemListView getOwner() {
        return owner;
    }

    protected String makeCopyName(String name) {
        // Tries "Copy of X", then "Copy (2) of X", "Copy (3) of X" and so on until isNameAvailable
        // accepts one.
        String newName = "Copy of " + name;
        if (!isNameAvailable(newName, null)) {
            int ctr = 2;
            do {
                newName = "Copy (" + ctr++ + ") of " + name;
            } while (!isNameAvailable(newName, null));
        }
        return newName;
    }

    protected String makeUniqueName(String name) {
        // Keeps the name if it is free, otherwise appends " (2)", " (3)" and so on, so "Setup"
        // becomes "Setup (2)" when "Setup" is taken.
        String newName = name;
        if (!isNameAvailable(newName, null)) {
            int ctr = 2;
            do {
                newName = name + " (" + ctr++ + ")";
            } while (!isNameAvailable(newName, null));
        }
        return newName;
    }

    protected MainFrame getFrame() {
        return owner.getContext();
    }
}

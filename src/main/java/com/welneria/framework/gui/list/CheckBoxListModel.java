package com.welneria.framework.gui.list;

import com.jidesoft.swing.CheckBoxList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;

/**
 * List model of a jide CheckBoxList holding the given items; getCheckedItems returns the items
 * whose boxes are checked, in list order.
 */
public class CheckBoxListModel extends DefaultListModel {
    private final CheckBoxList list;

    public CheckBoxListModel(List items, CheckBoxList list) {
        this.list = list;
        for (Iterator it = items.iterator(); it.hasNext();) {
            addElement(it.next());
        }
    }

    public List getCheckedItems() {
        List result = new ArrayList();
        for (int i = 0; i < getSize(); i++) {
            if (list.getCheckBoxListSelectionModel().isSelectedIndex(i)) {
                result.add(getElementAt(i));
            }
        }
        return result;
    }
}

// Stand-in for JIDE Grids' com.jidesoft.combobox.PopupPanel (commercial, not served by any registry): the panel an
// AbstractComboBox drops down; it tells its action listeners when the user has chosen its selected object.
package com.jidesoft.combobox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JPanel;

public class PopupPanel extends JPanel {
    private Object selectedObject;

    public Object getSelectedObject() {
        return selectedObject;
    }

    public void setSelectedObject(Object selectedObject) {
        this.selectedObject = selectedObject;
    }

    public void addActionListener(ActionListener listener) {
        listenerList.add(ActionListener.class, listener);
    }

    /**
     * Called when the user has chosen the selected object.
     */
    protected void fireItemChosen() {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "chosen");
        ActionListener[] listeners = listenerList.getListeners(ActionListener.class);
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].actionPerformed(event);
        }
    }
}

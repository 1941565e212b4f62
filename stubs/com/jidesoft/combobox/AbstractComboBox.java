// Stand-in for JIDE Grids' com.jidesoft.combobox.AbstractComboBox (commercial, not served by any registry): an editor
// component (by default a text field) for a typed value with a button that drops down a PopupPanel. The text is converted
// to and from the value by a converter of jide-oss, so the selected item keeps its type.
package com.jidesoft.combobox;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ObjectConverterManager;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicArrowButton;

public abstract class AbstractComboBox extends JPanel {
    protected EditorComponent _editor;
    protected AbstractButton _popupButton;

    private boolean editorCreated;
    private Object selectedItem;
    private Class type = String.class;
    private ConverterContext converterContext;
    private ObjectConverter converter;
    private boolean editable = true;
    private Window popup;

    protected AbstractComboBox() {
        super(new BorderLayout());
        // Subclasses' createEditorComponent may need their own fields, which are not set while this constructor runs:
        // a plain text field stands in until the first use, when createEditorComponent is called.
        _editor = new DefaultTextFieldEditorComponent(this, type);
        _popupButton = createPopupButton();
        _popupButton.setFocusable(false);
        _popupButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (isEnabled()) {
                    showPopupPanel();
                }
            }
        });
        add(_editor, BorderLayout.CENTER);
        add(_popupButton, BorderLayout.EAST);
    }

    public abstract EditorComponent createEditorComponent();

    public abstract PopupPanel createPopupComponent();

    protected AbstractButton createPopupButton() {
        return new BasicArrowButton(SwingConstants.SOUTH);
    }

    private void ensureEditor() {
        if (editorCreated) {
            return;
        }
        editorCreated = true;
        EditorComponent created = createEditorComponent();
        if (created != null) {
            Border border = _editor.getBorder();
            remove(_editor);
            _editor = created;
            if (border != null) {
                _editor.setBorder(border);
            }
            _editor._type = type;
            add(_editor, BorderLayout.CENTER);
        }
        Component field = _editor.getEditorComponent();
        if (field instanceof JTextField) {
            JTextField textField = (JTextField) field;
            textField.setEditable(editable);
            textField.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    commitEdit();
                    fireActionPerformed();
                }
            });
        }
        field.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (!editable && isEnabled()) {
                    showPopupPanel();
                }
            }
        });
        if (field instanceof JComponent) {
            JComponent component = (JComponent) field;
            component.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.ALT_DOWN_MASK), "showPopup");
            component.getActionMap().put("showPopup", new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    showPopupPanel();
                }
            });
        }
        _editor.setItem(selectedItem);
    }

    public EditorComponent getEditor() {
        ensureEditor();
        return _editor;
    }

    public void addNotify() {
        ensureEditor();
        super.addNotify();
    }

    public Object getSelectedItem() {
        return selectedItem;
    }

    /**
     * Shows the item in the editor; tells no action listener.
     */
    public void setSelectedItem(Object item) {
        ensureEditor();
        selectedItem = item;
        _editor.setItem(item);
    }

    /**
     * Takes the typed text as the selected item when the combo box is editable and the text was changed.
     */
    public void commitEdit() {
        ensureEditor();
        if (editable && !_editor.getText().equals(convertToString(selectedItem, _editor._type))) {
            selectedItem = _editor.getItem();
        }
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        ensureEditor();
        Component field = _editor.getEditorComponent();
        if (field instanceof JTextField) {
            ((JTextField) field).setEditable(editable);
        }
    }

    public Class getType() {
        return type;
    }

    public void setType(Class type) {
        this.type = type;
        _editor._type = type;
    }

    public ConverterContext getConverterContext() {
        return converterContext;
    }

    public void setConverterContext(ConverterContext converterContext) {
        this.converterContext = converterContext;
    }

    public ObjectConverter getConverter() {
        return converter;
    }

    /**
     * A converter used instead of the one registered for the type.
     */
    public void setConverter(ObjectConverter converter) {
        this.converter = converter;
    }

    protected String convertToString(Object item, Class itemType) {
        if (item == null) {
            return "";
        }
        if (converter != null) {
            return converter.toString(item, converterContext);
        }
        String text = ObjectConverterManager.toString(item, itemType != null ? itemType : item.getClass(), converterContext);
        return text != null ? text : item.toString();
    }

    protected Object convertFromString(String text, Class itemType) {
        if (converter != null) {
            return converter.fromString(text, converterContext);
        }
        if (itemType == null || itemType == String.class || itemType == Object.class) {
            return text;
        }
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        return ObjectConverterManager.fromString(text, itemType, converterContext);
    }

    /**
     * Drops down the popup panel below the combo box, in a window of its own so that the table keeps editing while
     * the panel has the focus. Choosing in it selects the item and tells the action listeners; Escape or leaving the
     * window closes it.
     */
    protected void showPopupPanel() {
        final PopupPanel panel = createPopupComponent();
        if (panel == null) {
            return;
        }
        hidePopup();
        commitEdit();
        panel.setSelectedObject(getSelectedItem());
        panel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                hidePopup();
                setSelectedItem(panel.getSelectedObject());
                fireActionPerformed();
            }
        });
        final JDialog window = new JDialog(SwingUtilities.getWindowAncestor(this));
        window.setUndecorated(true);
        window.getContentPane().add(panel, BorderLayout.CENTER);
        window.getRootPane().registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                hidePopup();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        window.addWindowFocusListener(new WindowAdapter() {
            public void windowLostFocus(WindowEvent e) {
                if (popup == window) {
                    hidePopup();
                }
            }
        });
        window.pack();
        window.setSize(Math.max(getWidth(), window.getWidth()), window.getHeight());
        Point location = getLocationOnScreen();
        window.setLocation(location.x, location.y + getHeight());
        popup = window;
        window.setVisible(true);
    }

    public void hidePopup() {
        if (popup != null) {
            Window window = popup;
            popup = null;
            window.dispose();
        }
    }

    public void addActionListener(ActionListener listener) {
        listenerList.add(ActionListener.class, listener);
    }

    /**
     * Tells the listeners that the user chose or typed a value.
     */
    protected void fireActionPerformed() {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "comboBoxChanged");
        ActionListener[] listeners = listenerList.getListeners(ActionListener.class);
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].actionPerformed(event);
        }
    }

    /**
     * The part of the combo box that shows the selected item and takes typing.
     */
    public abstract static class EditorComponent extends JPanel {
        protected final AbstractComboBox _comboBox;
        Class _type;

        protected EditorComponent(AbstractComboBox comboBox, Class type) {
            super(new BorderLayout());
            _comboBox = comboBox;
            _type = type;
        }

        public abstract Component getEditorComponent();

        public abstract String getText();

        public abstract void setText(String text);

        public void setItem(Object item) {
            setText(_comboBox.convertToString(item, _type));
        }

        public Object getItem() {
            return _comboBox.convertFromString(getText(), _type);
        }
    }

    /**
     * A text field as editor component.
     */
    public static class DefaultTextFieldEditorComponent extends EditorComponent {
        protected JTextField _textField;

        public DefaultTextFieldEditorComponent(AbstractComboBox comboBox, Class type) {
            super(comboBox, type);
            _textField = new JTextField();
            _textField.setBorder(null);
            add(_textField, BorderLayout.CENTER);
        }

        public Component getEditorComponent() {
            return _textField;
        }

        public String getText() {
            return _textField.getText();
        }

        public void setText(String text) {
            _textField.setText(text);
        }
    }
}

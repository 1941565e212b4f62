// Stand-in for JIDE Grids' com.jidesoft.grid.EnumCellEditor (commercial, not served by any registry): chooses one of the
// values of a jide-oss EnumConverter from a list, shown by the converter's names.
package com.jidesoft.grid;

import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.combobox.ListExComboBox;
import com.jidesoft.converter.EnumConverter;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

public class EnumCellEditor extends AbstractComboBoxCellEditor {
    private final EnumConverter converter;

    public EnumCellEditor(EnumConverter converter) {
        this.converter = converter;
        setType(converter.getType());
        setConverterContext(converter.getContext());
        _comboBox = createAbstractComboBox();
        customizeAbstractComboBox();
    }

    public EnumConverter getConverter() {
        return converter;
    }

    public AbstractComboBox createAbstractComboBox() {
        ListExComboBox comboBox = createListComboBox(new DefaultComboBoxModel(converter.getObjects()), converter.getType());
        comboBox.setConverter(converter);
        comboBox.setConverterContext(converter.getContext());
        return comboBox;
    }

    protected ListExComboBox createListComboBox(ComboBoxModel model, Class type) {
        ListExComboBox comboBox = new ListExComboBox(model, type);
        comboBox.setEditable(false);
        return comboBox;
    }
}

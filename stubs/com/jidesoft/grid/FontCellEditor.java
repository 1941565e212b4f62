// Stand-in for JIDE Grids' com.jidesoft.grid.FontCellEditor (commercial, not served by any registry): edits a Font with a
// FontExComboBox.
package com.jidesoft.grid;

import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.combobox.FontExComboBox;
import java.awt.Font;

public class FontCellEditor extends AbstractComboBoxCellEditor {
    public FontCellEditor() {
        setType(Font.class);
        _comboBox = createAbstractComboBox();
        customizeAbstractComboBox();
    }

    public AbstractComboBox createAbstractComboBox() {
        return createFontComboBox();
    }

    protected FontExComboBox createFontComboBox() {
        return new FontExComboBox();
    }
}

/*
 * Cell renderer for multiline strings. It shows a one-line summary through
 * MultilineTextRendererEditorComponent, which keeps the full text in lastText.
 */
package com.install4j.gui.views.installer.dialogs;

import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.grid.MultilineStringCellRenderer;

public class MultilineTextCellRenderer extends MultilineStringCellRenderer {
    String lastText;
    public AbstractComboBox.EditorComponent createEditorComponent() {
        return new MultilineTextRendererEditorComponent(this, String.class);
    }

    /**
     * Example: \nfoo\nbar gives foo [...]. Text with only one line is returned unchanged, and a\n
     * also counts as one line because split drops the trailing empty part. If every line is blank,
     * the result is empty.
     */
    final String summarize(String string) {
        String[] lines = string.split("\n");
        if (lines.length == 1) {
            return lines[0];
        }
        else {
            for (String line : lines) {
                if (line.trim().length() > 0) {
                    return line + " [...]";
                }
            }
        }
        return "";
    }
}

/*
 * A key-listener adapter for the default Unix file mode field that gives the file mode stored in
 * the project's file section as the original text.
 */
package com.install4j.gui.views.files2;

import com.install4j.gui.MainFrame;
import com.install4j.gui.views.editors.TextChangeAdapter;

class FileModeField extends TextChangeAdapter {
    final OptionsStep options;

    FileModeField(OptionsStep options, MainFrame frame) {
        super(frame);
        this.options = options;
    }

    @Override
    public String getOriginalText() {
        // The value is looked up each time, so it is never cached from an earlier project.
        return options.getConfiguration().getFileSection().getDefaultFileMode();
    }
}

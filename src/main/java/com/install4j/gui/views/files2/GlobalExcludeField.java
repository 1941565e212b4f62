/*
 * A key-listener adapter for the global exclude field that gives the exclude suffixes stored in
 * the project's file section as the original text.
 */
package com.install4j.gui.views.files2;

import com.install4j.gui.MainFrame;
import com.install4j.gui.views.editors.TextChangeAdapter;

class GlobalExcludeField extends TextChangeAdapter {
    final OptionsStep options;

    GlobalExcludeField(OptionsStep options, MainFrame frame) {
        super(frame);
        this.options = options;
    }

    @Override
    public String getOriginalText() {
        // The false argument matches the call OptionsStep.setActive uses to fill the field, so
        // both read the same form of the value.
        return options.getConfiguration().getFileSection().getGlobalExcludeSuffixes(false);
    }
}

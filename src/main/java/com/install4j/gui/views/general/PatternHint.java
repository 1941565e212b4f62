/*
 * Key listener adapter for the media file name pattern field; its original text is the stored
 * pattern, read from the view's config entry on every call.
 */
package com.install4j.gui.views.general;

import com.install4j.gui.MainFrame;
import com.install4j.gui.views.editors.TextChangeAdapter;

class PatternHint extends TextChangeAdapter {
    final MediaOptionsView view;

    PatternHint(MediaOptionsView view, MainFrame mainFrame) {
        super(mainFrame);
        this.view = view;
    }

    @Override
    public String getOriginalText() {
        return view.getConfigEntry().getMediaFilePattern(false);
    }
}

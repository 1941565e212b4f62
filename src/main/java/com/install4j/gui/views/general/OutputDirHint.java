/*
 * Key listener adapter for the media output directory field; its original text is the stored media
 * directory, read from the view's config entry on every call.
 */
package com.install4j.gui.views.general;

import com.install4j.gui.MainFrame;
import com.install4j.gui.views.editors.TextChangeAdapter;

class OutputDirHint extends TextChangeAdapter {
    final MediaOptionsView view;

    OutputDirHint(MediaOptionsView view, MainFrame mainFrame) {
        super(mainFrame);
        this.view = view;
    }

    @Override
    public String getOriginalText() {
        return view.getConfigEntry().getMediaDir(false);
    }
}

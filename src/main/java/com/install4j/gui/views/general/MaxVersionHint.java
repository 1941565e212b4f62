/*
 * Key listener adapter for the maximum version field; its original text is the stored maximum Java
 * version, read from the view's config entry on every call.
 */
package com.install4j.gui.views.general;

import com.install4j.gui.MainFrame;
import com.install4j.gui.views.editors.TextChangeAdapter;

class MaxVersionHint extends TextChangeAdapter {
    final JavaVersionView view;

    MaxVersionHint(JavaVersionView view, MainFrame mainFrame) {
        super(mainFrame);
        this.view = view;
    }

    @Override
    public String getOriginalText() {
        return view.getConfigEntry().getJavaMaxVersion(false);
    }
}

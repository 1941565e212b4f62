/*
 * Key listener adapter for the minimum version field; its original text is the stored minimum Java
 * version, read from the view's config entry on every call.
 */
package com.install4j.gui.views.general;

import com.install4j.gui.MainFrame;
import com.install4j.gui.views.editors.TextChangeAdapter;

class MinVersionHint extends TextChangeAdapter {
    final JavaVersionView view;

    MinVersionHint(JavaVersionView view, MainFrame mainFrame) {
        super(mainFrame);
        this.view = view;
    }

    @Override
    public String getOriginalText() {
        return view.getConfigEntry().getJavaMinVersion(false);
    }
}

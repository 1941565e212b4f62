/*
 * Key listener adapter for the custom localization field; its original text is the principal
 * language's stored custom localization file, read afresh on every call.
 */
package com.install4j.gui.views.general;

import com.install4j.gui.MainFrame;
import com.install4j.gui.views.editors.TextChangeAdapter;

class LocalizationHint extends TextChangeAdapter {
    final LanguagesView view;

    LocalizationHint(LanguagesView view, MainFrame mainFrame) {
        super(mainFrame);
        this.view = view;
    }

    @Override
    public String getOriginalText() {
        return view.getConfigEntry().getLanguageConfig().getPrincipalLanguage().getCustomLocalizationFile(false);
    }
}

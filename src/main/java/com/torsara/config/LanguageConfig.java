/*
 * Keeps the project's language settings: one principal language built with the argument en, an
 * ordered list of additional languages, and two flags about the language selection step.
 * Everything is stored under a languages element, with the principal language in its own child
 * element. The flags and additional languages are written only when the application reports
 * embedded mode, while readXml reads them whenever they are present. Listeners added here also
 * receive the principal language's events, but not those of the additional languages.
 */
package com.torsara.config;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

import com.melmedor.MelmedorApplication;
import com.app.splash.ConfigBase;
import com.app.splash.ConfigContext;

public class LanguageConfig extends ConfigBase {
    private static final String LANGUAGES_TAG = "languages";
    private static final String PRINCIPAL_LANGUAGE_TAG = "principalLanguage";
    private static final String ADDITIONAL_LANGUAGES_TAG = "additionalLanguages";
    private static final String LANGUAGE_TAG = "language";
    private static final String SKIP_LANGUAGE_SELECTION_TAG = "skipLanguageSelection";
    private static final String LANGUAGE_SELECTION_IN_PRINCIPAL_TAG = "languageSelectionInPrincipalLanguage";

    /**
     * Never reassigned after the constructor; readXml fills this same object, so listeners
     * attached to it stay attached.
     */
    private LanguageSettings principalLanguage;
    /**
     * Holds LanguageSettings built in readXml with no listeners attached; getAdditionalLanguages
     * returns this live list, so callers can edit it.
     */
    private List additionalLanguages;
    private boolean skipLanguageSelection;
    private boolean languageSelectionInPrincipalLanguage;

    public LanguageConfig(ConfigContext context) {
        super(context);
        principalLanguage = new LanguageSettings(context, "en");
        additionalLanguages = new ArrayList();
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Forwarding to the principal language lets one listener hear changes made inside it; the
        // additional languages are not covered.
        super.addPropertyChangeListener(listener);
        principalLanguage.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        super.removePropertyChangeListener(listener);
        principalLanguage.removePropertyChangeListener(listener);
    }

    public LanguageSettings getPrincipalLanguage() {
        return principalLanguage;
    }

    public List getAdditionalLanguages() {
        return additionalLanguages;
    }

    /**
     * A new list of the principal language followed by the additional languages.
     */
    public List getAllLanguages() {
        // Capacity counts the principal language plus each additional one; edits to the returned
        // list do not reach this config, though the settings objects themselves are shared.
        List result = new ArrayList(additionalLanguages.size() + 1);
        result.add(principalLanguage);
        result.addAll(additionalLanguages);
        return result;
    }

    public boolean isSkipLanguageSelection() {
        return skipLanguageSelection;
    }

    /**
     * Unlike the principal language's setters, this and the other flag setter store the value
     * without firing a property change event.
     */
    public void setSkipLanguageSelection(boolean skipLanguageSelection) {
        this.skipLanguageSelection = skipLanguageSelection;
    }

    public boolean isLanguageSelectionInPrincipalLanguage() {
        return languageSelectionInPrincipalLanguage;
    }

    public void setLanguageSelectionInPrincipalLanguage(boolean languageSelectionInPrincipalLanguage) {
        this.languageSelectionInPrincipalLanguage = languageSelectionInPrincipalLanguage;
    }

    @Override
    public void writeXml(Element element) {
		Element languages = new Element(LANGUAGES_TAG);
        Element principalLanguageElement = new Element(PRINCIPAL_LANGUAGE_TAG);
        principalLanguage.writeXml(principalLanguageElement);
        languages.addContent(principalLanguageElement);

        // Only in embedded mode are the flags and additional languages written; otherwise a save
        // leaves them out even when they are set in memory.
        if (MelmedorApplication.markStart().isEmbedded()) {
            writeBoolean(languages, SKIP_LANGUAGE_SELECTION_TAG, skipLanguageSelection);
            writeBoolean(languages, LANGUAGE_SELECTION_IN_PRINCIPAL_TAG, languageSelectionInPrincipalLanguage);

            // An empty list still produces an empty additionalLanguages element.
            Element additionalLanguagesElement = new Element(ADDITIONAL_LANGUAGES_TAG);
            for (Iterator i = additionalLanguages.iterator(); i.hasNext();) {
                LanguageSettings ls = (LanguageSettings)i.next();
                Element languageElement = new Element(LANGUAGE_TAG);
                ls.writeXml(languageElement);
                additionalLanguagesElement.addContent(languageElement);
            }
            languages.addContent(additionalLanguagesElement);
        }

		element.addContent(languages);
    }

    @Override
    public void readXml(Element element) {
		Element languages = element.getChild(LANGUAGES_TAG);
		// Without a languages element every field keeps its value, the additional languages
		// included.
		if (languages == null) return;

        // Each flag keeps its current value when absent.
        skipLanguageSelection = readBoolean(languages, SKIP_LANGUAGE_SELECTION_TAG, skipLanguageSelection);
        languageSelectionInPrincipalLanguage = readBoolean(languages, LANGUAGE_SELECTION_IN_PRINCIPAL_TAG, languageSelectionInPrincipalLanguage);


		Element principalLanguageElement = languages.getChild(PRINCIPAL_LANGUAGE_TAG);
        // The existing principal object reads in place, so its registered listeners remain; a
        // missing element leaves it unchanged.
        if (principalLanguageElement != null) principalLanguage.readXml(principalLanguageElement);

        // Cleared even when no additionalLanguages element follows, so such input ends with an
        // empty list. Example: three language children under additionalLanguages yield three new
        // LanguageSettings in document order.
        additionalLanguages.clear();
        Element additionalLanguagesElement = languages.getChild(ADDITIONAL_LANGUAGES_TAG);
        if (additionalLanguagesElement != null) {
            // Only children named language are taken; other children are ignored.
            for (Iterator i = additionalLanguagesElement.getChildren(LANGUAGE_TAG).iterator(); i.hasNext();) {
                Element languageElement = (Element)i.next();
                // Built with the one-argument constructor, unlike the principal language, and then
                // filled from the element.
                LanguageSettings ls = new LanguageSettings(getContext());
                ls.readXml(languageElement);
                additionalLanguages.add(ls);
            }
        }
    }
}

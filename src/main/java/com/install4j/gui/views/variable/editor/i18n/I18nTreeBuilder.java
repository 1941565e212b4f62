/*
 * Builds the selection tree of localized messages for the principal language. Messages from the
 * custom bundle go under a Custom messages category. When not editing, the system messages of the
 * language's bundle go under a System messages category. In that case any custom key that the
 * system bundle also holds is left out of the custom category, so the key appears only once, under
 * System messages.
 */
package com.install4j.gui.views.variable.editor.i18n;

import com.app.splash.MessageCatalog;
import com.torsara.config.LanguageSettings;
import com.torsara.config.PropertyFileBundle;
import com.welneria.framework.gui.selection.GroupNode;
import com.welneria.framework.gui.selection.RootNode;
import com.install4j.config.variable.BaseVariable;
import com.install4j.gui.views.variables.VariableTreeNode;
import com.install4j.gui.views.variables.VariableTreeModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.ResourceBundle;

public class I18nTreeBuilder extends VariableTreeModel {
    public I18nTreeBuilder(CustomLocalizationDialog dialog) {
        super(dialog);
    }

    @Override
    protected void populateTree() {
        final LanguageSettings languageSettings = getConfig().getApplicationsSection().getLanguageConfig().getPrincipalLanguage();
        PropertyFileBundle primaryBundle = MessageCatalog.getInstance().getBundle(languageSettings.getLanguage());
        // A null result means there is no custom bundle, and the Custom messages category is then
        // not created.
        ResourceBundle customBundle = languageSettings.loadCustomBundle((ResourceBundle) null);

        if (customBundle != null) {
            addMessages(customBundle, getOrCreateCategory("Custom messages", (RootNode) root), isEditing() ? null : primaryBundle);
        }

        if (!isEditing()) {
            addMessages(primaryBundle, getOrCreateCategory("System messages", (RootNode) root), null);
        }
    }

    // Keys that are also contained in the excluded bundle are skipped
    private void addMessages(ResourceBundle resourceBundle, GroupNode root, ResourceBundle except) {
        for (String key : (List<String>) getSortedKeys(resourceBundle)) {
            if (except != null && except.containsKey(key)) continue;
            root.add(new VariableTreeNode(new BaseVariable(key, resourceBundle.getString(key))));
        }
    }

    /**
     * Collects every key of the bundle into a list and sorts it in natural string order, which
     * gives each category a stable order.
     */
    private List getSortedKeys(ResourceBundle bundle) {
        List result = new ArrayList();
        Enumeration keys = bundle.getKeys();
        while (keys.hasMoreElements()) {
            result.add(keys.nextElement());
        }
        Collections.sort(result);
        return result;
    }
}

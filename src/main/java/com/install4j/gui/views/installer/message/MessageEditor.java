/*
 * Editor for properties-style message overrides that lets the user pick a system message from a
 * language's bundle and insert it as a new line. selectAndInsertMessage takes the language from
 * the editorMemento client property and loads that language's messages as key=value strings
 * through a static cache. It shows them in a reusable selection dialog and inserts the chosen
 * message at the start of the caret's line. Variables are inserted as placeholders, and the action
 * set is a MessageOverridePanel.
 */
package com.install4j.gui.views.installer.message;

import com.welneria.editing.text.EditorActionSet;
import com.welneria.editing.text.SyntaxEditor;
import com.welneria.framework.gui.BaseFrame;
import com.welneria.framework.gui.table.editing.RowEditingTable;
import com.install4j.config.variable.VariableDescriptor;
import com.install4j.config.variable.VariableKind;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.installer.dialogs.ConfigStoreAdapter;
import com.install4j.gui.views.installer.editor.keymap.VariableResolver;
import com.install4j.gui.views.general.language.BundleRow;
import com.app.splash.MessageCatalog;
import com.app.splash.ResourceId;
import com.torsara.config.LanguageConfig;
import com.torsara.config.LanguageSettings;
import com.torsara.config.PropertyFileBundle;
import com.jidesoft.editor.SyntaxDocument;
import com.jidesoft.editor.tokenmarker.PropsTokenMarker;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.text.BadLocationException;

public final class MessageEditor extends SyntaxEditor implements VariableResolver {

    /**
     * Keyed by language string; because keys are weak, an entry can be dropped once nothing else
     * holds its key, after which the bundle is read again.
     */
    private static WeakHashMap messageCache = new WeakHashMap();

    private static List loadMessages(String language) {
        List messages = (List)messageCache.get(language);
        if (messages == null) {
            PropertyFileBundle propertyFileBundle = MessageCatalog.getInstance().getBundle(language);
            messages = new ArrayList();
            for (Map.Entry entry : (Set<Map.Entry>)propertyFileBundle.getProperties().entrySet()) {
                messages.add(entry.getKey() + "=" + entry.getValue());
            }
            messageCache.put(language, messages);
        }
        return messages;
    }

    private final MainFrame owner;
    private MessageSelectionDialog dialog;

    public MessageEditor(MainFrame owner, Window parent, String title) {
        super(parent, ConfigStoreAdapter.getInstance(), title);
        this.owner = owner;
        initialize();
    }

    @Override
    public String resolveVariable(VariableKind kind, VariableDescriptor variable) {
        return kind.formatPlaceholder(variable);
    }

    protected MessageOverridePanel createOverrideHandler() {
        return new MessageOverridePanel(this, owner);
    }

    @Override
    protected void initEditor() {
        super.initEditor();
        setTokenMarker(new PropsTokenMarker());
    }

    public void selectAndInsertMessage() {
        if (dialog == null) {
            // Made once and reused; the parent window has to be a BaseFrame for this cast to
            // succeed.
            dialog = new MessageSelectionDialog((BaseFrame)getParentWindow());
        }

        String languageKey = getSelectedMessageKey();
        dialog.setItems(loadMessages(languageKey));

        dialog.setVisible(true);
        // Nothing is inserted when the dialog was canceled.
        if (!dialog.isCanceled()) {
            String selectedMessage = (String)dialog.getSelectedValue();
            int caretPos = getCaretPosition();
            SyntaxDocument document = getDocument();
            try {
                // move back to the start of the current line
                while(caretPos > 0 && !document.getText(caretPos - 1, 1).equals("\n")) {
                    caretPos--;
                }
                if (caretPos == 1 && !document.getText(0, 1).equals("\n")) {
                    caretPos=0;
                }
                // Embedded newlines are written as backslash-n so the entry stays on one
                // properties line, and the trailing newline keeps the existing line text below it;
                // for example, a message a=x, newline, y is inserted as a=x\ny followed by a line
                // break.
                document.insertString(caretPos, selectedMessage.replace("\n", "\\n") + "\n", null);
            } catch (BadLocationException e) {
                e.printStackTrace();
            }
       }
    }

    private String getSelectedMessageKey() {
        // Holds either a RowEditingTable or a ResourceId; anything that is not a table is cast to
        // ResourceId in the else branch.
        Object index = getClientProperty("editorMemento");
        String languageKey;
        if (index instanceof RowEditingTable) {
            RowEditingTable mem = (RowEditingTable)index;
            int selectedRow = mem.getEditingRow();
            BundleRow languageRow = null;
            // With no row being edited (-1), languageRow stays null and the project's principal
            // language is used.
            if (selectedRow >= 0) {
                languageRow = (BundleRow)mem.getRowAt(selectedRow);
            }
            LanguageConfig languageConfig = owner.getProjectConfig().getApplicationsSection().getLanguageConfig();
            LanguageSettings langEntry;
            if (languageRow == null) {
                langEntry = languageConfig.getPrincipalLanguage();
            } else {
                langEntry = languageRow.getEntry();
            }
            languageKey = langEntry.getLanguage();
        } else {
            ResourceId currentResourceId = (ResourceId)index;
            languageKey = currentResourceId.getId();
        }
        return languageKey;
    }

    @Override
    protected EditorActionSet createEditorModel() {
        return createOverrideHandler();
    }
}

/*
 * Shows a list of code snippets beside a read-only preview and returns the code of the snippet the
 * user picks. Callers get an instance from forWindow, fill the list for one script property with
 * setSelection, then call showDialog, which reads the result once setVisible returns. Which
 * snippets appear depends on the tag set passed to setSelection, matched against a fixed static
 * catalog. Selection changes reach valueChanged, which refreshes the preview and the enabled state
 * of the OK button through updateOkButton.
 */
package com.install4j.gui.views.installer.codegallery;

import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.BaseFrame;

import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

/**
 * Offers code snippets for a script property. A snippet is shown if one of its tags is among the
 * tags set with setSelection; the empty tag marks snippets that fit every script.
 */
public class CodeGalleryDialog extends BaseDialog implements ListSelectionListener {
    private static final String DIALOG_KEY = "install4j.steps.installer.dialogs.codeGallery";

    /**
     * Callers put these tags into the set given to setSelection to add the condition-expression or
     * validation snippets. Each snippet carries exactly one tag.
     */
    private static final String CONDITION_TAG = "__install4j$conditionExpression";
    private static final String VALIDATION_TAG = "__install4j$validation";

    /**
     * Fixed catalog in display order. setSelection keeps this order, so the first matching entry
     * becomes the initial selection. There are six general snippets with an empty tag, four
     * condition snippets and one validation snippet.
     */
    private static final Snippet[] SNIPPETS = {
            new Snippet("Read an installer variable", "",
                    "Object value = context.getVariable(\"variableName\");"),
            new Snippet("Set an installer variable", "",
                    "context.setVariable(\"variableName\", value);"),
            new Snippet("Read a compiler variable", "",
                    "String value = context.getCompilerVariable(\"variableName\");"),
            new Snippet("Get the installation directory", "",
                    "java.io.File installationDirectory = context.getInstallationDirectory();"),
            new Snippet("Run code on Windows only", "",
                    "if (com.install4j.api.Util.isWindows()) {\n    // code for Windows\n}"),
            new Snippet("Go to a screen by its ID", "",
                    "context.gotoScreen(context.getScreenById(\"screenId\"));"),
            new Snippet("Check a boolean variable", CONDITION_TAG,
                    "context.getBooleanVariable(\"variableName\")"),
            new Snippet("Only on Windows", CONDITION_TAG,
                    "com.install4j.api.Util.isWindows()"),
            new Snippet("Only on macOS", CONDITION_TAG,
                    "com.install4j.api.Util.isMacOS()"),
            new Snippet("Only in unattended mode", CONDITION_TAG,
                    "context.isUnattended()"),
            new Snippet("Require a variable to be set", VALIDATION_TAG,
                    "context.getVariable(\"variableName\") != null")
    };

    /**
     * Picks the constructor that matches the owner's type so the dialog is parented to it. Any
     * other window, and also null (instanceof is false), gives a dialog without an owner.
     */
    public static CodeGalleryDialog forWindow(Window owner) {
        if (owner instanceof BaseFrame) {
            return new CodeGalleryDialog((BaseFrame) owner);
        } else if (owner instanceof BaseDialog) {
            return new CodeGalleryDialog((BaseDialog) owner);
        } else {
            return new CodeGalleryDialog();
        }
    }

    /**
     * Built in createComponents and null before that, so setSelection and the listeners depend on
     * it having run.
     */
    private DefaultListModel listModel;
    private JList snippetList;
    private CodePreviewPane previewPane;
    private JLabel propertyLabel;

    private CodeGalleryDialog() {
        initDialog();
    }

    private CodeGalleryDialog(BaseFrame owner) {
        super(owner);
        initDialog();
    }

    private CodeGalleryDialog(BaseDialog owner) {
        super(owner);
        initDialog();
    }

    /**
     * Shows the snippets whose tag is in tags, for the script property with the given display
     * name. A null tag set shows only the general snippets.
     */
    public void setSelection(Set tags, String propertyName) {
        // Rebuilds the list from scratch, so repeated calls for different properties never
        // accumulate entries.
        listModel.clear();
        for (Snippet snippet : SNIPPETS) {
            // Example: with tags {CONDITION_TAG} the six general and four condition snippets are
            // listed but not the validation one. With null tags only the six general snippets are
            // listed.
            if (snippet.tag.isEmpty() || (tags != null && tags.contains(snippet.tag))) {
                listModel.addElement(snippet);
            }
        }
        // Without a property name the label falls back to the generic heading.
        propertyLabel.setText(propertyName == null ? "Code snippets:" : "Code snippets for \"" + propertyName + "\":");
        // Preselects the first snippet so OK is usable at once. The guard covers an empty list,
        // which would leave nothing selected.
        if (!listModel.isEmpty()) {
            snippetList.setSelectedIndex(0);
        }
        // Called directly so the OK button matches the new list even if no selection event fired.
        updateOkButton();
    }

    /**
     * Shows the dialog and returns the code of the chosen snippet, or null if it was canceled.
     */
    public Object showDialog() {
        setVisible(true);
        // A canceled dialog yields null even when a snippet is selected.
        if (isCanceled()) {
            return null;
        }
        // Returns the snippet's code string, not the Snippet itself, and null if nothing is
        // selected.
        Snippet snippet = (Snippet) snippetList.getSelectedValue();
        return snippet == null ? null : snippet.code;
    }

    @Override
    protected String getDialogTitle() {
        return "Code Gallery";
    }

    @Override
    protected String getDialogName() {
        return DIALOG_KEY;
    }

    @Override
    protected int getPreferredWidth() {
        return 700;
    }

    @Override
    protected int getPreferredHeight() {
        return 450;
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        listModel = new DefaultListModel();
        snippetList = new JList(listModel);
        // Single selection matches showDialog, which reads only one selected value.
        snippetList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        previewPane = new CodePreviewPane();
        propertyLabel = new JLabel("Code snippets:");
    }

    @Override
    protected JComponent createContent() {
        // The label sits in the top row, and the split pane fills the growing second row, with no
        // outer insets.
        JPanel panel = new JPanel(new MigLayout("insets 0, fill", "[grow]", "[][grow]"));
        panel.add(propertyLabel, "wrap");
        // The list gets its own scroll pane, while the preview already is one.
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(snippetList), previewPane);
        // When the split pane is resized, the list gets 30% of the extra width and the preview
        // 70%.
        splitPane.setResizeWeight(0.3);
        panel.add(splitPane, "grow");
        return panel;
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        snippetList.addListSelectionListener(this);
        snippetList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A double click inserts the snippet right away.
                if (e.getClickCount() == 2 && snippetList.getSelectedValue() != null) {
                    okPressed();
                }
            }
        });
    }

    /**
     * Keeps the preview and the OK button in step with the list selection.
     */
    public void valueChanged(ListSelectionEvent e) {
        Snippet snippet = (Snippet) snippetList.getSelectedValue();
        // Clears the preview when nothing is selected.
        previewPane.setText(snippet == null ? "" : snippet.code);
        updateOkButton();
    }

    private void updateOkButton() {
        // OK is enabled only while a snippet is selected, so an accepted dialog normally has code
        // to return.
        getOkButton().setEnabled(snippetList.getSelectedValue() != null);
    }

    /**
     * Immutable catalog entry. toString supplies the title that JList shows, while showDialog
     * hands out the code.
     */
    private static class Snippet {
        final String title;
        final String tag;
        final String code;

        Snippet(String title, String tag, String code) {
            this.title = title;
            this.tag = tag;
            this.code = code;
        }

        @Override
        public String toString() {
            return title;
        }
    }
}

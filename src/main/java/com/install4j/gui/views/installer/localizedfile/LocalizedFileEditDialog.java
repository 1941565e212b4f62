/*
 * Dialog for editing the per-language files of a LocalizedExternalFile property, with one field
 * for the project's principal language and a table for every other language. The static factory
 * picks the constructor by owner window type, and initialize stores the content type, language
 * set, change notifier and file selector. setProperty and setLanguageFiles fill both editors
 * through refreshView. On OK the collected map is compared with the current one and, when they
 * differ, copied into it in place before the change notifier is refreshed, while cancel asks
 * before dropping differences.
 */
package com.install4j.gui.views.installer.localizedfile;

import com.app.gui.fields.FieldDecorator;
import com.app.splash.MessageCatalog;
import com.welneria.framework.util.Refreshable;
import com.welneria.framework.gui.DialogOption;
import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.BaseFrame;
import com.welneria.framework.gui.TabbedPaneUtils;
import com.welneria.framework.gui.text.TextField;
import com.install4j.LookAndFeelSetup;
import com.install4j.api.beaninfo.FileContentType;
import com.install4j.api.beans.ExternalFile;
import com.install4j.api.beans.LocalizedExternalFile;
import com.install4j.gui.views.editors.ContentType;
import com.install4j.gui.views.editors.ContextProvider;
import com.install4j.gui.views.editors.FileChooserField;
import com.install4j.gui.views.editors.FileSelector;
import com.install4j.gui.views.editors.TableTextFieldEditor;
import com.install4j.gui.views.installer.dialogs.FileBrowseListener;
import com.install4j.gui.views.installer.dialogs.PropertyEditDialog;
import com.jidesoft.grid.Property;

import java.awt.Window;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;

import net.miginfocom.swing.MigLayout;

public class LocalizedFileEditDialog extends PropertyEditDialog implements ContextProvider {
    private static final int DIALOG_WIDTH = 600;
    private static final int DIALOG_HEIGHT = 400;
    private JLabel principalLabel;
    private FileChooserField principalEditor;
    /**
     * Table of non-principal languages; it is also the owner passed to every file editor this
     * dialog creates.
     */
    private LocalizedFileTable additionalEditor;
    private FileContentType contentType;
    private FieldDecorator languageSet;
    /**
     * Refreshed only when OK actually changes the language map.
     */
    private Refreshable changeNotifier;
    /**
     * When set, this map is edited in place of the property value's map.
     */
    private Map languageFiles;
    private FileSelector fileSelector;

    public static LocalizedFileEditDialog create(ContextProvider view, FieldDecorator langauageSet, Refreshable changeNotifier, FileContentType contentType, FileSelector fileSelector) {
        // A window that is not a BaseDialog is cast to BaseFrame.
        final Window window = getWindowOf(view);
        if (window instanceof BaseDialog) {
            return new LocalizedFileEditDialog((BaseDialog) window, view, langauageSet, changeNotifier, contentType, fileSelector);
        } else {
            return new LocalizedFileEditDialog((BaseFrame) window, view, langauageSet, changeNotifier, contentType, fileSelector);
        }
    }

    private LocalizedFileEditDialog(BaseFrame parent, ContextProvider view, FieldDecorator languageSet, Refreshable changeNotifier, FileContentType contentType, FileSelector fileSelector) {
        super(parent, view);
        initialize(contentType, view, languageSet, changeNotifier, fileSelector);
    }

    private LocalizedFileEditDialog(BaseDialog parent, ContextProvider view, FieldDecorator languageSet, Refreshable changeNotifier, FileContentType contentType, FileSelector fileSelector) {
        super(parent, view);
        initialize(contentType, view, languageSet, changeNotifier, fileSelector);
    }

    /**
     * Both constructors call this right after super, with the same arguments.
     */
    private void initialize(FileContentType contentType, ContextProvider view, FieldDecorator languageSet, Refreshable changeNotifier, FileSelector fileSelector) {
        this.contentType = contentType;
        this.languageSet = languageSet;
        this.changeNotifier = changeNotifier;
        this.fileSelector = fileSelector;
        attachOwner(view);
    }

    protected String getDialogName() {
        return "LocalizedExternalFileEditDialog";
    }

    // ContextProvider's getOwner; narrows Window.getOwner to the main frame.
    @Override
    public com.install4j.gui.MainFrame getOwner() {
        return getMainFrame();
    }

    protected boolean shouldAttachOwner() {
        return false;
    }

    protected String getHelpId() {
        return null;
    }

    protected String getDialogTitle() {
        return "Edit";
    }

    protected void createComponents() {
        super.createComponents();
        // Hosts such as LocalizedFileEditorHost pass null, and in that case a FileBrowseListener
        // bound to the main frame and this dialog is used.
        if (fileSelector == null) {
            fileSelector = new FileBrowseListener(getMainFrame(), this);
        }
        principalLabel = new JLabel();
        additionalEditor = new LocalizedFileTable(this);
        // The table is built first because it is the owner of the principal editor, which has no
        // JTable of its own, so null is passed.
        principalEditor = createEditor(additionalEditor, null);
    }

    /**
     * Serves both the principal field, where table is null, and each table cell editor through
     * LocalizedFileEditorFactory. Every call builds a new TextField that has the runtime variable
     * client property set.
     */
    public FileChooserField createEditor(LocalizedFileTable owner, JTable table) {
        TextField textField = new TextField();
        textField.putClientProperty("showInstallerRuntimeVariables", Boolean.TRUE);
        // TEXT and HTML get a TableTextFieldEditor with the matching ContentType. Every other content type
        // gets a plain FileChooserField.
        if (contentType == FileContentType.TEXT) {
            return new TableTextFieldEditor(textField, owner, table, languageSet, fileSelector, getMainFrame(), this, ContentType.TEXT);
        }
        else if (contentType == FileContentType.HTML) {
            return new TableTextFieldEditor(textField, owner, table, languageSet, fileSelector, getMainFrame(), this, ContentType.HTML);
        }
        else {
            return new FileChooserField(textField, owner, table, languageSet, fileSelector);
        }
    }

    protected JComponent createContent() {
        // One column that fills the width and wraps after each panel. The second row grows, so the
        // additional languages table takes any extra height.
        JPanel mainPanel = new JPanel(new MigLayout("insets 0, wrap", "[grow, fill]", "[][grow, fill]"));

        mainPanel.add(createPrincipalPanel());
        mainPanel.add(createAdditionalPanel());

        return mainPanel;
    }

    private JPanel createPrincipalPanel() {
        JPanel panel = TabbedPaneUtils.createTitledPanel("Principal Language");
        panel.setLayout(new MigLayout("insets 0", "[][grow]"));
        panel.add(principalLabel);
        panel.add(principalEditor.getEditorComponent(), "growx");
        return panel;
    }

    private JPanel createAdditionalPanel() {
        JPanel panel = TabbedPaneUtils.createTitledPanel("Additional Languages");
        panel.setLayout(new MigLayout("insets 0", "[grow]", "[grow]"));
        panel.add(additionalEditor, "grow");
        return panel;
    }

    protected int getPreferredWidth() {
        return DIALOG_WIDTH;
    }

    protected int getPreferredHeight() {
        return DIALOG_HEIGHT;
    }

    /**
     * An explicitly set map takes precedence; otherwise the map comes from the current property's
     * LocalizedExternalFile value.
     */
    public Map getLanguageFiles() {
        if (languageFiles != null) {
            return languageFiles;
        } else {
            return ((LocalizedExternalFile) getProperty().getValue()).getLanguageIdToExternalFile();
        }
    }

    public String getPrincipalLanguage() {
        return getMainFrame().getProjectConfig().getApplicationsSection().getLanguageConfig().getPrincipalLanguage().getLanguage();
    }

    /**
     * The view refreshes after super.setProperty so that getLanguageFiles reads the new property.
     * A FileBrowseListener selector is given the same property.
     */
    public void setProperty(Property property) {
        super.setProperty(property);
        refreshView();
        if (fileSelector instanceof FileBrowseListener) {
            ((FileBrowseListener)fileSelector).setProperty(property);
        }
    }

    public void setLanguageFiles(Map languageFiles) {
        this.languageFiles = languageFiles;
        refreshView();
    }

    private void refreshView() {
        Map languageToFile = getLanguageFiles();
        String principalLanguage = getPrincipalLanguage();
        // The label is the catalog name of the principal language followed by a colon.
        principalLabel.setText(MessageCatalog.getInstance().getLanguage(principalLanguage).getName() + ":");
        ExternalFile principalFile = (ExternalFile) languageToFile.get(principalLanguage);
        // A missing principal file leaves the field empty.
        principalEditor.getTextField().setText(principalFile == null ? "" : principalFile.getPath());

        additionalEditor.loadValues(languageToFile);
        // The editor context is static and shared by every table, so registering again points the
        // cell editor factory back at this table.
        additionalEditor.registerEditors();
    }

    protected void okPressed() {
        Map oldLanguageFiles = getLanguageFiles();
        // For example, old {de: a.txt} and collected {de: a.txt, fr: b.txt} are not equal, so the
        // old map is cleared, refilled and the notifier refreshed. Equal maps leave everything
        // untouched.
        Map newLanguageFiles = collectLanguageFiles();
        if (!oldLanguageFiles.equals(newLanguageFiles)) {
            // Updating in place keeps the same map object that getLanguageFiles returned, instead
            // of replacing it.
            oldLanguageFiles.clear();
            oldLanguageFiles.putAll(newLanguageFiles);
            changeNotifier.refresh();
        }
        super.okPressed();
    }

    protected void onCancel() {
        // The same comparison as OK; any difference prompts, and answering NO keeps the dialog
        // open.
        if (!getLanguageFiles().equals(collectLanguageFiles())) {
            if (LookAndFeelSetup.showConfirmDialog(this, "Discard changes?", DialogOption.NO, DialogOption.NO, JOptionPane.QUESTION_MESSAGE) == DialogOption.NO) {
                return;
            }
        }
        super.onCancel();
    }

    /**
     * Starts from the table's map, which holds only rows that have a file, and adds the principal
     * language when its trimmed text is not blank. A blank principal field therefore leaves no
     * principal entry, and OK removes an existing one.
     */
    private Map collectLanguageFiles() {
        Map additionalLanguageFiles = additionalEditor.getValues();
        String text = principalEditor.getTextField().getText().trim();
        if (text.length() > 0) {
            additionalLanguageFiles.put(getPrincipalLanguage(), new ExternalFile(text));
        }
        return additionalLanguageFiles;
    }
}

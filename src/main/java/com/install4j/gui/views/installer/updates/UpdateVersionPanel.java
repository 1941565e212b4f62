/*
 * Edits the version constraints and extra details of an AutoUpdateSettings: optional minimum and
 * maximum updatable versions, each switched on by a checkbox, plus per-language comment files and
 * custom attributes edited in separate dialogs. setConfig loads the widgets and keeps the settings
 * object. The summary labels and edit dialogs all read that stored object, so setConfig must be
 * called before either Edit button is used. saveConfig writes only the two checkbox/field pairs;
 * comment files and attributes go straight into the stored settings when their dialog is accepted.
 */
package com.install4j.gui.views.installer.updates;

import com.app.gui.fields.FieldDecorator;
import com.welneria.framework.util.Refreshable;
import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.HtmlLabel;
import com.welneria.framework.gui.TabbedPaneUtils;
import com.welneria.framework.gui.text.TextField;
import com.install4j.api.beaninfo.FileContentType;
import com.install4j.api.beans.ExternalFile;
import com.install4j.config.ProjectConfig2;
import com.install4j.config.settings.AutoUpdateSettings;
import com.install4j.config.settings.CustomAttribute;
import com.install4j.config.settings.LanguageFile;
import com.install4j.gui.views.editors.ContextProvider;
import com.install4j.gui.views.installer.beaninfos.customizers.map.MapEntry;
import com.install4j.gui.views.installer.localizedfile.LocalizedFileEditDialog;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class UpdateVersionPanel extends JPanel implements ActionListener {

    /**
     * Switches between a grouped layout with titled borders and hints and a plainer layout; it
     * does not change what is saved.
     */
    private boolean autoUpdate;
    /**
     * Receives the warning raised when an enabled version field is left blank.
     */
    private WarningDisplay attributeDialogOwner;
    private ContextProvider project;
    /**
     * Refreshed when either version checkbox toggles or an attribute edit is accepted, and handed
     * to the comment dialog.
     */
    private Refreshable context;
    /**
     * Wraps both version fields for display and is handed to both edit dialogs.
     */
    private FieldDecorator editorData;
    private JCheckBox minVersionCheck;
    private TextField minVersionField;
    private JCheckBox maxVersionCheck;
    private TextField maxVersionField;
    private JButton commentsEditButton;
    private JLabel commentsSummary;
    private JButton attributesEditButton;
    private JLabel attributesSummary;
    /**
     * Set by setConfig; comment and attribute edits are written into this object directly.
     */
    private AutoUpdateSettings updateConfig;
    /**
     * Both dialogs are created on first use and then reused, being reloaded from updateConfig
     * before each showing.
     */
    private LocalizedFileEditDialog commentsDialog;
    private AdditionalAttributesDialog attributesDialog;

    public UpdateVersionPanel(boolean autoUpdate, WarningDisplay attributeDialogOwner, ContextProvider project, Refreshable context, FieldDecorator editorData) {
        this.autoUpdate = autoUpdate;
        this.attributeDialogOwner = attributeDialogOwner;
        this.project = project;
        this.context = context;
        this.editorData = editorData;
        // Components must exist before layout and listener wiring, since both of those read the
        // fields.
        createComponents();
        layoutPanel();
        addListeners();
    }


    @Override
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        // A toggled checkbox refreshes the context first, then enables its text field only while
        // the box is checked.
        if (src == minVersionCheck || src == maxVersionCheck) {
            context.refresh();
            updateEnabledState();
        } else if (src == commentsEditButton) {
            editComments();
        } else if (src == attributesEditButton) {
            editAttributes();
        }
    }

    public JTextField getMinVersionField() {
        return minVersionField;
    }

    public JTextField getMaxVersionField() {
        return maxVersionField;
    }

    public void setConfig(AutoUpdateSettings config) {
        minVersionCheck.setSelected(config.getUseMinUpdatableVersion());
        minVersionField.setText(config.getMinUpdatableVersion(false));
        maxVersionCheck.setSelected(config.getUseMaxUpdatableVersion());
        maxVersionField.setText(config.getMaxUpdatableVersion(false));
        // Stored before the label updates, which read the comment files and attributes from it.
        updateConfig = config;
        updateEnabledState();
        updateCommentsLabel();
        updateAttributesLabel();
    }

    /**
     * Field text is saved even when its checkbox is cleared, so a value entered earlier survives
     * switching the constraint off.
     */
    public void saveConfig(AutoUpdateSettings config) {
        config.setUseMinUpdatableVersion(minVersionCheck.isSelected());
        config.setMinUpdatableVersion(minVersionField.getText());
        config.setUseMaxUpdatableVersion(maxVersionCheck.isSelected());
        config.setMaxUpdatableVersion(maxVersionField.getText());
    }

    public boolean isInputValid() {
        // Checks the minimum first and stops at the first failure, so at most one warning is shown
        // per call.
        if (!validateField(minVersionField, minVersionCheck, "minimum updatable version")) {
            return false;
        }
        if (!validateField(maxVersionField, maxVersionCheck, "maximum updatable version")) {
            return false;
        }
        return true;
    }

    private boolean validateField(TextField field, JCheckBox check, String name) {
        // A cleared checkbox skips validation. Text that is empty after trim(), such as three
        // spaces, fails. The owner then gets "the " plus the name, e.g. "the minimum updatable
        // version", together with the field.
        if (!check.isSelected()) return true;
        if (field.getText().trim().isEmpty()) {
            attributeDialogOwner.showWarning("the " + name, field);
            return false;
        }
        return true;
    }


    private void createComponents() {
        minVersionCheck = new JCheckBox("Minimum updatable version: ");
        minVersionField = new TextField(11);
        maxVersionCheck = new JCheckBox("Maximum updatable version: ");
        maxVersionField = new TextField(11);
        commentsEditButton = new JButton("Edit");
        commentsSummary = createSummaryLabel();
        attributesEditButton = new JButton("Edit");
        attributesSummary = createSummaryLabel();
    }

    private JLabel createSummaryLabel() {
        JLabel label = new JLabel();
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        return label;
    }

    private void layoutPanel() {
        setLayout(new MigLayout("insets 0, wrap", "[grow, fill]", "[][]"));
        add(createRequirementsPanel());
        add(createDetailsPanel());
    }

    private JPanel createRequirementsPanel() {
        // In auto-update mode, both checkbox/field pairs share the first row (the min pair, an
        // unrelated gap, then the max pair, with the last column growing), and the hint spans the
        // second row. Otherwise there are two columns, and the maximum pair starts a new row.
        JPanel panel = new JPanel(new MigLayout("insets 3",
                autoUpdate ? "[][]unrel[][][grow]" : "[][grow]",
                autoUpdate ? "[]unrel[]" : "[][]unrel[]"));
        if (autoUpdate) {
            panel.setBorder(BorderFactory.createTitledBorder("Auto-Update Version Requirements"));
        }
        panel.add(minVersionCheck);
        panel.add(editorData.wrapTextField(minVersionField, true));
        panel.add(maxVersionCheck, autoUpdate ? "" : "newline");
        panel.add(editorData.wrapTextField(maxVersionField, true));
        if (autoUpdate) {
            panel.add(new HintLabel("Updaters of installed applications that do not satisfy these version constraints will not detect the current version as an auto-update"), "newline, growx, spanx, gapleft " + TabbedPaneUtils.INDENT);
        }
        return panel;
    }

    private JPanel createDetailsPanel() {
        // Two columns: a label, then the Edit button split with its bold summary label in one
        // cell. Auto-update mode adds a hint row under each pair.
        JPanel panel = new JPanel(new MigLayout("insets 3", "[][grow]", autoUpdate ? "[][]unrel[][]" : "[][]"));
        if (autoUpdate) panel.setBorder(BorderFactory.createTitledBorder("Additional Details"));
        panel.add(new JLabel("Files with comments:"));
        panel.add(commentsEditButton, "split");
        panel.add(commentsSummary);
        if (autoUpdate) {
            panel.add(new HintLabel("If configured, the comment in the appropriate language will shown by updaters that perform a version check."), "newline, growx, spanx, gapleft " + TabbedPaneUtils.INDENT);
        }
        panel.add(new JLabel("Additional attributes:"), "newline");
        panel.add(attributesEditButton, "split");
        panel.add(attributesSummary);
        if (autoUpdate) {
            panel.add(new HtmlLabel("Additional attributes can be used for custom logic in updaters."), "newline, growx, spanx, gapleft " + TabbedPaneUtils.INDENT);
        }
        return panel;
    }

    private void addListeners() {
        minVersionCheck.addActionListener(this);
        maxVersionCheck.addActionListener(this);
        commentsEditButton.addActionListener(this);
        attributesEditButton.addActionListener(this);
    }

    private void updateEnabledState() {
        minVersionField.setEnabled(minVersionCheck.isSelected());
        maxVersionField.setEnabled(maxVersionCheck.isSelected());
    }

    private void editComments() {
        // The dialog is created once, with a CommentFileChooser limited to HTML and text files,
        // and reused on later edits.
        if (commentsDialog == null) {
            commentsDialog = LocalizedFileEditDialog.create(project, editorData, context, FileContentType.HTML, new CommentFileChooser(this, project.getOwner()));
        }
        // Converts the stored LanguageFile list into a map from language id to ExternalFile. It is
        // this same map, handed to setLanguageFiles, that is converted back after the dialog
        // closes; nothing is read back from the dialog itself.
        Map fileMap = toFileMap(updateConfig.getCommentFiles());
        commentsDialog.setLanguageFiles(fileMap);
        // isCanceled() is read right after setVisible(true), so this call must return only once
        // the dialog is closed. A canceled dialog leaves the stored comment files untouched.
        commentsDialog.setVisible(true);
        if (!commentsDialog.isCanceled()) {
            updateConfig.setCommentFiles(toConfigEntries(fileMap));
        }
        // Runs even when canceled, so the summary reflects the stored list either way.
        updateCommentsLabel();
    }

    private Map toFileMap(List languageFiles) {
        // LinkedHashMap keeps the language order of the stored list. A repeated language id keeps
        // its first position but takes the later file, so the list written back has one entry per
        // language.
        Map map = new LinkedHashMap();
        for (Iterator iterator = languageFiles.iterator(); iterator.hasNext();) {
            LanguageFile languageFile = (LanguageFile) iterator.next();
            map.put(languageFile.getLanguageId(), new ExternalFile(languageFile.getLocation(false)));
        }
        return map;
    }

    private List toConfigEntries(Map map) {
        // Each new LanguageFile is built against the project config of the project owner.
        ProjectConfig2 config = project.getOwner().getProjectConfig();
        List list = new ArrayList();
        for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            LanguageFile languageFile = new LanguageFile(config);
            languageFile.setLanguageId((String) entry.getKey());
            languageFile.setLocation(((ExternalFile) entry.getValue()).getPath());
            list.add(languageFile);
        }
        return list;
    }

    private void editAttributes() {
        if (attributesDialog == null) {
            attributesDialog = AdditionalAttributesDialog.create(this, editorData);
        }
        // Attributes become MapEntry rows for the table and are reloaded from the stored settings
        // on every showing, so the table always starts from what is saved.
        attributesDialog.setAttributes(toAttributeEntries(updateConfig.getCustomAttributes()));
        attributesDialog.setVisible(true);
        // Attributes are stored only if the dialog was not canceled and refresh() set its
        // confirmed flag during this showing; only then is the context refreshed.
        if (!attributesDialog.isCanceled() && attributesDialog.isConfirmed()) {
            updateConfig.setCustomAttributes(fromAttributeEntries(attributesDialog.getAttributes()));
            context.refresh();
        }
        updateAttributesLabel();
    }

    private List toAttributeEntries(List attributes) {
        List entries = new ArrayList();
        for (Iterator iterator = attributes.iterator(); iterator.hasNext();) {
            CustomAttribute attribute = (CustomAttribute) iterator.next();
            entries.add(new MapEntry(attribute.getName(), attribute.getValue()));
        }
        return entries;
    }

    private List fromAttributeEntries(List attributeList) {
        ProjectConfig2 config = project.getOwner().getProjectConfig();
        List list = new ArrayList();
        for (Iterator iterator = attributeList.iterator(); iterator.hasNext();) {
            MapEntry mapEntry = (MapEntry) iterator.next();
            // Each CustomAttribute is created against the owner's project config, copying name and
            // value from the row, in row order.
            CustomAttribute attribute = new CustomAttribute(config);
            attribute.setName(mapEntry.getKey());
            attribute.setValue(mapEntry.getValue());
            list.add(attribute);
        }
        return list;
    }

    private void updateCommentsLabel() {
        StringBuilder summary = new StringBuilder();
        List commentFiles = updateConfig.getCommentFiles();
        // Builds a bracketed count: no files gives "[No files]", one gives "[1 file]", three give
        // "[3 files]".
        if (commentFiles.isEmpty()) {
            summary.append("[No files]");
        } else {
            summary.append("[");
            summary.append(String.valueOf(commentFiles.size()));
            summary.append(" file");
            if (commentFiles.size() > 1) {
                summary.append("s");
            }
            summary.append("]");
        }
        commentsSummary.setText(summary.toString());
    }

    private void updateAttributesLabel() {
        StringBuilder summary = new StringBuilder();
        List customAttributes = updateConfig.getCustomAttributes();
        // Same form as the comments label: "[No attributes]", "[1 attribute]", "[2 attributes]".
        if (customAttributes.isEmpty()) {
            summary.append("[No attributes]");
        } else {
            summary.append("[");
            summary.append(String.valueOf(customAttributes.size()));
            summary.append(" attribute");
            if (customAttributes.size() > 1) {
                summary.append("s");
            }
            summary.append("]");
        }
        attributesSummary.setText(summary.toString());
    }

}

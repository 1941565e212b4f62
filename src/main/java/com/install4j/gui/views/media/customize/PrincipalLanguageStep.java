/*
 * Wizard step that lets one media file replace the project's principal installer language and
 * custom localization file. A pair of radio buttons decides whether the override applies, and only
 * the override option enables the combo, the file editor and their labels. loadSettings fills the
 * controls from the media file's language settings, pushes the chosen language into the file
 * editor, then sets enabled states. saveSettings writes the flag, the trimmed file path and the
 * language id back. Language and file are stored even when the project default is chosen, so they
 * survive switching the option off and on.
 */
package com.install4j.gui.views.media.customize;

import com.app.splash.MessageCatalog;
import com.app.splash.ResourceId;
import com.torsara.config.LanguageSettings;
import com.welneria.framework.util.HtmlUtils;
import com.welneria.framework.gui.EditValidator;
import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.CellValueEditor;
import com.welneria.framework.gui.text.TextField;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.editors.ContentType;
import com.install4j.gui.views.editors.ContextProvider;
import com.install4j.gui.views.editors.FileChooserField;
import com.install4j.gui.views.editors.TableTextFieldEditor;
import com.install4j.gui.views.general.language.ResourceBundleFileChooser;
import com.install4j.gui.views.media.MediaFileWizard;

import java.awt.event.ActionEvent;
import java.io.PrintWriter;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import net.miginfocom.swing.MigLayout;

/**
 * The step is passed to the file editor as both EditValidator and ContextProvider; validateEdit
 * accepts every value.
 */
public class PrincipalLanguageStep extends AbstractMediaCustomizeStep implements EditValidator, ContextProvider {

    private static final String STEP_ID = PrincipalLanguageStep.class.getName();

    private JRadioButton useDefaultButton;
    private JRadioButton overrideButton;
    private ButtonGroup buttonGroup;
    private JLabel languageLabel;
    private JLabel customFileLabel;
    private JComboBox languageCombo;
    /**
     * Declared as FileChooserField but built as a TableTextFieldEditor, combining a text field
     * with a resource bundle file chooser.
     */
    private FileChooserField localeEditor;

    public PrincipalLanguageStep(MediaFileWizard wizard) {
        super(wizard, STEP_ID);
        initPage();
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        Object source = evt.getSource();
        if (source == useDefaultButton || source == overrideButton) {
            updateEnabled();
        } else {
            super.actionPerformed(evt);
        }
    }

    @Override
    public void loadSettings() {
        super.loadSettings();
        InstallerMediaConfig mediaConfig = getWizard().getMediaFile();
        // Selects through the group's button model, so exactly one of the two radios is set from
        // the stored override flag.
        buttonGroup.setSelected(mediaConfig.isOverridePrincipalLanguage() ? overrideButton.getModel() : useDefaultButton.getModel(), true);
        LanguageSettings languageSettings = mediaConfig.getLanguageSettings();
        // If the resolved item is not among the combo's entries, a non-editable JComboBox keeps
        // its previous selection.
        languageCombo.setSelectedItem(languageSettings.resolveSettings());
        localeEditor.getTextField().setText(languageSettings.getCustomLocalizationFile(false));
        // Called directly because setSelectedItem fires no action event when the selection does
        // not change, so the combo listener alone would not always set the editor's property.
        syncEditor();
        updateEnabled();
    }

    @Override
    public void saveSettings() {
        InstallerMediaConfig mediaConfig = getWizard().getMediaFile();
        mediaConfig.setOverridePrincipalLanguage(overrideButton.isSelected());
        LanguageSettings languageSettings = mediaConfig.getLanguageSettings();
        languageSettings.setCustomLocalizationFile(localeEditor.getTextField().getText().trim());
        // Combo items are ResourceId objects, so the cast and getId give the stored language id; a
        // null selection throws NullPointerException here.
        languageSettings.setLanguage(((ResourceId)languageCombo.getSelectedItem()).getId());
    }

    @Override
    public String getDisplayName() {
        return "Principal language";
    }

    @Override
    protected String getTitle() {
        return "Override principal language for installer messages";
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        useDefaultButton = new JRadioButton("Use project default");
        overrideButton = new JRadioButton("Override principal language settings");
        buttonGroup = new ButtonGroup();
        buttonGroup.add(useDefaultButton);
        buttonGroup.add(overrideButton);
        languageLabel = new JLabel("Principal language:");
        customFileLabel = new JLabel("Custom localization file:");
        // Entries come from the message catalog's language list and must be ResourceId objects,
        // because saveSettings casts the selection to that type.
        languageCombo = new JComboBox<>(MessageCatalog.getInstance().getLanguages());
        MainFrame mainFrame = getOwner();
        // The step itself is passed both as the edit validator and as the context provider;
        // ContentType.I18N is the content type given for the file field.
        localeEditor = new TableTextFieldEditor(new TextField(), this, null, mainFrame,
                new ResourceBundleFileChooser(mainFrame), mainFrame, this, ContentType.I18N);
    }

    @Override
    public boolean validateEdit(CellValueEditor editor, String valueString, Object value) {
        // Accepts every edit, so the file field never rejects input; the path is only trimmed when
        // saved.
        return true;
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        useDefaultButton.addActionListener(this);
        overrideButton.addActionListener(this);
        // A separate listener object, so combo changes run syncEditor instead of going through
        // this step's actionPerformed.
        languageCombo.addActionListener(new PrincipalLanguageListener(this));
    }

    // Hands the selected language to the localization file editor
    final void syncEditor() {
        // Stores the selected item object itself, which may be null, as a client property on the
        // text field.
        localeEditor.getTextField().putClientProperty("editorMemento",
                languageCombo.getSelectedItem());
    }

    @Override
    protected JPanel buildPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[][grow]", ""));
        panel.add(new HintLabel("In this step you can override the default principal language settings for the project."), "spanx, growx");
        panel.add(useDefaultButton, "spanx");
        panel.add(overrideButton, "spanx");
        panel.add(languageLabel, "gapleft " + indent);
        panel.add(languageCombo, "growx");
        panel.add(customFileLabel, "gapleft " + indent);
        panel.add(localeEditor.getEditorComponent(), "growx");
        panel.add(new HintLabel("\n" +
                "To set the language externally, e.g. from the ant task, you can define the variable sys.languageId with the" +
        " desired two-letter ISO code."), "spanx, growx");
        return panel;
    }

    private void updateEnabled() {
        boolean enabled = overrideButton.isSelected();
        languageCombo.setEnabled(enabled);
        localeEditor.getTextField().setEnabled(enabled);
        languageLabel.setEnabled(enabled);
        customFileLabel.setEnabled(enabled);
    }

    @Override
    public void writeHtml(PrintWriter pw, InstallerMediaConfig mediaConfig) {
        String languageText;
        // The report shows the resolved language name, HTML-escaped, only when the override is on;
        // otherwise it shows the checkbox image for false, even if a language is stored.
        if (mediaConfig.isOverridePrincipalLanguage()) {
            languageText = HtmlUtils.escapeHtml(mediaConfig.getLanguageSettings().resolveSettings().getName());
        } else {
            languageText = HtmlReportExporter.checkboxImage(false);
        }
        HtmlReportExporter.writeKeyValueArrayTable(pw, new String[][]{{"Override principal language", languageText}});
    }

}

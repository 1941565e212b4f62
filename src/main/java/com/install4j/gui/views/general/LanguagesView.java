/*
 * Edits the installer's principal language, its custom localization file, the list of additional
 * languages and two language-selection options. setActive loads these from the project's language
 * config, and checkContent writes them back, with the list panel syncing its own entries. Check
 * box and combo events refresh the page, which recomputes which options are enabled. The
 * suppressEvents flag keeps the combo selection made while loading from triggering that refresh.
 */
package com.install4j.gui.views.general;

import com.app.splash.MessageCatalog;
import com.app.splash.ResourceId;
import com.torsara.config.LanguageConfig;
import com.torsara.config.LanguageSettings;
import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.text.TextField;
import com.install4j.config.ProjectConfig;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.FormPanel2;
import com.install4j.gui.views.GeneralStepView;
import com.install4j.gui.views.editors.ContentType;
import com.install4j.gui.views.editors.TableTextFieldEditor;
import com.install4j.gui.views.general.language.BundleListPanel;
import com.install4j.gui.views.general.language.ResourceBundleFileChooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class LanguagesView extends FormPanel2 implements ActionListener {
    private static final String LANGUAGES_KEY = "install4j.steps.general.languages";

    private JComboBox languageCombo;

    /**
     * Set only around the programmatic combo selection in setActive.
     */
    private boolean suppressEvents = false;
    private HintLabel principalNote;
    private HintLabel additionalNote;
    private JCheckBox skipDetectCheck;

    private BundleListPanel languageListPanel;
    private TableTextFieldEditor localizationPanel;
    private JCheckBox principalOnlyCheck;

    public LanguagesView(GeneralStepView tabPanel) {
        super(tabPanel);
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        Object source = ae.getSource();

        // Combo events are ignored while suppressEvents is set, but check box events always
        // refresh.
        if ((source == languageCombo && !suppressEvents) || (source == skipDetectCheck || source == principalOnlyCheck))
            refresh();
        // This is not guarded by suppressEvents, so an event the combo fires for the selection
        // made in setActive also updates the memento.
        if (source == languageCombo)
            updateEditorMemento();
    }

    @Override
    public String getTabTitle() {
        return "Languages";
    }

    @Override
    public String getDescription() {
        return "In this step, you can specify the languages that the generated installers should support. Your installers can have a fixed language or they can be multi-language installers.";
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);
        ProjectConfig projectConfig = getOwner().getProjectConfig().getApplicationsSection();
        LanguageConfig languageConfig = projectConfig.getLanguageConfig();
        LanguageSettings principalLanguage = languageConfig.getPrincipalLanguage();
        // Raised before the combo is set so that actionPerformed skips refresh for this
        // programmatic selection, then lowered right after.
        suppressEvents = true;
        languageCombo.setSelectedItem(principalLanguage.resolveSettings());
        suppressEvents = false;
        localizationPanel.getTextField().setText(principalLanguage.getCustomLocalizationFile(false));
        // The active flag is passed through to the list panel.
        languageListPanel.reload(active);
        skipDetectCheck.setSelected(languageConfig.isSkipLanguageSelection());
        principalOnlyCheck.setSelected(languageConfig.isLanguageSelectionInPrincipalLanguage());
        // Called directly because setSelected on the check boxes fires no action events, so
        // actionPerformed would not run refresh.
        updateEnabledState();
    }

    @Override
    public void checkContent() {
        super.checkContent();
        ProjectConfig projectConfig = getOwner().getProjectConfig().getApplicationsSection();
        LanguageConfig languageConfig = projectConfig.getLanguageConfig();
        LanguageSettings principalLanguage = languageConfig.getPrincipalLanguage();
        principalLanguage.setCustomLocalizationFile(localizationPanel.getTextField().getText());
        // The selected item must be a ResourceId, as listed by MessageCatalog; only its id is
        // stored as the language.
        principalLanguage.setLanguage(((ResourceId)languageCombo.getSelectedItem()).getId());
        languageListPanel.syncEntries();
        languageConfig.setSkipLanguageSelection(skipDetectCheck.isSelected());
        languageConfig.setLanguageSelectionInPrincipalLanguage(principalOnlyCheck.isSelected());
    }

    @Override
    protected String getPageTitle() {
        return LANGUAGES_KEY;
    }

    @Override
    public void refresh() {
        super.refresh();
        updateEnabledState();
    }

    @Override
    protected void createChildren() {
        super.createChildren();

        // The combo's items come from the message catalog's language list.
        languageCombo = new JComboBox(MessageCatalog.getInstance().getLanguages());

        principalNote = new HintLabel();
        principalNote.setText("With a custom localization, you can localize your own messages in actions and screens. Also, you can override the default messages in the $INSTALL4J_HOME/resource/messages directory.");

        additionalNote = new HintLabel();
        additionalNote.setText("If you define additional languages, the installer will ask the user to choose a language with the default selection set according to the system locale.");

        languageListPanel = new BundleListPanel(this);

        skipDetectCheck = new JCheckBox("Skip language selection dialog if auto-detected locale matches a supported language");
        principalOnlyCheck = new JCheckBox("Language selection always in principal language");

        MainFrame mainFrame = getOwner();
        localizationPanel = new TableTextFieldEditor(new TextField(),
                languageListPanel, null, this, new ResourceBundleFileChooser(mainFrame),
                mainFrame, this, ContentType.I18N);
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        // Two columns with wrap, giving eight rows. Rows 0 and 1 hold the label and editor pairs,
        // row 2 holds the note under the editor column, then a paragraph gap, then the list
        // heading and the list panel (the only growing row), another paragraph gap, the note, and
        // the two check boxes with no gap between them.
        setLayout(new MigLayout("insets 3, wrap", "[][grow]", "[][][]para[][grow]para[]unrel[]0[]"));

        add(new JLabel("Principal language:"));
        add(languageCombo);
        add(new JLabel("Custom localization file:"));
        add(localizationPanel.getEditorComponent(), "growx");
        // "skip" leaves the label column empty so the note lines up under the localization editor.
        add(principalNote, "skip, growx");
        add(new JLabel("Choose additional languages for the installer:"), "spanx");
        add(languageListPanel, "spanx, grow");
        add(additionalNote, "spanx, growx");
        // Both check boxes are indented by checkBoxWidth.
        add(skipDetectCheck, "spanx, gapleft " + checkBoxWidth);
        add(principalOnlyCheck, "spanx, gapleft " + checkBoxWidth);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        languageCombo.addActionListener(this);

        FocusListener focusListener = createFocusListener();
        JTextField localizationField = localizationPanel.getTextField();
        localizationField.addFocusListener(focusListener);
        localizationField.addKeyListener(new LocalizationHint(this, getOwner()));

        skipDetectCheck.addActionListener(this);
        principalOnlyCheck.addActionListener(this);
    }

    /**
     * Both options need at least one additional language. With an empty list both are disabled;
     * with languages present, principalOnlyCheck is enabled only while skipDetectCheck is
     * unselected.
     */
    private void updateEnabledState() {
        boolean enabled = !languageListPanel.isEmpty();
        skipDetectCheck.setEnabled(enabled);
        principalOnlyCheck.setEnabled(enabled && !skipDetectCheck.isSelected());
    }

    private void updateEditorMemento() {
        // Stores the currently selected language on the localization field under the
        // "editorMemento" client property.
        localizationPanel.getTextField().putClientProperty("editorMemento", languageCombo.getSelectedItem());
    }
}

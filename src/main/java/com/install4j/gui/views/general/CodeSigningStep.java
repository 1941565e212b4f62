/*
 * Form tab for code-signing settings. The Mac section takes one PKCS #12 file. The Windows section
 * signs either with a PKCS #12 file or with a PVK and SPC pair, chosen by a radio group over
 * KeyStoreType. setActive loads two checkboxes, the radio group and four path fields from
 * CodeSigningSettings, and checkContent writes them back trimmed. isContentValid then checks the
 * stored settings, requiring the files that each enabled platform needs. Each file row is built by
 * addFileChooser, and each path field gets the shared focus listener plus a key listener that
 * reads its stored path.
 */
package com.install4j.gui.views.general;

import com.welneria.framework.gui.TabbedPaneUtils;
import com.welneria.framework.gui.RadioButtonGroup;
import com.welneria.framework.gui.FileChooserUtil;
import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.text.TextField;
import com.install4j.config.settings.CodeSigningSettings;
import com.install4j.config.settings.KeyStoreType;
import com.install4j.gui.views.FormPanel2;
import com.install4j.gui.views.GeneralStepView;

import java.awt.event.ActionListener;
import java.awt.event.FocusListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import net.miginfocom.swing.MigLayout;

public class CodeSigningStep extends FormPanel2 {
    public static final String HELP_ID = "install4j.steps.general.codeSigning";

    /**
     * Extension filters and descriptions for the browse dialogs. PKCS #12 accepts both p12 and
     * pfx, and the same pair serves both the Mac and the Windows PKCS #12 rows.
     */
    public static final String[] PRIVATE_KEY_EXTENSIONS = new String[]{"pvk"};
    public static final String PRIVATE_KEY_DESCRIPTION = "Private key files";

    public static final String[] CERTIFICATE_EXTENSIONS = new String[]{"spc"};
    public static final String CERTIFICATE_DESCRIPTION = "Certificate files";

    public static final String[] PKCS12_EXTENSIONS = new String[]{"p12", "pfx"};
    public static final String PKCS12_DESCRIPTION = "PKCS #12 files";

    private JCheckBox macSignBox;
    private JTextField macPkcs12Field;
    private JCheckBox windowsSignBox;
    /**
     * Holds one radio button per KeyStoreType constant. The selected value is the constant itself,
     * which checkContent casts back to KeyStoreType.
     */
    private RadioButtonGroup signTypeGroup;
    private JTextField pkcs12Field;
    private JTextField pvkField;
    private JTextField spcField;

    public CodeSigningStep(GeneralStepView parentPanel) {
        super(parentPanel);
    }

    @Override
    public String getTabTitle() {
        return "Code Signing";
    }

    @Override
    public String getDescription() {
        return "In this step, you can configure code signing for Windows and Mac OS X. Code signing options apply to all configured media files.";
    }

    /**
     * Overwrites every control from the stored settings on each call, whatever the value of b.
     */
    @Override
    public void setActive(boolean b) {
        super.setActive(b);
        CodeSigningSettings codeSigningSettings = getCodeSigningConfig();
        macSignBox.setSelected(codeSigningSettings.getMacEnabled());
        macPkcs12Field.setText(codeSigningSettings.getMacPkcs12File(false));
        windowsSignBox.setSelected(codeSigningSettings.getWindowsEnabled());
        signTypeGroup.setSelectedValue(codeSigningSettings.getWindowsKeySource());
        pvkField.setText(codeSigningSettings.getWindowsPvkFile(false));
        spcField.setText(codeSigningSettings.getWindowsSpcFile(false));
        pkcs12Field.setText(codeSigningSettings.getWindowsPkcs12File(false));
    }

    @Override
    public void checkContent() {
        super.checkContent();
        CodeSigningSettings codeSigningSettings = getCodeSigningConfig();
        codeSigningSettings.setMacEnabled(macSignBox.isSelected());
        codeSigningSettings.setMacPkcs12File(macPkcs12Field.getText().trim());
        codeSigningSettings.setWindowsEnabled(windowsSignBox.isSelected());
        codeSigningSettings.setWindowsKeySource((KeyStoreType) signTypeGroup.getSelectedValue());
        codeSigningSettings.setWindowsPvkFile(pvkField.getText().trim());
        codeSigningSettings.setWindowsSpcFile(spcField.getText().trim());
        codeSigningSettings.setWindowsPkcs12File(pkcs12Field.getText().trim());
    }

    /**
     * Checks a platform's files only when signing for it is enabled, so empty paths for a disabled
     * platform pass. Example: Windows is enabled with PKCS12 and the PKCS #12 path is empty. That
     * fails with pkcs12Field passed to showError, while empty PVK and SPC paths are ignored
     * because they belong to the other key source. Mac is checked before Windows.
     */
    @Override
    public boolean isContentValid() {
        CodeSigningSettings codeSigningSettings = getCodeSigningConfig();
        if (codeSigningSettings.getMacEnabled()) {
            String macPkcs12File = codeSigningSettings.getMacPkcs12File(false);
            if (macPkcs12File.isEmpty()) {
                showError("Please choose the Mac OS X PKCS12 file first.", macPkcs12Field);
                return false;
            }
        }

        if (codeSigningSettings.getWindowsEnabled()) {
            KeyStoreType keyStoreType = codeSigningSettings.getWindowsKeySource();
            switch (keyStoreType) {
                // Both files are required. PVK is checked first, so if both are empty only the PVK
                // error is shown.
                case PVK_AND_SPC:
                    String windowsPvkFile = codeSigningSettings.getWindowsPvkFile(false);
                    if (windowsPvkFile.isEmpty()) {
                        showError("Please choose the Windows PVK file first.", pvkField);
                        return false;
                    }
                    String windowsSpcFile = codeSigningSettings.getWindowsSpcFile(false);
                    if (windowsSpcFile.isEmpty()) {
                        showError("Please choose the Windows SPC file first.", spcField);
                        return false;
                    }
                    break;
                case PKCS12:
                    String windowsPkcs12File = codeSigningSettings.getWindowsPkcs12File(false);
                    if (windowsPkcs12File.isEmpty()) {
                        showError("Please choose the Windows PKCS12 file first.", pkcs12Field);
                        return false;
                    }
                    break;
                // Any other key source needs no file here.
                default:
                    break;

            }
        }

        return true;
    }

    /**
     * Also read by the four path key listeners in this package, which take their original text
     * from it.
     */
    final CodeSigningSettings getCodeSigningConfig() {
        return getOwner().getProjectConfig().getApplicationsSection().getExtraOptions();
    }

    @Override
    protected String getPageTitle() {
        return HELP_ID;
    }

    @Override
    protected void createChildren() {
        super.createChildren();
        macSignBox = new JCheckBox("Sign Mac OS X media files");
        macPkcs12Field = new TextField();
        windowsSignBox = new JCheckBox("Sign Windows media files");
        signTypeGroup = new RadioButtonGroup(KeyStoreType.values());
        signTypeGroup.setEnablingButton(windowsSignBox);
        pvkField = new TextField();
        spcField = new TextField();
        pkcs12Field = new TextField();
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        // One filled column with the Windows panel above the Mac panel.
        setLayout(new MigLayout("insets 0, wrap", "[grow, fill]"));
        add(createWindowsPanel());
        add(createMacPanel());
    }

    /**
     * The Windows options nest on two levels: radio buttons are indented by INDENT under the
     * checkbox, and their file rows by INDENT plus GROUP_GAP. Both the PVK and the SPC row are
     * tied to the one PVK_AND_SPC button.
     */
    private JPanel createWindowsPanel() {
        JPanel panel = createTitledPanel("Windows");
        panel.setLayout(new MigLayout("insets 0, wrap", "[][grow]", "[]para[][][]unrel[][]"));
        HintLabel label = new HintLabel("In order to sign Windows executables, you need a Microsoft Authenticode code signing certificate together with its private key.");
        panel.add(label, "spanx, growx");

        panel.add(windowsSignBox, "spanx");
        final int gap = TabbedPaneUtils.INDENT + TabbedPaneUtils.GROUP_GAP;

        JRadioButton button = signTypeGroup.getButton(KeyStoreType.PKCS12);
        panel.add(button, "spanx, gapleft " + TabbedPaneUtils.INDENT);
        addFileChooser("PKCS #12 file", pkcs12Field, button, panel, gap, PKCS12_EXTENSIONS, PKCS12_DESCRIPTION);

        button = signTypeGroup.getButton(KeyStoreType.PVK_AND_SPC);
        panel.add(button, "spanx, gapleft " + TabbedPaneUtils.INDENT);
        addFileChooser("PVK file", pvkField, button, panel, gap, PRIVATE_KEY_EXTENSIONS, PRIVATE_KEY_DESCRIPTION);
        addFileChooser("SPC file", spcField, button, panel, gap, CERTIFICATE_EXTENSIONS, CERTIFICATE_DESCRIPTION);

        return panel;
    }

    /**
     * The Mac file row has no radio level, so it is tied straight to macSignBox and indented only
     * by INDENT.
     */
    private JPanel createMacPanel() {
        JPanel panel = createTitledPanel("Mac OS X");
        panel.setLayout(new MigLayout("insets 0, wrap", "[][grow]", "[]para[][]para[]"));

        HintLabel label = new HintLabel("In order to sign Mac OS X application bundles, you need a \"Developer ID Application\" code signing certificate from Apple together with its private key.");
        panel.add(label, "spanx, growx");

        panel.add(macSignBox, "spanx");
        addFileChooser("PKCS #12 file", macPkcs12Field, macSignBox, panel, TabbedPaneUtils.INDENT, PKCS12_EXTENSIONS, PKCS12_DESCRIPTION);

        return panel;
    }

    // the label, text field and browse button are only enabled while primaryButton is selected
    private void addFileChooser(String title, JTextField textField, JToggleButton primaryButton, JPanel parent, int widthHint, String[] extensions, String description) {
        // The same labelFor call with primaryButton is applied to the browse button, the label and
        // the field, so all three follow one toggle. Each row fills the panel's two columns: the
        // label in the first, and the field wrapped in a browse panel with the button in the
        // growing second.
        JButton chooseFileButton = (JButton) TabbedPaneUtils.labelFor(FileChooserUtil.createBrowseButton(), primaryButton);
        // The listener is given the field as passed in, before it is replaced with the value
        // labelFor returns below. After a file is chosen, the listener calls checkContent so the
        // new path is stored immediately.
        chooseFileButton.addActionListener(new FileChooserListener(this, title, extensions, description, textField));
        JLabel fileLabel = new JLabel(title + ":");
        parent.add(TabbedPaneUtils.labelFor(fileLabel, primaryButton), "gapleft " + widthHint);
        textField = (JTextField) TabbedPaneUtils.labelFor(textField, primaryButton);
        JPanel textPanel = FileChooserUtil.createBrowsePanel(wrapTextField(textField), chooseFileButton);
        parent.add(textPanel, "growx, gapleft " + widthHint);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Checkbox and radio changes go through the base form's action listener. Text fields use
        // focus listeners and per-field key listeners instead.
        ActionListener actionListener = createActionListener();
        windowsSignBox.addActionListener(actionListener);
        signTypeGroup.addActionListener(actionListener);
        macSignBox.addActionListener(actionListener);
        FocusListener focusListener = createFocusListener();

        pvkField.addFocusListener(focusListener);
        pvkField.addKeyListener(new PvkFieldListener(this, getOwner()));

        spcField.addFocusListener(focusListener);
        spcField.addKeyListener(new SpcFieldListener(this, getOwner()));

        pkcs12Field.addFocusListener(focusListener);
        pkcs12Field.addKeyListener(new Pkcs12FieldListener(this, getOwner()));

        macPkcs12Field.addFocusListener(focusListener);
        macPkcs12Field.addKeyListener(new MacPkcs12FieldListener(this, getOwner()));
    }
}

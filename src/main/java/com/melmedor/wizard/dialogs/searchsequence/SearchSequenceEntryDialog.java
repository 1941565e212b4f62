/*
 * Modal dialog that defines one new search sequence location. A radio group picks registry,
 * directory or environment variable, and a card layout shows the matching hint and input.
 * createResult turns the selection into a RegistryLocation, DirectoryLocation or EnvVarLocation
 * bound to the current config context. Each constructor runs init, which stores the prefix,
 * context provider and chooser options before calling initDialog; the overridden createComponents,
 * addListeners, addContent and loadValues hooks build and wire the widgets. showDialog empties
 * both text fields before each display, and the browse button fills the directory field, as a
 * relative path unless the application runs embedded.
 */
package com.melmedor.wizard.dialogs.searchsequence;

import com.app.gui.fields.FieldDecorator;
import com.melmedor.wizard.base.EntryDialog;
import com.app.splash.ConfigContext;
import com.app.splash.ContextProvider;
import com.melmedor.MelmedorApplication;
import com.melmedor.wizard.dialogs.FileChooserProvider;
import com.torsara.config.DirectoryLocation;
import com.torsara.config.EnvVarLocation;
import com.torsara.config.RegistryLocation;
import com.welneria.framework.gui.FileChooserUtil;
import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.BaseFrame;
import com.welneria.framework.gui.TabbedPaneUtils;
import com.welneria.framework.gui.text.TextField;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class SearchSequenceEntryDialog extends EntryDialog {

    /**
     * The last three suffixes name the detail cards; SEQUENCE_SUFFIX only forms the dialog key.
     */
    private static final String SEQUENCE_SUFFIX = "searchSequence";
    private static final String REGISTRY_SUFFIX = "registry";
    private static final String DIRECTORY_SUFFIX = "directory";
    private static final String ENVVAR_SUFFIX = "envvar";

    private static final int DEFAULT_WIDTH = 500;

    private static final String SCAN_REGISTRY_TEXT = "Scan the Windows registry for a suitable JRE or JDK. ";
    private static final String SEARCH_REGISTRY_TEXT = "Search the Windows registry and all standard locations for a suitable JRE or JDK. ";
    private static final String RECOMMENDED_TEXT = "This is recommended as the first entry in the search sequence, since most JREs/JDKs can be found that way.";

    private static final String DIRECTORY_TEXT = "Add the specified directory to the search sequence." + SearchSequenceEntryDialog.DIRECTORY_NOTE;
    private static final String ENVVAR_TEXT = "Try to invoke a JRE/JDK at the location given in the specified environment variable.";


    private String prefix;
    private JPanel detailPanel;
    private CardLayout cardLayout;

    private JTextField directoryField;
    private JTextField envVarField;
    private JButton browseButton;

    private HintLabel registryHint;
    private HintLabel directoryHint;
    private HintLabel envVarHint;

    private JRadioButton registryRadio, directoryRadio, envVarRadio;
    private ButtonGroup typeGroup;

    private ContextProvider context;
    private FileChooserProvider chooserOptions;


    /**
     * Chooses the constructor from the window that contains src; that window must be a BaseDialog
     * or a BaseFrame, since any other Window type fails the cast.
     */
    public static SearchSequenceEntryDialog create(JComponent src, String prefix, FieldDecorator searchContext,
                                                   ContextProvider context, FileChooserProvider chooserOptions) {
        Window window = (Window)SwingUtilities.getAncestorOfClass(Window.class, src);
        if (window instanceof BaseDialog) {
            return new SearchSequenceEntryDialog((BaseDialog)window, prefix, searchContext, context, chooserOptions);
        } else {
            return new SearchSequenceEntryDialog((BaseFrame)window, prefix, searchContext, context, chooserOptions);
        }
    }

    public SearchSequenceEntryDialog(BaseDialog owner, String prefix, FieldDecorator searchContext,
                                     ContextProvider context, FileChooserProvider chooserOptions) {
        super(owner, searchContext);
        init(prefix, context, chooserOptions);
    }

    public SearchSequenceEntryDialog(BaseFrame owner, String prefix, FieldDecorator searchContext,
                                     ContextProvider context, FileChooserProvider chooserOptions) {
        super(owner, searchContext);
        init(prefix, context, chooserOptions);
    }


    @Override
    protected String getDialogTitle() {
        return "Define search sequence entry";
    }


    /**
     * Both text fields are emptied on every show so that input from the previous entry is not
     * carried over; the radio selection is kept.
     */
    @Override
    public Object showDialog() {
        directoryField.setText("");
        envVarField.setText("");
        return super.showDialog();
    }


    private void init(String prefix, ContextProvider context, FileChooserProvider chooserOptions) {
        this.prefix = prefix;
        this.context = context;
        this.chooserOptions = chooserOptions;
        initDialog();
    }

    /**
     * Browse and the three radios are handled here; every other action goes to the base dialog.
     */
    public void actionPerformed(ActionEvent evt) {
        Object src = evt.getSource();
        if (src==browseButton) {
            chooseDirectory(directoryField);
        } else if (src==registryRadio || src==directoryRadio || src==envVarRadio) {
            showSelectedDetail();
        } else {
            super.actionPerformed(evt);
        }
    }

    @Override
    protected int getPreferredHeight() {
        return -1;
    }


    @Override
    protected int getPreferredWidth() {
        return DEFAULT_WIDTH;
    }

    @Override
    protected String getDialogKey() {
        // No separator is inserted, so a prefix of "main." gives the key "main.searchSequence".
        return prefix + SEQUENCE_SUFFIX;
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        // Registry starts selected, so the group always has exactly one selected radio and
        // showSelectedDetail always finds a card.
        registryRadio = new JRadioButton(MelmedorApplication.markStart().isEmbedded() ? "Registry and standard locations" : "Search registry", true);
        directoryRadio = new JRadioButton("Directory");
        envVarRadio = new JRadioButton("Environment variable");
        typeGroup = new ButtonGroup();
        typeGroup.add(registryRadio);
        typeGroup.add(directoryRadio);
        typeGroup.add(envVarRadio);

        directoryField = new TextField();
        envVarField = new TextField(20);
        TabbedPaneUtils.fixPreferredSize(envVarField);
        // Clicks on this button reach actionPerformed because addListeners registers the dialog on
        // it.
        browseButton = FileChooserUtil.createBrowseButton();

        registryHint = new HintLabel();
        // The registry hint text changes with embedded mode and always ends with the
        // recommendation to place this entry first.
        registryHint.setText((MelmedorApplication.markStart().isEmbedded() ? SEARCH_REGISTRY_TEXT : SCAN_REGISTRY_TEXT) + RECOMMENDED_TEXT);
        directoryHint = new HintLabel();
        directoryHint.setText(DIRECTORY_TEXT);
        envVarHint = new HintLabel();
        envVarHint.setText(ENVVAR_TEXT);
    }

    @Override
    protected void loadValues() {
        super.loadValues();
        // Brings the visible card in line with the radio selection after the values are loaded.
        showSelectedDetail();
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        browseButton.addActionListener(this);
        registryRadio.addActionListener(this);
        directoryRadio.addActionListener(this);
        envVarRadio.addActionListener(this);
    }

    @Override
    protected void addContent(JPanel p, GridBagConstraints gbc) {
        p.add(createTypePanel(), gbc);
        gbc.gridy++;

        // Only the detail panel gets vertical weight and fills in both directions, so extra dialog
        // height goes to it and not to the type panel.
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        p.add(createDetailPanel(), gbc);
        gbc.gridy++;
    }

    /**
     * Returns null when the chosen directory or variable field fails checkNotEmpty; the text is
     * trimmed before it is stored, so " JAVA_HOME " is stored as JAVA_HOME.
     */
    @Override
    protected Object createResult() {
        ConfigContext configContext = context.getContext();
        if (registryRadio.isSelected()) {
            return new RegistryLocation(configContext);
        } else if (directoryRadio.isSelected()) {
            if (checkNotEmpty(directoryField, "a directory")) {
                DirectoryLocation dir = new DirectoryLocation(configContext);
                dir.setLocation(directoryField.getText().trim());
                return dir;
            }
        } else if (envVarRadio.isSelected()) {
            if (checkNotEmpty(envVarField, "an environment variable")) {
                EnvVarLocation envVar = new EnvVarLocation(configContext);
                envVar.setName(envVarField.getText().trim());
                return envVar;
            }
        }
        return null;
    }

    private JPanel createTypePanel() {
        JPanel p = createTitledPanel("Entry Type", new BorderLayout());
        Box b = Box.createHorizontalBox();
        b.add(Box.createHorizontalGlue());
        b.add(registryRadio);
        b.add(directoryRadio);
        b.add(envVarRadio);
        b.add(Box.createHorizontalGlue());
        p.add(b, BorderLayout.CENTER);
        return p;
    }

    private JPanel createDetailPanel() {
        // Card names must match those used in showSelectedDetail, and the CardLayout is kept in a
        // field for that method.
        detailPanel = createTitledPanel("Detail", (cardLayout = new CardLayout()));
        detailPanel.add(createHintPanel(registryHint), REGISTRY_SUFFIX);
        detailPanel.add(createBrowseFieldPanel("Directory:", directoryHint, directoryField, browseButton), DIRECTORY_SUFFIX);
        detailPanel.add(createFieldPanel(envVarHint, envVarField), ENVVAR_SUFFIX);
        return detailPanel;
    }


    /**
     * Starts in the context's project file location, and when the chosen directory has a parent,
     * stores that parent as the new location, so the next browse starts there.
     */
    private void chooseDirectory(JTextField textField) {
        ConfigContext configContext = context.getContext();
        File current = MelmedorApplication.markStart().getProjectFile(configContext);
        File f = FileChooserUtil.chooseDirectory(this, current, "Choose directory", chooserOptions.createFileChooser(true));
        if (f!=null) {
            if (f.getParent()!=null) {
                MelmedorApplication.markStart().setProjectFile(f.getParentFile(), configContext);
            }
            // Outside embedded mode the path is made relative to the config context before it goes
            // into the field.
            if (!MelmedorApplication.markStart().isEmbedded()) {
                f = configContext.makeRelative(f);
            }
            textField.setText(f.getPath());
        }
    }

    /**
     * With no radio selected, the current card stays shown.
     */
    private void showSelectedDetail() {
        if (registryRadio.isSelected()) {
            cardLayout.show(detailPanel, REGISTRY_SUFFIX);
        } else if (directoryRadio.isSelected()) {
            cardLayout.show(detailPanel, DIRECTORY_SUFFIX);
        } else if (envVarRadio.isSelected()) {
            cardLayout.show(detailPanel, ENVVAR_SUFFIX);
        }
    }
}

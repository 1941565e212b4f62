/*
 * Wizard panel for a custom script fragment that is either absent, read from a file, or typed in
 * directly, chosen with one radio group over FragmentMode. loadConfig copies a CustomFragment into
 * the controls, and saveConfig writes them back and reports whether anything changed.
 * validateScript checks only the input that the selected mode uses. Radio and browse events go
 * through actionPerformed, which either opens a file chooser or re-enables the controls for the
 * new mode. Subclasses supply the file extensions and the filter title for the chooser.
 */
package com.install4j.gui.views.editors;

import com.welneria.framework.gui.FileChooserUtil;
import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.RadioButtonGroup;
import com.welneria.framework.gui.TabbedPaneUtils;
import com.welneria.framework.gui.text.TextField;
import com.welneria.framework.wizard.WizardController;
import com.install4j.config.fragment.CustomFragment;
import com.install4j.config.fragment.FragmentMode;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.variables.TextFieldVariableButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public abstract class CustomScriptPanel extends JPanel implements ActionListener {
    private RadioButtonGroup typeChooser;
    private JTextField fileField;
    private JButton browseButton;
    /**
     * Package-private so ScrollToVisibleTask can scroll it.
     */
    JTextArea scriptArea;

    private JScrollPane scrollPane;
    private WizardController wizardStep;
    private String title;
    private MainFrame context;

    protected CustomScriptPanel(WizardController wizardStep, MainFrame context, String title) {
        this.wizardStep = wizardStep;
        this.title = title;
        this.context = context;
        // Components must exist before layout and listeners use them, so this order is required.
        initComponents();
        layoutComponents();
        addListeners();
    }

    protected abstract String[] getExtensions();

    protected abstract String getDialogTitle();

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

        if (source == browseButton) {
            chooseScriptFile();
        } else if (typeChooser.isSource(source)) {
            updateEnabledState();
        }
    }

    public void loadConfig(CustomFragment customFragment) {
        typeChooser.setSelectedValue(customFragment.getMode());
        fileField.setText(customFragment.getFile(false));
        scriptArea.setText(customFragment.getContent(false));
        // Deferred so the scroll runs after the new text is laid out, leaving the view at the
        // top-left instead of the end of the text.
        SwingUtilities.invokeLater(new ScrollToVisibleTask(this));
        updateEnabledState();
    }

    public boolean saveConfig(CustomFragment customFragment) {
        // The listener is attached only while the three setters run, so the result reflects just
        // this save. File and content are stored trimmed.
        ChangeFlagListener changeFlagListener = new ChangeFlagListener();
        customFragment.addPropertyChangeListener(changeFlagListener);
        customFragment.setMode((FragmentMode) typeChooser.getSelectedValue());
        customFragment.setFile(fileField.getText().trim());
        customFragment.setContent(scriptArea.getText().trim());
        customFragment.removePropertyChangeListener(changeFlagListener);
        return changeFlagListener.isChanged();
    }

    /**
     * An empty file field in FILE mode, or an empty script in DIRECT mode, fails. NONE needs no
     * input and always passes.
     */
    public boolean validateScript() {
        if (typeChooser.isSelected(FragmentMode.FILE)) {
            return wizardStep.checkNotEmpty(getName(), fileField, "custom script file");
        } else if (typeChooser.isSelected(FragmentMode.DIRECT)) {
            return wizardStep.checkNotEmpty(getName(), scriptArea, "custom script");
        } else {
            return true;
        }
    }

    private void initComponents() {
        typeChooser = new RadioButtonGroup(FragmentMode.values());
        fileField = new TextField();
        browseButton = FileChooserUtil.createBrowseButton();
        scriptArea = new JTextArea();
        scrollPane = new JScrollPane(scriptArea);
    }

    private void addListeners() {
        typeChooser.addActionListener((ActionListener) this);
        browseButton.addActionListener(this);
    }

    private void layoutComponents() {
        // Six rows: hint, NONE, FILE with browse panel, DIRECT, the script area (zero gap above
        // it, the only row that grows), and the variable button.
        setLayout(new MigLayout("insets 0",
                "[grow]",
                "[][][][]0[grow][]"));

        add(new HintLabel(title), "growx");

        add(typeChooser.getButton(FragmentMode.NONE), "newline");
        // "split" keeps the FILE radio and the browse panel on one row, with the panel taking the
        // rest of the width.
        add(typeChooser.getButton(FragmentMode.FILE), "newline, split");
        add(FileChooserUtil.createBrowsePanel(context.wrapTextField(fileField), browseButton), "growx");
        add(typeChooser.getButton(FragmentMode.DIRECT), "newline");
        add(scrollPane, "newline, grow");

        add(TabbedPaneUtils.labelFor(new TextFieldVariableButton(scriptArea, context), scriptArea), "newline");
    }

    private void chooseScriptFile() {
        File file = FileChooserUtils.chooseFile(wizardStep.getOwnerWindow(), context,
                "Choose text file with custom fragment", getExtensions(), getDialogTitle());
        // A null result, such as a cancelled chooser, leaves the field unchanged.
        if (file != null) {
            fileField.setText(file.getPath());
        }
    }

    private void updateEnabledState() {
        // In NONE mode the file field, browse button and script area are all disabled.
        boolean isFile = typeChooser.isSelected(FragmentMode.FILE);
        fileField.setEnabled(isFile);
        browseButton.setEnabled(isFile);
        scriptArea.setEnabled(typeChooser.isSelected(FragmentMode.DIRECT));
    }
}

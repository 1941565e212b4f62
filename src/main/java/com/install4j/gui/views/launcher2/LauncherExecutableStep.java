/*
 * Extends the generic executable page with launcher fields: a file set selector, the directory for
 * the executable, and a check box for SWT or Qt applications. loadSettings fills these from the
 * wizard's LauncherConfig, its nested ExecutableConfig and the project's file sets reached through
 * the MainFrame. saveSettings writes them back. The browse button is handled by this class's
 * actionPerformed, which opens a directory chooser built from the selected file set id. The SWT/Qt
 * check box is added to the panel and enabled only in GUI mode.
 */
package com.install4j.gui.views.launcher2;

import com.welneria.framework.gui.FileChooserUtil;
import com.welneria.framework.gui.text.TextField;
import com.app.splash.ExecutableConfig;
import com.app.splash.ExecutableMode;
import com.melmedor.wizard.dialogs.ExecutablePage;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.distfiles.FileSetComboBox;
import com.install4j.gui.views.launcher.LauncherWizard;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LauncherExecutableStep extends ExecutablePage {
    private static final String EXECUTABLE_KEY = "install4j.steps.launcher.wizard.executable";
    /**
     * This field is used only to reach the project configuration's file sets when the combo box is
     * filled.
     */
    private MainFrame wizardContext;
    private JTextField executablePathField;
    private FileSetComboBox fileSetChooser;
    private JButton browseButton;
    private JCheckBox usesSwtOrQtCheckBox;

    public LauncherExecutableStep(LauncherWizard wizard, MainFrame context) {
        super(wizard);
        this.wizardContext = context;
        initPage();
    }

    @Override
    public String getKey() {
        return EXECUTABLE_KEY;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        // Only the browse button is handled here; events from any other source go to the
        // superclass handler.
        if (ae.getSource() == browseButton)
            createExecutableTypePanel();
        else
            super.actionPerformed(ae);
    }

    @Override
    protected void loadSettings() {
        super.loadSettings();
        // validateExecutableName returns the wizard's launcher, which may be null; when it is, no
        // field is filled.
        LauncherConfig launcher = validateExecutableName();
        if (launcher == null)
            return;
        // The directory setting sits one level down: the launcher's executable config wraps the
        // ExecutableConfig that holds it.
        ExecutableConfig ec = launcher.getExecutableConfig().getExecutableConfig();
        executablePathField.setText(ec.getExecutableDir(false));
        usesSwtOrQtCheckBox.setSelected(launcher.isSwtApp());

        // The combo box receives every file set of the project, with the launcher's current file
        // set as the second argument.
        fileSetChooser.populate(wizardContext.getProjectConfig().getFileSection().getFileSets(), launcher.getFileset());
    }

    @Override
    protected void saveSettings() {
        super.saveSettings();
        LauncherConfig config = validateExecutableName();
        // The SWT flag is stored on the launcher itself, while the trimmed directory goes into the
        // nested ExecutableConfig.
        ExecutableConfig ec = config.getExecutableConfig().getExecutableConfig();
        config.setSwtApp(usesSwtOrQtCheckBox.isSelected());
        ec.setExecutableDir(executablePathField.getText().trim());
        config.setFileset(fileSetChooser.getSelectedId());
    }

    private LauncherConfig validateExecutableName() {
        LauncherWizard wizard = (LauncherWizard) getWizard();
        return wizard.getLauncher();
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        // The field starts with a single space. loadSettings replaces that text whenever a
        // launcher exists.
        executablePathField = new TextField(" ");
        browseButton = FileChooserUtil.createBrowseButton();
        fileSetChooser = new FileSetComboBox();
        usesSwtOrQtCheckBox = new JCheckBox("Uses SWT or QT");
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        browseButton.addActionListener(this);
    }

    @Override
    protected void addModeComponents(JPanel p, ExecutableMode type) {
        super.addModeComponents(p, type);
        // Only in GUI mode is the check box placed in the panel, indented under the mode
        // components.
        if (type == ExecutableMode.GUI) {
            p.add(usesSwtOrQtCheckBox, "gapleft " + indent);
        }
    }

    @Override
    protected void updateEnabledState() {
        super.updateEnabledState();
        // The check box stays disabled in every mode except GUI, which is the only mode that shows
        // it.
        usesSwtOrQtCheckBox.setEnabled(getExecutableType() == ExecutableMode.GUI);
    }

    private void createExecutableTypePanel() {
        // The chooser comes from the wizard host, built with true and the currently selected file
        // set id, and null is passed as the second argument. A null result leaves the field
        // unchanged.
        File result = FileChooserUtil.chooseDirectory(getOwnerWindow(), null, "Choose directory for executable", ((LauncherWizard) getWizard()).getHost().createFileChooser(true, fileSetChooser.getSelectedId()));
        if (result != null) {
            executablePathField.setText(result.getPath());
        }
    }

    @Override
    protected void addExtraComponents(JPanel p) {
        // Each label begins a new row with "newline", so every label sits beside its control.
        p.add(new JLabel("File set:"), "newline");
        p.add(fileSetChooser, "growx");
        p.add(new JLabel("Directory:"), "newline");
        p.add(FileChooserUtil.createBrowsePanel(getWizard().wrapTextField(executablePathField), browseButton), "growx");
    }

    @Override
    protected String getPanelLayoutConstraints() {
        return "[][]";
    }

    @Override
    protected String getExecutableSuffix() {
        // This text appears after the executable name to show that the name is entered without a
        // platform extension.
        return " (without .exe or .sh)";
    }
}

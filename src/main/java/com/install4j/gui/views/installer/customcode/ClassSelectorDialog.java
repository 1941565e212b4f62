/*
 * Shows a dialog for picking a class from the project's custom code, building the class path from
 * the installer's custom code configuration. The static create picks the constructor by owner
 * type, and both constructors run init to store the project and entries and build the table model.
 * showClassSelector rebuilds the class path only when the configured locations differ from the
 * last snapshot or no classes are listed yet. Otherwise it reuses the loaded list after
 * checkAvailable confirms it is non-empty. The refresh button reloads through actionPerformed, and
 * the "Insert after selection" checkbox is read by callers after the dialog closes.
 */
package com.install4j.gui.views.installer.customcode;

import com.welneria.framework.classpath.ArchiveEntry;
import com.welneria.framework.types.TypeSpec;
import com.welneria.framework.classes.ClassFileEntry;
import com.welneria.framework.classpath.ClassPath;
import com.welneria.framework.classpath.ClassPathEntry;
import com.welneria.framework.classpath.ClassEntry;
import com.welneria.framework.classes.ClassSelectionDialog;
import com.welneria.framework.classes.ClassTableModel;
import com.welneria.framework.classpath.DirectoryEntry;
import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.util.HtmlUtils;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.beans.ArchiveItem;
import com.install4j.config.beans.DirectoryItem;
import com.install4j.config.beans.FileItem;
import com.install4j.config.beans.ScanDirectoryItem;
import com.install4j.gui.MainFrame;
import com.torsara.config.LocationConfig;
import com.melmedor.compiler.FileUtils;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ClassSelectorDialog extends ClassSelectionDialog {

    /**
     * Name under which the base dialog stores this dialog's settings, returned by getDialogName.
     */
    private static final String DIALOG_KEY = "install4j.steps.installer.dialogs.classSelector";
    private static final Icon REFRESH_ICON = LookAndFeelSetup.loadIcon("refresh_16.png");

    private MainFrame project;
    private ClassTableModel tableModel;

    /**
     * Type specifications that the listed classes must match; the code reads element 0 as a
     * TypeSpec for the heading and the warning text, so the list must not be empty.
     */
    private List entries;
    /**
     * Copy of the custom code location list from the last full load; showClassSelector compares
     * against it to decide whether the class path must be rebuilt.
     */
    private List previousClasses;

    private JButton refreshButton;
    private JCheckBox insertAfterCheckBox;

    public static ClassSelectorDialog create(Window owner, MainFrame project, List entries) {
        // A MainFrame owner uses the frame constructor; any other owner is cast to BaseDialog, so
        // callers must pass one of these two window types.
        if (owner instanceof MainFrame)
            return new ClassSelectorDialog(project, entries);
        else
            return new ClassSelectorDialog((BaseDialog)owner, project, entries);
    }

    private ClassSelectorDialog(BaseDialog parent, MainFrame project, List entries) {
        super(parent);
        this.init(project, entries);
    }

    private ClassSelectorDialog(MainFrame project, List entries) {
        super(project);
        this.init(project, entries);
    }

    public boolean isInsertAfterSelected() {
        return insertAfterCheckBox.isSelected();
    }


    protected String getDialogName() {
        return DIALOG_KEY;
    }


    private void init(MainFrame project, List entries) {
        this.project = project;
        this.entries = entries;
        // Created once per dialog and handed to every showDialog call, so its state persists
        // across repeated openings.
        this.tableModel = new ClassTableModel(this, entries);

    }

    public void actionPerformed(ActionEvent e) {
        // Only the refresh button is handled here; every other source, such as the OK and Cancel
        // buttons, goes to the base dialog.
        if (e.getSource() == refreshButton) {
            refresh();
        } else {
            super.actionPerformed(e);
        }
    }

    public ClassEntry showClassSelector(String title) {
        List<LocationConfig> locationConfigs = project.getProjectConfig().getInstallerSection().getCustomCodeConfig().getItems();
        // Fast path: equals compares the live configuration list element by element with the
        // snapshot, so adding, removing or reordering an entry forces a rebuild.
        if (getClassListModel().getSize() > 0 && locationConfigs.equals(previousClasses)) {
            // nothing changed and the table is non-empty
            setTitle(title);
            // The title is updated even on the fast path because callers may open the same dialog
            // for different purposes.
            if (checkAvailable())
                return showDialog();
            else
                return null;
        }
        // A copy rather than the live list is kept, because the live list may change later and
        // comparing it to itself would always report no change.
        previousClasses = new ArrayList<LocationConfig>(locationConfigs);

        ClassPath root = new ClassPath();

        // Each configuration kind maps to one class path entry kind: class files, directories and
        // archives map one to one, scan directories expand to one archive entry per contained
        // archive, and any other kind, such as a resource file, adds nothing.
        for (LocationConfig locationConfig : locationConfigs) {
            ClassPathEntry node = null;
            if (locationConfig instanceof FileItem) {
                node = new ClassFileEntry();
            } else if (locationConfig instanceof DirectoryItem) {
                node = new DirectoryEntry();
            } else if (locationConfig instanceof ArchiveItem) {
                node = new ArchiveEntry();
            }

            if (node != null) {
                // The location is resolved against the project so relative paths in the
                // configuration become usable file system paths.
                node.setPath(FileUtils.resolveFile(locationConfig.resolve("."), locationConfig).getPath());
                root.addEntry(node);
            } else if (locationConfig instanceof ScanDirectoryItem) {
                File[] files = ((ScanDirectoryItem)locationConfig).getArchiveFiles();
                // A null array from getArchiveFiles is skipped, so a scan directory that yields
                // none adds no entries instead of failing.
                if (files != null) {
                    for (File file : files) {
                        node = new ArchiveEntry();
                        node.setPath(file.getPath());
                        root.addEntry(node);
                    }
                }
            }
        }

        TypeSpec entry = (TypeSpec)entries.get(0);
        // The heading combines the capitalized kind description and class name of the first type
        // spec and ends with a colon.
        String heading = "Classes " + HtmlUtils.capitalizeWords(entry.getKind().getDescription()) + " " + entry.getClassName() + ":";
        // The final false argument is passed straight to the base dialog; its meaning is defined
        // there.
        return super.showDialog(root, tableModel, title, heading, false);
    }
    protected void createComponents() {
        super.createComponents();
        // Read after the dialog closes through isInsertAfterSelected, so it is created here before
        // any layout or listener setup uses it.
        insertAfterCheckBox = new JCheckBox("Insert after selection");
        refreshButton = new JButton("Refresh", REFRESH_ICON);
    }

    protected void addListeners() {
        super.addListeners();
        refreshButton.addActionListener(this);
    }

    /**
     * Hands the refresh button to the base dialog, which places it among its own controls.
     */
    protected JComponent getAdditionalButton() {
        return refreshButton;
    }

    /**
     * Shows a warning naming the required type and returns false when no classes were found, so
     * showClassSelector returns null instead of opening an empty dialog.
     */
    protected boolean checkAvailable() {
        if (getClassListModel().getSize() == 0) {
            TypeSpec entry = (TypeSpec)entries.get(0);
            LookAndFeelSetup.showMessage(getOwner(),
                    "<html>Your custom code does not contain any classes " + entry.getKind().getDescription() + "<br><br><b>" + entry.getClassName() + "</b><br><br>Please check your custom code configuration.",
                    JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Only the checkbox is added; the base implementation is not called from here.
     */
    protected void addButtons(JPanel buttonPanel) {

        buttonPanel.add(insertAfterCheckBox);
    }

}

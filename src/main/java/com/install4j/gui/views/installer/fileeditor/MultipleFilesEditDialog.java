/*
 * A dialog that edits a File array property as a list. createComponents builds a
 * FileBrowseListener and a FileListEditor that uses it. setProperty passes the property to the
 * listener, and setValue loads the files into the list. On OK the list's files replace the value
 * only if they differ, and the view is then refreshed. On cancel the user is asked before
 * differing edits are dropped.
 */
package com.install4j.gui.views.installer.fileeditor;

import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.BaseFrame;
import com.welneria.framework.gui.DialogOption;
import com.install4j.LookAndFeelSetup;
import com.install4j.gui.views.editors.ContextProvider;
import com.install4j.gui.views.files.AbstractFileListEditor;
import com.install4j.gui.views.files.FileListEditor;
import com.install4j.gui.views.installer.actions2.ElementConfigPanel;
import com.install4j.gui.views.installer.dialogs.FileBrowseListener;
import com.install4j.gui.views.installer.dialogs.PropertyEditDialog;
import com.jidesoft.grid.Property;

import java.awt.Window;
import java.io.File;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class MultipleFilesEditDialog extends PropertyEditDialog implements ContextProvider {
    private static final int DEFAULT_WIDTH = 500;
    private static final int DEFAULT_HEIGHT = 400;

    private FileBrowseListener editorModel;

    private AbstractFileListEditor fileListComponent;

    public static MultipleFilesEditDialog create(ElementConfigPanel configPanel) {
        // The constructor is chosen by the parent window's type: a BaseDialog parent uses the
        // dialog constructor, and any other parent is cast to BaseFrame.
        Window parentWindow = configPanel.getParentWindow();
        if (parentWindow instanceof BaseDialog) {
            return new MultipleFilesEditDialog((BaseDialog) parentWindow, configPanel);
        } else {
            return new MultipleFilesEditDialog((BaseFrame) parentWindow, configPanel);
        }
    }

    private MultipleFilesEditDialog(BaseFrame owner, ElementConfigPanel configPanel) {
        super(owner, configPanel);
    }

    private MultipleFilesEditDialog(BaseDialog owner, ElementConfigPanel configPanel) {
        super(owner, configPanel);
    }

    @Override
    protected String getHelpId() {
        return null;
    }

    @Override
    protected String getDialogTitle() {
        return "Edit Files";
    }

    @Override
    protected void createComponents() {
        // The superclass components are built first. setProperty and setValue use the two fields
        // set here, so they must not run before this method.
        super.createComponents();
        editorModel = new FileBrowseListener(getMainFrame(), this);
        fileListComponent =  new FileListEditor(getInstallerView(), editorModel);
    }

    @Override
    protected JComponent createContent() {
        JPanel contentPanel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[][grow]"));
        contentPanel.add(new JLabel("Files:"));
        contentPanel.add(fileListComponent, "grow");
        return contentPanel;
    }

    @Override
    protected int getPreferredWidth() {
        return DEFAULT_WIDTH;
    }

    @Override
    protected int getPreferredHeight() {
        return DEFAULT_HEIGHT;
    }

    @Override
    protected String getDialogName() {
        return "MultipleFilesEditDialog";
    }

    // ContextProvider's getOwner; narrows Window.getOwner to the main frame.
    @Override
    public com.install4j.gui.MainFrame getOwner() {
        return getMainFrame();
    }

    @Override
    public void setProperty(Property property) {
        super.setProperty(property);
        editorModel.setProperty(property);
    }

    @Override
    public void setValue(Object value) {
        // The new value is read back through getFiles and loaded into the list, so the list
        // matches the stored value.
        super.setValue(value);
        fileListComponent.setFiles(getFiles());
    }

    private File[] getFiles() {
        return (File[])getValue();
    }

    @Override
    protected void okPressed() {
        // If the list cannot finish an edit in progress, the dialog stays open.
        if (!fileListComponent.stopEditing()) {
            return;
        }
        File[] oldFiles = getFiles();
        File[] newFiles = fileListComponent.getFiles();
        // Arrays.equals compares element by element, so pressing OK with no changes neither sets
        // the value nor refreshes the view; setValue also reloads the list.
        if (!Arrays.equals(oldFiles, newFiles)) {
            setValue(newFiles);
            getInstallerView().refresh();
        }
        super.okPressed();
    }

    @Override
    protected void onCancel() {
        // Any edit in progress is dropped before the comparison. A NO answer keeps the dialog open
        // with the changes, and any other answer closes it.
        fileListComponent.cancelEditing();
        if (!Arrays.equals(getFiles(), fileListComponent.getFiles())) {
            if (LookAndFeelSetup.showConfirmDialog(this, "Discard changes?", DialogOption.NO, DialogOption.NO, JOptionPane.QUESTION_MESSAGE) == DialogOption.NO) {
                return;
            }
        }
        super.onCancel();
    }
}

/*
 * Single-selection class picker for choosing a main class from a class path. Each constructor
 * creates an empty ClassTableModel and then sets the dialog name, which also builds the dialog.
 * chooseMainClass shows the picker over the given class path with that model and returns the
 * chosen entry from the base dialog. checkAvailable stops the picker, with a warning, when the
 * class list is empty.
 */
package com.melmedor.wizard.dialogs.classpath;

import com.melmedor.MelmedorResources;
import com.welneria.framework.classes.ClassSelectionDialog;
import com.welneria.framework.classpath.ClassEntry;
import com.welneria.framework.classes.ClassTableModel;
import com.welneria.framework.classpath.ClassPath;
import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.BaseFrame;

import java.awt.Window;

import javax.swing.JOptionPane;

public class MainClassDialog extends ClassSelectionDialog {
    private static final String MAIN_CLASS_KEY = "mainClass";
    private ClassTableModel classList;
    private String mainClassName;

    /**
     * BaseFrame owners get the frame constructor; any other window is cast to BaseDialog.
     */
    public static MainClassDialog create(Window window, String str) {
        if (window instanceof BaseFrame) {
            return new MainClassDialog((BaseFrame) window, str);
        }
        return new MainClassDialog((BaseDialog) window, str);
    }

    public MainClassDialog(BaseFrame owner, String str) {
        super(owner);
        // The model exists before setMainClassName calls initDialog, so it is ready during dialog
        // setup.
        this.classList = new ClassTableModel();
        setMainClassName(str);
    }

    public MainClassDialog(BaseDialog owner, String str) {
        super(owner);
        this.classList = new ClassTableModel();
        setMainClassName(str);
    }

    @Override
    protected boolean isMultiSelection() {
        return false;
    }

    @Override
    protected String getDialogName() {
        return this.mainClassName;
    }

    public ClassEntry chooseMainClass(ClassPath classSource) {
        return showDialog(classSource, this.classList, "Select Main Class", "Public Classes with a Main Method:", true);
    }

    @Override
    protected boolean checkAvailable() {
        // An empty model shows a warning on the owner window and returns false; any entry at all
        // returns true.
        if (getClassListModel().getSize() != 0) {
            return true;
        }
        MelmedorResources.showMessage(this.getOwner(), "No public main class could be found in your classpath.", JOptionPane.WARNING_MESSAGE);
        return false;
    }

    /**
     * The key is the given prefix plus "mainClass", e.g. "java." gives "java.mainClass". It is set
     * before initDialog, which follows it.
     */
    private void setMainClassName(String str) {
        this.mainClassName = str + MAIN_CLASS_KEY;
        initDialog();
    }
}

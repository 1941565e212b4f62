/*
 * Wraps an IconEditorPanel in a property edit dialog for editing the application icon. The static
 * factory picks the constructor that matches the type of the installer view's parent window.
 * createContent returns the panel built in createComponents, so it relies on that having run
 * first. OK validates, saves, and refreshes the installer view only when the panel reports a
 * change, while cancel asks before discarding changes.
 */
package com.install4j.gui.views.installer.icon;

import com.welneria.framework.gui.DialogOption;
import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.BaseFrame;
import com.install4j.LookAndFeelSetup;
import com.install4j.gui.views.installer.application.ScreensAndActionsPanel;
import com.install4j.gui.views.installer.dialogs.PropertyEditDialog;

import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

public class IconEditorDialog extends PropertyEditDialog {
    private IconEditorPanel iconPanel;

    public static IconEditorDialog create(ScreensAndActionsPanel installer) {
        final Window window = installer.getParentWindow();
        // A parent window that is not a BaseDialog is cast to BaseFrame.
        if (window instanceof BaseDialog) {
            return new IconEditorDialog((BaseDialog) window, installer);
        } else {
            return new IconEditorDialog((BaseFrame) window, installer);
        }

    }
    public IconEditorDialog(BaseFrame parent, ScreensAndActionsPanel installer) {
        super(parent, installer);    
    }

    public IconEditorDialog(BaseDialog parent, ScreensAndActionsPanel installer) {
        super(parent, installer);
    }

    protected String getHelpId() {
        return null;
    }

    protected String getDialogTitle() {
        return "Edit Icon";
    }

    protected void createComponents() {
        super.createComponents();
        iconPanel = new IconEditorPanel((ScreensAndActionsPanel) getInstallerView());
    }

    protected JComponent createContent() {
        return iconPanel;
    }

    protected int getPreferredWidth() {
        return 600;
    }

    protected int getPreferredHeight() {
        return -1;
    }

    protected java.lang.String getDialogName() {
        return null;
    }


    public void setValue(Object object) {
        super.setValue(object);
        // The panel reloads after super.setValue, so it shows the new value and its changed flag
        // starts out false.
        iconPanel.loadFromSettings();
    }

    protected void okPressed() {
        // Invalid input keeps the dialog open and saves nothing.
        if (!iconPanel.isInputValid()) {
            return;
        }
        iconPanel.saveToSettings();
        // The installer view is refreshed only when the panel's changed flag is set.
        if (iconPanel.isChanged()) {
            getInstallerView().refresh();    
        }
        super.okPressed();
    }

    protected void onCancel() {
        if (iconPanel.isChanged()) {
            // NO is the default option, and answering NO keeps the dialog open with its edits.
            if (LookAndFeelSetup.showConfirmDialog(this, "Discard changes?", DialogOption.NO, DialogOption.NO, JOptionPane.QUESTION_MESSAGE) == DialogOption.NO) {
                return;
            }
        }
        super.onCancel();
    }
}

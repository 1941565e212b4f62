package com.install4j.gui.views.installer.icon;

import com.welneria.framework.gui.DialogOption;
import com.welneria.framework.gui.ParentDialog;
import com.welneria.framework.gui.ParentFrame;
import com.install4j.LookAndFeelSetup;
import com.install4j.gui.views.installer.application.ScreensAndActionsPanel;
import com.install4j.gui.views.installer.dialogs.PropertyEditDialog;

import java.awt.Window;

import javax.swing.JComponent;

public class IconEditorDialog extends PropertyEditDialog {
    private IconEditorPanel iconPanel;

    public static IconEditorDialog create(ScreensAndActionsPanel installer) {
        // Any owner window that is not a ParentDialog is cast to ParentFrame, so other window
        // types throw ClassCastException.
        final Window window = installer.getOwnerWindow();
        if (window instanceof ParentDialog) {
            return new IconEditorDialog((ParentDialog) window, installer);
        } else {
            return new IconEditorDialog((ParentFrame) window, installer);
        }

    }
    public IconEditorDialog(ParentFrame parent, ScreensAndActionsPanel installer) {
        super(parent, installer);    
    }

    public IconEditorDialog(ParentDialog parent, ScreensAndActionsPanel installer) {
        super(parent, installer);
    }

    protected String getHelpId() {
        return null;
    }

    protected String getDialogTitle() {
        return "Edit Icon";
    }

    protected void initContent() {
        super.initContent();
        // createContent returns this field, so it is null until initContent has run.
        iconPanel = new IconEditorPanel((ScreensAndActionsPanel) getInstallerView());
    }

    protected JComponent createContent() {
        return iconPanel;
    }

    protected int getDefaultWidth() {
        return 600;
    }

    protected int getDefaultHeight() {
        return -1;
    }

    protected java.lang.String getDialogName() {
        return null;
    }


    public void setValue(Object object) {
        super.setValue(object);
        // Reloading the panel after the base class stores the value also clears its changed flag.
        iconPanel.loadFromSettings();
    }

    protected void onOk() {
        // If validation fails, the dialog stays open and nothing is saved.
        if (!iconPanel.validateInput()) {
            return;
        }
        iconPanel.saveToSettings();
        // The project is marked modified only when the panel recorded an edit.
        if (iconPanel.isChanged()) {
            getInstallerView().setModified();    
        }
        super.onOk();
    }

    protected void onCancel() {
        if (iconPanel.isChanged()) {
            // Cancel proceeds only if the user confirms. Answering NO, which is the default, keeps
            // the dialog open.
            if (LookAndFeelSetup.showConfirmDialog(this, "Discard changes?", DialogOption.NO, DialogOption.NO, 3) == DialogOption.NO) {
                return;
            }
        }
        super.onCancel();
    }
}

package com.install4j;

import com.install4j.gui.MainFrame;
import com.install4j.gui.views.installer.updates.AdditionalAttributesDialog;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * The process side of IdeInstallerOptionsIT: the IDE behind the licence check (IdeStart.open) with
 * the project PROJECT, Installer > Auto-Update Options, one action a poll: the Edit button of
 * "Additional attributes:", in its dialog Add attribute with the key "channel" and the value
 * "beta", OK; then Project > Save Project. Prints the summary that the page shows beside the button
 * and "saved" once the project is saved; ends as IdeStart does.
 */
public final class IdeInstallerOptions {

    private static int step;
    private static int waited;

    public static void main(String[] args) {
        IdeStart.run(IdeInstallerOptions::walk, args[0]);
    }

    private static String walk() {
        MainFrame frame = IdeStart.projectFrame();
        if (frame == null || IdeStart.errorDialog() != null) {
            return IdeStart.errorDialog();
        }
        Window dialog = IdeStart.shownWindow(AdditionalAttributesDialog.class);
        JTable table = dialog == null ? null : IdeStart.find(dialog, JTable.class, null);
        if (step == 0) {
            IdeStart.click(IdeStart.menuItem(frame, "Steps", "Auto-Update Options"));
        } else if (step == 1) {
            // the second Edit button of the page, beside "Additional attributes:"
            List<Component> edits = new ArrayList<>();
            IdeStart.collect(frame, AbstractButton.class, edits);
            edits.removeIf(button -> !"Edit".equals(((AbstractButton) button).getText()));
            if (edits.size() < 2) {
                return waitFor("the page");
            }
            IdeStart.click((AbstractButton) edits.get(1));
        } else if (step == 2) {
            if (dialog == null) {
                return waitFor("the dialog");
            }
            IdeStart.click(IdeStart.find(dialog, AbstractButton.class, "Add attribute"));
        } else if (step == 3 || step == 4) {
            if (step == 3 && !table.isEditing()) {
                return waitFor("the key's editor");
            }
            // the new row's key as its editor opens, then its value
            if (step == 4) {
                table.editCellAt(0, 1);
            }
            Component editor = table.getEditorComponent();
            JTextField field = editor instanceof JTextField ? (JTextField) editor : IdeStart.find((Container) editor, JTextField.class, null);
            field.setText(step == 3 ? "channel" : "beta");
            table.getCellEditor().stopCellEditing();
            if (step == 4) {
                IdeStart.click(IdeStart.find(dialog, AbstractButton.class, "OK"));
            }
        } else if (step == 5) {
            if (dialog != null) {
                return waitFor("the dialog closed");
            }
            List<Component> labels = new ArrayList<>();
            IdeStart.collect(frame, JLabel.class, labels);
            for (Component label : labels) {
                String text = ((JLabel) label).getText();
                System.out.print(text != null && text.endsWith("attribute]") || "[No attributes]".equals(text) ? text + "\n" : "");
            }
            IdeStart.click(IdeStart.menuItem(frame, "Project", "Save Project"));
        } else {
            return frame.getProjectConfig().isModified() ? null : "saved";
        }
        waited = 0;
        step++;
        return null;
    }

    private static String waitFor(String what) {
        return ++waited > 40 ? "error, waited for " + what + " at step " + step + ":" + IdeStart.shownWindows() : null;
    }
}

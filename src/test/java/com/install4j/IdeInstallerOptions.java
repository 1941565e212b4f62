package com.install4j;

import com.install4j.gui.MainFrame;
import com.install4j.gui.views.installer.actions2.AbstractActionTreeView;
import com.install4j.gui.views.installer.customcode.ClassSelectorDialog;
import com.install4j.gui.views.installer.customcode.CustomCodeEntryDialog;
import com.install4j.gui.views.installer.customcode.CustomCodeListPanel;
import com.install4j.gui.views.installer.updates.AdditionalAttributesDialog;
import com.install4j.runtime.beans.screens.InstallationScreen;
import com.welneria.framework.gui.grid.rows.TransferableRow;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The process side of IdeInstallerOptionsIT: the IDE behind the licence check (IdeStart.open) with
 * the project PROJECT, the pages of Installer, one action a poll; then Project > Save Project.
 * Prints what it saw and "saved" once the project is saved; ends as IdeStart does.
 * <p>"attributes": Auto-Update Options, the Edit button of "Additional attributes:", in its dialog
 * Add attribute with the key "channel" and the value "beta", OK; prints the summary that the page
 * shows beside the button.
 * <p>"custom": Custom Code & Resources, Add custom code entry of the type Directory with the path
 * custom/classes, OK; then Screens & Actions, the Installation screen selected, Add > Custom Code >
 * Search Action in Custom Code; prints the classes that its selector offers and chooses the first.
 */
public final class IdeInstallerOptions {

    private static String mode;
    private static int step;
    private static int waited;

    public static void main(String[] args) {
        mode = args[0];
        IdeStart.run(IdeInstallerOptions::walk, args[1]);
    }

    private static String walk() {
        MainFrame frame = IdeStart.projectFrame();
        if (frame == null || IdeStart.errorDialog() != null) {
            return IdeStart.errorDialog();
        }
        for (Window window : Window.getWindows()) {
            if (window.isShowing() && window instanceof Dialog && "Warning".equals(((Dialog) window).getTitle())) {
                JLabel message = IdeStart.find(window, JLabel.class, null);
                return "error, warning at step " + step + ": " + (message == null ? "" : message.getText());
            }
        }
        int edits = mode.equals("custom") ? 8 : 5;
        String result = null;
        if (step < edits) {
            result = mode.equals("custom") ? custom(frame) : attributes(frame);
        } else if (step == edits) {
            IdeStart.click(IdeStart.menuItem(frame, "Project", "Save Project"));
        } else {
            return frame.getProjectConfig().isModified() ? null : "saved";
        }
        if (result != null) {
            return ++waited > 40 ? "error, waited for " + result + " at step " + step + ":" + IdeStart.shownWindows() : null;
        }
        waited = 0;
        step++;
        return null;
    }

    /**
     * One step of the attributes mode: null when it is done, else what it waits for.
     */
    private static String attributes(MainFrame frame) {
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
                return "the page";
            }
            IdeStart.click((AbstractButton) edits.get(1));
        } else if (step == 2) {
            if (dialog == null) {
                return "the dialog";
            }
            IdeStart.click(IdeStart.find(dialog, AbstractButton.class, "Add attribute"));
        } else if (step == 3) {
            if (!table.isEditing()) {
                return "the key's editor";
            }
            // the new row's key as its editor opens, then its value
            type(table, "channel");
            table.editCellAt(0, 1);
            type(table, "beta");
            IdeStart.click(IdeStart.find(dialog, AbstractButton.class, "OK"));
        } else {
            if (dialog != null) {
                return "the dialog closed";
            }
            List<Component> labels = new ArrayList<>();
            IdeStart.collect(frame, JLabel.class, labels);
            for (Component label : labels) {
                String text = ((JLabel) label).getText();
                System.out.print(text != null && text.endsWith("attribute]") || "[No attributes]".equals(text) ? text + "\n" : "");
            }
        }
        return null;
    }

    /**
     * One step of the custom mode: null when it is done, else what it waits for.
     */
    private static String custom(MainFrame frame) {
        Window entry = IdeStart.shownWindow(CustomCodeEntryDialog.class);
        Window selector = IdeStart.shownWindow(ClassSelectorDialog.class);
        AbstractActionTreeView tree = (AbstractActionTreeView) IdeStart.find(frame, AbstractActionTreeView.class, 0);
        if (step == 0) {
            IdeStart.click(IdeStart.menuItem(frame, "Steps", "Custom Code & Resources"));
        } else if (step == 1) {
            CustomCodeListPanel list = IdeStart.find(frame, CustomCodeListPanel.class, null);
            if (list == null) {
                return "the page";
            }
            SwingUtilities.invokeLater(() -> list.getAddAction().actionPerformed(null));
        } else if (step == 2) {
            if (entry == null) {
                return "the entry dialog";
            }
            IdeStart.find(entry, AbstractButton.class, "Directory").doClick();
        } else if (step == 3) {
            IdeStart.find(entry, JTextField.class, null).setText("custom/classes");
            IdeStart.click(IdeStart.find(entry, AbstractButton.class, "OK"));
        } else if (step == 4) {
            if (entry != null) {
                return "the entry dialog closed";
            }
            IdeStart.click(IdeStart.menuItem(frame, "Steps", "Screens & Actions"));
        } else if (step == 5) {
            if (tree == null || tree.getEditor().getSelected() == null
                    || !tree.getEditor().getSelected().getBeanClassName().equals(InstallationScreen.class.getName())) {
                if (tree != null) {
                    tree.scrollToRow((TransferableRow) tree.findRowByClass(InstallationScreen.class));
                }
                return "the Installation screen selected";
            }
            IdeStart.find(frame, AbstractButton.class, "Add").doClick();
            JMenu menu = IdeStart.find(frame, JMenu.class, "Custom Code");
            for (int i = 0; i < menu.getItemCount(); i++) {
                if (menu.getItem(i).getText().equals("Search Action in Custom Code")) {
                    IdeStart.click(menu.getItem(i));
                }
            }
        } else if (step == 6) {
            if (selector == null) {
                return "the class selector";
            }
            JList<?> classes = IdeStart.find(selector, JList.class, null);
            System.out.print("offered=");
            for (int i = 0; i < classes.getModel().getSize(); i++) {
                System.out.print((i == 0 ? "" : ",") + classes.getModel().getElementAt(i));
            }
            System.out.println();
            classes.setSelectedIndex(0);
            IdeStart.click(IdeStart.find(selector, AbstractButton.class, "OK"));
        } else {
            if (selector != null) {
                return "the class selector closed";
            }
            System.out.println("selected=" + tree.getEditor().getSelected().getBeanClassName());
        }
        return null;
    }

    private static void type(JTable table, String text) {
        Component editor = table.getEditorComponent();
        JTextField field = editor instanceof JTextField ? (JTextField) editor : IdeStart.find((Container) editor, JTextField.class, null);
        field.setText(text);
        table.getCellEditor().stopCellEditing();
    }
}

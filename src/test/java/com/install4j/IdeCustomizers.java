package com.install4j;

import com.install4j.gui.MainFrame;
import com.install4j.gui.views.installer.actions2.AbstractActionTreeView;
import com.install4j.gui.views.installer.dialogs.CustomizerEditDialog;
import com.install4j.gui.views.installer.localizedfile.LocalizedFileEditDialog;
import com.install4j.gui.views.installer.registry.RegistryDialogBase;
import com.install4j.runtime.beans.screens.InstallationScreen;
import com.install4j.runtime.beans.screens.LicenseScreen;
import com.install4j.runtime.beans.screens.WelcomeScreen;
import com.install4j.runtime.beans.screens.components.TextSource;
import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.grid.PropertyTable;
import com.welneria.framework.gui.table.editing.RowEditingTable;
import com.welneria.framework.gui.grid.rows.TransferableRow;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTree;

/**
 * The process side of IdeCustomizersIT, run on the home's lib/ jars: the IDE behind the licence
 * check (IdeStart.open) with the project PROJECT, then one action a poll.
 * <p>"env": Steps > Installer, the Installation screen selected, Add > Add Action and "Run
 * executable or batch file" chosen; its executable and working directory typed into their cells,
 * the "..." of "Specific environment variables" pressed and, in its dialog, two rows added with
 * "Add environment variable" (FOO=one, BAR=two) and OK.
 * <p>"license LICENSE_FILE": Steps > Installer, the Welcome screen selected, Add > Add Screen and
 * "Display license agreement" chosen; "Text source" set to File, the "..." of "License file"
 * pressed and, in its dialog, LICENSE_FILE typed for the principal language and OK.
 * <p>"build": nothing edited.
 * <p>Then, in each mode, Project > Save Project, Steps > Build and Start Build; reports the media
 * directory once updates.xml is written, or "error, ..." when a dialog does not open or the build
 * fails; ends as IdeStart does.
 */
public final class IdeCustomizers {

    private static String mode;
    private static String license;
    private static int stage;
    private static int waited;

    public static void main(String[] args) {
        mode = args[0];
        license = args.length > 2 ? args[2] : null;
        IdeStart.run(IdeCustomizers::walk, args[1]);
    }

    private static String walk() {
        MainFrame frame = IdeStart.projectFrame();
        if (frame == null || IdeStart.errorDialog() != null || IdeStart.closeEvaluationNotice()) {
            return IdeStart.errorDialog();
        }
        int edits = mode.equals("build") ? 0 : 7;
        if (stage < edits) {
            String result = edit(frame);
            if (result != null) {
                return result.isEmpty() ? null : result;
            }
            waited = 0;
        } else if (stage == edits) {
            IdeStart.click(IdeStart.menuItem(frame, "Project", "Save Project"));
        } else if (stage == edits + 1) {
            IdeStart.click(IdeStart.menuItem(frame, "Steps", "Build"));
        } else if (stage == edits + 2) {
            IdeStart.click(IdeStart.find(frame, AbstractButton.class, "Start Build"));
        } else {
            return IdeStart.builtMedia(frame);
        }
        stage++;
        return null;
    }

    /**
     * One step of the edits of the mode: null when it is done, "" while it waits for its window or
     * selection, else the error.
     */
    private static String edit(MainFrame frame) {
        boolean env = mode.equals("env");
        Window chooser = IdeStart.shownWindow(RegistryDialogBase.class);
        Window dialog = IdeStart.shownWindow(env ? CustomizerEditDialog.class : LocalizedFileEditDialog.class);
        PropertyTable table = (PropertyTable) IdeStart.find(frame, PropertyTable.class, 0);
        if (stage == 0) {
            IdeStart.click(IdeStart.menuItem(frame, "Steps", "Installer"));
        } else if (stage == 1) {
            AbstractActionTreeView tree = (AbstractActionTreeView) IdeStart.find(frame, AbstractActionTreeView.class, 0);
            Class screen = env ? InstallationScreen.class : WelcomeScreen.class;
            if (tree == null || tree.getEditor().getSelected() == null || !tree.getEditor().getSelected().getBeanClassName().equals(screen.getName())) {
                if (tree != null) {
                    tree.scrollToRow((TransferableRow) tree.findRowByClass(screen));
                }
                return waitFor("the screen selected");
            }
            IdeStart.find(frame, AbstractButton.class, "Add").doClick();
            IdeStart.click(IdeStart.find(frame, AbstractButton.class, env ? "Add Action" : "Add Screen"));
        } else if (stage == 2) {
            if (chooser == null) {
                return waitFor("the element chooser");
            }
            choose((JTree) IdeStart.find(chooser, JTree.class, 0), env ? "Run executable or batch file" : "Display license agreement");
            IdeStart.click(IdeStart.find(chooser, AbstractButton.class, "OK"));
        } else if (stage == 3) {
            if (chooser != null || table == null) {
                return waitFor("the element added");
            }
            if (env) {
                type(table, "Executable", "notepad.exe");
                type(table, "Working directory", ".");
            } else {
                table.editCellAt(IdeStart.propertyRow(table, "Text source"), 1);
                ((AbstractComboBox) table.getEditorComponent()).setSelectedItem(TextSource.FILE);
                table.getCellEditor().stopCellEditing();
            }
        } else if (stage == 4) {
            table.editCellAt(IdeStart.propertyRow(table, env ? "Specific environment variables" : "License file"), 1);
            AbstractButton button = table.getEditorComponent() instanceof Container
                    ? IdeStart.find((Container) table.getEditorComponent(), AbstractButton.class, null) : null;
            if (button == null) {
                return "error, the cell has no button but " + table.getEditorComponent().getClass().getName();
            }
            IdeStart.click(button);
        } else if (stage == 5) {
            if (dialog == null) {
                return waitFor("the property's dialog");
            }
            if (env) {
                RowEditingTable rows = IdeStart.find(dialog, RowEditingTable.class, null);
                String[] entries = {"FOO", "one", "BAR", "two"};
                for (int i = 0; i < entries.length; i++) {
                    if (i % 2 == 0) {
                        IdeStart.find(dialog, AbstractButton.class, "Add environment variable").doClick();
                    } else {
                        rows.editCellAt(i / 2, 1);
                    }
                    ((JTextField) rows.getEditorComponent()).setText(entries[i]);
                    rows.getCellEditor().stopCellEditing();
                }
            } else {
                IdeStart.field(dialog, "English:").setText(license);
            }
            IdeStart.click(IdeStart.find(dialog, AbstractButton.class, "OK"));
        } else if (stage == 6 && dialog != null) {
            return waitFor("the dialog closed");
        }
        return null;
    }

    private static String waitFor(String what) {
        waited++;
        return waited > 40 ? "error, waited for " + what + ":" + IdeStart.shownWindows() : "";
    }

    /**
     * Selects the node of the tree that is shown with the text.
     */
    private static void choose(JTree tree, String text) {
        for (int i = 0; i < tree.getRowCount(); i++) {
            Component shown = tree.getCellRenderer().getTreeCellRendererComponent(tree, tree.getPathForRow(i).getLastPathComponent(),
                    false, false, true, i, false);
            if (shown instanceof JLabel && text.equals(((JLabel) shown).getText())) {
                tree.setSelectionRow(i);
            }
        }
    }


    /**
     * Types the text into the cell of the property as its editor shows it.
     */
    private static void type(PropertyTable table, String name, String text) {
        table.editCellAt(IdeStart.propertyRow(table, name), 1);
        Component editor = table.getEditorComponent();
        JTextField field = editor instanceof JTextField ? (JTextField) editor : IdeStart.find((Container) editor, JTextField.class, null);
        field.setText(text);
        table.getCellEditor().stopCellEditing();
    }
}

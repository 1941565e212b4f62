package com.install4j;

import com.install4j.gui.MainFrame;
import com.install4j.gui.views.installer.actions2.AbstractActionTreeView;
import com.install4j.gui.views.installer.formcomponents.FormComponentsDialog;
import com.install4j.gui.views.installer.registry.RegistryDialogBase;
import com.install4j.runtime.beans.applications.InstallerApplication;
import com.install4j.runtime.beans.screens.InstallationScreen;
import com.install4j.runtime.beans.screens.WelcomeScreen;
import com.jidesoft.grid.PropertyTable;
import com.welneria.framework.gui.grid.rows.TransferableRow;
import com.welneria.framework.gui.tree.ComponentTree;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;

/**
 * The process side of IdePropertyPanelsIT: the IDE behind the licence check (IdeStart.open) with the
 * project PROJECT, Installer > Screens & Actions, one action a poll; then Project > Save Project.
 * Prints what it saw (the rows selected with the number of their properties, the check box's tabs,
 * the offered components) and "saved" once the project is saved; ends as IdeStart does.
 * <p>"coupling": after the Welcome screen Add > Add Screen "Configurable form", its Configure Form
 * Components; in that dialog Add Form component "Text field" (variable "name"), then "Check box"
 * (variable "agree"), whose tab "Coupled Form Components" is chosen and the text field ticked there;
 * the text field's row selected, OK.
 * <p>"folder": the Installer row selected, then the Installation screen, whose Add > Add Action
 * "Download and install component" gets the last component of its "Installation component" list.
 */
public final class IdePropertyPanels {

    private static String mode;
    private static int step;
    private static int waited;
    private static final StringBuilder seen = new StringBuilder();

    public static void main(String[] args) {
        mode = args[0];
        IdeStart.run(IdePropertyPanels::walk, args[1]);
    }

    private static String walk() {
        MainFrame frame = IdeStart.projectFrame();
        if (frame == null || IdeStart.errorDialog() != null) {
            return IdeStart.errorDialog();
        }
        Window chooser = IdeStart.shownWindow(RegistryDialogBase.class);
        Window dialog = IdeStart.shownWindow(FormComponentsDialog.class);
        Container panel = dialog != null ? dialog : frame;
        AbstractActionTreeView tree = (AbstractActionTreeView) IdeStart.find(panel, AbstractActionTreeView.class, 0);
        PropertyTable table = (PropertyTable) IdeStart.find(panel, PropertyTable.class, 0);
        int edits = mode.equals("coupling") ? 11 : 6;
        String result = null;
        if (step == 0) {
            IdeStart.click(IdeStart.menuItem(frame, "Steps", "Screens & Actions"));
        } else if (step < edits) {
            result = mode.equals("coupling") ? coupling(frame, chooser, dialog, tree, table) : folder(frame, chooser, tree, table);
        } else if (step == edits) {
            result = dialog != null ? waitFor("the dialog closed") : null;
            if (result == null) {
                IdeStart.click(IdeStart.menuItem(frame, "Project", "Save Project"));
            }
        } else {
            return frame.getProjectConfig().isModified() ? null : seen + "saved";
        }
        if (result == null) {
            waited = 0;
            step++;
        }
        return result == null || result.isEmpty() ? null : result;
    }

    /**
     * One step of the coupling mode: null when it is done, "" while it waits, else what ends the run.
     */
    private static String coupling(MainFrame frame, Window chooser, Window dialog, AbstractActionTreeView tree, PropertyTable table) {
        if (step == 1) {
            if (tree == null || !select(tree, WelcomeScreen.class)) {
                return waitFor("the Welcome screen selected");
            }
            add(frame, "Add Screen");
        } else if (step == 2 || step == 5 || step == 7) {
            return choose(chooser, step == 2 ? "Configurable form" : step == 5 ? "Text field" : "Check box");
        } else if (step == 3) {
            AbstractButton configure = IdeStart.find(frame, AbstractButton.class, "Configure Form Components");
            if (chooser != null || configure == null) {
                return waitFor("the form screen added");
            }
            IdeStart.click(configure);
        } else if (step == 4 || step == 6) {
            if (chooser != null || dialog == null || step == 6 && table == null) {
                return waitFor("the dialog");
            }
            if (step == 6) {
                type(table, "Variable name", "name");
            }
            add(dialog, "Add Form component");
        } else if (step == 8) {
            JTabbedPane tabs = IdeStart.find(dialog, JTabbedPane.class, null);
            if (chooser != null || tabs == null) {
                return waitFor("the check box added");
            }
            seen.append("tabs=");
            for (int i = 0; i < tabs.getTabCount(); i++) {
                seen.append(i == 0 ? "" : ",").append(tabs.getTitleAt(i));
            }
            if (tabs.indexOfTab("Coupled Form Components") < 0) {
                return seen.toString();
            }
            type(table, "Variable name", "agree");
            tabs.setSelectedIndex(tabs.indexOfTab("Coupled Form Components"));
        } else if (step == 9) {
            // the text field ticked with the space key, then its own row selected
            ComponentTree components = IdeStart.find(dialog, ComponentTree.class, null);
            components.setSelectionRow(0);
            components.getActionMap().get("toggleCheckBox").actionPerformed(null);
            tree.getTreeTable().getSelectionModel().setSelectionInterval(0, 0);
        } else {
            seen.append("\nselected=").append(tree.getEditor().getSelected().getBeanClassName()).append(" properties=").append(table.getRowCount()).append('\n');
            IdeStart.click(IdeStart.find(dialog, AbstractButton.class, "OK"));
        }
        return null;
    }

    /**
     * One step of the folder mode: null when it is done, "" while it waits.
     */
    private static String folder(MainFrame frame, Window chooser, AbstractActionTreeView tree, PropertyTable table) {
        if (step == 1 || step == 2) {
            if (tree == null || !select(tree, step == 1 ? InstallerApplication.class : InstallationScreen.class)) {
                return waitFor("the row selected");
            }
            seen.append(tree.getEditor().getSelected().getBeanClassName()).append(" properties=").append(table == null ? 0 : table.getRowCount()).append('\n');
            if (step == 2) {
                add(frame, "Add Action");
            }
        } else if (step == 3) {
            return choose(chooser, "Download and install component");
        } else if (step == 4) {
            if (chooser != null || table == null) {
                return waitFor("the action added");
            }
            // the arrow of the cell's drop-down
            table.editCellAt(IdeStart.propertyRow(table, "Installation component"), 1);
            IdeStart.click(IdeStart.find((Container) table.getEditorComponent(), AbstractButton.class, null));
        } else {
            JList list = null;
            for (Window window : Window.getWindows()) {
                list = list == null && window.isShowing() && window.getOwner() == frame ? IdeStart.find(window, JList.class, null) : list;
            }
            if (list == null) {
                return waitFor("the component list");
            }
            seen.append("offered=");
            for (int i = 0; i < list.getModel().getSize(); i++) {
                Component shown = list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(i), i, false, false);
                seen.append(i == 0 ? "" : ",").append(((JLabel) shown).getText());
            }
            seen.append('\n');
            list.setSelectedIndex(list.getModel().getSize() - 1);
            // chosen as Enter does, which ends the cell's editing
            list.getActionMap().get("choose").actionPerformed(null);
        }
        return null;
    }

    private static boolean select(AbstractActionTreeView tree, Class<?> bean) {
        if (tree.getEditor().getSelected() != null && tree.getEditor().getSelected().getBeanClassName().equals(bean.getName())) {
            return true;
        }
        tree.scrollToRow((TransferableRow) tree.findRowByClass(bean));
        return false;
    }

    private static void add(Container panel, String item) {
        IdeStart.find(panel, AbstractButton.class, "Add").doClick();
        IdeStart.click(IdeStart.find(panel, AbstractButton.class, item));
    }

    private static String waitFor(String what) {
        return ++waited > 40 ? "error, waited for " + what + " at step " + step + ":" + IdeStart.shownWindows() : "";
    }

    /**
     * Chooses the element shown with the text in the chooser, and OK.
     */
    private static String choose(Window chooser, String text) {
        if (chooser == null) {
            return waitFor("the chooser");
        }
        JTree tree = IdeStart.find(chooser, JTree.class, null);
        for (int i = 0; i < tree.getRowCount(); i++) {
            Component shown = tree.getCellRenderer().getTreeCellRendererComponent(tree, tree.getPathForRow(i).getLastPathComponent(),
                    false, false, true, i, false);
            if (shown instanceof JLabel && text.equals(((JLabel) shown).getText())) {
                tree.setSelectionRow(i);
            }
        }
        IdeStart.click(IdeStart.find(chooser, AbstractButton.class, "OK"));
        return null;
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

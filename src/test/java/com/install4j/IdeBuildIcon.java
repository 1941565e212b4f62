package com.install4j;

import com.install4j.gui.MainFrame;
import com.install4j.gui.views.installer.actions2.AbstractActionTreeView;
import com.install4j.gui.views.installer.icon.IconEditorDialog;
import com.install4j.runtime.beans.applications.InstallerApplication;
import com.jidesoft.grid.PropertyTable;
import com.welneria.framework.gui.table.editing.RowEditingTable;
import com.welneria.framework.gui.table.rows.RowTablePanel;
import java.awt.Container;
import javax.swing.AbstractButton;
import javax.swing.JTextField;

/**
 * The process side of IdeBuildIconIT: the IDE behind the licence check (IdeStart.open) with the
 * project PROJECT, then one action a poll: Steps > Installer, the Installer row selected, the "..."
 * of its "Executable icon" pressed and, in the Edit Icon dialog, "Customize icon" clicked (on, or
 * off in a project that has it on); with an image file PNG given, "Add image file" and PNG typed
 * into its row; OK, Project > Save Project, Steps > Build and Start Build. Reports the media
 * directory once updates.xml is written, or "error, ..." when the build fails; ends as IdeStart
 * does. With "again" after PNG, "Add image file" is clicked once more after PNG is typed, and it
 * reports whether the list still counts as modified ("modified=...").
 */
public final class IdeBuildIcon {

    private static String png;
    private static boolean again;
    private static int stage;

    public static void main(String[] args) {
        png = args.length > 1 ? args[1] : null;
        again = args.length > 2 && args[2].equals("again");
        IdeStart.run(IdeBuildIcon::walk, args[0]);
    }

    private static String walk() {
        MainFrame frame = IdeStart.projectFrame();
        if (frame == null || IdeStart.errorDialog() != null || IdeStart.closeEvaluationNotice()) {
            return IdeStart.errorDialog();
        }
        AbstractActionTreeView tree = (AbstractActionTreeView) IdeStart.find(frame, AbstractActionTreeView.class, 0);
        PropertyTable table = (PropertyTable) IdeStart.find(frame, PropertyTable.class, 0);
        Container dialog = (Container) IdeStart.shownWindow(IconEditorDialog.class);
        if (stage == 0) {
            IdeStart.click(IdeStart.menuItem(frame, "Steps", "Installer"));
        } else if (stage == 1) {
            if (tree == null || tree.getEditor().getSelected() == null
                    || !tree.getEditor().getSelected().getBeanClassName().equals(InstallerApplication.class.getName())) {
                if (tree != null) {
                    tree.scrollToRow(tree.findRowByClass(InstallerApplication.class));
                }
                return null;
            }
        } else if (stage == 2) {
            table.editCellAt(IdeStart.propertyRow(table, "Executable icon"), 1);
            IdeStart.click(IdeStart.find((Container) table.getEditorComponent(), AbstractButton.class, null));
        } else if (stage == 3) {
            if (dialog == null) {
                return null;
            }
            IdeStart.find(dialog, AbstractButton.class, "Customize icon").doClick();
            if (png != null) {
                IdeStart.find(dialog, AbstractButton.class, "Add image file").doClick();
            }
        } else if (stage == 4) {
            RowEditingTable rows = IdeStart.find(dialog, RowEditingTable.class, null);
            if (png != null) {
                if (!rows.isEditing()) {
                    return null;
                }
                IdeStart.find((Container) rows.getEditorComponent(), JTextField.class, null).setText(png);
                rows.getCellEditor().stopCellEditing();
                if (again) {
                    IdeStart.find(dialog, AbstractButton.class, "Add image file").doClick();
                    stage = 8;
                    return null;
                }
            }
            IdeStart.click(IdeStart.find(dialog, AbstractButton.class, "OK"));
        } else if (stage == 5) {
            if (dialog != null) {
                return null;
            }
            IdeStart.click(IdeStart.menuItem(frame, "Project", "Save Project"));
        } else if (stage == 6) {
            IdeStart.click(IdeStart.menuItem(frame, "Steps", "Build"));
        } else if (stage == 7) {
            IdeStart.click(IdeStart.find(frame, AbstractButton.class, "Start Build"));
        } else if (again) {
            // the blank row is added on a later turn of the event queue
            RowTablePanel list = IdeStart.find(dialog, RowTablePanel.class, null);
            return list.getRows().size() < 2 ? null : "modified=" + list.isModified();
        } else {
            return IdeStart.builtMedia(frame);
        }
        stage++;
        return null;
    }
}

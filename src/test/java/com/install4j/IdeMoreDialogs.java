package com.install4j;

import com.install4j.gui.MainFrame;
import com.install4j.gui.views.installer.actions2.AbstractActionTreeView;
import com.install4j.runtime.beans.applications.InstallerApplication;
import com.jidesoft.grid.Property;
import com.jidesoft.grid.PropertyTable;
import com.jidesoft.grid.PropertyTableModel;
import com.welneria.framework.gui.grid.rows.TransferableRow;
import java.util.ArrayList;
import java.util.List;

/**
 * The process side of IdeMoreDialogsIT, run on the home's lib/ jars: the IDE behind the licence
 * check (IdeStart.open) with the project given, then one action a poll: Steps > Installer and the
 * Installer application selected in the Screens & Actions tree; reports the properties that its
 * property table shows without a name ("unnamed=" and their names and values), or "error, ..."
 * when the table does not come.
 */
public final class IdeMoreDialogs {

    private static int stage;
    private static int waited;

    public static void main(String[] args) {
        IdeStart.run(IdeMoreDialogs::application, args[0]);
    }

    private static String application() {
        MainFrame frame = IdeStart.projectFrame();
        if (frame == null || IdeStart.errorDialog() != null) {
            return IdeStart.errorDialog();
        }
        if (stage == 0) {
            IdeStart.click(IdeStart.menuItem(frame, "Steps", "Installer"));
            stage++;
            return null;
        }
        AbstractActionTreeView tree = (AbstractActionTreeView) IdeStart.find(frame, AbstractActionTreeView.class, 0);
        PropertyTable table = (PropertyTable) IdeStart.find(frame, PropertyTable.class, 0);
        if (tree == null || table == null || tree.getEditor().getSelected() == null
                || !tree.getEditor().getSelected().getBeanClassName().equals(InstallerApplication.class.getName())) {
            if (tree != null) {
                tree.scrollToRow((TransferableRow) tree.findRowByClass(InstallerApplication.class));
            }
            return ++waited > 40 ? "error, waited for the application's properties:" + IdeStart.shownWindows() : null;
        }
        PropertyTableModel model = (PropertyTableModel) table.getModel();
        List<String> unnamed = new ArrayList<>();
        for (int i = 0; i < table.getRowCount(); i++) {
            Property property = model.getPropertyAt(i);
            if (property != null && (property.getDisplayName() == null || property.getDisplayName().trim().isEmpty())) {
                unnamed.add(property.getName() + "=" + property.getValue());
            }
        }
        return "unnamed=" + String.join(",", unnamed);
    }
}

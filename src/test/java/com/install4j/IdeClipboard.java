package com.install4j;

import com.install4j.gui.MainFrame;
import com.install4j.gui.views.installer.actions2.ActionRow;
import com.install4j.gui.views.installer.application.LinkContext;
import com.welneria.framework.gui.clipboard.CopyAction;
import com.welneria.framework.gui.clipboard.CutAction;
import com.welneria.framework.gui.clipboard.PasteAction;

/**
 * The process side of IdeClipboardIT: the IDE behind the licence check (IdeStart.open) with the
 * project given, then in Installer > Screens & Actions the action with id 26 selected, the tool
 * bar's Copy and Paste, the same action selected again, Cut, its screen (id 11) selected, Paste,
 * and Project > Save Project, one step a poll. Prints "saved" once the project is saved (exit code
 * 0), as IdeStart reports.
 */
public final class IdeClipboard {

    private static int step;

    public static void main(String[] args) {
        IdeStart.run(IdeClipboard::copyCutAndPaste, args[0]);
    }

    private static String copyCutAndPaste() {
        MainFrame frame = IdeStart.projectFrame();
        if (frame == null || IdeStart.errorDialog() != null) {
            return IdeStart.errorDialog();
        }
        LinkContext view = (LinkContext) IdeStart.find(frame, LinkContext.class, 0);
        if (step == 0) {
            IdeStart.click(IdeStart.menuItem(frame, "Steps", "Screens & Actions"));
        } else if (view == null) {
            return null;
        } else if (step == 1 || step == 4 || step == 6) {
            for (int row = 0; row < view.getTreeTable().getRowCount(); row++) {
                if (((ActionRow) view.getRow(row)).getAction().getId().equals(step == 6 ? "11" : "26")) {
                    view.getTreeTable().getSelectionModel().setSelectionInterval(row, row);
                }
            }
        } else if (step == 2 || step == 5) {
            IdeStart.click(IdeStart.toolBarButton(frame, step == 2 ? CopyAction.class : CutAction.class));
        } else if (step == 3 || step == 7) {
            IdeStart.click(IdeStart.toolBarButton(frame, PasteAction.class));
        } else if (step == 8) {
            IdeStart.click(IdeStart.menuItem(frame, "Project", "Save Project"));
        } else {
            return frame.getProjectConfig().isModified() ? null : "saved";
        }
        step++;
        return null;
    }

}

package com.install4j;

import com.install4j.gui.MainFrame;
import com.install4j.gui.views.installer.actions2.ActionRow;
import com.install4j.gui.views.installer.application.LinkContext;
import com.welneria.framework.gui.clipboard.CutAction;
import com.welneria.framework.gui.clipboard.PasteAction;
import java.awt.Window;
import javax.swing.AbstractButton;
import javax.swing.JOptionPane;

/**
 * The process side of IdeLinkDeleteIT: the IDE behind the licence check (IdeStart.open) with the
 * project given, then in Installer > Screens & Actions the action with id 26 selected, the tool
 * bar's Cut and Paste, the action with id 29 selected, the tool bar's Delete answered with Yes, and
 * Project > Save Project, one step a poll. Prints the question of the Delete and "saved" once the
 * project is saved (exit code 0), as IdeStart reports.
 */
public final class IdeLinkDelete {

    private static int step;
    private static Object question;

    public static void main(String[] args) {
        IdeStart.run(IdeLinkDelete::cutPasteAndDelete, args[0]);
    }

    private static String cutPasteAndDelete() {
        MainFrame frame = IdeStart.projectFrame();
        if (frame == null || IdeStart.errorDialog() != null) {
            return IdeStart.errorDialog();
        }
        LinkContext view = (LinkContext) IdeStart.find(frame, LinkContext.class, 0);
        if (step == 0) {
            IdeStart.click(IdeStart.menuItem(frame, "Steps", "Screens & Actions"));
        } else if (view == null) {
            return null;
        } else if (step == 1 || step == 4) {
            for (int row = 0; row < view.getTreeTable().getRowCount(); row++) {
                if (((ActionRow) view.getRow(row)).getAction().getId().equals(step == 1 ? "26" : "29")) {
                    view.getTreeTable().getSelectionModel().setSelectionInterval(row, row);
                }
            }
        } else if (step == 2 || step == 3 || step == 5) {
            IdeStart.click(IdeStart.toolBarButton(frame, step == 2 ? CutAction.class : step == 3 ? PasteAction.class : view.getDeleteAction().getClass()));
        } else if (step == 6) {
            for (Window window : Window.getWindows()) {
                JOptionPane pane = window.isShowing() ? IdeStart.find(window, JOptionPane.class, null) : null;
                if (pane != null) {
                    question = pane.getMessage();
                    IdeStart.click(IdeStart.find(window, AbstractButton.class, "Yes"));
                }
            }
            if (question == null) {
                return null;
            }
        } else if (step == 7) {
            IdeStart.click(IdeStart.menuItem(frame, "Project", "Save Project"));
        } else {
            return frame.getProjectConfig().isModified() ? null : "question=" + question + "\nsaved";
        }
        step++;
        return null;
    }

}

package com.install4j;

import com.install4j.gui.MainFrame;
import com.install4j.gui.views.installer.actions2.ActionRow;
import com.install4j.gui.views.installer.application.LinkContext;
import com.install4j.gui.views.installer.preview.PreviewDialog;
import com.install4j.runtime.installer.frontend.FormPanel;
import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * The process side of IdeFollowUpsIT: the IDE behind the licence check (IdeStart.open) with the
 * project given, one action a poll; prints its report on stdout (exit codes as IdeStart's).
 *
 * <p>"preview PROJECT": Installer > Screens & Actions, the screen with id 26 selected, its "Preview
 * Form" button; reports the texts that the preview's form panel shows and its buttons.
 */
public final class IdeFollowUps {

    private static int stage;

    public static void main(String[] args) {
        IdeStart.run(IdeFollowUps::preview, args[1]);
    }

    private static String preview() {
        MainFrame frame = IdeStart.projectFrame();
        if (frame == null || IdeStart.errorDialog() != null) {
            return IdeStart.errorDialog();
        }
        LinkContext view = (LinkContext) IdeStart.find(frame, LinkContext.class, 0);
        Window dialog = IdeStart.shownWindow(PreviewDialog.class);
        if (stage == 0) {
            IdeStart.click(IdeStart.menuItem(frame, "Steps", "Screens & Actions"));
        } else if (view == null) {
            return null;
        } else if (stage == 1) {
            for (int row = 0; row < view.getTreeTable().getRowCount(); row++) {
                if (((ActionRow) view.getRow(row)).getAction().getId().equals("26")) {
                    view.getTreeTable().getSelectionModel().setSelectionInterval(row, row);
                }
            }
        } else if (stage == 2) {
            IdeStart.click(IdeStart.find(frame, AbstractButton.class, "Preview Form"));
        } else if (dialog == null) {
            return null;
        } else {
            StringBuilder report = new StringBuilder("form:");
            List<Component> found = new ArrayList<>();
            IdeStart.collect(IdeStart.find(dialog, FormPanel.class, null), JLabel.class, found);
            IdeStart.collect(dialog, JButton.class, found);
            for (Component component : found) {
                report.append(component instanceof JButton ? " button " : " ").append('[')
                        .append(component instanceof JButton ? ((JButton) component).getText() : ((JLabel) component).getText()).append(']');
            }
            return report.toString();
        }
        stage++;
        return null;
    }
}

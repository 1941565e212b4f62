package com.install4j;

import com.install4j.gui.MainFrame;
import com.install4j.gui.views.installer.actions.ActionDependencyResolver;
import com.install4j.gui.views.installer.actions2.ActionRow;
import com.install4j.gui.views.installer.actions2.RowHolder;
import com.install4j.gui.views.installer.application.LinkContext;
import com.install4j.gui.views.installer.preview.PreviewDialog;
import com.install4j.runtime.beans.actions.misc.RequestPrivilegesAction;
import com.install4j.runtime.beans.actions.services.StartServiceAction;
import com.install4j.runtime.installer.frontend.FormPanel;
import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The process side of IdeFollowUpsIT: the IDE behind the licence check (IdeStart.open) with the
 * project given, one action a poll; prints its report on stdout (exit codes as IdeStart's).
 *
 * <p>"preview PROJECT": Installer > Screens & Actions, the screen with id 26 selected, its "Preview
 * Form" button; reports the texts that the preview's form panel shows and its buttons.
 *
 * <p>"privileges PROJECT": Installer > Screens & Actions, the action with id 27 selected, a "Start a
 * service" action (it needs full privileges) offered to the view's action checks as the Add Action
 * dialog does, and each question answered with Yes; reports the questions, the outcome and the
 * Request privileges actions below the Startup node.
 */
public final class IdeFollowUps {

    private static int stage;
    private static volatile String outcome;
    private static ActionRow startup;
    private static final StringBuilder questions = new StringBuilder();

    public static void main(String[] args) {
        IdeStart.run(args[0].equals("privileges") ? IdeFollowUps::privileges : IdeFollowUps::preview, args[1]);
    }

    private static String privileges() {
        MainFrame frame = IdeStart.projectFrame();
        if (frame == null || IdeStart.errorDialog() != null) {
            return IdeStart.errorDialog();
        }
        LinkContext view = (LinkContext) IdeStart.find(frame, LinkContext.class, 0);
        if (stage == 0) {
            IdeStart.click(IdeStart.menuItem(frame, "Steps", "Screens & Actions"));
        } else if (view == null) {
            return null;
        } else if (stage == 1) {
            for (int row = 0; row < view.getTreeTable().getRowCount(); row++) {
                if (((ActionRow) view.getRow(row)).getAction().getId().equals("27")) {
                    view.getTreeTable().getSelectionModel().setSelectionInterval(row, row);
                }
            }
        } else if (stage == 2) {
            ActionRow selected = (ActionRow) view.getRow(view.getSelectedRows()[0]);
            // the Startup node is the application's first child; the action sits in a screen
            startup = (ActionRow) selected.getParent().getParent().getChildAt(0);
            SwingUtilities.invokeLater(() -> {
                try {
                    outcome = new ActionDependencyResolver(view).resolve(new StartServiceAction(), new RowHolder(selected)) == null ? "refused" : "accepted";
                } catch (Throwable e) {
                    outcome = "error " + e;
                }
            });
        } else {
            for (Window window : Window.getWindows()) {
                JOptionPane pane = window.isShowing() && window != frame ? IdeStart.find(window, JOptionPane.class, null) : null;
                if (pane != null) {
                    questions.append("question=").append(pane.getMessage()).append('\n');
                    IdeStart.click(IdeStart.find(pane, AbstractButton.class, "Yes"));
                    return null;
                }
            }
            if (outcome == null) {
                return null;
            }
            StringBuilder report = new StringBuilder(questions).append("outcome=").append(outcome).append("\nstartup:");
            for (Object child : startup.getChildren()) {
                Object bean = ((ActionRow) child).getAction().getBean();
                if (bean instanceof RequestPrivilegesAction) {
                    report.append(" requestPrivileges(all=").append(((RequestPrivilegesAction) bean).isAllRequested()).append(')');
                }
            }
            return report.toString();
        }
        stage++;
        return null;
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

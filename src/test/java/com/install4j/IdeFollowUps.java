package com.install4j;

import com.install4j.gui.MainFrame;
import com.install4j.gui.views.installer.actions2.ActionRow;
import com.install4j.gui.views.installer.application.LinkContext;
import com.install4j.gui.views.installer.preview.PreviewDialog;
import com.install4j.runtime.installer.frontend.FormPanel;
import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

/**
 * The process side of IdeFollowUpsIT: the IDE behind the licence check (IdeStart.open) with the
 * project given, one action a poll; prints its report on stdout (exit codes as IdeStart's).
 *
 * <p>"preview PROJECT": Installer > Screens & Actions, the screen with id 26 selected, its "Preview
 * Form" button; reports the texts that the preview's form panel shows and its buttons.
 * <p>"jdk PROJECT JAVAHOME": General Settings > Java Version, "Add JDK ..." with the Java home
 * chosen in its file chooser, "Use a JDK:"; reports whether Project > Save Project is enabled.
 */
public final class IdeFollowUps {

    private static int stage;
    private static File javaHome;

    public static void main(String[] args) throws Exception {
        javaHome = args.length > 2 ? new File(args[2]) : null;
        IdeStart.startWatcher(args[0].equals("preview") ? IdeFollowUps::preview : IdeFollowUps::chooseJdk);
        IdeStart.open(args[1]);
    }

    private static MainFrame frame() {
        Install4JApplication application = Install4JApplication.getInstance();
        MainFrame frame = application == null || application.windows.isEmpty() ? null : (MainFrame) application.windows.get(0);
        return frame != null && frame.isShowing() && !frame.getProjectConfig().isTemplate() ? frame : null;
    }

    private static String preview() {
        MainFrame frame = frame();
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

    private static String chooseJdk() {
        MainFrame frame = frame();
        if (frame == null || IdeStart.errorDialog() != null) {
            return IdeStart.errorDialog();
        }
        if (stage == 0) {
            IdeStart.click(IdeStart.menuItem(frame, "Steps", "General Settings"));
        } else if (stage == 1) {
            JTabbedPane tabs = IdeStart.find(frame, JTabbedPane.class, null);
            tabs.setSelectedIndex(tabs.indexOfTab("Java Version"));
        } else if (stage == 2) {
            IdeStart.click(IdeStart.find(frame, AbstractButton.class, "Add JDK ..."));
        } else if (stage == 3) {
            JFileChooser chooser = null;
            for (Window window : Window.getWindows()) {
                chooser = chooser == null && window.isShowing() && window != frame ? IdeStart.findChooser(window) : chooser;
            }
            if (chooser == null) {
                return null;
            }
            chooser.setSelectedFile(javaHome);
            chooser.approveSelection();
        } else if (stage == 4) {
            IdeStart.click(IdeStart.find(frame, AbstractButton.class, "Use a JDK:"));
        } else {
            // once the choice has marked the project modified
            return frame.getProjectConfig().isModified()
                    ? "Save Project enabled: " + IdeStart.menuItem(frame, "Project", "Save Project").isEnabled() : null;
        }
        stage++;
        return null;
    }
}

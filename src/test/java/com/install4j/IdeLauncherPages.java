package com.install4j;

import com.install4j.gui.MainFrame;
import com.install4j.gui.views.launcher.LauncherWizard;
import java.awt.Dialog;
import java.awt.Window;
import javax.swing.AbstractButton;
import javax.swing.JList;

/**
 * The process side of IdeLauncherPagesIT: the IDE behind the licence check (IdeStart.open) with the
 * project given, then in Launchers Edit Launcher on its launcher and, with "back", Next on the
 * executable page, Redirect stdout ticked on the redirection page and Back, or, with "browse", Next
 * up to the Java invocation page, the main class cleared and chosen again through its browse button
 * (a warning dialog is reported); then Finish and OK, and Project > Save Project, one step a poll.
 * Prints "saved" once the project is saved (exit code 0), as IdeStart reports.
 */
public final class IdeLauncherPages {

    private static int step;
    private static boolean browse;

    public static void main(String[] args) {
        browse = args[0].equals("browse");
        IdeStart.run(IdeLauncherPages::editTheLauncher, args[1]);
    }

    private static String editTheLauncher() {
        MainFrame frame = IdeStart.projectFrame();
        if (frame == null || IdeStart.errorDialog() != null) {
            return IdeStart.errorDialog();
        }
        LauncherWizard wizard = (LauncherWizard) IdeStart.shownWindow(LauncherWizard.class);
        String page = wizard == null ? null : wizard.getCurrentStep();
        for (Window window : Window.getWindows()) {
            String title = window.isShowing() && window instanceof Dialog ? ((Dialog) window).getTitle() : "";
            if (title.equals("Warning")) {
                return "warning" + IdeStart.shownWindows();
            } else if (title.equals("Select Main Class")) {
                ((JList) IdeStart.find((Dialog) window, JList.class, 0)).setSelectedIndex(0);
                IdeStart.click(IdeStart.find((Dialog) window, AbstractButton.class, "OK"));
                return null;
            }
        }
        if (step == 0) {
            IdeStart.click(IdeStart.menuItem(frame, "Steps", "Launchers"));
        } else if (step == 1) {
            JList launchers = (JList) IdeStart.find(frame, JList.class, 1);
            if (launchers == null || launchers.getModel().getSize() < 2) {
                return null;
            }
            launchers.setSelectedIndex(1);
            IdeStart.click(IdeStart.menuItem(frame, "Launcher", "Edit Launcher"));
        } else if (step == 2 && (page == null || !page.equals(browse ? "java" : "redirection"))) {
            IdeStart.click(page == null ? null : IdeStart.find(wizard, AbstractButton.class, "Next >"));
            return null;
        } else if (step == 2 && browse) {
            IdeStart.field(wizard, "Main class:").setText("");
            IdeStart.click(IdeStart.find(wizard, AbstractButton.class, "..."));
        } else if (step == 2) {
            IdeStart.find(wizard, AbstractButton.class, "Redirect stdout").doClick();
            IdeStart.click(IdeStart.find(wizard, AbstractButton.class, "< Back"));
        } else if (step == 3 && page != null && (browse ? !IdeStart.field(wizard, "Main class:").getText().isEmpty() : page.equals("executable"))) {
            IdeStart.click(IdeStart.find(wizard, AbstractButton.class, "Finish"));
        } else if (step == 4 && wizard != null && IdeStart.find(wizard, AbstractButton.class, "OK") != null) {
            IdeStart.click(IdeStart.find(wizard, AbstractButton.class, "OK"));
        } else if (step == 5 && wizard == null && frame.getProjectConfig().isModified()) {
            IdeStart.click(IdeStart.menuItem(frame, "Project", "Save Project"));
        } else if (step == 6) {
            return frame.getProjectConfig().isModified() ? null : "saved";
        } else {
            return null;
        }
        step++;
        return null;
    }
}

package com.install4j;

import com.install4j.gui.MainFrame;
import com.install4j.gui.views.launcher.LauncherWizard;
import javax.swing.AbstractButton;
import javax.swing.JList;

/**
 * The process side of IdeLauncherPagesIT: the IDE behind the licence check (IdeStart.open) with the
 * project given, then in Launchers Edit Launcher on its launcher, Next on the executable page,
 * Redirect stdout ticked on the redirection page, Back, Finish and OK, and Project > Save Project,
 * one step a poll. Prints "saved" once the project is saved (exit code 0), as IdeStart reports.
 */
public final class IdeLauncherPages {

    private static int step;

    public static void main(String[] args) {
        IdeStart.run(IdeLauncherPages::backFromAPage, args[0]);
    }

    private static String backFromAPage() {
        MainFrame frame = IdeStart.projectFrame();
        if (frame == null || IdeStart.errorDialog() != null) {
            return IdeStart.errorDialog();
        }
        LauncherWizard wizard = (LauncherWizard) IdeStart.shownWindow(LauncherWizard.class);
        String page = wizard == null ? null : wizard.getCurrentStep();
        if (step == 0) {
            IdeStart.click(IdeStart.menuItem(frame, "Steps", "Launchers"));
        } else if (step == 1) {
            JList launchers = (JList) IdeStart.find(frame, JList.class, 1);
            if (launchers == null || launchers.getModel().getSize() < 2) {
                return null;
            }
            launchers.setSelectedIndex(1);
            IdeStart.click(IdeStart.menuItem(frame, "Launcher", "Edit Launcher"));
        } else if (step == 2 && "executable".equals(page)) {
            IdeStart.click(IdeStart.find(wizard, AbstractButton.class, "Next >"));
        } else if (step == 3 && "redirection".equals(page)) {
            IdeStart.find(wizard, AbstractButton.class, "Redirect stdout").doClick();
            IdeStart.click(IdeStart.find(wizard, AbstractButton.class, "< Back"));
        } else if (step == 4 && "executable".equals(page)) {
            IdeStart.click(IdeStart.find(wizard, AbstractButton.class, "Finish"));
        } else if (step == 5 && wizard != null && IdeStart.find(wizard, AbstractButton.class, "OK") != null) {
            IdeStart.click(IdeStart.find(wizard, AbstractButton.class, "OK"));
        } else if (step == 6 && wizard == null) {
            IdeStart.click(IdeStart.menuItem(frame, "Project", "Save Project"));
        } else if (step == 7) {
            return frame.getProjectConfig().isModified() ? null : "saved";
        } else {
            return null;
        }
        step++;
        return null;
    }
}

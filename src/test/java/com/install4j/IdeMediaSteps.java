package com.install4j;

import com.install4j.gui.MainFrame;
import com.install4j.gui.views.media.MediaFileWizard;
import java.awt.Window;
import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JTextField;

/**
 * The process side of IdeMediaStepsIT, run on the home's lib/ jars: the IDE behind the licence
 * check (IdeStart.open) with the project PROJECT, then, one action a poll, Steps > Media, Media >
 * Edit Media file on the first media file, the wizard's Next up to its "32-bit or 64-bit" step,
 * "Generate 64-bit executables" ticked and Next; on the "Executable processing" step "Run command
 * for each executable" ticked with the command COMMAND and "Fail if command returns an error code"
 * ticked, Finish and OK; Project > Save Project, Steps > Build and Start Build. Reports the media
 * directory once updates.xml is written; ends as IdeStart does.
 */
public final class IdeMediaSteps {

    private static String command;
    private static int stage;

    public static void main(String[] args) {
        command = args[1];
        IdeStart.run(IdeMediaSteps::walk, args[0]);
    }

    private static String walk() {
        MainFrame frame = IdeStart.projectFrame();
        if (frame == null || IdeStart.errorDialog() != null || IdeStart.closeEvaluationNotice()) {
            return IdeStart.errorDialog();
        }
        Window wizard = IdeStart.shownWindow(MediaFileWizard.class);
        if (stage == 0) {
            IdeStart.click(IdeStart.menuItem(frame, "Steps", "Media"));
        } else if (stage == 1) {
            JList media = (JList) IdeStart.find(frame, JList.class, 1);
            if (media == null || media.getModel().getSize() < 2) {
                return null;
            }
            media.setSelectedIndex(1);
            IdeStart.click(IdeStart.menuItem(frame, "Media", "Edit Media file"));
        } else if (stage == 2 || stage == 3) {
            if (wizard == null) {
                return null;
            }
            AbstractButton box = IdeStart.find(wizard, AbstractButton.class, stage == 2 ? "Generate 64-bit executables" : "Run command for each executable: ");
            if (box == null) {
                IdeStart.click(IdeStart.find(wizard, AbstractButton.class, "Next >"));
                return null;
            }
            box.doClick();
            if (stage == 3) {
                ((JTextField) IdeStart.find(wizard, JTextField.class, 0)).setText(command);
                IdeStart.find(wizard, AbstractButton.class, "Fail if command returns an error code").doClick();
            }
            IdeStart.click(IdeStart.find(wizard, AbstractButton.class, stage == 2 ? "Next >" : "Finish"));
        } else if (stage == 4) {
            AbstractButton ok = wizard == null ? null : IdeStart.find(wizard, AbstractButton.class, "OK");
            if (ok == null) {
                return null;
            }
            IdeStart.click(ok);
        } else if (stage == 5 && wizard == null) {
            IdeStart.click(IdeStart.menuItem(frame, "Project", "Save Project"));
        } else if (stage == 6) {
            IdeStart.click(IdeStart.menuItem(frame, "Steps", "Build"));
        } else if (stage == 7) {
            IdeStart.click(IdeStart.find(frame, AbstractButton.class, "Start Build"));
        } else {
            return stage < 8 ? null : IdeStart.builtMedia(frame);
        }
        stage++;
        return null;
    }
}

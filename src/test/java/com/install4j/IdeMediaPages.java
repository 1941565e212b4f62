package com.install4j;

import com.install4j.gui.MainFrame;
import com.install4j.gui.views.media.MediaFileWizard;
import java.io.IOException;
import java.nio.file.Files;
import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JTextField;

/**
 * The process side of IdeMediaPagesIT, run on the home's lib/ jars: the IDE behind the licence
 * check (IdeStart.open) with the project PROJECT, then, one action a poll, Steps > Media, Media >
 * Edit Media file on the first media file, the wizard's Next up to its step with "Dynamic bundle
 * (download on demand)"; there the state of the dynamic bundle's fields is noted, the HTTP download
 * URL set to URL, Finish and OK, Project > Save Project. Reports the noted state once the project
 * file holds URL; ends as IdeStart does.
 */
public final class IdeMediaPages {

    private static String url;
    private static String shown;
    private static int stage;

    public static void main(String[] args) {
        url = args[1];
        IdeStart.run(IdeMediaPages::walk, args[0]);
    }

    private static String walk() {
        MainFrame frame = IdeStart.projectFrame();
        if (frame == null || IdeStart.errorDialog() != null) {
            return IdeStart.errorDialog();
        }
        MediaFileWizard wizard = (MediaFileWizard) IdeStart.shownWindow(MediaFileWizard.class);
        if (stage == 0) {
            IdeStart.click(IdeStart.menuItem(frame, "Steps", "Media"));
        } else if (stage == 1) {
            JList media = (JList) IdeStart.find(frame, JList.class, 1);
            if (media == null || media.getModel().getSize() < 2) {
                return null;
            }
            media.setSelectedIndex(1);
            IdeStart.click(IdeStart.menuItem(frame, "Media", "Edit Media file"));
        } else if (stage == 2) {
            if (wizard == null) {
                return null;
            }
            AbstractButton dynamic = IdeStart.find(wizard, AbstractButton.class, "Dynamic bundle (download on demand)");
            if (dynamic == null) {
                IdeStart.click(IdeStart.find(wizard, AbstractButton.class, "Next >"));
                return null;
            }
            JTextField field = IdeStart.field(wizard, "HTTP download URL (required):");
            shown = "dynamic=" + dynamic.isSelected() + "\nurl=" + field.getText() + "\nurlEnabled=" + field.isEnabled()
                    + "\nstartDownloadEnabled=" + IdeStart.find(wizard, AbstractButton.class, "Start download without user confirmation, if necessary").isEnabled();
            field.setText(url);
            IdeStart.click(IdeStart.find(wizard, AbstractButton.class, "Finish"));
        } else if (stage == 3) {
            AbstractButton ok = wizard == null ? null : IdeStart.find(wizard, AbstractButton.class, "OK");
            if (ok == null) {
                return null;
            }
            IdeStart.click(ok);
        } else if (stage == 4) {
            if (wizard != null) {
                return null;
            }
            IdeStart.click(IdeStart.menuItem(frame, "Project", "Save Project"));
        } else {
            try {
                return Files.readString(frame.getProjectConfig().getFile().toPath()).contains(url) ? shown : null;
            } catch (IOException e) {
                return null;
            }
        }
        stage++;
        return null;
    }
}

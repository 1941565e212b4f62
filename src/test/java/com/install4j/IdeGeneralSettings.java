package com.install4j;

import static com.install4j.IdeStart.click;
import static com.install4j.IdeStart.errorDialog;
import static com.install4j.IdeStart.find;
import static com.install4j.IdeStart.menuItem;

import com.install4j.gui.MainFrame;
import com.install4j.gui.views.general.LanguagesView;
import java.awt.Container;
import java.awt.Window;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTabbedPane;

/**
 * The process side of IdeGeneralSettingsIT, run on the home's lib/ jars like IdeStart: the IDE behind
 * the licence check with the project given, General Settings > Languages, its Add language button,
 * the first language of the Select Language dialog taken with OK, and Project > Save Project, one
 * action a poll. Prints "saved" once the project is saved.
 */
public final class IdeGeneralSettings {

    private static int step;

    public static void main(String[] args) {
        IdeStart.run(IdeGeneralSettings::addLanguage, args[0]);
    }

    private static String addLanguage() {
        MainFrame frame = IdeStart.projectFrame();
        if (frame == null || errorDialog() != null) {
            return errorDialog();
        }
        Container page = (Container) find(frame, LanguagesView.class, 0);
        Window dialog = IdeStart.shownWindow(JDialog.class);
        if (step == 0 && !frame.getProjectConfig().isTemplate()) {
            click(menuItem(frame, "Steps", "General Settings"));
        } else if (step == 1 && find(frame, JTabbedPane.class, 0) != null) {
            JTabbedPane tabs = (JTabbedPane) find(frame, JTabbedPane.class, 0);
            tabs.setSelectedIndex(tabs.indexOfTab("Languages"));
        } else if (step == 2 && page != null) {
            AbstractButton add = find(page, AbstractButton.class, "Add language");
            if (add == null) {
                return "no Add language button";
            }
            click(add);
        } else if (step == 3 && dialog != null) {
            ((JList<?>) find((JDialog) dialog, JList.class, 0)).setSelectedIndex(0);
            click(find((JDialog) dialog, AbstractButton.class, "OK"));
        } else if (step == 4 && dialog == null) {
            click(menuItem(frame, "Project", "Save Project"));
        } else if (step == 5 && !frame.getProjectConfig().isModified()) {
            return "saved";
        } else {
            return null;
        }
        step++;
        return null;
    }
}

package com.install4j;

import com.install4j.gui.MainFrame;
import com.install4j.gui.preferences.PreferencesDialog;
import java.awt.Container;
import java.awt.Window;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * The process side of IdeLinksIT, run on the home's lib/ jars: the main window behind the licence
 * check (IdeStart.open), then Project > Preferences, the browser command of its Miscellaneous page
 * set to the first argument and OK, then Help > install4j on the Web. Prints "opened=" and the line
 * that the browser command wrote to the file of the second argument, or "message=" and the text of
 * a message dialog shown instead.
 */
final class IdeLinks {

    private static int step;

    public static void main(String[] args) {
        IdeStart.run(() -> report(args[0], Path.of(args[1])), null);
    }

    private static String report(String browser, Path opened) {
        Install4JApplication application = Install4JApplication.getInstance();
        if (application == null || application.windows.isEmpty() || !((MainFrame) application.windows.get(0)).isShowing()) {
            return IdeStart.errorDialog();
        }
        MainFrame frame = (MainFrame) application.windows.get(0);
        Container preferences = (Container) IdeStart.shownWindow(PreferencesDialog.class);
        if (step == 0) {
            IdeStart.click(IdeStart.menuItem(frame, "Project", "Preferences"));
        } else if (step == 1 && preferences != null) {
            JTabbedPane pages = IdeStart.find(preferences, JTabbedPane.class, null);
            pages.setSelectedIndex(pages.indexOfTab("Miscellaneous"));
        } else if (step == 2) {
            IdeStart.find(preferences, JTextField.class, null).setText(browser);
            IdeStart.click(IdeStart.find(preferences, JButton.class, "OK"));
        } else if (step == 3 && preferences == null) {
            IdeStart.click(IdeStart.menuItem(frame, "Help", "install4j on the Web"));
        } else if (step == 4) {
            for (Window window : Window.getWindows()) {
                JOptionPane message = window.isShowing() ? IdeStart.find(window, JOptionPane.class, null) : null;
                if (message != null) {
                    return "message=" + message.getMessage();
                }
            }
            try {
                String line = Files.exists(opened) ? Files.readString(opened) : "";
                return line.endsWith("\n") ? "opened=" + line.trim() : null;
            } catch (IOException e) {
                return null;
            }
        } else {
            return null;
        }
        step++;
        return null;
    }
}

package com.install4j;

import com.install4j.config.LicenseDialog;
import com.install4j.config.environment.JdkConfig;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.installer.application.LinkContext;
import com.install4j.gui.views.installer.formcomponents.FormComponentsDialog;
import com.jidesoft.grid.PropertyTable;
import com.jidesoft.grid.PropertyTableModel;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTree;

/**
 * The process side of IdeDialogEditsIT: edits made through the IDE's own dialogs, behind the
 * licence check as IdeStart enters it, one action a poll. Prints its report on stdout (exit codes
 * as IdeStart's).
 *
 * <p>"jdk PROJECT JAVAHOME": General Settings > Java Version, "Add JDK ..." with the Java home
 * chosen in its file chooser, "Use a JDK:", Project > Save Project (enabled by the choice);
 * reports once it is saved.
 * <p>"selected PROJECT": the IDE with the project; reports the Java home of its selected JDK.
 * <p>"form PROJECT": Installer > Screens & Actions, a screen of the installer selected, Add > Add
 * Screen "Configurable form", "Configure Form Components", Add > Add Form component "Text field"
 * with a variable name, OK, the screen's title and subtitle, Project > Save Project and the Build
 * step's Start Build; reports once the media files are built.
 */
public final class IdeDialogEdits {

    private static int stage;
    private static File javaHome;

    public static void main(String[] args) {
        javaHome = args.length > 2 ? new File(args[2]) : null;
        IdeStart.run(args[0].equals("jdk") ? IdeDialogEdits::addJdk : args[0].equals("form") ? IdeDialogEdits::addFormComponent
                : IdeDialogEdits::selectedJdk, args[1]);
    }

    private static String addJdk() {
        MainFrame frame = IdeStart.projectFrame();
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
        } else if (stage == 5) {
            // Save Project is enabled by the choice itself: a disabled item is not clicked
            IdeStart.click(IdeStart.menuItem(frame, "Project", "Save Project"));
        } else {
            try {
                String saved = Files.readString(frame.getProjectConfig().getFile().toPath());
                return saved.contains("jdkMode=\"JDK\"") ? "saved" : null;
            } catch (IOException e) {
                return null;
            }
        }
        stage++;
        return null;
    }

    private static String selectedJdk() {
        MainFrame frame = IdeStart.projectFrame();
        if (frame == null) {
            return null;
        }
        JdkConfig jdk = frame.getProjectConfig().getApplicationsSection().getSelectedJdk();
        return "selectedJdk=" + (jdk == null ? null : jdk.getJavaHome());
    }

    /**
     * The last opened showing modal dialog, if any.
     */
    private static Dialog dialog() {
        Dialog dialog = null;
        for (Window window : Window.getWindows()) {
            dialog = window.isShowing() && window instanceof Dialog && ((Dialog) window).isModal() ? (Dialog) window : dialog;
        }
        return dialog;
    }

    /**
     * A showing menu item of a popup menu.
     */
    private static AbstractButton popupItem(String text) {
        for (Window window : Window.getWindows()) {
            JMenuItem item = window.isShowing() ? IdeStart.find(window, JMenuItem.class, text) : null;
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    /**
     * Chooses the bean of the given name in a registry dialog's tree and closes it with OK.
     */
    private static boolean chooseBean(Dialog dialog, String name) {
        JTree tree = dialog == null ? null : IdeStart.find(dialog, JTree.class, null);
        for (int row = 0; tree != null && row < tree.getRowCount(); row++) {
            tree.expandRow(row);
            if (tree.getPathForRow(row).getLastPathComponent().toString().equals(name)) {
                tree.setSelectionRow(row);
                IdeStart.click(IdeStart.find(dialog, AbstractButton.class, "OK"));
                return true;
            }
        }
        return false;
    }

    /**
     * Enters a value in the row of the property table that shows the property.
     */
    private static boolean setProperty(Container container, String property, String value) {
        PropertyTable table = IdeStart.find(container, PropertyTable.class, null);
        for (int row = 0; table != null && row < table.getRowCount(); row++) {
            if (((PropertyTableModel) table.getModel()).getPropertyAt(row).getDisplayName().equals(property)) {
                table.setValueAt(value, row, 1);
                return true;
            }
        }
        return false;
    }

    private static String addFormComponent() {
        MainFrame frame = IdeStart.projectFrame();
        Dialog dialog = dialog();
        if (frame == null || IdeStart.errorDialog() != null) {
            return IdeStart.errorDialog();
        }
        if (dialog instanceof LicenseDialog) {
            // the evaluation notice before a build
            dialog.dispose();
            return null;
        }
        switch (stage) {
            case 0:
                IdeStart.click(IdeStart.menuItem(frame, "Steps", "Installer"));
                break;
            case 1:
                LinkContext tree = IdeStart.find(frame, LinkContext.class, null);
                tree.getTreeTable().setRowSelectionInterval(1, 1);
                IdeStart.click(IdeStart.find(frame, AbstractButton.class, "Add"));
                break;
            case 2:
                IdeStart.click(popupItem("Add Screen"));
                break;
            case 3:
                if (!chooseBean(dialog, "Configurable form")) {
                    return null;
                }
                break;
            case 4:
                IdeStart.click(dialog != null ? null : IdeStart.find(frame, AbstractButton.class, "Configure Form Components"));
                if (dialog == null) {
                    return null;
                }
                break;
            case 5:
                IdeStart.click(IdeStart.find(dialog, AbstractButton.class, "Add"));
                break;
            case 6:
                IdeStart.click(popupItem("Add Form component"));
                break;
            case 7:
                if (!chooseBean(dialog, "Text field")) {
                    return null;
                }
                break;
            case 8:
                // its variable name entered in the property table, then OK
                if (!(dialog instanceof FormComponentsDialog) || !setProperty(dialog, "Variable name", "name")) {
                    return null;
                }
                IdeStart.click(IdeStart.find(dialog, AbstractButton.class, "OK"));
                break;
            case 9:
                // the screen's title and subtitle on its Properties tab, which the build requires
                if (dialog != null || !setProperty(frame, "Screen title", "Form") || !setProperty(frame, "Screen subtitle", "A form")) {
                    IdeStart.click(dialog != null ? null : IdeStart.find(frame, AbstractButton.class, "Properties"));
                    return null;
                }
                IdeStart.click(IdeStart.menuItem(frame, "Project", "Save Project"));
                break;
            case 10:
                IdeStart.click(IdeStart.menuItem(frame, "Steps", "Build"));
                break;
            case 11:
                IdeStart.click(IdeStart.find(frame, AbstractButton.class, "Start Build"));
                break;
            default:
                File media = new File(frame.getProjectConfig().getFile().getParentFile(), "media");
                return new File(media, "updates.xml").isFile() ? "built" : null;
        }
        stage++;
        return null;
    }
}

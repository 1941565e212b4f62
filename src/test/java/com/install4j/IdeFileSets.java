package com.install4j;

import com.install4j.gui.MainFrame;
import com.install4j.gui.views.fileset.FileSetTreePanel;
import com.install4j.gui.views.media.MediaFileWizard;
import com.install4j.gui.views.mergedprojects.MergedProjectsPanel;
import com.install4j.gui.views.snapshot.actions.SynchronizeFileSetsAction;
import com.install4j.gui.views.tree.TreeNodeCellEditor;
import com.welneria.framework.gui.tree.ComponentTree;
import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

/**
 * The process side of IdeFileSetsIT: the IDE behind the licence check (IdeStart.open) with the
 * project given, one action a poll.
 * <p>"new PROJECT": Steps > Files, New File Set and Yes, "extras" typed in the name editor and
 * Enter; again New File Set, "extras" typed (the answer to it recorded and closed), then "more";
 * Project > Save Project; Steps > Media, Edit Media file on the first media file and Next up to
 * its Exclude files page. Reports the answer and the rows of that page's tree.
 * <p>"sync PROJECT": Steps > General Settings, the Merged Projects tab, all its merged projects
 * selected and Synchronize File Sets, Yes and OK; Steps > Files, the last row (the added set)
 * selected and New Folder, and Project > Save Project. Reports the rows of the distribution tree
 * once the project is saved.
 * <p>"keep PROJECT": Steps > Files, the folder "lib" selected and New Folder, and Project > Save
 * Project. Reports the rows of the distribution tree once the project is saved.
 * <p>"move PROJECT": Steps > General Settings, the Merged Projects tab, its first and third merged
 * projects selected and Move down, and Project > Save Project.
 */
public final class IdeFileSets {

    private static int step;
    private static int waits;
    private static String answer;

    public static void main(String[] args) {
        // a window manager's part, which the virtual display lacks (the name editor opens only in
        // the active window): the focus that a closed question leaves goes back to the main window
        Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
            if (e.getID() == WindowEvent.WINDOW_DEACTIVATED && ((WindowEvent) e).getOppositeWindow() == null) {
                focusMainWindow();
            }
        }, AWTEvent.WINDOW_EVENT_MASK);
        IdeStart.run(args[0].equals("new") ? IdeFileSets::newFileSets : args[0].equals("keep") ? IdeFileSets::newFolder
                : args[0].equals("move") ? IdeFileSets::moveMerged : IdeFileSets::synchronize, args[1]);
    }

    private static String newFileSets() {
        MainFrame frame = IdeStart.projectFrame();
        if (frame == null || IdeStart.errorDialog() != null) {
            return IdeStart.errorDialog();
        }
        FileSetTreePanel files = IdeStart.find(frame, FileSetTreePanel.class, null);
        JOptionPane pane = pane();
        Window wizard = IdeStart.shownWindow(MediaFileWizard.class);
        if (step == 0) {
            IdeStart.click(IdeStart.menuItem(frame, "Steps", "Files"));
        } else if (step == 1 || step == 4) {
            if (files == null) {
                return null;
            }
            SwingUtilities.invokeLater(() -> files.getNewFileSetAction().actionPerformed(null));
        } else if (step == 2 || step == 5) {
            if (pane == null) {
                return null;
            }
            AbstractButton yes = IdeStart.find(pane, AbstractButton.class, "Yes");
            SwingUtilities.invokeLater(() -> {
                yes.doClick();
                focusMainWindow();
            });
        } else if (step == 3 || step == 6 || step == 8) {
            // the editor opens once the events after the question are handled
            if (pane != null || !files.getTree().isEditing() && ++waits < 8) {
                return null;
            }
            if (!files.getTree().isEditing()) {
                return "no name editor: " + rows(files.getTree());
            }
            JTextField name = ((TreeNodeCellEditor) files.getTree().getCellEditor()).getTextField();
            name.setText(step == 8 ? "more" : "extras");
            SwingUtilities.invokeLater(name::postActionEvent);
        } else if (step == 7) {
            if (pane == null) {
                return null;
            }
            answer = String.valueOf(pane.getMessage());
            IdeStart.click(IdeStart.find(pane, AbstractButton.class, "OK"));
        } else if (step == 9) {
            IdeStart.click(IdeStart.menuItem(frame, "Project", "Save Project"));
        } else if (step == 10) {
            if (frame.getProjectConfig().isModified()) {
                return null;
            }
            IdeStart.click(IdeStart.menuItem(frame, "Steps", "Media"));
        } else if (step == 11) {
            JList media = (JList) IdeStart.find(frame, JList.class, 1);
            if (media == null || media.getModel().getSize() < 2) {
                return null;
            }
            media.setSelectedIndex(1);
            IdeStart.click(IdeStart.menuItem(frame, "Media", "Edit Media file"));
        } else {
            if (wizard == null) {
                return null;
            }
            if (IdeStart.find(wizard, JLabel.class, "Excluded files and directories:") == null) {
                IdeStart.click(IdeStart.find(wizard, AbstractButton.class, "Next >"));
                return null;
            }
            return "answer=" + answer + "\nexcludeRows=" + rows(IdeStart.find(wizard, ComponentTree.class, null));
        }
        step++;
        return null;
    }

    private static String synchronize() {
        MainFrame frame = IdeStart.projectFrame();
        if (frame == null || IdeStart.errorDialog() != null) {
            return IdeStart.errorDialog();
        }
        JOptionPane pane = pane();
        if (step == 0) {
            IdeStart.click(IdeStart.menuItem(frame, "Steps", "General Settings"));
        } else if (step == 1) {
            JTabbedPane tabs = IdeStart.find(frame, JTabbedPane.class, null);
            tabs.setSelectedIndex(tabs.indexOfTab("Merged Projects"));
        } else if (step == 2) {
            MergedProjectsPanel merged = IdeStart.find(frame, MergedProjectsPanel.class, null);
            JList list = IdeStart.find(merged, JList.class, null);
            list.setSelectionInterval(0, list.getModel().getSize() - 1);
            List<Component> buttons = new ArrayList<>();
            IdeStart.collect(merged, AbstractButton.class, buttons);
            for (Component button : buttons) {
                if (((AbstractButton) button).getAction() instanceof SynchronizeFileSetsAction) {
                    IdeStart.click((AbstractButton) button);
                }
            }
        } else if (step == 3 || step == 4) {
            if (pane == null) {
                return null;
            }
            IdeStart.click(IdeStart.find(pane, AbstractButton.class, step == 3 ? "Yes" : "OK"));
        } else if (step == 5) {
            IdeStart.click(IdeStart.menuItem(frame, "Steps", "Files"));
        } else if (step == 6) {
            FileSetTreePanel files = IdeStart.find(frame, FileSetTreePanel.class, null);
            files.getTree().setSelectionRow(files.getTree().getRowCount() - 1);
            files.getNewFolderAction().actionPerformed(null);
        } else if (step == 7) {
            IdeStart.click(IdeStart.menuItem(frame, "Project", "Save Project"));
        } else {
            FileSetTreePanel files = IdeStart.find(frame, FileSetTreePanel.class, null);
            return frame.getProjectConfig().isModified() ? null : "treeRows=" + rows(files.getTree());
        }
        step++;
        return null;
    }

    private static String moveMerged() {
        MainFrame frame = IdeStart.projectFrame();
        if (frame == null || IdeStart.errorDialog() != null) {
            return IdeStart.errorDialog();
        }
        if (step == 0) {
            IdeStart.click(IdeStart.menuItem(frame, "Steps", "General Settings"));
        } else if (step == 1) {
            JTabbedPane tabs = IdeStart.find(frame, JTabbedPane.class, null);
            tabs.setSelectedIndex(tabs.indexOfTab("Merged Projects"));
        } else if (step == 2) {
            MergedProjectsPanel merged = IdeStart.find(frame, MergedProjectsPanel.class, null);
            merged.getList().setSelectedIndices(new int[] {0, 2});
            merged.getMoveDownAction().actionPerformed(null);
        } else if (step == 3) {
            IdeStart.click(IdeStart.menuItem(frame, "Project", "Save Project"));
        } else {
            return frame.getProjectConfig().isModified() ? null : "saved";
        }
        step++;
        return null;
    }

    private static String newFolder() {
        MainFrame frame = IdeStart.projectFrame();
        if (frame == null || IdeStart.errorDialog() != null) {
            return IdeStart.errorDialog();
        }
        FileSetTreePanel files = IdeStart.find(frame, FileSetTreePanel.class, null);
        if (step == 0) {
            IdeStart.click(IdeStart.menuItem(frame, "Steps", "Files"));
        } else if (step == 1) {
            if (files == null) {
                return null;
            }
            for (int i = 0; i < files.getTree().getRowCount(); i++) {
                if (files.getTree().getPathForRow(i).getLastPathComponent().toString().equals("lib")) {
                    files.getTree().setSelectionRow(i);
                }
            }
            files.getNewFolderAction().actionPerformed(null);
        } else if (step == 2) {
            IdeStart.click(IdeStart.menuItem(frame, "Project", "Save Project"));
        } else {
            return frame.getProjectConfig().isModified() ? null : "treeRows=" + rows(files.getTree());
        }
        step++;
        return null;
    }

    private static void focusMainWindow() {
        MainFrame frame = IdeStart.projectFrame();
        if (frame != null && !frame.isActive() && pane() == null) {
            frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_GAINED_FOCUS));
        }
    }

    /**
     * The option pane of a shown message or question, else null.
     */
    private static JOptionPane pane() {
        for (Window window : Window.getWindows()) {
            JOptionPane pane = window.isShowing() && window != IdeStart.projectFrame() ? IdeStart.find(window, JOptionPane.class, null) : null;
            if (pane != null) {
                return pane;
            }
        }
        return null;
    }

    private static String rows(JTree tree) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < tree.getRowCount(); i++) {
            rows.add(tree.getPathForRow(i).getLastPathComponent().toString());
        }
        return String.join(",", rows);
    }
}

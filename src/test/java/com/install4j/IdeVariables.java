package com.install4j;

import static com.install4j.IdeStart.click;
import static com.install4j.IdeStart.errorDialog;
import static com.install4j.IdeStart.find;
import static com.install4j.IdeStart.menuItem;
import static com.install4j.IdeStart.shownWindows;

import com.install4j.gui.MainFrame;
import com.install4j.gui.views.variable.editor.compiler.CompilerVariablesController;
import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;

/**
 * The process side of IdeVariablesIT, run on the home's lib/ jars like IdeStart: the IDE behind the
 * licence check, its General Settings > Compiler Variables page and the project saved, one action a
 * poll. Reports the rows of the variables tree, the tips of the page's buttons and the variables of
 * the saved file.
 *
 * <p>"open PROJECT SAVED": the window with the project, the page shown, then Project > Save Project
 * As SAVED, keeping the application ID.
 * <p>"typed SAVED": the window with a new project, Add Compiler Variable named GREETING and
 * "Howdy" typed as its value, then Project > Save Project, saved as SAVED.
 */
public final class IdeVariables {

    private static File saved;
    private static boolean typed;
    private static int step;
    private static String rows;
    private static String toolbar;

    public static void main(String[] args) {
        typed = args[0].equals("typed");
        saved = new File(args[args.length - 1]);
        IdeStart.run(IdeVariables::check, typed ? null : args[1]);
    }

    private static String check() {
        String error = errorDialog();
        if (error != null || !shownWindows().contains("MainFrame")) {
            return error;
        }
        MainFrame frame = (MainFrame) Install4JApplication.getInstance().windows.get(0);
        CompilerVariablesController page = (CompilerVariablesController) find(frame, CompilerVariablesController.class, 0);
        JTree tree = page == null ? null : (JTree) find(page, JTree.class, 0);
        Window dialog = IdeStart.shownWindow(JDialog.class);
        if (step == 0 && (typed || !frame.getProjectConfig().isTemplate())) {
            click(menuItem(frame, "Steps", "General Settings"));
        } else if (step == 1) {
            JTabbedPane tabs = (JTabbedPane) find(frame, JTabbedPane.class, 0);
            tabs.setSelectedIndex(tabs.indexOfTab("Compiler Variables"));
            step = typed ? 1 : 3;
        } else if (step == 2 && page != null) {
            click(find(page, AbstractButton.class, "Add Compiler Variable"));
        } else if (step == 3 && tree.isEditing()) {
            // the name typed into the new row, then the value into its field
            ((JTextField) find(tree, JTextField.class, 0)).setText("GREETING");
            tree.stopEditing();
            IdeStart.field(page, "Variable value:").setText("Howdy");
        } else if (step == 4 && page != null) {
            List<String> found = new ArrayList<>();
            for (int i = 0; i < tree.getRowCount(); i++) {
                found.add(tree.getPathForRow(i).getLastPathComponent().toString());
            }
            rows = String.join(",", found);
            List<Component> buttons = new ArrayList<>();
            IdeStart.collect(page, AbstractButton.class, buttons);
            toolbar = buttons.stream().map(button -> String.valueOf(((AbstractButton) button).getToolTipText())).collect(Collectors.joining(","));
            click(menuItem(frame, "Project", typed ? "Save Project" : "Save Project As"));
        } else if (step == 5 && dialog != null && IdeStart.findChooser(dialog) != null) {
            JFileChooser chooser = IdeStart.findChooser(dialog);
            chooser.setSelectedFile(saved);
            chooser.approveSelection();
            // a new project is saved at once, an opened one asks about its application ID
            step = typed ? 6 : 5;
        } else if (step == 6 && dialog != null && find((JDialog) dialog, AbstractButton.class, "No") != null) {
            click(find((JDialog) dialog, AbstractButton.class, "No"));
        } else if (step == 7) {
            try {
                String text = saved.isFile() ? Files.readString(saved.toPath()) : "";
                return text.trim().endsWith("</install4j>") ? "tree=" + rows + "\ntoolbar=" + toolbar + "\nvariables=" + text.lines().filter(line -> line.contains("<variable "))
                        .map(String::trim).collect(Collectors.joining(",")) : null;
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

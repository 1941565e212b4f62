/*
 * Writes a project report as a standalone HTML file. exportReport asks for a target through a save
 * dialog that carries a Print IDs checkbox. It writes the page header, lets ProjectConfig2.writeTo
 * produce the body with the chosen ExportOptions, closes the page and then opens it in a browser.
 * The static helpers are the building blocks the body-writing code calls. The helpers that emit
 * images copy them into the static exportDir and refer to them by bare file name, so the links
 * resolve because chooseOutputFile sets exportDir to the report file's own directory.
 */
package com.install4j.gui;

import com.welneria.framework.util.HtmlFileFilter;
import com.welneria.framework.util.HtmlUtils;
import com.welneria.framework.gui.ExtendedFileChooser;
import com.welneria.framework.gui.TabbedPaneUtils;
import com.welneria.framework.gui.CompositeIcon;
import com.welneria.framework.gui.ResourceImageIcon;
import com.install4j.LookAndFeelSetup;
import com.install4j.api.Util;
import com.install4j.config.ProjectConfig2;
import com.install4j.config.UserSettings;
import com.install4j.config.settings.ExportEntry;
import com.install4j.config.variable.Variable;
import com.install4j.gui.actions.ViewSwitchAction;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class HtmlReportExporter {
    public static final String TABLE_SIMPLE_OPEN = "<table class=\"simple\">";
    public static final String TABLE_CLOSE = "</table>";
    public static final String OL_OPEN = "<ol>\n";
    public static final String OL_CLOSE = "</ol>\n";
    public static final String UL_OPEN = "<ul>\n";
    public static final String UL_CLOSE = "</ul>\n";
    public static final String LI_CLOSE = "</li>";

    /**
     * Shared by all the helpers and kept across exports: this is the directory images are copied
     * into. It is first set from the stored preset and afterwards from the parent of the last
     * chosen report file.
     */
    private static File exportDir;

    /**
     * Requires a ResourceImageIcon, and any other Icon fails the cast. It copies the image into
     * exportDir and returns the file name, which callers use as the image source.
     */
    public static String exportIcon(Icon icon) {
        ResourceImageIcon tri = (ResourceImageIcon) icon;
        String fileName = tri.getImageName();
        HtmlUtils.copyImage(fileName, exportDir);
        return fileName;
    }

    public static String listItem(String content) {
        return "<li>" + content + "<p>";
    }

    /**
     * The action must carry a ResourceImageIcon under "largeIcon". Its image is copied and shown
     * at 32x32, aligned with the text, before the action's Name value, which is printed without
     * escaping.
     */
    public static void writeActionHeader(PrintWriter pw, ViewSwitchAction action) {
        pw.print("<h3>");
        ResourceImageIcon largeIcon = (ResourceImageIcon) action.getValue("largeIcon");
        String fileName = largeIcon.getImageName();
        HtmlUtils.copyImage(fileName, exportDir);
        HtmlUtils.writeAlignedImage(pw, fileName, 32, 32, true, "absmiddle");
        pw.print((String) action.getValue("Name"));
        pw.print("</h3>\n");
    }

    public static void writeHorizontalRule(PrintWriter pw) {
        pw.print("\n<hr size=\"1\"/><br />\n");
    }

    /**
     * Opens the outer layout table. Each section inside it is a
     * writeSectionHeader/writeSectionFooter pair, and writeTableEnd closes it.
     */
    public static void writeTableStart(PrintWriter pw) {
        pw.print("\n<table border=\"0\" cellspacing=\"15\">");
    }

    public static void writeSectionHeader(PrintWriter pw, String headerText, Icon icon) {
        writeSectionHeaderWithNote(pw, headerText, icon, null);
    }

    /**
     * Writes a header row spanning both columns. It then opens a second row whose empty 40-pixel
     * first cell indents the section content; the content cell stays open until
     * writeSectionFooter.
     */
    public static void writeSectionHeaderWithNote(PrintWriter pw, String headerText, Icon icon, String note) {
        pw.print("\n<tr><td colspan=\"2\">");
        // Without header text, the header cell gets a non-breaking space instead of a heading.
        if (headerText != null) {
            pw.print("<h4>");
            if (icon != null) {
                HtmlUtils.writeAlignedImage(pw, exportIcon(icon), icon.getIconWidth(), icon.getIconHeight(), true, "absmiddle");
            }
            // The header text is escaped, but the note is written as it is, so the note may carry
            // markup.
            pw.print(HtmlUtils.escapeHtml(headerText));
            if (note != null) pw.print(note);
            pw.print("</h4>");
        } else {
            pw.print("&nbsp;");
        }
        pw.print("</td></tr>\n");
        pw.print("<tr><td width=\"40\">&nbsp;</td><td>\n");
    }

    public static void writeSectionFooter(PrintWriter pw) {
        pw.print("\n<br /></td></tr>\n");
    }

    public static void writeTableEnd(PrintWriter pw) {
        pw.print("</table>\n");
    }

    /**
     * Opens a nested table with the icon and the text in its first row and leaves the content cell
     * of the second row open; writeCellEnd closes both that cell and the table. The icon goes
     * through exportIcon, so it must be a ResourceImageIcon.
     */
    public static void writeIconLabelRow(PrintWriter pw, String text, Icon icon) {
        pw.print("<table border=\"0\">");
        pw.println("<tr><td style=\"padding-top:5 padding-bottom:5\">");
        HtmlUtils.writeImage(pw, exportIcon(icon), icon.getIconWidth(), icon.getIconHeight(), false);
        pw.print("</td><td style=\"padding-top:5 padding-bottom:5\">");
        pw.print(text);
        pw.print("</tr>\n<tr><td>&nbsp;</td><td>");
    }

    public static void writeCellEnd(PrintWriter pw) {
        pw.print("</td></tr></table>");
    }

    public static void writeKeyValueTable(PrintWriter pw, List list) {
        writeKeyValueTableWithBold(pw, list, true);
    }

    public static void writeKeyValueTableWithBold(PrintWriter pw, List list, boolean boldKeys) {
        // Each list element must be a String[] holding the key and then the value; the conversion
        // to String[][] fails for any other element type.
        writeKeyValueArrayTableWithBold(pw, (String[][]) list.toArray(new String[list.size()][2]), boldKeys);
    }

    public static void writeKeyValueArrayTable(PrintWriter pw, String[][] list) {
        writeKeyValueArrayTableWithBold(pw, list, true);
    }

    /**
     * Keys and values are written unescaped, so callers pass ready HTML. Example: the entry
     * {"Name", "x"} with boldKeys gives a row with a bold, non-wrapping "Name:" and two
     * non-breaking spaces in the first cell, and x in the second cell.
     */
    public static void writeKeyValueArrayTableWithBold(PrintWriter pw, String[][] list, boolean boldKeys) {
        pw.print("<table border=\"0\">\n");
        for (String[] entry : list) {
            pw.print("<tr valign=\"top\"><td>");
            if (boldKeys) pw.print("<b>");
            pw.print("<nobr>");
            pw.print(entry[0]);
            pw.print("</nobr>:");
            if (boldKeys) pw.print("</b>");
            pw.print("&nbsp;&nbsp;</td><td>");
            pw.print(entry[1]);
            pw.print("</td></tr>\n");
        }
        pw.print("</table>\n");
    }

    /**
     * The renderer must be a JLabel that also implements ListCellRenderer and configures itself.
     * After each getListCellRendererComponent call, the label's own icon and text are read, not
     * the returned component. A throwaway JList and the running index are passed in, with no
     * selection and no focus.
     */
    public static void writeLabelledList(PrintWriter pw, List entries, JLabel renderer) {
        if (entries.size() == 0) {
            pw.print("(no entries)");
        } else {
            JList list = new JList();
            int i = 0;
            for (Object o : entries) {
                pw.print("<nobr>");
                ((ListCellRenderer) renderer).getListCellRendererComponent(list, o, i++, false, false);
                Icon icon = renderer.getIcon();
                if (icon != null) {
                    // Composite icons are written part by part. Parts that are not resource images
                    // become white images of the same size, so the spacing is kept. Icons of any
                    // other type are left out.
                    if (icon instanceof CompositeIcon) {
                        for (Icon smallIcon : ((CompositeIcon) icon).getIcons()) {
                            if (smallIcon instanceof ResourceImageIcon) {
                                writeIconLabel(pw, (ResourceImageIcon) smallIcon);
                            } else {
                                HtmlUtils.writeImage(pw, HtmlUtils.createColorImage(Color.WHITE, exportDir),
                                        smallIcon.getIconWidth(), smallIcon.getIconHeight(), true);
                            }
                        }
                    } else if (icon instanceof ResourceImageIcon) {
                        writeIconLabel(pw, (ResourceImageIcon) icon);
                    }
                }
                HtmlUtils.writeLabelText(renderer, pw);
                pw.print("</nobr><br />");
            }
        }
    }

    /**
     * Copies the image next to the report and writes its tag; a null icon writes nothing.
     */
    private static void writeIconLabel(PrintWriter pw, ResourceImageIcon icon) {
        if (icon != null) {
            HtmlUtils.copyImage(icon.getImageName(), exportDir);
            HtmlUtils.writeImage(pw, icon.getImageName(), icon.getIconWidth(), icon.getIconHeight(), true);
        }
    }

    /**
     * Entries must be Variable objects. Each one becomes an escaped "name = value" row. An empty
     * list prints the given text in parentheses, so "none" becomes "(none)".
     */
    public static void writeEntryTable(PrintWriter pw, List entries, String emptyString) {
        if (entries.size() == 0) {
            pw.print("(");
            pw.print(emptyString);
            pw.print(")");
        } else {
            pw.print("<table border=\"0\">\n");
            for (Variable var : (List<Variable>) entries) {
                pw.print("<tr valign=\"top\"><td>");
                pw.print(HtmlUtils.escapeHtml(var.getName(false)));
                pw.print("</td><td> = </td><td>");
                pw.print(HtmlUtils.escapeHtml(var.getValue()));
                pw.print("</td></tr>\n");
            }
            pw.print("</table>\n");
        }
    }

    /**
     * Rows follow a preorder walk, so each parent comes before its children, as in a fully
     * expanded tree. The root is skipped in the loop and written first only when includeRoot is
     * set; this shifts the row numbers passed to the renderer by one. The method always returns
     * true.
     */
    public static boolean writeTree(PrintWriter pw, TreeModel treeModel, TreeCellRenderer treeCellRenderer, boolean includeRoot) {
        // Done before any row is written, so the tree images are already in exportDir for every
        // row.
        HtmlUtils.prepareTreeImages(exportDir);
        pw.print("<style>th {border:1px solid #BBBBBB;padding: 3px; margin-bottom: 3px}\n" +
                "td {whitespace:nowrap;}</style>");
        pw.print("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"border-collapse:collapse;\">\n");
        int row = 0;
        JTree tree = new JTree();
        // The model's root must be a DefaultMutableTreeNode, because the walk uses that node's own
        // preorder enumeration.
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();
        if (includeRoot) {
            writeTreeNode(pw, root, treeCellRenderer, tree, row++, true);
        }
        Enumeration enumeration = root.preorderEnumeration();
        while (enumeration.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) enumeration.nextElement();
            if (node != root) {
                writeTreeNode(pw, node, treeCellRenderer, tree, row++, false);
            }
        }
        pw.print("</table>");
        return true;
    }

    private static void writeTreeNode(PrintWriter pw, DefaultMutableTreeNode node, TreeCellRenderer treeCellRenderer, JTree tree, int row, boolean root) {
        // Whether the node is a leaf and whether it has a next sibling choose the connector shape
        // drawn before the label.
        boolean isLeaf = node.getChildCount() == 0;
        boolean hasNextSibling = node.getNextSibling() != null;
        // The renderer is asked for an unselected, expanded and unfocused node.
        Component rendererComponent = treeCellRenderer.getTreeCellRendererComponent(tree, node, false, true, isLeaf, row, false);
        pw.print("<tr valign=\"top\">\n");
        if (rendererComponent instanceof JLabel) {
            pw.print("<td nowrap=\"nowrap\"");
            pw.print(">");
        }
        // The root row gets no path indentation and no connector.
        if (!root) {
            HtmlUtils.writeTreePath(pw, new TreePath(node.getPath()));
            HtmlUtils.writeTreeConnector(pw, isLeaf, hasNextSibling, true);
        }
        if (rendererComponent instanceof JLabel) {
            HtmlUtils.writeLabel(pw, (JLabel) rendererComponent, exportDir);
        }
        pw.print("</td>");
        pw.print("\n</tr>\n");
    }

    private MainFrame owner;
    private JPanel optionsPanel;
    private JCheckBox printIdsBox;

    /**
     * Builds the options panel once. chooseOutputFile attaches it to each save dialog and detaches
     * it again afterwards.
     */
    public HtmlReportExporter(MainFrame owner) {
        this.owner = owner;
        this.printIdsBox = new JCheckBox("Print IDs");
        optionsPanel = new JPanel();
        optionsPanel.setLayout(new BoxLayout(optionsPanel, BoxLayout.X_AXIS));
        int leftIndent = 5;
        // A left indent of 100 pixels is used when TabbedPaneUtils asks for a wide indent;
        // otherwise the indent is 5.
        if (TabbedPaneUtils.useWideIndent()) {
            leftIndent = 100;
        }
        optionsPanel.setBorder(BorderFactory.createEmptyBorder(2, leftIndent, 5, 5));
        optionsPanel.add(printIdsBox);
    }

    public void exportReport(ProjectConfig2 projectConfig2) {
        try {

            // The options start from the stored print-IDs setting, and chooseOutputFile may change
            // them.
            ExportOptions exportOptions = new ExportOptions(owner);
            File output = chooseOutputFile(projectConfig2, exportOptions);
            // Null means the dialog was cancelled or overwriting was declined; in that case
            // nothing is written.
            if (output == null) {
                return;
            }

            JComponent contentPane = (JComponent) owner.getContentPane();
            // Repaints the frame synchronously before the long write on this thread, so the area
            // under the closed dialog is drawn before the wait cursor appears.
            contentPane.paintImmediately(0, 0, contentPane.getWidth(), contentPane.getHeight());
            owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            FileOutputStream fos = null;
            PrintWriter pw;
            try {
                fos = new FileOutputStream(output);
                pw = new PrintWriter(new OutputStreamWriter(fos));
                writeReportHeader(pw, projectConfig2);
                writeReportBody(pw, projectConfig2, exportOptions);
                writeReportFooter(pw);
                pw.flush();
                // PrintWriter swallows write errors, so checking after the flush turns them into
                // an IOException that reaches the error dialog below.
                if (pw.checkError()) throw new IOException("Could not write " + output);
                fos.close();
            } catch (IOException e) {
                LookAndFeelSetup.showMessage(owner, "Error while writing " + output.toString(), JOptionPane.ERROR_MESSAGE);
                // On failure the stream is closed quietly and the browser is not opened.
                try {
                    if (fos != null) fos.close();
                } catch (IOException ex) {
                    // ignore
                }
                return;
            }

            try {
                // Opens the written file as a file URL; a malformed URL is only printed.
                Util.showUrl(output.toURI().toURL());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        } finally {
            // Runs on every exit path, including the early returns, so the frame always gets its
            // default cursor back.
            owner.setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Writes the page head with a stylesheet for tables of class simple, then a heading with the
     * report icon and the project name. A table of project file, version and export time follows,
     * and a rule closes the header. The project name goes in unescaped.
     */
    private void writeReportHeader(PrintWriter pw, ProjectConfig2 projectConfig2) {
        String projectName = projectName(projectConfig2);
        pw.print("<html>\n");
        pw.print("<head>\n");
        pw.print("<title>");
        pw.print("install4j");
        pw.print(" report for project \"");
        pw.print(projectName);
        pw.print("\"");
        pw.print("</title>\n");
        pw.print("<style>\n");
        pw.print("body, td, th, p, ul, ol, div {" +
                "font-family: Verdana, Arial, Helvetica, sans-serif; font-size: 10pt;" +
                "}\n");
        pw.print("table.simple {padding-right: 0px; padding-left: 0px; margin-right: 0px; margin-left: 0px; " +
                "border-collapse:collapse;" +
                "}\n");
        pw.print("table.simple td.simple { " +
                "border: 1px solid #4C4C4C; " +
                "padding: 8px; margin:0px; vertical-align:top; " +
                "border-collapse:collapse;" +
                "}\n");
        pw.print("table.simple th.simple { " +
                "background-color: #E9E9F2; " +
                "border: 1px solid #4C4C4C; " +
                "padding: 8px; margin:0px; " +
                "text-align:left; vertical-align:top; " +
                "border-collapse:collapse;" +
                "}\n");
        pw.print("</style>");
        pw.print("</head>\n");
        pw.print("<body>\n");
        pw.print("<h2>");
        HtmlUtils.copyImage("report_48.png", exportDir);
        HtmlUtils.writeAlignedImage(pw, "report_48.png", 48, 48, true, "absmiddle");
        pw.print("install4j");
        pw.print(" report for project \"");
        pw.print(projectName);
        pw.print("\"");
        pw.print("</h2>\n");
        pw.print("<table border=\"0\">\n");
        pw.print("<tr>");
        pw.print("<td><b>");
        pw.print("<b>Project file:</b></td> ");
        pw.print("<td>");
        // Unsaved projects have no file path, so a placeholder is shown instead.
        if (projectConfig2.isNew()) {
            pw.print("(not saved yet)");
        } else {
            pw.print(projectConfig2.getProjectFilePath());
        }
        pw.print("</td></tr>\n");
        pw.print("<tr>");
        pw.print("<tr>");
        pw.print("<td><b>Version of ");
        pw.print("install4j");
        pw.print(": </b></td> ");
        pw.print("<td>");
        pw.print("5.1.15");
        pw.print("</td></tr>\n");
        pw.print("<tr>");
        pw.print("<td><b>Time of export: </b></td> ");
        pw.print("<td>");
        // Shows the full date and time of the export in the default locale.
        pw.print(DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL).format(new Date()));
        pw.print("</td></tr>\n");
        pw.print("</table>\n");
        writeHorizontalRule(pw);
    }

    private void writeReportBody(PrintWriter pw, ProjectConfig2 projectConfig2, ExportOptions exportOptions) {
        // The body content comes entirely from the project configuration, which receives the frame
        // and the chosen options.
        projectConfig2.writeTo(pw, owner, exportOptions);
    }

    private void writeReportFooter(PrintWriter pw) {
        pw.print("</body>\n");
        pw.print("</html>\n");
    }

    private File chooseOutputFile(ProjectConfig2 projectConfig2, ExportOptions exportOptions) {
        // The presets must be an ExportEntry. Its stored export name seeds exportDir only the
        // first time, while exportDir is still null.
        ExportEntry exportEntry = (ExportEntry) UserSettings.getInstance().getPresets();
        if (exportDir == null) exportDir = new File(exportEntry.getExportName());
        printIdsBox.setSelected(exportOptions.isPrintIds());
        ExtendedFileChooser fc = new ExtendedFileChooser(exportDir);
        fc.setOptionsComponent(optionsPanel);
        // Suggests a file name, built from the project name, that does not yet exist in the
        // dialog's starting directory.
        fc.setSelectedFile(uniqueFile(fc.getCurrentDirectory(), projectName(projectConfig2)));
        fc.setFileFilter(new HtmlFileFilter());
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setDialogTitle("Choose HTML output file");
        int result = fc.showSaveDialog(owner);
        // Detached right after the dialog closes, whatever the result.
        fc.setOptionsComponent(null);
        if (result == JFileChooser.APPROVE_OPTION) {
            // The checkbox choice is stored in the options and in the user settings before the
            // overwrite question, so it is kept even if the user then declines to overwrite.
            boolean printIds = printIdsBox.isSelected();
            exportOptions.setPrintIds(printIds);
            UserSettings.getInstance().setShowId(printIds, ExportOptions.EXPORT_KEY);
            File output = fc.getSelectedFile();
            if (output.exists()) {
                if (JOptionPane.YES_OPTION != LookAndFeelSetup.showOptions(owner, "File already exists. Do you want to overwrite\n" + output + "?",
                        new String[]{"Yes", "No"}, JOptionPane.QUESTION_MESSAGE)) {
                    return null;
                }
            }
            // The chosen directory becomes the image directory for this export and is saved as the
            // preset for the next dialog.
            exportDir = output.getParentFile();
            exportEntry.setExportName(exportDir.getPath());
            return output;
        }
        return null;
    }

    /**
     * Strips the last extension from the project file name: demo.xml gives demo, a.b.c gives a.b,
     * and a name without a dot is kept whole. Unsaved projects use new_project.
     */
    private String projectName(ProjectConfig2 projectConfig2) {
        if (projectConfig2.isNew()) {
            return "new_project";
        }
        String projectName = new File(projectConfig2.getProjectFilePath()).getName();
        int lastIndexOfDot = projectName.lastIndexOf('.');
        if (lastIndexOfDot > -1) {
            projectName = projectName.substring(0, lastIndexOfDot);
        }
        return projectName;
    }

    /**
     * Tries baseName.html, then baseName_2.html, baseName_3.html and so on, and returns the first
     * file that does not exist. With demo.html and demo_2.html present, it returns demo_3.html.
     */
    private File uniqueFile(File currentDir, String baseName) {
        File tmp;
        int i = 1;
        do {
            tmp = new File(currentDir, baseName + (i == 1 ? "" : "_" + i) + ".html");
            i++;
        } while (tmp.exists());
        return tmp;
    }

    /**
     * Renders the image tag into a string, so callers can embed it in cell text. It first copies
     * the checked or unchecked 16x16 image into exportDir.
     */
    public static String checkboxImage(boolean checked) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        String file = checked ? "check_16.png" : "not_checked_16.png";
        HtmlUtils.copyImage(file, exportDir);
        HtmlUtils.writeImage(pw, file, 16, 16, true);
        pw.flush();
        return sw.toString();
    }

    /**
     * Writes a bordered table: the escaped column names as centred header cells, then one row per
     * model row.
     */
    public static void writeTableModel(PrintWriter pw, TableModel model) {
        int nRows = model.getRowCount();
        int nCols = model.getColumnCount();
        pw.print(TABLE_SIMPLE_OPEN + "\n<tr>");
        for (int i = 0; i < nCols; i++) {
            pw.print("<th class=\"simple\" style=\"text-align:center\">");
            pw.print(HtmlUtils.escapeHtml(model.getColumnName(i)));
            pw.print("</th>");
        }
        pw.print("</tr>\n");
        for (int i = 0; i < nRows; i++) {
            pw.print("<tr>");
            for (int j = 0; j < nCols; j++) {
                pw.print("<td class=\"simple\">");
                Object value = model.getValueAt(i, j);
                // Combo box cells show their selected item, Boolean cells a checkbox image, and
                // anything else its escaped toString. A null cell value or a null selected item
                // throws a NullPointerException.
                if (value instanceof ComboBoxModel) {
                    pw.print(HtmlUtils.escapeHtml(((ComboBoxModel) value).getSelectedItem().toString()));
                } else if (value instanceof Boolean) {
                    boolean checked = ((Boolean) value).booleanValue();
                    pw.print(checkboxImage(checked));
                } else {
                    pw.print(HtmlUtils.escapeHtml(value.toString()));
                }
                pw.print("</td>");
            }
            pw.print("</tr>");
        }
        pw.print(TABLE_CLOSE);
    }

    /**
     * Invalid values show the "[not set]" marker instead of the escaped value.
     */
    public static String formatOptionalValue(boolean valid, String value) {
        if (!valid) return "[not set]";
        return HtmlUtils.escapeHtml(value);
    }
}

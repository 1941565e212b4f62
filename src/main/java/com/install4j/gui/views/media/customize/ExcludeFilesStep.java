/*
 * Lets the user pick entries of the project's distribution file tree to leave out of one media
 * file. loadSettings finds the Files step view in the workspace and takes the root of its file
 * table model. It reloads the file tree over that root, seeded from the media file's exclude list.
 * saveSettings writes the tree's state back into that same list. The step passes itself to the
 * tree as a Refreshable, and its refresh only marks the wizard as modified.
 */
package com.install4j.gui.views.media.customize;

import com.welneria.framework.util.Refreshable;
import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.tree.ComponentTree;
import com.welneria.framework.util.HtmlUtils;
import com.install4j.config.files.FileItem;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.FilesStepView;
import com.install4j.gui.views.tree.FolderNode;
import com.install4j.gui.views.a.tree2.FileTree;
import com.install4j.gui.views.media.MediaFileWizard;

import java.io.PrintWriter;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

/**
 * Wizard step for picking files and directories of the distribution tree that this media file
 * leaves out; the picks live in the media file's exclude list.
 */
public class ExcludeFilesStep extends AbstractMediaCustomizeStep implements Refreshable {

    private static final String STEP_ID = ExcludeFilesStep.class.getName();

    /**
     * Model object that loads and stores the exclude list; tree is the Swing component showing it,
     * and createComponents links the two in both directions.
     */
    private FileTree fileTree;
    private ComponentTree tree;
    private JScrollPane scrollPane;

    public ExcludeFilesStep(MediaFileWizard wizard) {
        super(wizard, STEP_ID);
        initPage();
    }

    @Override
    public void loadSettings() {
        super.loadSettings();
        InstallerMediaConfig mediaConfig = getWizard().getMediaFile();
        // The tree is built over the same model the Files step shows, so that view must already
        // exist in the workspace. A missing view gives a NullPointerException, and a view or root
        // of another type gives a ClassCastException.
        FilesStepView filesStepView = (FilesStepView)getOwner().getWorkspace().findView(FilesStepView.class);
        FolderNode rootFile = (FolderNode)filesStepView.getFileTable().getTreeModel().getRoot();
        fileTree.reload(mediaConfig.getExcludeList(), rootFile, false, null, false);
    }

    @Override
    public void saveSettings() {
        InstallerMediaConfig mediaConfig = getWizard().getMediaFile();
        // Writes the tree's current selection back into the exclude list; nothing is stored
        // before this call.
        fileTree.setFileSetConfig(mediaConfig.getExcludeList());
    }

    @Override
    public String getDisplayName() {
        return "Exclude files";
    }

    @Override
    protected String getTitle() {
        return "Select excluded files and directories";
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        fileTree = new FileTree(getOwner(), this, true, true);
        tree = new ComponentTree(fileTree);
        // ComponentTree is built from fileTree, and setTree then gives fileTree its reference back
        // to the component.
        fileTree.setTree(tree);
        // Hiding the root while keeping root handles shows the root's children as the top
        // expandable level.
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        scrollPane = new JScrollPane(tree);
    }

    @Override
    protected JPanel buildPanel() {

        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[]unrel[][grow]"));

        panel.add(new HintLabel("In this step, you exclude files and directories of the distribution tree that should not be distributed " +
                "with this media file. If they are already part of an excluded installation component, you do not have to exclude them again." +
                "\n\n" +
                "Note that you can also disable the installation of file sets programatically at runtime with the installer API."), "growx");

        panel.add(new JLabel("Excluded files and directories:"));
        panel.add(scrollPane, "grow");

        return panel;
    }

    @Override
    public void refresh() {
        getWizard().setModified(true);
    }

    @Override
    public void writeHtml(PrintWriter pw, InstallerMediaConfig config) {
        HtmlReportExporter.writeKeyValueArrayTable(pw, new String[][]{{"Excluded files and directories", buildSummary(config)}});
    }

    private String buildSummary(InstallerMediaConfig config) {
        StringBuffer buf = new StringBuffer();
        // Raw list; each entry is cast to FileItem in the loop below, so any other element type
        // fails with ClassCastException.
        List excludedFiles = config.getExcludeList().getEntries();
        // An empty exclude list gives the plain text "(no entries)" instead of an empty bullet
        // list.
        if (excludedFiles.size() == 0) {
            buf.append("(no entries)");
        } else {
            buf.append("<ul>");
            for (FileItem file : (List<FileItem>)excludedFiles) {
                buf.append("<li>");
                // Display names are escaped because the result is placed as HTML inside the report
                // table.
                buf.append(HtmlUtils.escapeHtml(file.getDisplayName()));
                buf.append("</li>");
            }
            buf.append("</ul>");
        }
        return buf.toString();
    }

    /**
     * Resets the file tree model, then reapplies the current look-and-feel delegate with updateUI.
     * Any Throwable from updateUI is swallowed, so a failure leaves the old appearance instead of
     * reaching the caller.
     */
    public void refreshUI() {
        fileTree.reset();
        try {
            tree.updateUI();
        } catch (Throwable t) {
            // ignored
        }
    }
}

/*
 * Shows the project's installation components as a checkbox tree and stores the checked component
 * IDs in the media file configuration through subclass hooks. Loading passes every component, plus
 * the IDs from getItems, to the tree model, which checks the matching nodes; saving hands the
 * model's checked IDs to setItems. The model holds this step as its Refreshable, and refresh marks
 * the wizard modified. The HTML summary resolves the stored IDs against the project's file
 * section.
 */
package com.install4j.gui.views.media.customize;

import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.tree.ComponentTree;
import com.welneria.framework.util.HtmlUtils;
import com.welneria.framework.util.Refreshable;
import com.install4j.config.DistributionFiles;
import com.install4j.config.components.ComponentNode;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.media.MediaFileWizard;

import java.io.PrintWriter;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

public abstract class AbstractTreeStep extends AbstractMediaCustomizeStep implements Refreshable {

    /**
     * Holds the checkbox nodes and converts between component IDs and checked state in both
     * directions.
     */
    private ComponentTreeModel treeModel;
    private ComponentTree tree;
    private JScrollPane scrollPane;

    public AbstractTreeStep(MediaFileWizard wizard, String key) {
        super(wizard, key);
        initPage();
    }

    @Override
    public void loadSettings() {
        super.loadSettings();
        InstallerMediaConfig mediaConfig = getWizard().getMediaFile();
        List componentNodes = getAllItems();
        // The second list holds component IDs; a node starts checked when its component's ID
        // appears in it.
        treeModel.setItems(componentNodes, getItems(mediaConfig));
    }

    @Override
    public void saveSettings() {
        // Saving replaces the stored list with the IDs checked now, folder nodes included, each
        // folder's ID collected before its children's.
        setItems(getWizard().getMediaFile(), treeModel.getSelectedItems());
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        treeModel = new ComponentTreeModel(this);
        tree = new ComponentTree(treeModel);
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        // The model expands paths through the tree after each setItems call, so the two are linked
        // right after the tree is built.
        treeModel.setTree(tree);
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);

        scrollPane = new JScrollPane(tree);
    }

    @Override
    protected JPanel buildPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[]unrel[][grow]"));
        panel.add(new HintLabel(getHintText()), "growx");
        panel.add(new JLabel(getHeading()));
        panel.add(scrollPane, "grow");
        return panel;
    }

    protected abstract String getHeading();

    protected abstract String getHintText();

    protected abstract String getSectionTitle();

    protected abstract List getAllItems();

    protected abstract void setItems(InstallerMediaConfig config, List selectedItems);

    protected abstract List getItems(InstallerMediaConfig config);

    @Override
    public void refresh() {
        getWizard().setModified(true);
    }

    @Override
    public void writeHtml(PrintWriter pw, InstallerMediaConfig config) {
        String[][] data = new String[][]{{getSectionTitle(), buildSummary(config)}};
        HtmlReportExporter.writeKeyValueArrayTable(pw, data);
    }

    private String buildSummary(InstallerMediaConfig config) {
        StringBuilder result = new StringBuilder();
        DistributionFiles distributionFiles = getOwner().getProjectConfig().getFileSection();
        List entries = getItems(config);
        // An empty list yields the text (no entries) instead of an empty bullet list.
        if (entries.size() == 0) {
            result.append("(no entries)");
        } else {
            result.append("<ul>");
            for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
                String id = (String) iterator.next();
                ComponentNode component = distributionFiles.findComponent(id);
                // IDs that no longer match a component in the file section are skipped, so the
                // list can be shorter than the stored IDs.
                if (component != null) {
                    result.append("<li>");
                    // Names are HTML-escaped because the summary is inserted into the report as
                    // markup.
                    result.append(HtmlUtils.escapeHtml(component.getName(false)));
                    result.append("</li>");
                }
            }
            result.append("</ul>");
        }
        return result.toString();
    }

    public void resetTree() {
        // Passes empty lists for both the items and the checked IDs, which leaves an empty tree;
        // the stored configuration is not changed.
        treeModel.setItems(Collections.emptyList(), Collections.emptyList());
        try {
            tree.updateUI();
        } catch (Throwable t) {
            // failures while refreshing the tree UI are ignored
        }
    }
}

/*
 * Lets a media file exclude installer applications, screens, groups, actions and merged project
 * links by checking them in a tree. Loading passes the project's installer applications and the
 * stored excluded IDs to an ElementTreeModel; saving replaces the stored list with the IDs checked
 * now. Whether the wizard's platform type is an AbstractPlatformSettingsPanel decides both whether
 * the model shows all applications and whether the hint text gains an extra paragraph. The model
 * holds this step as its Refreshable, and refresh marks the wizard modified.
 */
package com.install4j.gui.views.media.customize;

import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.tree.ComponentTree;
import com.welneria.framework.util.HtmlUtils;
import com.welneria.framework.util.HtmlUtils;
import com.welneria.framework.util.Refreshable;
import com.install4j.config.InstallerConfig;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.media.AbstractPlatformSettingsPanel;
import com.install4j.gui.views.media.MediaFileWizard;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

public class ExcludeElementsStep extends AbstractMediaCustomizeStep implements Refreshable {
    private static final String KEY = ExcludeElementsStep.class.getName();
    private ElementTreeModel elementModel;
    private ComponentTree tree;
    private JScrollPane scrollPane;

    public ExcludeElementsStep(MediaFileWizard wizard) {
        super(wizard, KEY);
        initPage();
    }

    @Override
    public String getDisplayName() {
        return "Exclude installer elements";
    }

    @Override
    protected String getTitle() {
        return "Select excluded installer elements";
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        // For installer media all applications are shown; otherwise the model keeps only custom
        // ones.
        elementModel = new ElementTreeModel(this, isInstallerMedia());
        tree = new ComponentTree(elementModel);
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        // Linked before any load, because the model expands paths through the tree when items are
        // set.
        elementModel.setTree(tree);
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        scrollPane = new JScrollPane(tree);
    }

    private boolean isInstallerMedia() {
        return getWizard().getPlatformType() instanceof AbstractPlatformSettingsPanel;
    }

    @Override
    public void loadSettings() {
        super.loadSettings();
        final List installerApplications = getOwner().getProjectConfig().getInstallerSection().getApplications();
        // The excluded-bean list sets each node's initial check state; IDs that match no node in
        // the tree have no effect.
        elementModel.setItems(installerApplications, getConfig().getExcludedBeans());
    }

    @Override
    public void saveSettings() {
        // The stored list is replaced, not merged, with IDs in depth-first order, children before
        // their parents.
        getConfig().setExcludedBeans(elementModel.getSelectedItems());
    }

    private InstallerMediaConfig getConfig() {
        return getWizard().getMediaFile();
    }

    @Override
    protected JPanel buildPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[]unrel[][grow]"));
        panel.add(new HintLabel("In this step, you can exclude installer applications, screens and actions that should not be used for this media file."
                + (isInstallerMedia() ? "" : "\n\nThe installer and uninstaller are not shown for archives.")), "growx");
        panel.add(new JLabel("Excluded elements:"));
        panel.add(scrollPane, "grow");
        return panel;
    }

    @Override
    public void refresh() {
        getWizard().setModified(true);
    }

    @Override
    public void writeHtml(PrintWriter pw, InstallerMediaConfig config) {
        String[][] data = new String[][]{{"Excluded installer elements", buildSummary(config)}};
        HtmlReportExporter.writeKeyValueArrayTable(pw, data);
    }

    private String buildSummary(InstallerMediaConfig config) {
        StringBuffer result = new StringBuffer();
        InstallerConfig installerConfig = getOwner().getProjectConfig().getInstallerSection();
        List entries = config.getExcludedBeans();
        // An empty list yields the text (no entries) instead of an empty bullet list.
        if (entries.size() == 0) {
            result.append("(no entries)");
        } else {
            result.append("<ul>");
            for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
                String id = (String) iterator.next();
                // IDs that the installer section no longer resolves are skipped and get no bullet.
                BeanConfig beanConfig = installerConfig.findEntryById(id);
                if (beanConfig != null) {
                    result.append("<li>");
                    // Each bullet is the capitalized type name, a space, then the HTML-escaped
                    // element text in double quotes.
                    result.append(HtmlUtils.capitalizeWords(beanConfig.getType().getDisplayName(null)));
                    result.append(" \"");
                    result.append(HtmlUtils.escapeHtml(beanConfig.toString()));
                    result.append('\"');
                    result.append("</li>");
                }
            }
            result.append("</ul>");
        }
        return result.toString();
    }

    public void resetTree() {
        // Empties the model and its expansion list; the stored excluded IDs are not touched.
        elementModel.clearItems();
        try {
            tree.updateUI();
        } catch (Throwable t) {
            // failures while refreshing the tree UI are ignored
        }
    }
}

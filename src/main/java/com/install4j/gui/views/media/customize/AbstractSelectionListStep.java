/*
 * Shows a checkbox tree of configuration items that carry IDs, and writes the checked items' IDs
 * back into a list that a subclass supplies. Loading filters the full item list down to the items
 * whose ID is already selected, builds checkbox nodes from both lists, and keeps the ID list.
 * Saving clears that list and refills it from the checked nodes. The same filter feeds the HTML
 * summary, so the report shows the stored selection rather than the tree's current state.
 */
package com.install4j.gui.views.media.customize;

import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.tree.CheckBoxTree;
import com.welneria.framework.gui.tree.CheckBoxNode;
import com.install4j.config.IdConfig;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.media.MediaFileWizard;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

public abstract class AbstractSelectionListStep extends AbstractMediaCustomizeStep {
    private CheckBoxTree tree;
    private JScrollPane scrollPane;
    /**
     * Checkbox nodes built on the last load; saving and resetSelection read or clear this list, so
     * loadSettings must run before either.
     */
    private List selectedItems;
    /**
     * The subclass's own ID list, kept from the last load; saving clears and refills this same
     * list rather than setting a new one.
     */
    private List selectedIds;

    public AbstractSelectionListStep(MediaFileWizard wizard, String key) {
        super(wizard, key);
        initPage();
    }

    protected abstract List getAllItems();

    protected abstract List getSelectedIds();

    protected abstract String getHintText();

    protected abstract String getSectionTitle();

    @Override
    public boolean validatePage() {
        return true;
    }

    @Override
    public void loadSettings() {
        super.loadSettings();
        // Items are matched by ID against the current selection, e.g. items A, B, C with selected
        // IDs [C] give [C] as the set to check.
        List selectedIdItems = filterSelected();
        selectedItems = CheckBoxNode.createNodes(getAllItems(), selectedIdItems, tree);
        tree.setNodes(selectedItems);
        selectedIds = getSelectedIds();
    }

    @Override
    public void saveSettings() {
        // Clearing first means an item unchecked in the tree drops out of the ID list; only the
        // checked nodes' IDs are added back, in node order.
        selectedIds.clear();
        for (IdConfig bc : (List<IdConfig>) CheckBoxNode.getSelectedObjects(selectedItems)) {
            selectedIds.add(bc.getId());
        }
        // The wizard is marked modified only when the tree reports a change, so saving an
        // untouched page leaves the flag as it was.
        if (tree.isChanged()) {
            getWizard().setModified(true);
        }
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        tree = new CheckBoxTree();
        scrollPane = new JScrollPane(tree);
    }

    @Override
    protected JPanel buildPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[]unrel[][grow]"));
        panel.add(new HintLabel(getHintText()), "growx");
        panel.add(new JLabel(getSectionTitle()));
        panel.add(scrollPane, "grow");
        return panel;
    }

    @Override
    public void writeHtml(PrintWriter pw, InstallerMediaConfig config) {
        String[][] data = new String[][]{{getSectionTitle(), buildSummary()}};
        HtmlReportExporter.writeKeyValueArrayTable(pw, data);
    }

    private String buildSummary() {
        StringWriter result = new StringWriter();
        PrintWriter pw = new PrintWriter(result);
        HtmlReportExporter.writeLabelledList(pw, filterSelected(), new DefaultListCellRenderer());
        pw.flush();
        return result.toString();
    }

    /**
     * Keeps the order of getAllItems, not of the ID list, and adds each item at most once even if
     * its ID appears twice; getSelectedIds is called again for every item.
     */
    private List filterSelected() {
        List selectedIdItems = new ArrayList();
        for (Iterator iterator = getAllItems().iterator(); iterator.hasNext();) {
            IdConfig bc = (IdConfig) iterator.next();
            if (getSelectedIds().contains(bc.getId())) {
                selectedIdItems.add(bc);
            }
        }
        return selectedIdItems;
    }

    public void resetSelection() {
        tree.setNodes(Collections.emptyList());
        selectedItems.clear();
    }
}

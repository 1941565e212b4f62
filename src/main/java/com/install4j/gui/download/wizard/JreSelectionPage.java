package com.install4j.gui.download.wizard;

import com.welneria.framework.gui.ActionLink;
import com.welneria.framework.gui.tree.CheckBoxTree;
import com.welneria.framework.gui.tree.CheckBoxNode;
import com.install4j.LookAndFeelSetup;
import com.install4j.api.Util;
import com.install4j.gui.jredownload.JreDownloadPage;
import com.install4j.gui.jredownload.JreDownloadWizard;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

/**
 * Lets the user pick JREs from the fetched list. Moving on requires at least one selected entry.
 */
public class JreSelectionPage extends JreDownloadPage {
    private static final String className = JreSelectionPage.class.getName();

    private CheckBoxTree jreList;
    private List candidates;
    private List selected;
    private JScrollPane listScroll;
    private ActionLink noBundleLink;

    public JreSelectionPage(JreDownloadWizard wizard) {
        super(wizard, className);
        initPage();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Next goes ahead only after a successful validateSelection. Every other button is handled
        // by the base class unchanged.
        if (e.getSource() == nextButton) {
            if (!validateSelection()) {
                return;
            }
            super.actionPerformed(e);
        } else {
            super.actionPerformed(e);
        }
    }

    /**
     * Replaces the items shown. candidates is cleared first, so each call hands buildItems an
     * empty list, and selected is replaced by its result.
     */
    public void setJreList(List jreList) {
        candidates.clear();
        selected = CheckBoxNode.createNodes(jreList, candidates, this.jreList);
        this.jreList.setNodes(selected);
    }

    public List getSelectedJres() {
        return CheckBoxNode.getSelectedObjects(selected);
    }

    @Override
    protected String getTitle() {
        return "Select JREs for download";
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        jreList = new CheckBoxTree();
        listScroll = new JScrollPane(jreList);
        candidates = new ArrayList();

        noBundleLink = new ActionLink("I cannot find a suitable JRE bundle", new NoBundleAction(this));
    }

    /**
     * Offers an alternative when no suitable bundle is listed. The default option is index 1,
     * "Cancel".
     */
    final void showBundleDialog() {
        int answer = LookAndFeelSetup.showOptions(
                JreSelectionPage.this.getComponent(),
                "<html>Pre-packaged JRE bundles are only provided for selected Java versions and platforms.<br>" +
                "Specifically, we do not provide JRE bundles for Linux and Unix, since JRE bundling is not<br>" +
                "recommended for those operating systems.<br><br>" +
                "However, you can create your own bundle from an installed JRE by selecting<br><br>" +
                "<b>Project->Create a JRE bundle</b><br><br>" +
                "from the main menu. Do you wish to create a JRE bundle now?",
                new String[] {"Create Bundle", "Cancel"},
                1
        );
        // YES_OPTION is 0, which matches the first option, "Create Bundle". That choice cancels
        // the download wizard, leaving the menu entry named in the message.
        if (answer == JOptionPane.YES_OPTION) {
            getWizard().cancelDownload();
        }
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
    }

    @Override
    protected JPanel buildPanel() {
        // The middle row holds the list and takes all extra height.
        JPanel result = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[][grow][]"));
        result.add(new JLabel("Please select the JREs that should be downloaded:"));
        result.add(listScroll, "grow");
        // The link is not added on macOS.
        if (!Util.isMacOS()) {
            result.add(noBundleLink);
        }
        return result;
    }

    /**
     * Shows a warning and returns false when nothing is selected.
     */
    private boolean validateSelection() {
        if (CheckBoxNode.getSelectedObjects(selected).size() == 0) {
            LookAndFeelSetup.showMessage(getOwnerWindow(), "Please select at least one JRE for download.", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }
}

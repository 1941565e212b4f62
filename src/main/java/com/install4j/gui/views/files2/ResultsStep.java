/*
 * Shows a read-only DistributionTreePanel of the files that the distribution-tree definition
 * produces. A ResultsRefreshListener reloads the tree when the global exclude suffixes change. A
 * ResultsSelectionListener moves that registration to each newly loaded project. Showing the step
 * reloads the tree only when the panel reports it as stale.
 */
package com.install4j.gui.views.files2;

import com.install4j.gui.views.FilesStepView;
import com.install4j.gui.views.FormPanel2;
import com.install4j.gui.views.distfiles.DistributionTreePanel;

import java.awt.GridBagConstraints;
import java.beans.PropertyChangeListener;

public class ResultsStep extends FormPanel2 {
    private static final String stepId = "install4j.steps.files.results";

    DistributionTreePanel resultsTree;

    public ResultsStep(FilesStepView filesStepView) {
        super(filesStepView);
    }

    @Override
    public String getTabTitle() {
        return "View Results";
    }

    @Override
    public String getDescription() {
        return "In this step, you can check whether the definition of the distribution tree is correct. The tree shows a read-only representation of all distributed files. ";
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);
        // Calling onShown here means a step that becomes active while already visible still checks
        // for a stale tree, not only when it is first shown.
        if (isShowing()) onShown();
    }

    public DistributionTreePanel getResultsTree() {
        return resultsTree;
    }

    @Override
    public void onShown() {
        super.onShown();
        resultsTree.reloadIfStale();
    }

    @Override
    protected String getPageTitle() {
        return stepId;
    }


    @Override
    protected void createChildren() {
        super.createChildren();
        // The cast holds only while the parent panel is a FilesStepView.
        resultsTree = new DistributionTreePanel((FilesStepView) getParentPanel(), null, "Files in distribution tree:", true);
        PropertyChangeListener listener = new ResultsRefreshListener(this);
        // Registered on the exact property name globalExcludeSuffixes, so other changes to the
        // file section do not reload the tree.
        this.getConfiguration().getFileSection().addPropertyChangeListener("globalExcludeSuffixes", listener);
        // moves the listener to the file section of a newly loaded project
        getOwner().addListener(new ResultsSelectionListener(this, listener));
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.SOUTHWEST;
        gc.weightx = 1;
        gc.weighty = 1;
        gc.fill = GridBagConstraints.BOTH;
        // The tree is the only child and takes all the space in both directions.
        add(resultsTree, gc);
    }

}

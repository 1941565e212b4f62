/*
 * Hosts a single merged projects panel that fills the page. It loads the merged project list from
 * the configuration's applications section in setActive and writes the panel's entries back as the
 * new list in checkContent.
 */
package com.install4j.gui.views.general;

import com.install4j.gui.views.FormPanel2;
import com.install4j.gui.views.GeneralStepView;
import com.install4j.gui.views.mergedprojects.MergedProjectsPanel;

import net.miginfocom.swing.MigLayout;

public class MergedProjectsView extends FormPanel2 {

    private static final String MERGED_PROJECTS_KEY = "install4j.steps.general.mergedProjects";
    private MergedProjectsPanel mergedProjectsPanel;

    public MergedProjectsView(GeneralStepView generalStepView) {
        super(generalStepView);
    }

    @Override
    public String getTabTitle() {
        return "Merged Projects";
    }

    @Override
    public String getDescription() {
        return "In this step, you can select other projects that should be merged into the current project. " +
                "Some settings are merged automatically, screens and actions are merged manually on the Screens & Actions tab.";
    }

    @Override
    protected String getPageTitle() {
        return MERGED_PROJECTS_KEY;
    }

    @Override
    protected void createChildren() {
        super.createChildren();
        mergedProjectsPanel = new MergedProjectsPanel(this);
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        // One growing column and one growing row let the panel take all available space.
        setLayout(new MigLayout("insets 3", "[grow]", "[grow]"));
        add(mergedProjectsPanel, "grow");
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);
        // The list is reloaded on every call, whether active is true or false.
        mergedProjectsPanel.setEntries(getConfiguration().getApplicationsSection().getMergedProjects().getProjects());
    }

    @Override
    public void checkContent() {
        super.checkContent();
        getConfiguration().getApplicationsSection().getMergedProjects().setProjects(mergedProjectsPanel.getEntries());
    }
}

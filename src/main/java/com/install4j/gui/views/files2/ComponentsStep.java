/*
 * Presents the installation-components page of the files wizard by embedding a ComponentPageView
 * and passing the page's lifecycle calls on to it. Activation, showing and content checks each
 * reach the panel after the superclass has handled them. The component tree is reached through the
 * panel's controller.
 */
package com.install4j.gui.views.files2;

import com.install4j.gui.views.FilesStepView;
import com.install4j.gui.views.FormPanel2;
import com.install4j.gui.views.components.ComponentPageView;
import com.install4j.gui.views.components.ComponentTreeView;

import java.awt.BorderLayout;

public class ComponentsStep extends FormPanel2 {
    private static final String stepId = "install4j.steps.files.components";

    /**
     * Created in createChildren; every other method here dereferences it, so none of them may run
     * before that call.
     */
    private ComponentPageView componentsPanel;

    public ComponentsStep(FilesStepView filesStepView) {
        super(filesStepView);
    }

    /**
     * The cast holds only while the page view's controller is a ComponentTreeView.
     */
    public ComponentTreeView getComponentTree() {
        return (ComponentTreeView) componentsPanel.getController();
    }

    @Override
    protected void validateContent() {
        // nothing to do
    }

    @Override
    public void onShown() {
        super.onShown();
        componentsPanel.refreshSelection();
    }

    @Override
    protected String getPageTitle() {
        return stepId;
    }

    @Override
    public String getTabTitle() {
        return "Installation Components";
    }

    @Override
    public String getDescription() {
        return "In this step, you can optionally define installation components that the user can choose " +
                "for installation. If you don't define any components, all files in the distribution tree will" +
                " be installed. The component tree is drag-and-drop enabled.";
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);
        componentsPanel.setActive(active);
    }

    @Override
    public void checkContent() {
        super.checkContent();
        // Runs after the superclass check, so the panel's own changes are applied last.
        componentsPanel.applyChanges();
    }

    @Override
    protected void createChildren() {
        super.createChildren();
        componentsPanel = new ComponentPageView(this);
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        setLayout(new BorderLayout());
        // CENTER lets the single child take the whole area of the step.
        add(componentsPanel, BorderLayout.CENTER);
    }
}

/*
 * Edits which other components and layout groups on the same form are coupled to the edited
 * selectable component, and whether the coupling is inverted. setObject loads the bean's stored
 * ids into a CouplingTree check-box model shown in a ComponentTree. applyChanges writes the
 * checked ids and the inverse flag back through CoupledComponentsHolder.
 * getProjectReportProperties renders the stored ids as HTML, and addCouplingProperties lets a bean
 * info register the two matching properties.
 */
package com.install4j.gui.views.installer.beaninfos.customizers.coupling;

import com.welneria.framework.util.Refreshable;
import com.welneria.framework.gui.tree.ComponentTree;
import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.BasePanel;
import com.welneria.framework.util.HtmlUtils;
import com.install4j.api.beaninfo.CustomizerPlacement;
import com.install4j.api.beaninfo.Install4JBeanInfo;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.ProjectReportProperty;
import com.install4j.api.formcomponents.AbstractFormComponent;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.api.formcomponents.LayoutGroup;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.installer.beaninfos.customizers.AbstractCustomizer;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;
import com.install4j.runtime.beans.formcomponents.CoupledComponentsHolder;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public abstract class CoupledComponentsCustomizer extends AbstractCustomizer implements Refreshable {
    /**
     * Property keys registered by addCouplingProperties; their names line up with the
     * CoupledComponentsHolder accessors used below.
     */
    private static final String COUPLED_COMPONENT_IDS_PROPERTY = "coupledComponentIds";
    private static final String INVERSE_COUPLING_PROPERTY = "inverseCoupling";

    /**
     * Set by setObject and cast to CoupledComponentsHolder wherever the bean is read or written,
     * so edited beans must implement that interface.
     */
    private AbstractFormComponent formComponent;
    private ComponentTree tree;
    private JScrollPane scrollPane;
    private CouplingTree couplingTree;
    private JCheckBox inverseCheckBox;

    public static void addCouplingProperties(Install4JBeanInfo beanInfo, String controlLabel) {
        // Both descriptors are created with empty name and help strings and get their visible text
        // from BeanInfoHelper.withHelp. controlLabel is spliced into the help, so "check box"
        // gives "...enabled only if the check box is selected."
        beanInfo.addPropertyDescriptor(
                BeanInfoHelper.withHelp(
                    Install4JPropertyDescriptor.create(COUPLED_COMPONENT_IDS_PROPERTY, beanInfo.getBeanClass(), "", ""),
                    "Coupled components",
                    "You can select other components on the same form screen which are enabled only if the " +
                            controlLabel + " is selected."
                )
        );
        beanInfo.addPropertyDescriptor(
                BeanInfoHelper.withHelp(
                    Install4JPropertyDescriptor.create(INVERSE_COUPLING_PROPERTY, beanInfo.getBeanClass(), "", ""),
                    "Inverse coupling",
                    "If set, the coupling of other form components will be inverted with respect to the selection " +
                            "state of the " + controlLabel + "."
                )
        );
        // Set on the bean info passed in, so calling this also changes the customizer placement
        // for that bean.
        beanInfo.setCustomizerPlacement(CustomizerPlacement.AFTER_PROPERTIES);
    }

    protected abstract String getComponentKindName();

    @Override
    public void refresh() {
    }

    public AbstractFormComponent getFormComponent() {
        return formComponent;
    }

    @Override
    protected void applyChanges() {
        // Returns without writing anything when the bean has no form environment, leaving both
        // stored values unchanged.
        if (formComponent.getFormEnvironment() == null) {
            return;
        }
        // Holds the checked node ids from every depth of the tree, in tree order.
        List coupledIds = couplingTree.getCoupledIds();
        // Fires only when the list differs. List.equals is order-sensitive, so the same ids in
        // another order also count as a change. With null as both old and new value,
        // PropertyChangeSupport always delivers the event named ids.
        if (!coupledIds.equals(((CoupledComponentsHolder)formComponent).getCoupledComponentIds())) {
            getPropertyChangeSupport().firePropertyChange("ids", null, null);
        }
        ((CoupledComponentsHolder)formComponent).setCoupledComponentIds(coupledIds);
        ((CoupledComponentsHolder)formComponent).setInverseCoupling(inverseCheckBox.isSelected());
    }

    @Override
    public void setObject(Object bean) {
        formComponent = castComponent(bean);
        // Requires a non-null form environment; the cast above throws if the bean is not an
        // AbstractFormComponent.
        final List formComponentTree = formComponent.getFormEnvironment().getFormComponentTree();
        List coupledIds = getCoupledIds();
        // Each node whose id is in the stored list starts checked; the tree leaves out components
        // for which isOwnComponent is true.
        couplingTree.rebuild(formComponentTree, coupledIds);

        inverseCheckBox.setSelected(((CoupledComponentsHolder)formComponent).isInverseCoupling());
    }

    private List getCoupledIds() {
        return ((CoupledComponentsHolder)formComponent).getCoupledComponentIds();
    }

    public boolean isOwnComponent(FormComponent component) {
        // Compared by identity; CouplingTree uses this to leave the edited component out of the
        // choices.
        return component == formComponent;
    }

    private AbstractFormComponent castComponent(Object bean) {
        return (AbstractFormComponent)bean;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        // Model and view refer to each other: the model gets this customizer as owner, the view
        // wraps the model, and setTree gives the model its view for expanding paths.
        couplingTree = new CouplingTree(this);
        tree = new ComponentTree(couplingTree);
        couplingTree.setTree(tree);
        tree.setShowsRootHandles(true);
        // The hidden root only holds the top-level form elements, so root handles let those be
        // expanded directly.
        tree.setRootVisible(false);
        scrollPane = new JScrollPane(tree);
        inverseCheckBox = new JCheckBox("Inverse coupling");
    }

    @Override
    protected void initTabs() {
        super.initTabs();
        addTab("Coupled Form Components", createCouplingPanel());
    }

    private JPanel createCouplingPanel() {
        JPanel panel = new BasePanel(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // The kind name appears twice, e.g. "...selection state of this radio button. If the radio
        // button is selected...".
        panel.add(new HintLabel("You can couple other form components with the selection state of this "
                + getComponentKindName() +
                ". If the " + getComponentKindName() + " is selected, those " +
                "components will be enabled, otherwise they will be disabled. No checks are done for disabled " +
                "components and they are ignored by console installers.\n\n" +
                "Coupled form components:"), gridBagConstraints);

        gridBagConstraints.gridy++;

        // Only the tree row takes the spare height; the hint and check box rows keep their
        // preferred height.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1.0;

        panel.add(scrollPane, gridBagConstraints);
        gridBagConstraints.gridy++;
        // Resetting fill and weightx keeps the check box at its own width, anchored west.
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.weightx = 0.0;

        panel.add(inverseCheckBox, gridBagConstraints);
        return panel;
    }

    @Override
    public ProjectReportProperty[] getProjectReportProperties() {
        ProjectReportProperty coupledComponentsProperty = new ProjectReportProperty("Coupled components", buildCouplingReport());
        ProjectReportProperty inverseCouplingProperty = new ProjectReportProperty("Inverse coupling", inverseCheckBox.isSelected() ? HtmlReportExporter.checkboxImage(true) : null);
        // The inverse flag is blanked when the coupling report is null. That happens when there
        // are no ids and also when none of the stored ids resolve any longer.
        if (coupledComponentsProperty.getReportValue() == null) {
            inverseCouplingProperty.setReportValue(null);
        }
        return new ProjectReportProperty[] {coupledComponentsProperty, inverseCouplingProperty};
    }

    private String buildCouplingReport() {
        List ids = getCoupledIds();
        if (ids.size() == 0) {
            return null;
        }
        boolean valid = false;
        FormEnvironment formEnvironment = formComponent.getFormEnvironment();
        StringBuilder sb = new StringBuilder();
        sb.append("<ul>");
        for (Object id0 : ids) {
            String id = (String)id0;
            String displayName = null;
            // Each id is tried first as a form component and then as a layout group, matching the
            // two node kinds whose ids the tree stores.
            final FormComponent formComponentById = formEnvironment.getFormComponentById(id);
            if (formComponentById != null) {
                displayName = formEnvironment.getDesignTimeName(formComponentById);
            } else {
                final LayoutGroup layoutGroupById = formEnvironment.getLayoutGroupById(id);
                if (layoutGroupById != null) {
                    displayName = formEnvironment.getDesignTimeName(layoutGroupById);
                }
            }
            // Ids that resolve to neither are skipped; for ids [a, b] where only a resolves to a
            // component named Name, the result is <ul><li>Name</li></ul>.
            if (displayName != null) {
                valid = true;
                sb.append("<li>");
                sb.append(HtmlUtils.escapeHtml(displayName));
                sb.append("</li>");
            }
        }
        sb.append("</ul>");
        // If no id resolved, null is returned instead of an empty list.
        if (!valid) {
            return null;
        }
        return sb.toString();
    }
}

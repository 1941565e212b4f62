/*
 * Turns the configured elements of a form screen into a tree of layout groups and form components.
 * initializeComponents runs the steps in a fixed order: build the tree, index the configurations
 * by form component, flatten the tree, create the shared environment, build the Swing layout, then
 * initialize. Identity maps filled from the configurations supply display names, insets and
 * providers to the later steps. They also map each form component to its label, so focus and tab
 * selection can find it.
 */
package com.install4j.runtime.installer.frontend;

import com.install4j.api.context.Context;
import com.install4j.api.formcomponents.ComponentTuple;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.GroupType;
import com.install4j.api.screens.Screen;
import com.install4j.runtime.beans.formcomponents.FormEnvironmentImpl;
import com.install4j.runtime.beans.groups.TabGroup;
import com.install4j.runtime.installer.InstallerVariables;
import com.install4j.runtime.installer.config.FormComponentProvider;
import com.install4j.runtime.installer.config.GroupProvider;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The panel of a form screen. It builds the tree of form components and layout groups from the
 * configured elements, gives the form components their context and form environment, and shows
 * the structure of the form: one box per form component, arranged as its layout groups say.
 */
public class FormPanel extends JPanel {

    private final List configs;
    private final Context context;
    private final boolean fillVertically;
    private final Screen screen;

    private List formComponentTree = new ArrayList();
    /**
     * Empty until initializeComponents runs, so activated and initializeFormComponents do nothing
     * when called earlier.
     */
    private FormComponent[] formComponents = new FormComponent[0];
    /**
     * Identity maps keep two form components apart even if equals finds them equal. providers
     * holds only components that have a FormComponentProvider; configsByComponent also holds those
     * found through a formComponent property.
     */
    private final Map providers = new IdentityHashMap();
    private final Map configsByComponent = new IdentityHashMap();
    /**
     * Maps each form component to its label, not to the inset wrapper, so focus and tab lookup
     * start at the label.
     */
    private final Map componentViews = new IdentityHashMap();
    private final List validationListeners = new ArrayList();
    private FormEnvironmentImpl formEnvironment;

    public FormPanel(List configs, Context context, boolean fillVertically, Screen screen) {
        super(new GridBagLayout());
        this.configs = configs;
        this.context = context;
        this.fillVertically = fillVertically;
        this.screen = screen;
        // Not opaque, so the screen background shows through the form.
        setOpaque(false);
    }

    /**
     * Creates the form components' environment and views and initializes the form components.
     */
    public void initializeComponents() {
        // Tree elements are LayoutGroupImpl or FormComponent instances; createView casts any
        // element that is not a group to FormComponent.
        formComponentTree = LayoutGroupImpl.createChildren(configs);
        // Must come before buildLayout, because createView reads display names and insets from the
        // maps filled here.
        collectProviders(configs);
        List components = new ArrayList();
        collectFormComponents(formComponentTree, components);
        // Keeps the depth-first order of the tree, so index i in formComponents and in the arrays
        // below refers to the same component, and index 0 is the first one laid out.
        formComponents = (FormComponent[])components.toArray(new FormComponent[components.size()]);
        String[] ids = new String[formComponents.length];
        String[] variables = new String[formComponents.length];
        for (int i = 0; i < formComponents.length; i++) {
            Object config = configsByComponent.get(formComponents[i]);
            // A provider's getId wins; other configurations are asked for an id property.
            Object id = config instanceof FormComponentProvider ? ((FormComponentProvider)config).getId() : LayoutGroupImpl.readProperty(config, "id");
            // Without an id the position is used, e.g. the third component gets "2".
            ids[i] = id != null ? id.toString() : String.valueOf(i);
        }
        // The variables array and the ComponentTuple array are passed with every slot still null.
        formEnvironment = createFormEnvironment(formComponents, ids, variables, new ComponentTuple[formComponents.length], validationListeners);
        for (int i = 0; i < formComponents.length; i++) {
            // Context and environment are set on every component before any initialize call, so
            // initialization can already use both.
            formComponents[i].setContext(context);
            formComponents[i].setFormEnvironment(formEnvironment);
        }
        // The layout is built once here; initializeFormComponents can be called again later
        // without rebuilding it.
        buildLayout();
        initializeFormComponents();
    }

    /**
     * Initializes all form components again.
     */
    public void initializeFormComponents() {
        for (int i = 0; i < formComponents.length; i++) {
            // The provider is null for components registered without a FormComponentProvider;
            // casting null is allowed.
            initializeComponent(formComponents[i], (FormComponentProvider)providers.get(formComponents[i]));
        }
    }

    protected FormEnvironmentImpl createFormEnvironment(FormComponent[] formComponents, String[] fieldNames, String[] configuredVariables,
                                                        ComponentTuple[] componentTuples, List validationListeners) {
        return new FormEnvironmentImpl(this, formComponents, fieldNames, configuredVariables, componentTuples, validationListeners);
    }

    /**
     * Initializes one form component; the provider is null for components that were given directly.
     */
    protected void initializeComponent(FormComponent component, FormComponentProvider componentProvider) {
        // The provider is unused here; subclasses overriding this hook receive it.
        component.initialize();
    }

    /**
     * Called before the form is shown.
     */
    public void willActivate() {
        revalidate();
        repaint();
    }

    /**
     * Called when the form has been shown: the first form component view gets the focus.
     */
    public void activated() {
        if (formComponents.length > 0) {
            // The first component in tree order gets the focus.
            Component view = (Component)componentViews.get(formComponents[0]);
            if (view != null) {
                view.requestFocusInWindow();
            }
        }
    }

    public Screen getScreen() {
        return screen;
    }

    public FormEnvironmentImpl getFormEnvironment() {
        return formEnvironment;
    }

    public List getFormComponentTree() {
        return formComponentTree;
    }

    /**
     * The name under which a form component is shown: the name of its configuration, or the name
     * of its class.
     */
    public String getDisplayName(FormComponent formComponent) {
        Object config = configsByComponent.get(formComponent);
        return config != null ? InstallerVariables.replaceVariables(config.toString()) : formComponent.getClass().getSimpleName();
    }

    /**
     * Selects the tabs that contain the view of the form component.
     */
    public void makeVisible(FormComponent formComponent) {
        Component view = (Component)componentViews.get(formComponent);
        Component child = view;
        // Walks from the label up to the top, with child always the ancestor one level below
        // parent, so every enclosing tabbed pane, nested ones included, selects the tab on the
        // path. A component without a view changes nothing.
        for (Component parent = view == null ? null : view.getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof JTabbedPane) {
                ((JTabbedPane)parent).setSelectedComponent(child);
            }
            child = parent;
        }
    }

    private void buildLayout() {
        // Clears earlier children, so a second build does not add the views twice.
        removeAll();
        GridBagConstraints gbc = new GridBagConstraints();
        // gridy stays RELATIVE, so each top-level view goes in a new row below the last, 6 pixels
        // apart. add copies the constraints, so reusing and changing gbc is fine.
        gbc.gridx = 0;
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(0, 0, 6, 0);
        for (Iterator iterator = formComponentTree.iterator(); iterator.hasNext();) {
            add(createView(iterator.next()), gbc);
        }
        // The filler is the only cell with vertical weight, so it takes all extra height and keeps
        // the views at the top; with fillVertically it also stretches to fill that height.
        gbc.weighty = 1;
        gbc.fill = fillVertically ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL;
        add(new JPanel() {
            {
                setOpaque(false);
            }
        }, gbc);
    }

    private JComponent createView(Object element) {
        if (element instanceof LayoutGroupImpl) {
            return createGroupView((LayoutGroupImpl)element);
        }
        FormComponent formComponent = (FormComponent)element;
        JLabel label = new JLabel(getDisplayName(formComponent));
        // Falls back to gray when the look and feel defines no such color.
        Color borderColor = UIManager.getColor("Label.disabledForeground");
        label.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(borderColor != null ? borderColor : Color.GRAY),
                BorderFactory.createEmptyBorder(4, 6, 4, 6)));
        FormComponentProvider provider = (FormComponentProvider)providers.get(formComponent);
        // Components without a provider, or whose provider has no insets, get the bare label.
        Insets insets = provider != null ? provider.getInsets() : null;
        componentViews.put(formComponent, label);
        if (insets == null) {
            return label;
        }
        // Insets become an empty border around a wrapper, e.g. a top inset of 10 puts 10 pixels
        // above the label.
        JPanel wrapper = new JPanel(new java.awt.BorderLayout());
        wrapper.setOpaque(false);
        wrapper.setBorder(BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));
        wrapper.add(label);
        return wrapper;
    }

    private JComponent createGroupView(LayoutGroupImpl group) {
        GroupType groupType = group.getGroupType();
        if (groupType == GroupType.TABBED_PANE) {
            JTabbedPane tabbedPane = new JTabbedPane();
            for (Iterator iterator = group.getChildren().iterator(); iterator.hasNext();) {
                Object child = iterator.next();
                String title = child.toString();
                // A child group whose bean is a TabGroup is titled by the bean; any other child
                // uses its toString. Both titles have variables replaced.
                if (child instanceof LayoutGroupImpl && ((LayoutGroupImpl)child).getGroupProvider().getBean() instanceof TabGroup) {
                    title = ((TabGroup)((LayoutGroupImpl)child).getGroupProvider().getBean()).getTitle();
                }
                tabbedPane.addTab(InstallerVariables.replaceVariables(title), createView(child));
            }
            return tabbedPane;
        }
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setOpaque(false);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;
        // Any group type other than TABBED_PANE and HORIZONTAL is stacked vertically.
        boolean horizontal = groupType == GroupType.HORIZONTAL;
        for (Iterator iterator = group.getChildren().iterator(); iterator.hasNext();) {
            if (horizontal) {
                // A fixed row with a RELATIVE gridx places each child to the right of the previous
                // one, 6 pixels apart; all children share weightx 1.
                gbc.gridy = 0;
                gbc.insets = new Insets(0, 0, 0, 6);
            } else {
                // A fixed column with a RELATIVE gridy stacks the children downward, 6 pixels
                // apart.
                gbc.gridx = 0;
                gbc.insets = new Insets(0, 0, 6, 0);
            }
            panel.add(createView(iterator.next()), gbc);
        }
        return panel;
    }

    private void collectProviders(List elements) {
        for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
            Object element = iterator.next();
            if (element instanceof FormComponentProvider) {
                FormComponentProvider provider = (FormComponentProvider)element;
                // Providers without a form component are skipped.
                if (provider.getFormComponent() != null) {
                    providers.put(provider.getFormComponent(), provider);
                    configsByComponent.put(provider.getFormComponent(), provider);
                }
            } else if (element instanceof GroupProvider) {
                collectProviders(((GroupProvider)element).getBeanConfigs());
            } else if (element != null && !(element instanceof FormComponent)) {
                Object formComponent = LayoutGroupImpl.readProperty(element, "formComponent");
                if (formComponent != null) {
                    configsByComponent.put(formComponent, element);
                }
            }
        }
    }

    private static void collectFormComponents(List tree, List components) {
        for (Iterator iterator = tree.iterator(); iterator.hasNext();) {
            // Pre-order walk: a group's children are added in place of the group, so the order
            // matches the layout.
            Object element = iterator.next();
            if (element instanceof LayoutGroupImpl) {
                collectFormComponents(((LayoutGroupImpl)element).getChildren(), components);
            } else if (element instanceof FormComponent) {
                components.add(element);
            }
        }
    }
}

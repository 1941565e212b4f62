/*
 * Design-time FormEnvironment for the form-components step editor. Every lookup refreshes the
 * step's elements and walks the element tree depth-first, descending into groups, to reach the
 * current FormComponentConfig objects. It answers id, name and layout-group queries from those
 * configs. Runtime operations such as reset, save and console handling do nothing or return fixed
 * values. Change listeners are held weakly and notified by fireDesignTimeChange.
 */
package com.install4j.gui.views.installer.formcomponents;

import com.install4j.api.formcomponents.ComponentTuple;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.api.formcomponents.LayoutGroup;
import com.install4j.api.screens.Console;
import com.install4j.api.screens.Screen;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.FormComponentConfig;
import com.install4j.config.beans.GroupConfig;
import com.install4j.gui.views.installer.actions2.RowUtils;
import com.install4j.runtime.installer.frontend.LayoutGroupImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FormEnvironmentImpl2 implements FormEnvironment {
    private FormComponentsStep context;
    /**
     * Listeners are the keys and every value is null. Because the keys are weak, a listener that
     * nothing else references can vanish without being removed.
     */
    private WeakHashMap designTimeListeners = new WeakHashMap();

    public FormEnvironmentImpl2(FormComponentsStep context) {
        this.context = context;
    }

    /**
     * The array order matches the depth-first order of the configs in the step's tree.
     */
    public FormComponent[] getFormComponents() {
        List formComponentConfigs = getFormComponentConfigs();
        FormComponent[] formComponentArray = new FormComponent[formComponentConfigs.size()];
        for (int i = 0; i < formComponentArray.length; i++) {
            formComponentArray[i] = ((FormComponentConfig) formComponentConfigs.get(i)).getFormComponent();
        }
        return formComponentArray;
    }

    public List getFormComponentTree() {
        List rootConfigs = getRootConfigs();
        // Each call refreshes the elements and rebuilds the layout-group children from the current
        // root configs.
        return LayoutGroupImpl.createChildren(rootConfigs);
    }

    public String getId(FormComponent formComponent) {
        for (Iterator iterator = getFormComponentConfigs().iterator(); iterator.hasNext();) {
            FormComponentConfig config = (FormComponentConfig) iterator.next();
            // Matches by identity, not equals. The method returns null when no config owns the
            // component.
            if (config.getFormComponent() == formComponent) return config.getId();
        }
        return null;
    }

    public FormComponent getFormComponentById(String id) {
        for (Iterator iterator = getFormComponentConfigs().iterator(); iterator.hasNext();) {
            FormComponentConfig config = (FormComponentConfig) iterator.next();
            // Accepts either the internal id or the displayed id, and the first match in tree
            // order wins. A null id matches nothing.
            if (config.getId().equals(id) || config.getDisplayedId().equals(id)) return config.getFormComponent();
        }
        return null;
    }

    public LayoutGroup getLayoutGroupById(String id) {
        return LayoutGroupImpl.findLayoutGroupById(id, getFormComponentTree());
    }

    public ComponentTuple getComponentTuple(FormComponent fc) {
        // Always returns null here.
        return null;
    }

    public boolean isDesignTime() {
        return true;
    }

    public void addDesignTimeChangeListener(ChangeListener changeListener) {
        // Adding the same listener twice keeps a single entry, so it is notified once.
        designTimeListeners.put(changeListener, null);
    }

    public void removeDesignTimeChangeListener(ChangeListener changeListener) {
        designTimeListeners.remove(changeListener);
    }

    public String getDesignTimeName(FormComponent formComponent) {
        for (Iterator iterator = getFormComponentConfigs().iterator(); iterator.hasNext();) {
            FormComponentConfig config = (FormComponentConfig) iterator.next();
            if (config.getFormComponent() == formComponent) return config.toString();
        }
        return null;
    }

    public String getDesignTimeName(LayoutGroup layoutGroup) {
        // Requires the LayoutGroupImpl implementation; other LayoutGroup types fail with
        // ClassCastException.
        return ((LayoutGroupImpl) layoutGroup).getGroupProvider().toString();
    }

    public Screen getScreen() {
        // The screen is the bean behind the step dialog's current config.
        return (Screen) context.getDialog().getConfig().getBean();
    }

    /**
     * The following runtime operations do nothing at design time. saveFormComponents reports
     * success, and handleConsole reports that the console was not handled.
     */
    public void resetFormComponents() {
    }

    public void reinitializeFormComponents() {
    }

    public boolean saveFormComponents() {
        return true;
    }

    public void makeParentGroupVisible(FormComponent formComponent) {
    }

    public boolean handleConsole(Console console) {
        return false;
    }

    /**
     * A single event is shared by all listeners. A listener must not add or remove listeners
     * during the callback, since that changes the map being iterated.
     */
    public void fireDesignTimeChange() {
        ChangeEvent changeEvent = new ChangeEvent(this);
        for (Iterator iterator = designTimeListeners.keySet().iterator(); iterator.hasNext();) {
            ChangeListener changeListener = (ChangeListener) iterator.next();
            changeListener.stateChanged(changeEvent);
        }
    }

    /**
     * Rebuilt on every call, so a lookup always reflects the current tree.
     */
    private List getFormComponentConfigs() {
        List configs = getRootConfigs();
        ArrayList formComponentConfigs = new ArrayList();
        collectFormComponents(configs, formComponentConfigs);
        return formComponentConfigs;
    }

    private List getRootConfigs() {
        // Refreshes the elements before reading the tree, so edits made since the last call are
        // seen.
        context.refreshElements();
        return context.castElements(RowUtils.getChildrenOrEmpty(context.getElementTree().getRootRow()), BeanConfig.class);
    }

    /**
     * Groups contribute only their descendants; the group configs themselves are not added.
     */
    private void collectFormComponents(List beanConfigs, List formComponentConfigs) {
        for (Iterator iterator = beanConfigs.iterator(); iterator.hasNext();) {
            BeanConfig beanConfig = (BeanConfig) iterator.next();
            if (beanConfig instanceof FormComponentConfig) {
                formComponentConfigs.add((FormComponentConfig) beanConfig);
            } else if (beanConfig instanceof GroupConfig) {
                collectFormComponents(((GroupConfig) beanConfig).getBeanConfigs(), formComponentConfigs);
            }
        }
    }
}

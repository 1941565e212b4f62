/*
 * Answers questions about a form panel's components by position. A lookup finds a component's
 * index by identity, then reads the id, variable or tuple at that same index from the arrays given
 * to the constructor. The component tree, screen, layout groups, display names and
 * (re)initialization are forwarded to the FormPanel. Saving runs the shared validation listeners
 * in order and stops at the first rejection. Design-time listeners can be stored and fired,
 * although isDesignTime and handleConsole always return false.
 */
package com.install4j.runtime.beans.formcomponents;

import com.install4j.api.formcomponents.ComponentTuple;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.api.formcomponents.LayoutGroup;
import com.install4j.api.screens.Console;
import com.install4j.api.screens.Screen;
import com.install4j.runtime.installer.frontend.FormPanel;
import com.install4j.runtime.installer.frontend.LayoutGroupImpl;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The environment of the form components of a form panel. The arrays are parallel: the form
 * components in display order, their ids, the variables they are bound to and their component
 * tuples.
 */
public class FormEnvironmentImpl implements FormEnvironment {

    private final FormPanel formPanel;
    private final FormComponent[] formComponents;
    private final String[] ids;
    private final String[] configuredVariables;
    private final ComponentTuple[] componentTuples;
    /**
     * Shared with the caller, not copied, and entries that are not ValidationListener instances
     * are skipped during saving.
     */
    private final List validationListeners;
    private final List designTimeListeners = new ArrayList();

    public FormEnvironmentImpl(FormPanel formPanel, FormComponent[] formComponents, String[] ids, String[] configuredVariables,
                               ComponentTuple[] componentTuples, List validationListeners) {
        this.formPanel = formPanel;
        this.formComponents = formComponents;
        this.ids = ids;
        this.configuredVariables = configuredVariables;
        this.componentTuples = componentTuples;
        this.validationListeners = validationListeners;
    }

    public FormComponent[] getFormComponents() {
        // Returns a shallow copy, so callers can reorder the result without affecting lookups, but
        // the component objects themselves are shared.
        return formComponents.clone();
    }

    public List getFormComponentTree() {
        return formPanel.getFormComponentTree();
    }

    public String getId(FormComponent formComponent) {
        int index = indexOf(formComponent);
        return index == -1 ? null : ids[index];
    }

    /**
     * Returns the first match in array order and skips null ids. A null argument finds nothing
     * because equals(null) is false; with ids {"x", null}, passing null returns null.
     */
    public FormComponent getFormComponentById(String id) {
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] != null && ids[i].equals(id)) {
                return formComponents[i];
            }
        }
        return null;
    }

    public LayoutGroup getLayoutGroupById(String id) {
        return LayoutGroupImpl.findLayoutGroupById(id, getFormComponentTree());
    }

    public ComponentTuple getComponentTuple(FormComponent formComponent) {
        int index = indexOf(formComponent);
        // Returns null when the component is not in this form or when no tuple array was given to
        // the constructor.
        return index == -1 || componentTuples == null ? null : componentTuples[index];
    }

    /**
     * The name of the installer variable that the form component is bound to, or null.
     */
    public String getConfiguredVariable(FormComponent formComponent) {
        int index = indexOf(formComponent);
        return index == -1 || configuredVariables == null ? null : configuredVariables[index];
    }

    public boolean isDesignTime() {
        return false;
    }

    public void addDesignTimeChangeListener(ChangeListener changeListener) {
        // A second registration of the same listener is ignored, judged by contains and therefore
        // by equals.
        if (!designTimeListeners.contains(changeListener)) {
            designTimeListeners.add(changeListener);
        }
    }

    public void removeDesignTimeChangeListener(ChangeListener changeListener) {
        designTimeListeners.remove(changeListener);
    }

    public void fireDesignTimeChange() {
        ChangeEvent event = new ChangeEvent(this);
        // Iterates over a copy, so a listener that adds or removes listeners while being notified
        // neither disturbs the loop nor causes a ConcurrentModificationException.
        for (Iterator iterator = new ArrayList(designTimeListeners).iterator(); iterator.hasNext();) {
            ((ChangeListener)iterator.next()).stateChanged(event);
        }
    }

    public String getDesignTimeName(FormComponent formComponent) {
        return formPanel.getDisplayName(formComponent);
    }

    public String getDesignTimeName(LayoutGroup layoutGroup) {
        return layoutGroup.toString();
    }

    public Screen getScreen() {
        return formPanel.getScreen();
    }

    public void resetFormComponents() {
        // Makes the same call as reinitializeFormComponents, so the two methods do not differ
        // here.
        formPanel.initializeFormComponents();
    }

    public void reinitializeFormComponents() {
        formPanel.initializeFormComponents();
    }

    /**
     * The form is valid when every validation listener accepts it.
     */
    public boolean saveFormComponents() {
        // Asks the listeners in list order and returns false at the first rejection, so later
        // listeners are not consulted. An empty list yields true.
        for (Iterator iterator = validationListeners.iterator(); iterator.hasNext();) {
            Object listener = iterator.next();
            if (listener instanceof ValidationListener && !((ValidationListener)listener).validate(this)) {
                return false;
            }
        }
        return true;
    }

    public void makeParentGroupVisible(FormComponent formComponent) {
        formPanel.makeVisible(formComponent);
    }

    public boolean handleConsole(Console console) {
        return false;
    }

    private int indexOf(FormComponent formComponent) {
        for (int i = 0; i < formComponents.length; i++) {
            // Compares by identity, not equals. If the same object is listed twice the first index
            // wins, and -1 means absent, which the callers above turn into null.
            if (formComponents[i] == formComponent) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Checks the user input of a form before the screen is left.
     */
    public interface ValidationListener {
        /**
         * Returning false makes saveFormComponents return false, so the form is not accepted.
         */
        boolean validate(FormEnvironment formEnvironment);
    }
}

package com.install4j.api.formcomponents;

import com.install4j.api.screens.Console;
import com.install4j.api.screens.Screen;

import javax.swing.event.ChangeListener;
import java.util.List;

/**
 * Environment of the form components of one form screen: gives access to the other components of
 * the form, to their layout groups and to the screen that shows them.
 */
public interface FormEnvironment {

    /**
     * All form components of the screen, in display order.
     */
    FormComponent[] getFormComponents();

    /**
     * The top-level children of the form: form components and layout groups.
     */
    List getFormComponentTree();

    String getId(FormComponent formComponent);

    FormComponent getFormComponentById(String id);

    LayoutGroup getLayoutGroupById(String id);

    ComponentTuple getComponentTuple(FormComponent formComponent);

    /**
     * Whether the form is shown in the editor of the installer builder rather than in an installer.
     */
    boolean isDesignTime();

    void addDesignTimeChangeListener(ChangeListener changeListener);

    void removeDesignTimeChangeListener(ChangeListener changeListener);

    String getDesignTimeName(FormComponent formComponent);

    String getDesignTimeName(LayoutGroup layoutGroup);

    Screen getScreen();

    void resetFormComponents();

    void reinitializeFormComponents();

    boolean saveFormComponents();

    void makeParentGroupVisible(FormComponent formComponent);

    boolean handleConsole(Console console);
}

/*
 * Static helpers that the form component bean infos share to build help text, add common property
 * descriptors and run the common validation. The variable name, key validation and input
 * validation descriptors all go into the "User input" category. The fill-vertical descriptor also
 * gets a change listener: when the flag is switched on and the form screen is scrollable, the
 * listener offers to turn scrolling off. The property names are held here as constants, so each
 * caller declares and validates them the same way.
 */
package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.welneria.framework.gui.DialogOption;
import com.melmedor.DialogHelper;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.FormComponentBeanInfo;
import com.install4j.api.beaninfo.Install4JBeanInfo;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.api.beaninfo.ScriptPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.beans.formcomponents.FormEnvironmentContainer;
import com.install4j.runtime.beans.screens.ScrollConfigurable;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

public class FormComponentUtil {
    /**
     * Begins with a space so it can be appended directly to a description sentence.
     */
    public static final String FONT_NOTICE = " If empty, the default font is used. Use the font name \"dialog\" for the default label font and a \"0\" size value for the default size.";

    /**
     * The same name is used to declare the descriptor in addVariableDescriptor and to check it in
     * validateVariable.
     */
    private static final String variableNameProperty = "variableName";
    private static final String fillVerticalProperty = "fillVertical";
    private static final String keyValidatorProperty = "keyValidator";
    private static final String inputVerifierProperty = "inputVerifier";

    /**
     * The text begins with a space so callers can append it to an existing description; the two
     * arguments name the text being edited and what the shortcut leads to.
     */
    public static String getMnemonicHelp(String componentKind, String componentKindTarget) {
        String help = " To configure a keyboard shortcut, prefix the mnemonic character in the " + componentKind + " with &, e.g." +
                "\"&User\". The prefixed character will be underlined and the platform-specific keyboard shortcut " +
                "(e.g. <i>ALT+[character]</i> on Windows) will allow the user to quickly navigate to this " + componentKindTarget + " " +
                "with the keyboard.";
        return help;
    }

    /**
     * Uses no extra help text and no value class, so the help names no variable type.
     */
    public static void addVariableDescriptor(FormComponentBeanInfo beanInfo) {
        addVariableDescriptor(beanInfo, "", null);
    }
    public static void addVariableDescriptor(FormComponentBeanInfo beanInfo, Class variableClass) {
        addVariableDescriptor(beanInfo, "", variableClass);
    }

    /**
     * Builds the help from a fixed sentence, the extra text and, when a class is given, its
     * canonical name; for example, ("", Boolean.class) ends with "The type of the variable value
     * is <tt>java.lang.Boolean</tt>". A null class adds no type sentence and is also passed to
     * setVariableValueClass.
     */
    public static void addVariableDescriptor(FormComponentBeanInfo beanInfo, String additionalText, Class variableClass) {
        beanInfo.addPropertyDescriptor(categoryUserInput(Install4JPropertyDescriptor.create(variableNameProperty, beanInfo.getBeanClass(), "Variable name",
                "<html>The name of the variable to which the user input is assigned. " + additionalText + (
                variableClass == null ? "" : "The type of the variable value is <tt>" + variableClass.getCanonicalName() + "</tt>"),
                "variableName").setVariableValueClass(variableClass)));
    }

    /**
     * The string passed here becomes the property category, and the help refers to the component
     * only as "form component".
     */
    public static void addFillVerticalDescriptor(FormComponentBeanInfo beanInfo, String componentName) {
        addFillVerticalDescriptor(beanInfo, componentName, "form component", "");
    }

    /**
     * The category comes from categoryName, while componentName only fills the help sentence.
     */
    public static void addFillVerticalDescriptor(Install4JBeanInfo beanInfo, String categoryName, String componentName, String help) {
        Install4JPropertyDescriptor pd = Install4JPropertyDescriptor.create(fillVerticalProperty, beanInfo.getBeanClass(), "Fill extra vertical space",
                "If set, the " + componentName + " will expand to fill remaining vertical space. Extra vertical space is only available, if the form is not scrollable. Custom form screens have a \"Scrollable\" property, which must be set to false.");
        pd.setPropertyCategory(categoryName);
        // offers to switch off scrolling of the form screen when filling is enabled
        pd.setPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // Assumes the event source is a FormEnvironmentContainer, and reaches the screen
                // through its form environment.
                FormEnvironment formEnvironment = ((FormEnvironmentContainer) evt.getSource()).getFormEnvironment();
                com.install4j.api.screens.Screen screen = formEnvironment.getScreen();
                // Screens that cannot report or change scrolling are left alone.
                if (!(screen instanceof ScrollConfigurable)) {
                    return;
                }
                ScrollConfigurable scrollConfigurable = (ScrollConfigurable) screen;
                // Asks only when the flag is being turned on and the screen is still scrollable;
                // turning the flag off, or turning it on for a screen that is already not
                // scrollable, shows no dialog.
                if ((Boolean) evt.getNewValue() && scrollConfigurable.isScrollable()) {
                    // Only a YES answer turns scrolling off; with NO the flag stays on but has no
                    // effect while the form scrolls.
                    if (DialogHelper.showConfirmDialog(DialogHelper.getActiveWindow(), "<html>This property only has an effect if the form is not scrollable.<br>Do you want to set the \"Scrollable\" property of the form screen to <b>false</b>?",
                            DialogOption.YES, DialogOption.NO, JOptionPane.QUESTION_MESSAGE) == DialogOption.YES) {
                        scrollConfigurable.setScrollable(false);
                    }

                }
            }
        });
        beanInfo.addPropertyDescriptor(pd);
    }

    /**
     * Sets the category in place and returns the same descriptor, so calls can be nested inside
     * addPropertyDescriptor.
     */
    public static Install4JPropertyDescriptor categoryUserInput(Install4JPropertyDescriptor propertyDescriptor) {
        propertyDescriptor.setPropertyCategory("User input");
        return propertyDescriptor;
    }

    /**
     * Fails with BeanValidationException when the variable name property is empty.
     */
    public static void validateVariable(Bean bean, FormComponentBeanInfo beanInfo) throws BeanValidationException {
        beanInfo.checkNotEmpty(variableNameProperty, bean);
    }

    /**
     * The script returns a boolean for each key press and receives the key character and code, the
     * current text and the insertion index.
     */
    public static void addKeyValidatorDescriptor(FormComponentBeanInfo beanInfo) {
        ScriptPropertyDescriptor spd = ScriptPropertyDescriptor.create(keyValidatorProperty,
                beanInfo.getBeanClass(), "Key validation expression",
                "An expression or script that validates each key that is pressed in this component by the user.", boolean.class,
                new ScriptParameter[]{
                new ScriptParameter("formEnvironment", FormEnvironment.class),
                new ScriptParameter("keyChar", char.class),
                new ScriptParameter("keyCode", int.class),
                new ScriptParameter("text", String.class),
                new ScriptParameter("insertIndex", int.class)}
        );
        // Tags the script property with "keyValidation" for the code gallery.
        spd.setCodeGalleryTags(new String[]{"keyValidation"});
        beanInfo.addPropertyDescriptor(categoryUserInput(spd));
    }

    /**
     * Callers supply the script parameters, so each component can pass what fits it, such as the
     * text or a validity flag; componentName fills the two sentences of the help.
     */
    public static void addInputVerifierDescriptor(FormComponentBeanInfo beanInfo, String componentName, ScriptParameter[] parameters) {
        beanInfo.addPropertyDescriptor(categoryUserInput(ScriptPropertyDescriptor.create(inputVerifierProperty, beanInfo.getBeanClass(),
                "Input validation expression", "An expression or script that validates the user input when the " + componentName + " loses the focus. " +
                    "If the expression returns false, the focus remains in the " + componentName + ". In that case " +
                    "you should display an error message.",
                boolean.class, parameters)));
    }
}

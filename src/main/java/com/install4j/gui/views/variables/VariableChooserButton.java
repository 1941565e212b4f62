/*
 * Drop-down button that lets the user pick a variable and put its text into a target component.
 * The kinds offered come from Boolean client properties on the target. With exactly one kind, a
 * click opens that kind's dialog directly; otherwise a popup lists one VariableMenuItem per kind.
 * Both paths end in insertVariable, which gets a dialog from the chooser factory and formats the
 * selected variable. It hands the text to the subclass's insertText or replaceText and then
 * returns focus to the target.
 */
package com.install4j.gui.views.variables;

import com.welneria.framework.gui.DropDownButton;
import com.welneria.framework.gui.KeyBindings;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.variable.VariableDescriptor;
import com.install4j.config.variable.VariableKind;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public abstract class VariableChooserButton extends DropDownButton
{
    public static final Icon icon = LookAndFeelSetup.loadIcon("variable_chooser_12.png");
    /**
     * Alt+V. It is shown in the tooltip and bound on text fields by TextFieldVariableButton.
     */
    public static final KeyStroke shortcut = KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.ALT_MASK);

    private VariableChooserFactory chooser;
    private boolean replaceText;
    private JComponent target;

    public VariableChooserButton(JComponent target, VariableChooserFactory chooser, boolean replaceText, boolean iconOnly)
    {
        super(icon, null);
        this.target = target;
        this.chooser = chooser;
        this.replaceText = replaceText;
        boolean plainName = isFlagSet("insertPlainName");
        // With insertPlainName set, the button inserts bare variable labels instead of
        // placeholders, and the tooltip and label text change to match.
        setToolTipText((plainName ? "Insert the name of a predefined or already bound variable" : "Insert variable") + KeyBindings.getShortcutText(shortcut));
        if (!iconOnly)
        {
            setText(plainName ? "Insert Variable Name" : "Insert Variable");
        }
    }

    protected abstract void insertText(String string);

    protected abstract void replaceText(String string);

    protected JComponent getTarget()
    {
        return target;
    }

    @Override
    protected JPopupMenu createPopupMenu()
    {
        List variableKinds = getVariables();
        // Only one kind applies, so there is no popup; fireActionPerformed inserts that kind
        // directly instead.
        if (variableKinds.size() == 1)
        {
            return null;
        }
        JPopupMenu popupMenu = new JPopupMenu();
        for (Object variableKind1 : variableKinds)
        {
            VariableKind variableKind = (VariableKind) variableKind1;
            popupMenu.add(new VariableMenuItem(variableKind, this));
        }
        return popupMenu;
    }

    @Override
    protected void fireActionPerformed(ActionEvent e)
    {
        super.fireActionPerformed(e);

        List variableKinds = getVariables();
        if (variableKinds.size() == 1)
        {
            insertVariable((VariableKind) variableKinds.get(0));
        }
        else
        {
            // With several kinds, nothing is inserted here. The model is set pressed, and the
            // choice is made through the VariableMenuItem entries from createPopupMenu.
            getModel().setPressed(true);
        }
    }

    void insertVariable(VariableKind variableKind)
    {
        // The dialog is owned by the window containing this button, or by null if the button is
        // not inside a window.
        Window owner = (Window) SwingUtilities.getAncestorOfClass(Window.class, this);
        // The hideSystemVariables flag is passed to the dialog as its editing flag.
        VariableDescriptor variable = chooser.createDialog(owner, variableKind).selectVariable(isFlagSet("hideSystemVariables"));
        // A null result leaves the target unchanged and does not move focus.
        if (variable != null)
        {
            String text;
            if (isFlagSet("insertPlainName"))
            {
                text = variable.getLabel();
            }
            else
            {
                text = variableKind.formatPlaceholder(variable);
            }
            if (replaceText)
            {
                replaceText(text);
            }
            else
            {
                insertText(text);
            }
            target.requestFocus();
        }
    }

    private List getVariables()
    {
        List variableKinds = new ArrayList();
        // The list order sets the menu order: installer runtime, launcher runtime, i18n, compiler.
        // With insertPlainName set, only installer runtime can appear, so the list holds zero or
        // one kind.
        boolean addIT = isFlagSet("showInstallerRuntimeVariables");
        if (addIT)
        {
            variableKinds.add(VariableKind.INSTALLER_RUNTIME);
        }
        if (!isFlagSet("insertPlainName"))
        {
            if (isFlagSet("showLauncherRuntimeVariables"))
            {
                variableKinds.add(VariableKind.LAUNCHER_RUNTIME);
            }
            // && binds tighter than ||. I18n is offered when installer runtime variables are shown
            // and showI18nVariables is not explicitly false, or when showI18nVariables is true on
            // its own.
            if (addIT && !Boolean.FALSE.equals(target.getClientProperty("showI18nVariables"))
                    || isFlagSet("showI18nVariables"))
            {
                variableKinds.add(VariableKind.I18N);
            }
            // Added whenever plain names are not requested, so in that case the list is never
            // empty.
            variableKinds.add(VariableKind.COMPILER);
        }
        return variableKinds;
    }

    /**
     * An absent property counts as false. A non-Boolean value throws a ClassCastException.
     */
    protected static boolean getClientFlag(JComponent target, String propertyName)
    {
        Object property = target.getClientProperty(propertyName);
        return property != null && ((Boolean) property).booleanValue();
    }

    protected boolean isFlagSet(String propertyName)
    {
        return getClientFlag(target, propertyName);
    }
}

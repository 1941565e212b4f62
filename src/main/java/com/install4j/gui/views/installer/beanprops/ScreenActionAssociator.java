/*
 * Decides whether a screen bean may be added to the screen tree. As a side effect it offers to add
 * the screen's associated action, which is named by a bean descriptor attribute, to a target
 * screen. accepts casts the entry and goes through isAllowedFor to checkAssociatedAction, and
 * resolveEntry wraps a bean in a new ScreenItem. Only a Cancel answer in the confirmation dialog
 * refuses the screen. A missing attribute, an already known class, a load failure and every other
 * answer all let the screen through.
 */
package com.install4j.gui.views.installer.beanprops;

import com.welneria.framework.util.BeanAttributes;
import com.welneria.framework.gui.DialogOption;
import com.install4j.LookAndFeelSetup;
import com.install4j.api.beans.Bean;
import com.install4j.api.screens.Screen;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.ScreenItem;
import com.install4j.gui.views.installer.actions2.AbstractActionTreeView;
import com.install4j.gui.views.installer.actions2.ActionRow;
import com.install4j.gui.views.installer.actions2.RowHolder;
import com.install4j.gui.views.installer.actions2.ScreenHelper;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;

import javax.swing.JOptionPane;

public class ScreenActionAssociator extends ScreenHelper {
    public ScreenActionAssociator(AbstractActionTreeView view) {
        super(view);
    }

    protected ScreenItem createAction(Bean bean) {
        return new ScreenItem(getSettings(), (Screen) bean);
    }

    /**
     * The row argument is not consulted; the answer depends only on the screen's own bean
     * descriptor.
     */
    protected boolean isAllowedFor(ScreenItem action, RowHolder row) {
        return checkAssociatedAction(action);
    }

    private boolean checkAssociatedAction(ScreenItem action) {
        BeanDescriptor beanDescriptor = action.getBeanInfo().getBeanDescriptor();
        // The empty default means a screen without this attribute skips the block and reaches the
        // final return true.
        String actionClassName = BeanAttributes.getAttribute(beanDescriptor, "associatedAction", "");
        if (actionClassName.length() > 0) {
            try {
                Class actionClass = loadAction(actionClassName);
                // If the action class is already known, or a screen row already exists for it, the
                // screen is accepted without any dialog.
                if (isKnownClass(actionClass)) {
                    return true;
                }
                if (getScreenFor(actionClass) != null) {
                    return true;
                }
                // Without a target screen attribute the user only gets an information note and the
                // screen is accepted. With one, the user is asked whether to add the action to
                // that screen.
                final String target = BeanAttributes.getAttribute(beanDescriptor, "associatedActionTargetScreen", "");
                if (target.length() == 0) {
                    showOnlyFunctionalNote(actionClass);
                    return true;
                } else {
                    return addActionToTarget(actionClass, target);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Returns false only when the user answers Cancel. A Yes adds the action to the target, first
     * creating the target screen if it has no row, and every other path returns true. For example,
     * if the target is not yet in the tree and the user clicks Yes but creation yields null, an
     * error is shown and the screen is still accepted.
     */
    private boolean addActionToTarget(Class actionClass, String target) throws IntrospectionException {
        Class screenClass = loadScreen(target);
        if (isKnownClass(screenClass)) {
            return true;
        }
        String displayString = getClassDisplayName(screenClass);
        StringBuilder sb = new StringBuilder("<html>This screen has an associated action. Do you wish to add the<br><br><b>");
        sb.append(getClassDisplayName(actionClass));
        sb.append("</b><br><br>action to the \"");
        sb.append(displayString);
        sb.append("\" screen?");
        ActionRow screenRow = getScreenFor(screenClass);
        // Extra note text goes in only when the target screen has no row yet, because in that case
        // a Yes will also create that screen.
        if (screenRow == null) {
            appendNote(sb, displayString);
        }
        DialogOption answer = LookAndFeelSetup.showConfirmDialog(getWindow(), sb.toString(), DialogOption.YES, DialogOption.CANCEL, JOptionPane.QUESTION_MESSAGE);
        if (answer == DialogOption.YES) {
            if (screenRow == null) {
                // Creation runs through the context's callWithClass, which is given the screen
                // class as well. The result is cast to ActionRow and may be null.
                screenRow = (ActionRow) getContext().callWithClass(new CreateScreenTask(this, screenClass), screenClass);
                if (screenRow == null) {
                    LookAndFeelSetup.showMessage(getWindow(), "The target screen could not be created.", JOptionPane.ERROR_MESSAGE);
                    return true;
                }
            }
            // The action is attached to the target row, whether that row was found earlier or was
            // just created.
            addScreen(actionClass, screenRow);
        } else if (answer == DialogOption.CANCEL) {
            return false;
        }
        return true;
    }

    /**
     * Only informs the user; the caller accepts the screen whatever the user does with this
     * message.
     */
    private void showOnlyFunctionalNote(Class actionClass) throws IntrospectionException {
        StringBuilder sb = new StringBuilder("<html>Note: This screen is only functional if you add<br><br><b>");
        sb.append(getClassDisplayName(actionClass));
        sb.append("</b><br><br>actions to any other screen after this screen.");
        LookAndFeelSetup.showMessage(getWindow(), sb.toString(), JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Casts without a check, so every entry passed to this helper must be a ScreenItem.
     */
    @Override
    protected boolean accepts(BeanConfig beanConfig, RowHolder row) {
        return isAllowedFor((ScreenItem) beanConfig, row);
    }

    @Override
    protected BeanConfig resolveEntry(Bean bean) {
        return createAction(bean);
    }
}

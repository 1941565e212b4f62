/*
 * Runs a chain of interactive checks before an action is placed in the screens-and-actions tree,
 * and offers to add whatever the action's bean descriptor says it depends on. Each check reads
 * attributes from the descriptor and looks up rows in the tree view from getContext(). If
 * something is missing, each check asks with a Yes/Cancel dialog. Yes adds the missing screen,
 * action, link or check box, or moves the insertion target, while Cancel makes the whole
 * validation return false. A shared RowHolder lets an earlier check redirect the row that later
 * checks inspect.
 */
package com.install4j.gui.views.installer.actions;

import com.welneria.framework.gui.DialogOption;
import com.welneria.framework.util.BeanAttributes;
import com.install4j.LookAndFeelSetup;
import com.install4j.api.actions.Action;
import com.install4j.api.beaninfo.ActionBeanInfo;
import com.install4j.api.beans.Bean;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.screens.FormPanelContainer;
import com.install4j.config.beans.ActionConfig;
import com.install4j.config.beans.ApplicationType;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanType;
import com.install4j.config.beans.FormComponentConfig;
import com.install4j.config.beans.GroupConfig;
import com.install4j.config.beans.MergedProjectLink;
import com.install4j.config.beans.ScreenItem;
import com.install4j.gui.views.installer.actions2.AbstractActionTreeView;
import com.install4j.gui.views.installer.actions2.ActionRow;
import com.install4j.gui.views.installer.actions2.RowHolder;
import com.install4j.gui.views.installer.actions2.ScreenHelper;
import com.install4j.runtime.beans.actions.misc.RequestPrivilegesAction;
import com.install4j.runtime.beans.formcomponents.CheckboxComponent;
import com.install4j.runtime.beans.screens.AdditionalConfirmationsScreen;
import com.install4j.runtime.beans.screens.StartupScreen;
import com.jidesoft.grid.ExpandableRow;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.util.List;

import javax.swing.JOptionPane;

public class ActionDependencyResolver extends ScreenHelper {

    public ActionDependencyResolver(AbstractActionTreeView context) {
        super(context);
    }

    /**
     * Wraps the bean in a new ActionConfig bound to the current settings; the cast throws
     * ClassCastException for a bean that is not an Action.
     */
    protected ActionConfig createActionConfig(Bean action) {
        return new ActionConfig(getSettings(), (Action) action);
    }

    /**
     * Short-circuits at the first check that returns false. checkPreferredScreen must stay first
     * because it may replace the row in rowHolder, and later checks find their screen from that
     * row through getScreenNode; reordering would make them inspect the screen the user chose not
     * to use.
     */
    protected boolean validateAction(ActionConfig actionConfig, RowHolder rowHolder) {
        return checkPreferredScreen(actionConfig, rowHolder) && checkStartupLink(actionConfig, rowHolder) && checkUninstallerStartup(actionConfig, rowHolder) &&
                checkAdditionalConfirmation(actionConfig, rowHolder) && checkAssociatedScreen(actionConfig) && checkAssociatedStartupAction(actionConfig) &&
                checkFullPrivileges(actionConfig);
    }

    /**
     * Passes at once unless the descriptor's fullPrivilegesRequired flag is set (default false).
     * Otherwise, after a Yes, it updates an existing RequestPrivilegesAction in the Startup
     * sequence or adds a new one, so that all privileges are requested. Cancel returns false; any
     * other dialog result changes nothing but still returns true.
     */
    private boolean checkFullPrivileges(ActionConfig actionConfig) {
        BeanDescriptor beanDescriptor = actionConfig.getBeanInfo().getBeanDescriptor();
        boolean fullPrivilegesRequired = BeanAttributes.getBoolean(beanDescriptor, "fullPrivilegesRequired", false);
        if (!fullPrivilegesRequired) {
            return true;
        }

        ActionRow applicationNode = (ActionRow) getContext().getRowForType(BeanType.APPLICATION);
        final AbstractActionTreeView context = getContext();
        // The Startup sequence is taken to be the application row's first child, the same
        // assumption findInStartupSequence makes.
        ActionRow startupNode = (ActionRow) applicationNode.getChildAt(0);
        ActionRow requestPrivilegesRow = context.findRow(RequestPrivilegesAction.class, startupNode, true);
        if (requestPrivilegesRow != null) {
            RequestPrivilegesAction requestPrivilegesAction = getRequestPrivilegesAction(requestPrivilegesRow);
            if (requestPrivilegesAction.isAllRequested()) {
                return true;
            }
            DialogOption result = LookAndFeelSetup.showConfirmDialog(getWindow(), "<html>This action requires <b>full privileges</b>.<br><br>Do you want to change the existing \"Request privileges\" action<br>in the \"Startup\" sequence accordingly?",
                    DialogOption.YES, DialogOption.CANCEL, JOptionPane.QUESTION_MESSAGE);
            if (result == DialogOption.YES) {
                requestPrivilegesAction.setAllRequested();
            } else if (result == DialogOption.CANCEL) {
                return false;
            }
        } else {
            DialogOption result = LookAndFeelSetup.showConfirmDialog(getWindow(), "<html>This action requires <b>full privileges</b>.<br><br>Do you want to add an according \"Request privileges\" action<br>to the \"Startup\" sequence?",
                    DialogOption.YES, DialogOption.CANCEL, JOptionPane.QUESTION_MESSAGE);
            if (result == DialogOption.YES) {
                // The new row is searched for again right after this call and dereferenced, so the
                // code relies on the add having completed when runWithClass returns; the new
                // action is then switched to request all privileges.
                context.runWithClass(new Runnable() {
                    @Override
                    public void run() {
                        addToApplicationStartup(RequestPrivilegesAction.class);
                    }
                }, RequestPrivilegesAction.class);
                getRequestPrivilegesAction(context.findRow(RequestPrivilegesAction.class, startupNode, true)).setAllRequested();
            } else if (result == DialogOption.CANCEL) {
                return false;
            }
        }

        return true;
    }

    /**
     * Follows a MergedProjectLink to its target before reading the bean, so the privilege setting
     * is changed on the linked configuration and not on the link itself.
     */
    private RequestPrivilegesAction getRequestPrivilegesAction(ActionRow row) {
        BeanConfig requestPrivilegesBeanConfig = row.getAction();
        if (requestPrivilegesBeanConfig instanceof MergedProjectLink) {
            requestPrivilegesBeanConfig = ((MergedProjectLink) requestPrivilegesBeanConfig).getTarget();
        }
        return (RequestPrivilegesAction) requestPrivilegesBeanConfig.getBean();
    }

    /**
     * Applies only when the layout has an opposite application type and the descriptor sets the
     * complementary-startup-link attribute. If the action sits in a StartupScreen, the user is
     * offered a link to it in the opposite application's screen, found by that type's lookup key.
     * For any other screen the check passes silently.
     */
    private boolean checkStartupLink(ActionConfig actionConfig, RowHolder rowHolder) {
        ActionRow screenNode = getScreenNode(rowHolder);
        ApplicationType applicationType = getLayoutSettings().getOpposite();
        if (applicationType == null) {
            return true;
        }
        BeanDescriptor beanDescriptor = actionConfig.getBeanInfo().getBeanDescriptor();
        boolean createComplementaryStartupLink = BeanAttributes.getBoolean(beanDescriptor, ActionBeanInfo.ATTRIBUTE_COMPLEMENTARY_STARTUP_LINK, false);
        if (!createComplementaryStartupLink) {
            return true;
        }
        String className = screenNode.getAction().getBeanClassName();
        Class screen = loadScreen(className);
        if (screen == StartupScreen.class) {
            StringBuilder sb = new StringBuilder("<html>It is recommended that you add <b>a link in the ");
            sb.append(applicationType.getName());
            sb.append("</b> that points to<br>the \"");
            sb.append(actionConfig.getBeanInfo().getBeanDescriptor().getDisplayName());
            sb.append("\" action.<br><br>Do you want to add this link now?");
            DialogOption result = LookAndFeelSetup.showConfirmDialog(getWindow(), sb.toString(),
                    DialogOption.YES, DialogOption.CANCEL, JOptionPane.QUESTION_MESSAGE);
            if (result == DialogOption.YES) {
                // addToScreen does nothing when no row has that lookup key, so Yes can also leave
                // the tree unchanged.
                addToScreen(actionConfig, applicationType.getLookupKey());
            } else if (result == DialogOption.CANCEL) {
                return false;
            }
        }
        return true;
    }

    /**
     * Applies only to an INSTALL layout with the action placed in a StartupScreen. The descriptor
     * may name an uninstaller startup action class; if the UNINSTALL screen does not already
     * contain that class, the user is asked to add it there.
     */
    private boolean checkUninstallerStartup(ActionConfig actionConfig, RowHolder rowHolder) {
        ActionRow screenNode = getScreenNode(rowHolder);
        ApplicationType applicationType = getLayoutSettings();
        if (applicationType != ApplicationType.INSTALL) {
            return true;
        }
        String screenClassName = screenNode.getAction().getBeanClassName();
        Class screen = loadScreen(screenClassName);
        if (screen != StartupScreen.class) {
            return true;
        }
        String uninstallerAction = BeanAttributes.getAttribute(actionConfig.getBeanInfo().getBeanDescriptor(), ActionBeanInfo.ATTRIBUTE_UNINSTALLER_STARTUP_ACTION, null);
        if (uninstallerAction == null) {
            return true;
        }
        try {
            final Class uninstallerActionClass = loadAction(uninstallerAction);
            if (findActionInScreen(uninstallerActionClass, ApplicationType.UNINSTALL.getLookupKey()) != null) {
                return true;
            }
            StringBuilder sb = new StringBuilder("<html>It is recommended that you also add the \"");
            sb.append(getClassDisplayName(uninstallerActionClass));
            sb.append("\"<br>to the <b>uninstaller</b>. Do you want to add this action now?");
            DialogOption result = LookAndFeelSetup.showConfirmDialog(getWindow(), sb.toString(),
                    DialogOption.YES, DialogOption.CANCEL, JOptionPane.QUESTION_MESSAGE);
            if (result == DialogOption.YES) {
                getContext().runWithClass(new Runnable() {
                    @Override
                    public void run() {
                        addIfMissing(uninstallerActionClass, ApplicationType.UNINSTALL.getLookupKey());
                    }
                }, uninstallerActionClass);
                return true;
            } else if (result == DialogOption.CANCEL) {
                return false;
            }
        } catch (IntrospectionException e) {
            e.printStackTrace();
            return true;
        }
        return true;
    }

    /**
     * An empty associatedStartupAction attribute (the default) skips the check. Otherwise, if the
     * Startup sequence lacks that action class, the user is offered to add it through
     * addToApplicationStartup.
     */
    private boolean checkAssociatedStartupAction(ActionConfig actionConfig) {
        BeanDescriptor beanDescriptor = actionConfig.getBeanInfo().getBeanDescriptor();
        String associatedStartupActionName = BeanAttributes.getAttribute(beanDescriptor, "associatedStartupAction", "");
        if (associatedStartupActionName.length() > 0) {
            try {
                final Class startupActionClass = loadAction(associatedStartupActionName);
                final AbstractActionTreeView context = getContext();

                if (findInStartupSequence(startupActionClass) != null) {
                    return true;
                }
                StringBuilder sb = new StringBuilder("<html>It is recommended that you add the<br><br><b>");
                sb.append(getClassDisplayName(startupActionClass));
                sb.append("</b><br><br>to the \"Startup\" action sequence. Do you want to add this action now?");
                DialogOption result = LookAndFeelSetup.showConfirmDialog(getWindow(), sb.toString(),
                        DialogOption.YES, DialogOption.CANCEL, JOptionPane.QUESTION_MESSAGE);

                if (result == DialogOption.YES) {
                    context.runWithClass(new Runnable() {
                        @Override
                        public void run() {
                            addToApplicationStartup(startupActionClass);
                        }
                    }, startupActionClass);
                    return true;
                } else if (result == DialogOption.CANCEL) {
                    return false;
                }
            } catch (IntrospectionException e) {
                e.printStackTrace();
                return true;
            }
        }
        return true;
    }

    /**
     * The action goes under the application row's first child, the Startup sequence, unless that
     * sequence already holds one.
     */
    final void addToApplicationStartup(Class clazz) {
        if (findInStartupSequence(clazz) == null) {
            addScreen(clazz, (ActionRow) ((ActionRow) getContext().getRowForType(BeanType.APPLICATION)).getChildAt(0));
        }
    }

    /**
     * Adds the class under the first child of the named row, unless findActionInScreen already
     * finds it there or below.
     */
    private void addIfMissing(Class clazz, String screenName) {
        ActionRow actionInstallerAction = findActionInScreen(clazz, screenName);
        if (actionInstallerAction == null) {
            addScreen(clazz, (ActionRow) getContext().findRowByName(screenName).getChildAt(0));
        }
    }

    /**
     * Inserts the given config under the first child of the named row; a name that matches no row
     * makes this a no-op.
     */
    private void addToScreen(ActionConfig actionConfig, String screenName) {
        ActionRow screen = getContext().findRowByName(screenName);
        if (screen != null) {
            addEntry(actionConfig, (ActionRow) screen.getChildAt(0));
        }
    }

    /**
     * Returns null when no row has the given name, otherwise the result of searching for the class
     * beneath that row.
     */
    private ActionRow findActionInScreen(Class actionClass, String screenName) {
        AbstractActionTreeView context = getContext();
        ActionRow installerScreen = context.findRowByName(screenName);
        if (installerScreen == null) {
            return null;
        }
        return context.findRow(actionClass, installerScreen, true);
    }

    /**
     * Returns null when the tree has no application row; otherwise searches below that row's first
     * child, the Startup sequence.
     */
    private ActionRow findInStartupSequence(Class clazz) {
        ActionRow applicationNode = (ActionRow) getContext().getRowForType(BeanType.APPLICATION);
        if (applicationNode == null) {
            return null;
        }
        ActionRow startupNode = (ActionRow) applicationNode.getChildAt(0);
        return getContext().findRow(clazz, startupNode, true);
    }

    /**
     * With a non-empty associatedScreen attribute, passes if isKnownClass accepts the screen class
     * or getScreenFor finds an existing screen of it. Otherwise the user is offered to create that
     * screen with findScreen. The action's own placement is left as it is. Any exception,
     * including a failed class load, is logged and counts as passing.
     */
    private boolean checkAssociatedScreen(ActionConfig actionConfig) {
        BeanDescriptor beanDescriptor = actionConfig.getBeanInfo().getBeanDescriptor();
        String associatedScreenName = BeanAttributes.getAttribute(beanDescriptor, "associatedScreen", "");
        if (associatedScreenName.length() > 0) {
            try {
                Class screenClass = loadScreen(associatedScreenName);
                if (isKnownClass(screenClass)) {
                    return true;
                }

                ActionRow screenActionConfig = getScreenFor(screenClass);
                if (screenActionConfig != null) {
                    return true;
                }

                StringBuilder sb = new StringBuilder("<html>This action has an associated screen. Do you wish to add the<br><br><b>");
                sb.append(getClassDisplayName(screenClass));
                sb.append("</b><br><br>screen to the screen sequence?");
                DialogOption result = LookAndFeelSetup.showConfirmDialog(getWindow(), sb.toString(),
                        DialogOption.YES, DialogOption.CANCEL, JOptionPane.QUESTION_MESSAGE);

                if (result == DialogOption.YES) {
                    findScreen(screenClass);
                } else if (result == DialogOption.CANCEL) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }
        return true;
    }

    /**
     * The preferred screen class comes from a layout-specific descriptor attribute. The check
     * passes when that attribute is empty, when isKnownClass accepts the class, or when the action
     * already goes into a screen of exactly that class. Otherwise Yes retargets rowHolder to that
     * screen's row, creating the screen first if none exists. If creation yields no row, the check
     * passes and the original row is kept.
     */
    private boolean checkPreferredScreen(ActionConfig actionConfig, RowHolder rowHolder) {
        String preferredScreen = getPreferredScreenProperty(actionConfig);
        if (preferredScreen.length() > 0) {
            try {
                Class screenClass = loadScreen(preferredScreen);
                if (isKnownClass(screenClass)) {
                    return true;
                }
                ActionRow screenNode = getScreenNode(rowHolder);
                // Compares exact classes, so a subclass of the preferred screen does not count as
                // a match.
                if (screenNode.getAction().getBean().getClass() == screenClass) {
                    return true;
                }

                StringBuilder sb = new StringBuilder("<html>It is recommended that this action is added to the<br><br><b>");
                String screenDisplayName = getClassDisplayName(screenClass);
                sb.append(screenDisplayName);
                sb.append("</b><br><br>screen. Do you wish to add this action to the above screen?");

                ActionRow screenActionConfig = getScreenFor(screenClass);
                if (screenActionConfig == null) {
                    // The note is added only when the screen would still have to be created, which
                    // then happens on Yes.
                    appendNote(sb, screenDisplayName);
                }
                DialogOption result = LookAndFeelSetup.showConfirmDialog(getWindow(), sb.toString(),
                        DialogOption.YES, DialogOption.CANCEL, JOptionPane.QUESTION_MESSAGE);

                if (result == DialogOption.YES) {
                    if (screenActionConfig == null) {
                        screenActionConfig = findScreen(screenClass);
                        if (screenActionConfig == null) {
                            return true;
                        }
                    }
                    rowHolder.setRow(screenActionConfig);
                } else if (result == DialogOption.CANCEL) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }
        return true;
    }

    /**
     * A non-empty associatedConfirmation text means the action is to be guarded by a check box
     * holding that text. The box goes on the action's own screen when that screen's bean is a
     * FormPanelContainer. Otherwise it goes on the Additional confirmations screen, which is
     * created if missing; false is returned if that screen still cannot be found after creation.
     */
    private boolean checkAdditionalConfirmation(ActionConfig actionConfig, RowHolder rowHolder) {
        BeanDescriptor beanDescriptor = actionConfig.getBeanInfo().getBeanDescriptor();
        String confirmationText = BeanAttributes.getAttribute(beanDescriptor, "associatedConfirmation", "");
        if (confirmationText.length() > 0) {
            StringBuilder sb = new StringBuilder("<html>Do you wish to query the user ");
            ActionRow screenConfig = getScreenNode(rowHolder);

            boolean withFormComponent = screenConfig.getAction().getBean() instanceof FormPanelContainer;
            if (withFormComponent) {
                sb.append("with a check box form component");
            } else {
                sb.append("on the \"Additional confirmations\" screen");
            }
            sb.append("<br>whether this action should be performed or not?");

            if (!withFormComponent && getScreenFor(AdditionalConfirmationsScreen.class) == null) {
                appendNote(sb, "Additional confirmations");
            }
            DialogOption result = LookAndFeelSetup.showConfirmDialog(getWindow(), sb.toString(),
                    DialogOption.YES, DialogOption.CANCEL, JOptionPane.QUESTION_MESSAGE);

            if (result == DialogOption.YES) {
                if (!withFormComponent) {
                    // When isKnownClass accepts the confirmations screen, the check passes without
                    // adding a check box or changing the condition.
                    if (isKnownClass(AdditionalConfirmationsScreen.class)) {
                        return true;
                    }
                    screenConfig = getScreenFor(AdditionalConfirmationsScreen.class);
                    if (screenConfig == null) {
                        findScreen(AdditionalConfirmationsScreen.class);
                        screenConfig = getScreenFor(AdditionalConfirmationsScreen.class);
                        if (screenConfig == null) {
                            return false;
                        }
                    }
                }

                // Example: an action of class com.example.FooAction gets the variable fooAction,
                // and an existing condition a > 1 becomes context.getBooleanVariable("fooAction")
                // && (a > 1). An empty condition yields only the getBooleanVariable call. The name
                // comes from the class alone, so all actions of one class share one variable.
                String checkBoxVariableName = getActionVariableName((Action) actionConfig.getBean());
                String condition = actionConfig.getCondition(false).trim();
                // a script-style condition cannot be combined with the check box expression
                if (condition.endsWith(";") || condition.endsWith("}")) {
                    condition = "";
                }
                actionConfig.setCondition("context.getBooleanVariable(\"" + checkBoxVariableName + "\")" + (condition.length() > 0 ? " && (" + condition + ")" : ""));

                CheckboxComponent comp = new CheckboxComponent();
                comp.setCheckboxText(confirmationText);
                comp.setInitiallySelected(true);
                comp.setVariableName(checkBoxVariableName);

                // No box is added when a check box for the same variable already exists on the
                // screen, including inside groups. A second action of the same class therefore
                // reuses the first box while still getting the guarded condition.
                if (!containsCheckbox(checkBoxVariableName, ((ScreenItem) screenConfig.getAction()).getFormComponents())) {
                    FormComponentConfig formComponentConfig = new FormComponentConfig(getSettings(), comp);
                    formComponentConfig.setName(beanDescriptor.getDisplayName());

                    String initScript = BeanAttributes.getAttribute(beanDescriptor, "associatedConfirmationInitScript", "");
                    if (initScript.length() > 0) {
                        formComponentConfig.setInitScript(initScript);
                    }
                    String visibilityScript = BeanAttributes.getAttribute(beanDescriptor, "associatedConfirmationVisibilityScript", "");
                    if (visibilityScript.length() > 0) {
                        formComponentConfig.setVisibilityScript(visibilityScript);
                    }
                    ((ScreenItem) screenConfig.getAction()).getFormComponents().add(formComponentConfig);
                }
            } else if (result == DialogOption.CANCEL) {
                return false;
            }
        }
        return true;
    }

    /**
     * Depth-first search over form component configs that descends into GroupConfig children;
     * every element must be a BeanConfig or the cast throws.
     */
    private boolean containsCheckbox(String checkBoxVariableName, List children) {
        for (Object child : children) {
            BeanConfig beanConfig = (BeanConfig) child;
            if (beanConfig instanceof FormComponentConfig) {
                FormComponent component = (FormComponent) ((FormComponentConfig) beanConfig).getBean();
                if (component instanceof CheckboxComponent && ((CheckboxComponent) component).getVariableName().equals(checkBoxVariableName)) {
                    return true;
                }
            } else if (beanConfig instanceof GroupConfig) {
                GroupConfig groupConfig = (GroupConfig) beanConfig;
                if (containsCheckbox(checkBoxVariableName, groupConfig.getBeanConfigs())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the enclosing SCREEN row of the holder's row; throws IllegalStateException when the
     * holder does not contain an ActionRow.
     */
    private ActionRow getScreenNode(RowHolder rowHolder) {
        ExpandableRow row = rowHolder.getRow();
        if (row instanceof ActionRow) {
            return (ActionRow) getContext().findAncestorRow((ActionRow) row, BeanType.SCREEN);
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * INSTALL and CUSTOM share the installer attribute and UNINSTALL has its own; any other
     * application type raises AssertionError. The special value #startup is replaced by the
     * StartupScreen class name, so callers can load it like any other class name.
     */
    private String getPreferredScreenProperty(ActionConfig actionConfig) {
        String propName;
        ApplicationType applicationType = getLayoutSettings();
        switch (applicationType) {
            case INSTALL:
            case CUSTOM:
                propName = "preferredTargetInstallerScreen";
                break;
            case UNINSTALL:
                propName = "preferredTargetUninstallerScreen";
                break;
            default:
                throw new AssertionError(applicationType);
        }
        String preferredScreen = BeanAttributes.getAttribute(actionConfig.getBeanInfo().getBeanDescriptor(), propName, "");
        if (preferredScreen.equals("#startup")) {
            preferredScreen = StartupScreen.class.getName();
        }
        return preferredScreen;
    }

    /**
     * Strips the package and lowers the first letter with Introspector.decapitalize: FooAction
     * becomes fooAction, but a name starting with two capitals, such as URLAction, stays
     * unchanged.
     */
    private String getActionVariableName(Action action) {
        String actionName = action.getClass().getName();
        if (actionName.indexOf('.') > -1) {
            actionName = actionName.substring(actionName.lastIndexOf(".") + 1);
        }
        return Introspector.decapitalize(actionName);
    }

    /**
     * Base-class hook that delegates to validateAction; the cast expects an ActionConfig.
     */
    @Override
    protected boolean accepts(BeanConfig beanConfig, RowHolder rowHolder) {
        return validateAction((ActionConfig) beanConfig, rowHolder);
    }

    /**
     * Base-class hook that turns a chosen bean into its ActionConfig.
     */
    @Override
    protected BeanConfig resolveEntry(Bean bean) {
        return createActionConfig(bean);
    }

}

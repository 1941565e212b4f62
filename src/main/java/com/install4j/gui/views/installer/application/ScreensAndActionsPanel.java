/*
 * Editor panel for the screens and actions of every application in the installer config.
 * getElements turns each application into an ActionRow tree via ScreenTreeUtil. showElements walks
 * the edited trees back into the config, rewriting each screen's actions, each group's children
 * and each application's screen list. Selecting a row shows a card picked by bean type: the
 * application, screen or action editor, the link info panel, or a fixed note for the startup
 * sequence. isContentValid checks only enabled applications and their enabled screens and groups.
 */
package com.install4j.gui.views.installer.application;

import com.install4j.config.InstallerConfig;
import com.install4j.config.beans.ActionConfig;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.ApplicationType;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanType;
import com.install4j.config.beans.GroupConfig;
import com.install4j.config.beans.MergedProjectLink;
import com.install4j.config.beans.ScreenItem;
import com.install4j.gui.views.InstallerStepView;
import com.install4j.gui.views.icon.IconSettings;
import com.install4j.gui.views.installer.actions.ErrorHandlingProperties;
import com.install4j.gui.views.installer.actions2.ActionRow;
import com.install4j.gui.views.installer.actions2.AbstractActionTreeView;
import com.install4j.gui.views.installer.actions2.BeanPropertyPanel;
import com.install4j.gui.views.installer.actions2.ElementConfigPanel;
import com.install4j.gui.views.installer.actions2.RowUtils;
import com.install4j.gui.views.installer.beanprops.ScreenConfigProperties;
import com.install4j.runtime.beans.applications.Application;
import com.install4j.runtime.beans.screens.StartupScreen;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

public class ScreensAndActionsPanel extends ElementConfigPanel {

    public static final String DISPLAY_NAME = "Screens & Actions";
    /**
     * Returned from getPageTitle.
     */
    private static final String HELP_KEY = "install4j.steps.installer.screensAndActions";

    /**
     * Card names; each must match the name used with cardPanel.add or addCard in createCards,
     * because CardLayout.show ignores an unknown name.
     */
    private static final String APPLICATION_CARD = "application";
    private static final String SCREEN_CARD = "screen";
    private static final String ACTION_CARD = "action";
    private static final String STARTUP_SCREEN_CARD = "startupScreen";
    private static final String LINK_CARD = "link";
    /**
     * These panels are created in createCards, so they are null until that method has run.
     */
    private ApplicationEditorPanel applicationPanel;
    private ScreenConfigProperties screenPanel;
    private ErrorHandlingProperties actionPanel;
    private LinkInfoPanel linkPanel;

    public ScreensAndActionsPanel(InstallerStepView callback) {
        super(callback);
    }

    @Override
    protected String getPageTitle() {
        return HELP_KEY;
    }

    /**
     * @return the application currently edited, or null if this panel is not showing.
     */
    public ApplicationConfig createContentPanel() {
        if (!isShowing()) {
            return null;
        } else {
            // The tree's application-type row holds the edited application; when there is no such
            // row the result is also null.
            ActionRow root = (ActionRow) getElementTree().getRowForType(BeanType.APPLICATION);
            if (root == null)
                return null;
            return (ApplicationConfig) root.getAction();
        }
    }

    /**
     * @return the {@link com.install4j.gui.views.installer.application.ApplicationEditorPanel} of this panel.
     */
    public ApplicationEditorPanel createTreePanel() {
        return applicationPanel;
    }

    public ScreenConfigProperties getScreenPanel() {
        return screenPanel;
    }

    public ErrorHandlingProperties getActionPanel() {
        return actionPanel;
    }

    @Override
    public String getTabTitle() {
        return ScreensAndActionsPanel.DISPLAY_NAME;
    }

    @Override
    public String getDescription() {
        return "In this step, you configure the screens and actions that are displayed in the installer and uninstaller, " +
                "updater and in custom applications. Install4j offers a rich set of screens and actions to choose from.";
    }

    @Override
    protected AbstractActionTreeView createTree() {
        // The element tree is a LinkContext, which createCards relies on when it casts
        // getElementTree for the link panel.
        return new LinkContext(this);
    }

    @Override
    protected String getNoSelectionMessage() {
        return "Please select a screen";
    }

    @Override
    public boolean isContentValid() {
        // Stops at the first invalid element; disabled applications are skipped and never
        // validated.
        Iterator applicationIter = getInstallerConfig().getApplications().iterator();
        while (applicationIter.hasNext()) {
            ApplicationConfig application = (ApplicationConfig) applicationIter.next();
            if (!application.isEnabled())
                continue;
            if (!validateElement(application))
                return false;
            if (!isApplicationValid(application))
                return false;
        }
        return true;
    }

    private boolean isApplicationValid(ApplicationConfig applicationConfig) {
        // The startup screen's actions are checked first, then the regular screens.
        if (!areActionsValid(applicationConfig.getStartupScreen()))
            return false;
        Iterator iterator = applicationConfig.getScreens().iterator();
        while (iterator.hasNext()) {
            BeanConfig entity = (BeanConfig) iterator.next();
            // A disabled screen or group is skipped along with everything inside it.
            if (!entity.isEnabled())
                continue;
            if (!isEntityValid(entity))
                return false;
        }
        return true;
    }

    private boolean isEntityValid(BeanConfig bean) {
        // A screen needs itself and its actions valid, and a group needs itself and each enabled
        // member valid; links and any other beans pass without checks.
        if (bean instanceof ScreenItem) {
            ScreenItem screen = (ScreenItem) bean;
            if (!validateElement(screen))
                return false;
            if (!areActionsValid(screen))
                return false;
        } else if (bean instanceof GroupConfig) {
            GroupConfig groupConfig = (GroupConfig) bean;
            if (!validateElement(groupConfig))
                return false;
            Iterator it = groupConfig.getBeanConfigs().iterator();
            while (it.hasNext()) {
                BeanConfig beanConfig = (BeanConfig) it.next();
                if (!beanConfig.isEnabled())
                    continue;
                if (!isEntityValid(beanConfig))
                    return false;
            }
        }
        return true;
    }

    private boolean areActionsValid(ScreenItem screen) {
        List actions = screen.getActions();
        if (!validateElements(actions))
            return false;
        return true;
    }


    @Override
    protected List getElements() {
        List result = new ArrayList();
        List applications = getInstallerConfig().getApplications();
        Iterator it = applications.iterator();
        while (it.hasNext()) {
            ApplicationConfig application = (ApplicationConfig) it.next();
            // The application's id is the lookup key for its type. An INSTALL type gives a row
            // that is inherited and a draggable container; CUSTOM gives neither flag; any other
            // type is inherited but not draggable.
            ApplicationType type = ApplicationType.fromLookupKey(application.getId());

            boolean isInherited = type != ApplicationType.CUSTOM;
            boolean isDraggableContainer = type == ApplicationType.INSTALL;
            ActionRow appNode = new ActionRow(application, isInherited, isDraggableContainer);
            ScreenTreeUtil.addApplicationNodes(appNode, application);
            result.add(appNode);
        }

        return result;
    }

    @Override
    protected void showElements(List elements) {
        InstallerConfig installerConfig = getInstallerConfig();
        // The applications list is rebuilt in the order of the edited rows, so reordered
        // application rows are saved in their new order.
        List applications = new ArrayList();
        Iterator appIt = elements.iterator();
        while (appIt.hasNext()) {
            ActionRow appNode = (ActionRow) appIt.next();
            ApplicationConfig application = (ApplicationConfig) appNode.getAction();
            // Besides the screen list, this rewrites each screen's actions and each group's
            // members in place on the beans.
            saveApplication(application, appNode);
            applications.add(application);
        }
        installerConfig.setApplications(applications);
    }

    private void saveApplication(ApplicationConfig application, ActionRow appNode) {
        List allScreens = new ArrayList();
        collectScreens(appNode, allScreens);
        application.setScreens(allScreens);
    }

    /**
     * Each row kind is written back differently: screens get their actions rebuilt from child
     * rows, groups get their members rebuilt recursively, and links are kept as they are. Any
     * other bean throws IllegalStateException.
     */
    private void collectScreens(ActionRow parentNode, List result) {
        List children = RowUtils.getChildrenOrEmpty(parentNode);
        Iterator it = children.iterator();
        while (it.hasNext()) {
            ActionRow row = (ActionRow) it.next();
            BeanConfig child = row.getAction();
            if (child instanceof ScreenItem) {
                ScreenItem screen = (ScreenItem) child;
                List actions = new ArrayList();
                collectActions(row, actions);
                screen.setActions(actions);
                // Inherited screen rows, such as the startup row built with its flags set, still
                // have their actions saved but are left out of the screen list, because the
                // application holds the startup screen separately.
                if (!row.isInherited())
                    result.add(screen);

            } else if (child instanceof GroupConfig) {
                GroupConfig groupConfig = (GroupConfig) child;
                List groupChildren = new ArrayList();
                collectScreens(row, groupChildren);
                groupConfig.setBeanConfigs(groupChildren);
                result.add(groupConfig);

            } else if (child instanceof MergedProjectLink) {
                result.add(child);
            } else {
                throw new IllegalStateException(child.toString());
            }
        }
    }

    /**
     * Same walk for rows under a screen: actions and links are kept, groups are rebuilt
     * recursively, and any other bean throws IllegalStateException.
     */
    private void collectActions(ActionRow parentNode, List result) {
        List children = RowUtils.getChildrenOrEmpty(parentNode);
        Iterator it = children.iterator();
        while (it.hasNext()) {
            ActionRow row = (ActionRow) it.next();
            BeanConfig child = row.getAction();
            if (child instanceof ActionConfig) {
                result.add(child);
            } else if (child instanceof GroupConfig) {
                GroupConfig groupConfig = (GroupConfig) child;
                List groupChildren = new ArrayList();
                collectActions(row, groupChildren);
                groupConfig.setBeanConfigs(groupChildren);
                result.add(groupConfig);
            } else if (child instanceof MergedProjectLink) {
                result.add(child);
            } else {
                throw new IllegalStateException(child.toString());
            }
        }
    }

    @Override
    protected boolean showIfDisabled(BeanConfig bean) {
        // The superclass gets the first chance; only when it declines does this show link info or
        // the startup note.
        boolean b = super.showIfDisabled(bean);
        if (!b) {
            if (bean instanceof MergedProjectLink) {
                linkPanel.showLink((MergedProjectLink) bean);
                getCardLayout().show(getCardPanel(), LINK_CARD);
                return true;
            } else if (bean instanceof ScreenItem && bean.getBean() instanceof StartupScreen) {
                getCardLayout().show(getCardPanel(), STARTUP_SCREEN_CARD);
                return true;
            }
        }
        return b;
    }

    @Override
    public void clearSelection() {
        super.clearSelection();
        // Dropping the stored link keeps the link panel from holding a selection that is no longer
        // current.
        linkPanel.clearLink();
        applicationPanel.clearPendingRegistrations();
    }

    @Override
    protected BeanPropertyPanel createEditor(BeanConfig bean) {
        // Only application, screen and action beans get an editor; any other bean throws
        // IllegalArgumentException.
        if (bean instanceof ApplicationConfig) {
            getCardLayout().show(getCardPanel(), APPLICATION_CARD);
            return applicationPanel;
        } else if (bean instanceof ScreenItem) {
            getCardLayout().show(getCardPanel(), SCREEN_CARD);
            return screenPanel;
        } else if (bean instanceof ActionConfig) {
            getCardLayout().show(getCardPanel(), ACTION_CARD);
            return actionPanel;
        }
        throw new IllegalArgumentException();
    }

    @Override
    protected void createCards() {
        // The superclass cards are added before the ones below.
        super.createCards();

        addCard(STARTUP_SCREEN_CARD, "<html>" +
                "<center>" +
                "Actions contained in the <b>startup sequence</b>" +
                "<br>" +
                "are executed before the first screen is displayed."
        );
        JPanel cardPanel = getCardPanel();
        applicationPanel = new ApplicationEditorPanel(this);
        cardPanel.add(applicationPanel, APPLICATION_CARD);

        screenPanel = new ScreenConfigProperties(this);
        cardPanel.add(screenPanel, SCREEN_CARD);

        actionPanel = new ErrorHandlingProperties(this);
        cardPanel.add(actionPanel, ACTION_CARD);

        // The cast relies on createTree returning a LinkContext.
        linkPanel = new LinkInfoPanel((LinkContext) getElementTree());
        cardPanel.add(linkPanel, LINK_CARD);
    }

    /**
     * Builds icon settings from the custom icon options of the application being edited; when no
     * application is showing, default settings are returned.
     */
    public IconSettings createIconBuilder() {
        IconSettings iconSettings = new IconSettings();
        ApplicationConfig content = createContentPanel();
        if (content == null) {
            return new IconSettings();
        }
        // The application's runtime bean supplies the custom icon flag and image files, and the
        // config supplies the .ico and .icns paths.
        Application application = (Application) content.getBean();
        iconSettings.setCustomized(application.isUseCustomIcon());
        List customIconImageFiles = application.getCustomIconImageFiles();
        // Precondition: the list may hold only File objects, otherwise toArray throws
        // ArrayStoreException.
        iconSettings.setFiles((File[]) customIconImageFiles.toArray(new File[customIconImageFiles.size()]));
        iconSettings.setIcoPath(content.getQualifiedCustomIcoFile(false));
        iconSettings.setIcnsPath(content.getQualifiedCustomIcnsFile(false));
        return iconSettings;
    }

}

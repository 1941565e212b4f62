/*
 * Configures one application: its file set, icon and entitlement paths, launch behavior, the
 * launchers it applies to, a variable list, an ordered list of screens, groups and links, and a
 * separate startup screen holding startup actions. Each persisted field is written to and read
 * from the XML element after the superclass attributes, with child elements for launcher ids, the
 * startup screen and the screens. Operations that walk the tree, such as relocating files, setting
 * the context and matching beans, visit the screens list and then the startup screen.
 */
package com.install4j.config.beans;

import com.app.splash.ConfigContext;
import com.welneria.framework.util.KeyedEnum;
import com.install4j.api.beans.Bean;
import com.install4j.config.ProjectConfig2;
import com.install4j.config.sequence.ScreenSequence;
import com.install4j.config.variable.TypedVariableList;
import com.install4j.gui.views.editors.ChangeFlagListener;
import com.install4j.runtime.beans.applications.Application;
import com.install4j.runtime.beans.applications.ApplicationWithPath;
import com.install4j.runtime.beans.screens.StartupScreen;
import com.install4j.runtime.installer.frontend.GUIHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

public class ApplicationConfig extends ElevatedActionItem {
    public final static String applicationKey = "application";
    private static final String screensKey = "screens";
    private static final String startupKey = "startup";
    private final static String filesetKey = "fileset";
    private final static String customIcnsFileKey = "customIcnsFile";
    private final static String customIcoFileKey = "customIcoFile";
    private final static String macEntitlementsFileKey = "macEntitlementsFile";
    private final static String automaticLauncherIntegrationKey = "automaticLauncherIntegration";
    private final static String launchModeKey = "launchMode";
    private final static String launchInNewProcessKey = "launchInNewProcess";
    private final static String launchScheduleKey = "launchSchedule";
    private final static String allLaunchersKey = "allLaunchers";
    private final static String launcherIdsKey = "launcherIds";
    private final static String templatePathKey = "templatePath";

    private final static String launcherKey = "launcher";

    private String fileset = "";
    private String customIcnsFile = "";
    private String customIcoFile = "";
    private String macEntitlementsFile = "";
    private boolean automaticLauncherIntegration = false;
    /**
     * These defaults also apply to elements that lack an attribute, since readAttributes falls
     * back to the current values.
     */
    private LaunchMode launchMode = LaunchMode.FIRST_WINDOW;
    private boolean launchInNewProcess = false;
    private LaunchSchedule launchSchedule = LaunchSchedule.UPDATE_SCHEDULE;

    private boolean allLaunchers = true;
    /**
     * Plain id strings; saveLauncherIds writes one launcher element per entry.
     */
    private List launcherIds = new ArrayList();
    private String templatePath = "";

    private TypedVariableList installerConfig;
    /**
     * Package-private and mutable; it holds ScreenItem, GroupConfig and MergedProjectLink entries
     * in stored order, and loadEntries refills it in place.
     */
    List screens;
    /**
     * Never null after construction, because both constructors call initChildren.
     */
    private ScreenItem startupScreen;

    /**
     * Starts with no screens and with a fresh startup screen and variable list.
     */
    public ApplicationConfig(ConfigContext context) {
        super(context, applicationKey);
        screens = new ArrayList();
        initChildren();
    }

    public ApplicationConfig(ConfigContext context, ApplicationType applicationType, ScreenSequence screenSequence) {
        // The type's lookup key is passed on, which is null for CUSTOM.
        super(context, applicationType.createApplication(), applicationKey, applicationType.getLookupKey());
        // initChildren must run before the sequence is applied, since the startup screen it
        // creates receives the sequence's actions.
        initChildren();

        if (screenSequence != null) {
            // A template sequence supplies both the screens and the startup actions, each built
            // for this config's context.
            screens = screenSequence.getScreens(getContext());
            startupScreen.setActions(screenSequence.getActions(getContext()));
        } else {
            screens = new ArrayList();
        }
    }

    /**
     * Returns the variable list created in initChildren, which is written and read together with
     * this config's XML.
     */
    public TypedVariableList initializeBean() {
        return installerConfig;
    }

    protected Application castApplication(Object object) {
        return (Application) object;
    }

    @Override
    public BeanType getType() {
        return BeanType.APPLICATION;
    }

    @Override
    public BeanType getBaseType() {
        return BeanType.SCREEN;
    }

    private void initChildren() {
        // A StartupScreen bean is wrapped so that startup actions live in an ordinary ScreenItem.
        startupScreen = new ScreenItem(getContext(), new StartupScreen());
        installerConfig = new TypedVariableList(getContext());
    }

    @Override
    public boolean relocateFiles(File sourceDir, File targetDir) {
        // The superclass result is kept so its changes count even if nothing below changes.
        boolean oldChanged = super.relocateFiles(sourceDir, targetDir);

        // Records whether relocating the icon and entitlement paths changes any property
        final ChangeFlagListener flagListener = new ChangeFlagListener();
        // The listener is attached only for these three setter calls and removed before the
        // children are visited.
        addPropertyChangeListener(flagListener);
        setCustomIcoFile(ProjectConfig2.resolvePath(customIcoFile, sourceDir, targetDir));
        setCustomIcnsFile(ProjectConfig2.resolvePath(customIcnsFile, sourceDir, targetDir));
        setMacEntitlementsFile(ProjectConfig2.resolvePath(macEntitlementsFile, sourceDir, targetDir));

        removePropertyChangeListener(flagListener);

        // The non-short-circuit | and |= make every screen and the startup screen relocate even
        // after one has reported a change.
        boolean changed = oldChanged | flagListener.isChanged();

        for (Iterator iterator = screens.iterator(); iterator.hasNext();) {
            BeanConfig beanConfig = (BeanConfig) iterator.next();
            changed |= beanConfig.relocateFiles(sourceDir, targetDir);
        }
        changed |= startupScreen.relocateFiles(sourceDir, targetDir);
        return changed;
    }

    @Override
    public void setContext(ConfigContext configContext, boolean newEntry) {
        super.setContext(configContext, newEntry);
        // The new context and newEntry flag go to every screen and to the startup screen, so the
        // whole tree moves together.
        for (Iterator iterator = screens.iterator(); iterator.hasNext();) {
            BeanConfig beanConfig = (BeanConfig) iterator.next();
            beanConfig.setContext(configContext, newEntry);
        }
        startupScreen.setContext(configContext, newEntry);
    }

    public String getFileset() {
        return fileset;
    }

    public void setFileset(String fileset) {
        firePropertyChange(filesetKey, this.fileset, fileset);
        this.fileset = fileset;
    }

    // The place of a template application in the template dialog, "Group/Name".
    public String getTemplatePath(boolean useSubstVar) {
        return resolve(templatePath, useSubstVar);
    }

    /**
     * The executable name of an application bean that has a path, with variables resolved; ""
     * for other beans.
     */
    public String getExecutableName(boolean useSubstVar) {
        Bean bean = getBean();
        return bean instanceof ApplicationWithPath ? resolve(((ApplicationWithPath) bean).getExecutableName(), useSubstVar) : "";
    }

    public String getQualifiedCustomIcnsFile(boolean useSubstVar) {
        return resolve(customIcnsFile, useSubstVar);
    }

    public void setCustomIcnsFile(String customIcnsFile) {
        // Each setter fires the change with the old and new value before storing it; relocateFiles
        // detects path changes through these events.
        firePropertyChange(customIcnsFileKey, this.customIcnsFile, customIcnsFile);
        this.customIcnsFile = customIcnsFile;
    }

    public String getQualifiedCustomIcoFile(boolean useSubstVar) {
        return resolve(customIcoFile, useSubstVar);
    }

    public void setCustomIcoFile(String customIcoFile) {
        firePropertyChange(customIcoFileKey, this.customIcoFile, customIcoFile);
        this.customIcoFile = customIcoFile;
    }

    public String getQualifiedMacEntitlementsFile(boolean useSubstVar) {
        return resolve(macEntitlementsFile, useSubstVar);
    }

    public void setMacEntitlementsFile(String macEntitlementsFile) {
        firePropertyChange(macEntitlementsFileKey, this.macEntitlementsFile, macEntitlementsFile);
        this.macEntitlementsFile = macEntitlementsFile;
    }

    public boolean isAutomaticLauncherIntegration() {
        return automaticLauncherIntegration;
    }

    public void setAutomaticLauncherIntegration(boolean automaticLauncherIntegration) {
        firePropertyChange(automaticLauncherIntegrationKey, this.automaticLauncherIntegration, automaticLauncherIntegration);
        this.automaticLauncherIntegration = automaticLauncherIntegration;
    }

    public LaunchMode getLaunchMode() {
        return launchMode;
    }

    public void setLaunchMode(LaunchMode launchMode) {
        firePropertyChange(launchModeKey, this.launchMode, launchMode);
        this.launchMode = launchMode;
    }


    public boolean isLaunchInNewProcess() {
        return launchInNewProcess;
    }

    public void setLaunchInNewProcess(boolean launchInNewProcess) {
        firePropertyChange(launchInNewProcessKey, this.launchInNewProcess, launchInNewProcess);
        this.launchInNewProcess = launchInNewProcess;
    }

    public LaunchSchedule getLaunchSchedule() {
        return launchSchedule;
    }

    public void setLaunchSchedule(LaunchSchedule launchSchedule) {
        firePropertyChange(launchScheduleKey, this.launchSchedule, launchSchedule);
        this.launchSchedule = launchSchedule;
    }

    public boolean isAllLaunchers() {
        return allLaunchers;
    }

    public void setAllLaunchers(boolean allLaunchers) {
        firePropertyChange(allLaunchersKey, this.allLaunchers, allLaunchers);
        this.allLaunchers = allLaunchers;
    }

    public List getLauncherIds() {
        // Returns the live list, so changes by the caller alter this config without a property
        // change event.
        return launcherIds;
    }

    public void setLauncherIds(List serialLauncherIds) {
        firePropertyChange(launcherIdsKey, this.launcherIds, serialLauncherIds);
        // The given list is stored as is, not copied.
        this.launcherIds = serialLauncherIds;
    }

    /**
     * @return the screens, groups and links of this application
     */
    public List getScreens() {
        return screens;
    }

    public void setScreens(List screens) {
        // Replaces the list without firing a property change.
        this.screens = screens;
    }

    /**
     * @return the startup screen, which holds the startup actions of this application
     */
    public ScreenItem getStartupScreen() {
        return startupScreen;
    }

    public ActionConfig findAction(Class aClass) {
        // Screens are searched in list order before the startup screen, and the first action whose
        // bean class name equals aClass's name wins.
        ActionConfig actionConfig = findActionInList(aClass, screens);
        if (actionConfig != null) return actionConfig;
        return findActionInItem(aClass, startupScreen);
    }

    private ActionConfig findActionInList(Class aClass, List configs) {
        for (Iterator iterator = configs.iterator(); iterator.hasNext();) {
            BeanConfig beanConfig = (BeanConfig) iterator.next();
            ActionConfig found = findActionInItem(aClass, beanConfig);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private ActionConfig findActionInItem(Class aClass, BeanConfig config) {
        String className = aClass.getName();
        // Only a ScreenItem's direct actions are checked; a group is searched recursively, and
        // links and other beans yield null.
        if (config instanceof ScreenItem) {
            List actions = ((ScreenItem) config).getActions();
            for (Iterator iterator = actions.iterator(); iterator.hasNext();) {
                BeanConfig curr = (BeanConfig) iterator.next();
                // This is an exact class-name match, so a subclass of aClass is not found.
                if (curr.getBeanClassName().equals(className)) {
                    // The cast assumes any entry with a matching bean class is an ActionConfig.
                    return (ActionConfig) curr;
                }
            }
        } else if (config instanceof GroupConfig) {
            return findActionInList(aClass, ((GroupConfig) config).getBeanConfigs());
        }
        return null;
    }

    @Override
    protected void writeAttributes(final Element element) {
        super.writeAttributes(element);
        writeString(element, filesetKey, fileset);
        writePath(element, customIcnsFileKey, customIcnsFile);
        writePath(element, customIcoFileKey, customIcoFile);
        writePath(element, macEntitlementsFileKey, macEntitlementsFile);
        writeBoolean(element, automaticLauncherIntegrationKey, automaticLauncherIntegration);
        writeEnum(element, launchModeKey, launchMode);
        writeBoolean(element, launchInNewProcessKey, launchInNewProcess);
        writeEnum(element, launchScheduleKey, launchSchedule);
        writeBoolean(element, allLaunchersKey, allLaunchers);
        writeString(element, templatePathKey, templatePath);
        // Launcher ids, the variable list and the startup element are added directly; the screens
        // element is built inside a task given to GUIHelper.invokeOnEDT.
        saveLauncherIds(element);
        installerConfig.writeXml(element);
        saveStartupScreen(element, startupScreen, startupKey);
        // element is final so the Runnable can capture it.
        GUIHelper.invokeOnEDT(new Runnable() {
            @Override
            public void run() {
                saveEntries(element, screens, screensKey);
            }
        });
    }

    private void saveLauncherIds(Element element) {
        // Each id becomes a launcher child holding it under the id key, all grouped in one
        // launcherIds element; an empty list still writes the wrapper.
        Element launcherIdsElement = new Element(launcherIdsKey);
        for (Iterator iterator = launcherIds.iterator(); iterator.hasNext();) {
            String launcherId = (String) iterator.next();
            Element elem = new Element(launcherKey);
            writeString(elem, "id", launcherId);
            launcherIdsElement.addContent(elem);
        }
        element.addContent(launcherIdsElement);
    }

    @Override
    protected void readAttributes(Element element) {
        super.readAttributes(element);
        // Each read passes the current field as the default, so attributes absent from the element
        // keep their prior values.
        fileset = readString(element, filesetKey, this.fileset);
        customIcnsFile = readPath(element, customIcnsFileKey, customIcnsFile);
        customIcoFile = readPath(element, customIcoFileKey, customIcoFile);
        macEntitlementsFile = readPath(element, macEntitlementsFileKey, macEntitlementsFile);
        automaticLauncherIntegration = readBoolean(element, automaticLauncherIntegrationKey, automaticLauncherIntegration);
        launchMode = (LaunchMode) readEnum(element, launchModeKey, (Enum) launchMode);
        launchInNewProcess = readBoolean(element, launchInNewProcessKey, launchInNewProcess);
        launchSchedule = (LaunchSchedule) readEnum(element, launchScheduleKey, (Enum) launchSchedule);
        allLaunchers = readBoolean(element, allLaunchersKey, allLaunchers);
        templatePath = readString(element, templatePathKey, templatePath);
        loadLauncherIds(element);
        installerConfig.readXml(element);
        loadStartupScreen(element, startupScreen, startupKey);
        // Screens are read last; loadEntries clears and refills the same list object, so holders
        // of getScreens see the new entries.
        loadEntries(element, screens, screensKey);
    }

    private void loadLauncherIds(Element element) {
        Element launcherIdsElement = element.getChild(launcherIdsKey);
        // A missing launcherIds element keeps the current list; a present one replaces it with a
        // new list.
        if (launcherIdsElement == null) {
            return;
        }
        List children = launcherIdsElement.getChildren(launcherKey);
        launcherIds = new ArrayList();
        for (Iterator iterator = children.iterator(); iterator.hasNext();) {
            Element elem = (Element) iterator.next();
            // A launcher entry without an id yields "".
            launcherIds.add(readString(elem, "id", ""));
        }
    }

    private void saveEntries(Element element, List items, String key) {
        Element screensElement = new Element(key);
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            BeanConfig beanConfig = (BeanConfig) iterator.next();
            // Items are written in list order, which loadEntries restores.
            beanConfig.writeXml(screensElement);
        }
        element.addContent(screensElement);
    }

    private void saveStartupScreen(Element element, ScreenItem startupScreen, String key) {
        Element screenElement = new Element(key);
        startupScreen.writeXml(screenElement);
        element.addContent(screenElement);
    }

    private void loadEntries(Element element, List items, String key) {
        Element screensElement = element.getChild(key);
        // Without the wrapper element the current items stay; with it they are cleared first, so
        // an empty wrapper empties the list.
        if (screensElement == null) {
            return;
        }

        items.clear();

        List children = screensElement.getChildren();
        for (Iterator iterator = children.iterator(); iterator.hasNext();) {
            Element elem = (Element) iterator.next();
            String name = elem.getName();
            BeanConfig beanConfig;
            // Element names pick the config class, and unknown names are skipped rather than
            // failing the load.
            if (name.equals("screen"))
                beanConfig = new ScreenItem(getContext());
            else if (name.equals(GroupConfig.groupKey))
                beanConfig = new GroupConfig(getContext());
            else if (name.equals("link"))
                beanConfig = new MergedProjectLink(getContext());
            else
                continue;
            // The config is read before it is added, so a failing read leaves items without it.
            beanConfig.readXml(elem);
            beanConfig.getBeanInfo();
            items.add(beanConfig);
        }
    }

    private void loadStartupScreen(Element element, ScreenItem screen, String key) {
        Element startupElement = element.getChild(key);
        if (startupElement == null) {
            return;
        }
        // Only the first screen child of the startup element is read, into the existing startup
        // screen object, which is kept rather than replaced.
        Element screenElement = startupElement.getChild("screen");
        if (screenElement != null)
            screen.readXml(screenElement);
    }

    public void copyPathsFrom(ApplicationConfig applicationConfig) {
        // Copies the four path fields directly, without property change events; launch settings
        // and screens are not copied.
        fileset = applicationConfig.fileset;
        customIcnsFile = applicationConfig.customIcnsFile;
        customIcoFile = applicationConfig.customIcoFile;
        macEntitlementsFile = applicationConfig.macEntitlementsFile;
    }

    public boolean isUserApplication() {
        // These two ids equal the lookup keys of INSTALL and UNINSTALL in ApplicationType, so an
        // enabled application with id "installer" is not a user application.
        return isEnabled() && !getId().equals("installer") && !getId().equals("uninstaller");
    }

    @Override
    public BeanConfig matchSelf(BeanMatcher beanMatcher) {
        // Search order is this config itself, then the screens list, then the startup screen, and
        // the first non-null match is returned.
        BeanConfig matchingSubBean = super.matchSelf(beanMatcher);
        if (matchingSubBean == null) {
            matchingSubBean = findMatching(beanMatcher, screens);
        }
        if (matchingSubBean == null) {
            matchingSubBean = startupScreen.matchSelf(beanMatcher);
        }
        return matchingSubBean;
    }

    @Override
    protected ElevationType getBeanClassLoader() {
        return ElevationType.NONE;
    }

    @Override
    protected Bean toBean(Object object) {
        return castApplication(object);
    }
}

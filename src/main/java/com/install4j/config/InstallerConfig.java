/*
 * Holds the installer-wide project settings and the list of application configurations, saves and
 * loads them under an installerGui XML element, and writes them into the HTML project report.
 * Simple settings fire property changes through ConfigBase. Structural changes are announced as a
 * beanChanged event through a separate PropertyChangeSupport, whose listeners come from
 * addChangeListener. readXml restores the scalar fields at once but rebuilds the application list
 * inside GUIHelper.invokeOnEDT, and afterwards adds any missing built-in install and uninstall
 * applications unless the project is an application template. Lookups, relocation, resource
 * collection and replaceable-entry checks all walk the same applications list.
 */
package com.install4j.config;

import com.app.splash.ConfigBase;
import com.app.splash.ConfigContext;
import com.welneria.framework.util.HtmlUtils;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.ApplicationType;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanMatcher;
import com.install4j.config.beans.ClassNameMatcher;
import com.install4j.config.beans.CustomCodeConfig;
import com.install4j.config.beans.GroupConfig;
import com.install4j.config.beans.IdMatcher;
import com.install4j.config.beans.MergedProjectLink;
import com.install4j.config.beans.ScreenItem;
import com.install4j.config.sequence.InstallerSequence;
import com.install4j.config.sequence.UninstallerSequence;
import com.install4j.config.settings.AutoUpdateSettings;
import com.install4j.gui.ExportOptions;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.MainFrame;
import com.install4j.gui.actions.InstallerViewAction;
import com.install4j.gui.actions.ViewSwitchAction;
import com.install4j.runtime.installer.frontend.GUIHelper;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jdom.Element;

public class InstallerConfig extends ConfigBase {
  private static final String INSTALLER_TYPE_KEY = "installerType";
  private static final String ADD_ON_APP_ID_KEY = "addOnAppId";
  private static final String SUGGEST_PREVIOUS_LOCATIONS_KEY = "suggestPreviousLocations";
  private static final String AUTO_UPDATE_DESCRIPTOR_URL_KEY = "autoUpdateDescriptorUrl";
  private static final String USE_AUTO_UPDATE_BASE_URL_KEY = "useAutoUpdateBaseUrl";
  private static final String AUTO_UPDATE_BASE_URL_KEY = "autoUpdateBaseUrl";
  private static final String INSTALLER_GUI_KEY = "installerGui";
  private static final String APPLICATIONS_KEY = "applications";

  public static final String BEAN_CHANGED_PROPERTY = "beanChanged";

  /**
   * Holds ApplicationConfig instances, and getApplications hands out this same list object.
   * addApplicationOrdered inserts new built-in entries at a position equal to the number of typed
   * entries already present.
   */
  private List applications = new ArrayList();
  /**
   * writeInsallerTypeSummary reports 1 as a regular installer and 2 as an add-on installer, and
   * shows any other value as unknown.
   */
  private int installerType = 1;
  /**
   * Field initializers run after super(configContext), so getContext() already returns the
   * constructor's context here.
   */
  private CustomCodeConfig customCodeConfig = new CustomCodeConfig(getContext());
  private boolean suggestPreviousProgramGroup = false;
  private String addOnAppId = "";
  private boolean suggestPreviousLocations = true;
  private String autoUpdateDescriptorUrl = "";
  private boolean useAutoUpdateBaseUrl = false;
  private String autoUpdateBaseUrl = "";
  private AutoUpdateSettings autoUpdateSettings;

  /**
   * Kept apart from ConfigBase's own listener support, so only listeners added through
   * addChangeListener receive the beanChanged events sent by fireBeanChanged.
   */
  private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

  public InstallerConfig(ConfigContext configContext) {
    super(configContext);

    autoUpdateSettings = new AutoUpdateSettings(configContext);
  }

  public List getApplications() {
    return applications;
  }

  /**
   * An empty list is ignored and the current applications stay in place. Otherwise a change is
   * announced under the applications key and the caller's list becomes the live list.
   */
  public void setApplications(List applications) {
    if (applications.size() == 0) {
      return;
    }
    firePropertyChange(APPLICATIONS_KEY, null, null);
    this.applications = applications;
  }

  public void addChangeListener(PropertyChangeListener pL) {
    propertyChangeSupport.addPropertyChangeListener(pL);
  }

  public void removeChangeListener(PropertyChangeListener pL) {
    propertyChangeSupport.removePropertyChangeListener(pL);
  }

  /**
   * Clears listeners from the beanChanged support only; listeners added via
   * addChangeListenerRecursive stay registered. It also has the custom code config release its
   * temporary class loaders.
   */
  public void removeAllBeanListeners() {
    PropertyChangeListener[] listeners = propertyChangeSupport.getPropertyChangeListeners();
    for (int i = 0; i < listeners.length; i++) {
      propertyChangeSupport.removePropertyChangeListener(listeners[i]);
    }
    customCodeConfig.releaseTemporaryClassLoaders();
  }

  /**
   * Moves file references from oldVf to newVf in the custom code items, in the auto-update
   * settings and in every application. Only a change reported by the applications triggers a
   * beanChanged event.
   */
  public void relocateFiles(File oldVf, File newVf) {
    customCodeConfig.copyItemsTo(oldVf, newVf);
    autoUpdateSettings.replacePaths(oldVf, newVf);

    if (relocateEntries(applications, oldVf, newVf)) {
      fireBeanChanged();
    }
  }

  public void fireBeanChanged() {
    propertyChangeSupport.firePropertyChange(BEAN_CHANGED_PROPERTY, null, null);
  }

  private boolean relocateEntries(List list, File oldVf, File newVf) {
    boolean changed = false;
    for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
      BeanConfig se = (BeanConfig)iterator.next();
      // Uses |= rather than || so that every entry is relocated, even after an earlier one has
      // reported a change.
      changed |= se.relocateFiles(oldVf, newVf);
    }
    return changed;
  }

  /**
   * Registers the listener with this object's ConfigBase support and with the custom code config,
   * but not with the beanChanged support or with the applications.
   */
  public void addChangeListenerRecursive(PropertyChangeListener propertyChangeListener) {
    addPropertyChangeListener(propertyChangeListener);
    customCodeConfig.addPropertyChangeListener(propertyChangeListener);
  }

  public void removeChangeListenerRecursive(PropertyChangeListener propertyChangeListener) {
    removePropertyChangeListener(propertyChangeListener);
    customCodeConfig.removePropertyChangeListener(propertyChangeListener);
  }

  public int getInstallerType() {
    return installerType;
  }

  /**
   * beanChanged fires only when the value really differs, for example going from 1 to 2. The
   * property change is always passed on with the old and new values. Both fire before the field is
   * updated.
   */
  public void setInstallerType(int installerType) {
    if (this.installerType != installerType) {
      fireBeanChanged();
    }
    firePropertyChange(INSTALLER_TYPE_KEY, this.installerType, installerType);
    this.installerType = installerType;
  }

  public boolean isSuggestPreviousLocations() {
    return suggestPreviousLocations;
  }

  public void setSuggestPreviousLocations(boolean suggestPreviousLocations) {
    firePropertyChange(SUGGEST_PREVIOUS_LOCATIONS_KEY, this.suggestPreviousLocations, suggestPreviousLocations);
    this.suggestPreviousLocations = suggestPreviousLocations;
  }

  /**
   * The stored raw value goes through ConfigBase.resolve together with withProcessing, and the
   * stored value itself is left as it is. The two URL getters below work the same way.
   */
  public String getAddOnAppId(boolean withProcessing) {
    return resolve(addOnAppId, withProcessing);
  }

  public void setAddOnAppId(String addOnAppId) {
    firePropertyChange(ADD_ON_APP_ID_KEY, this.addOnAppId, addOnAppId);
    this.addOnAppId = addOnAppId;
  }

  public String getAutoUpdateDescriptorUrl(boolean withProcessing) {
    return resolve(autoUpdateDescriptorUrl, withProcessing);
  }

  public void setAutoUpdateDescriptorUrl(String autoUpdateDescriptorUrl) {
    firePropertyChange(AUTO_UPDATE_DESCRIPTOR_URL_KEY, this.autoUpdateDescriptorUrl, autoUpdateDescriptorUrl);
    this.autoUpdateDescriptorUrl = autoUpdateDescriptorUrl;
  }

  public boolean isUseAutoUpdateBaseUrl() {
    return useAutoUpdateBaseUrl;
  }

  public void setUseAutoUpdateBaseUrl(boolean useAutoUpdateBaseUrl) {
    firePropertyChange(USE_AUTO_UPDATE_BASE_URL_KEY, this.useAutoUpdateBaseUrl, useAutoUpdateBaseUrl);
    this.useAutoUpdateBaseUrl = useAutoUpdateBaseUrl;
  }

  public String getAutoUpdateBaseUrl(boolean withProcessing) {
    return resolve(autoUpdateBaseUrl, withProcessing);
  }

  public void setAutoUpdateBaseUrl(String autoUpdateBaseUrl) {
    firePropertyChange(AUTO_UPDATE_BASE_URL_KEY, this.autoUpdateBaseUrl, autoUpdateBaseUrl);
    this.autoUpdateBaseUrl = autoUpdateBaseUrl;
  }

  public AutoUpdateSettings getAutoUpdateSettings() {
    return autoUpdateSettings;
  }

  public ApplicationConfig getApplicationByType(ApplicationType type) {
    return getApplicationById(type.getLookupKey());
  }

  /**
   * Searches the list in order for an exact id match and returns the first hit, or null if none
   * matches. getApplicationByType passes the type's lookup key as this id.
   */
  public ApplicationConfig getApplicationById(String id) {
    for (Iterator it = applications.iterator(); it.hasNext(); ) {
      ApplicationConfig applicationConfig = (ApplicationConfig)it.next();
      if (applicationConfig.getId().equals(id)) {
        return applicationConfig;
      }
    }
    return null;
  }

  public CustomCodeConfig getCustomCodeConfig() {
    return customCodeConfig;
  }

  @Override
  public void writeXml(Element element) {
    // All output goes into one installerGui child appended to element, with the applications
    // written last, in list order.
    Element installerGui = new Element(INSTALLER_GUI_KEY);

    // For an application template only the applications are written. The installer type, URLs,
    // custom code and auto-update settings are left out.
    if (isDefaultAppsSuppressed()) {
      writeApplications(installerGui);
    }
    else {
      writeInt(installerGui, INSTALLER_TYPE_KEY, installerType);
      writeString(installerGui, ADD_ON_APP_ID_KEY, addOnAppId);
      writeBoolean(installerGui, SUGGEST_PREVIOUS_LOCATIONS_KEY, suggestPreviousLocations);
      writeString(installerGui, AUTO_UPDATE_DESCRIPTOR_URL_KEY, autoUpdateDescriptorUrl);
      writeBoolean(installerGui, USE_AUTO_UPDATE_BASE_URL_KEY, useAutoUpdateBaseUrl);
      writeString(installerGui, AUTO_UPDATE_BASE_URL_KEY, autoUpdateBaseUrl);

      customCodeConfig.writeItems(installerGui);
      autoUpdateSettings.writeXml(installerGui);
      writeApplications(installerGui);
    }

    element.addContent(installerGui);
  }

  private void writeApplications(Element installerGui) {
    Element applicationsElement = new Element(APPLICATIONS_KEY);
    for (Iterator iterator = applications.iterator(); iterator.hasNext(); ) {
      ApplicationConfig software = (ApplicationConfig)iterator.next();
      software.writeXml(applicationsElement);
    }
    installerGui.addContent(applicationsElement);
  }

  @Override
  public void readXml(Element element) {
    final Element gui = element.getChild(INSTALLER_GUI_KEY);
    // A project without an installerGui element gets only the built-in applications, and the other
    // fields keep their current values.
    if (gui == null) {
      applications.clear();
      addDefaultApplications();
      return;
    }

    // Each read falls back to the field's current value when the key is absent, so a missing
    // setting keeps its default.
    installerType = readInt(gui, INSTALLER_TYPE_KEY, installerType);
    addOnAppId = readString(gui, ADD_ON_APP_ID_KEY, addOnAppId);
    suggestPreviousLocations = readBoolean(gui, SUGGEST_PREVIOUS_LOCATIONS_KEY, suggestPreviousLocations);
    autoUpdateDescriptorUrl = readString(gui, AUTO_UPDATE_DESCRIPTOR_URL_KEY, autoUpdateDescriptorUrl);
    useAutoUpdateBaseUrl = readBoolean(gui, USE_AUTO_UPDATE_BASE_URL_KEY, useAutoUpdateBaseUrl);
    autoUpdateBaseUrl = readString(gui, AUTO_UPDATE_BASE_URL_KEY, autoUpdateBaseUrl);

    customCodeConfig.readItems(gui);
    autoUpdateSettings.readXml(gui);

    // The application list is rebuilt through GUIHelper.invokeOnEDT rather than inline, so code
    // running right after readXml may still see the previous applications, depending on when the
    // runnable runs.
    GUIHelper.invokeOnEDT(new Runnable() {
      public void run() {
        readApplications(gui);
      }
    });
  }

  /**
   * Replaces the list contents with one ApplicationConfig per application child, in document
   * order, then adds whichever built-in applications are still missing.
   */
  private void readApplications(Element gui) {
    Element applications_ = gui.getChild(APPLICATIONS_KEY);
    applications.clear();
    if (applications_ != null) {
      for (Iterator iterator = applications_.getChildren("application").iterator(); iterator.hasNext(); ) {
        Element applicationElement = (Element)iterator.next();
        ApplicationConfig software = new ApplicationConfig(getContext());
        software.readXml(applicationElement);
        software.getBeanInfo();
        applications.add(software);
      }
    }
    addDefaultApplications();
  }

  /**
   * Requires the context to be a ProjectConfig2; any other context type makes this cast throw
   * ClassCastException.
   */
  private boolean isDefaultAppsSuppressed() {
    return ((ProjectConfig2)getContext()).isApplicationTemplate();
  }

  /**
   * The install and uninstall applications share one InstallerSequence, from which the uninstaller
   * sequence is built. Each is added only if no application with the same id is present.
   */
  private void addDefaultApplications() {
    if (!isDefaultAppsSuppressed()) {
      InstallerSequence installerSequence = new InstallerSequence();
      addApplicationOrdered(new ApplicationConfig(getContext(), ApplicationType.INSTALL, installerSequence));
      addApplicationOrdered(new ApplicationConfig(getContext(), ApplicationType.UNINSTALL, new UninstallerSequence(installerSequence)));
    }
  }

  /**
   * Returns without adding anything when an entry with the same id exists. Otherwise the insert
   * index counts the existing entries whose id resolves through ApplicationType.fromLookupKey.
   * With ids [typed, custom] the new entry goes to index 1, between them; with an empty list it
   * goes to index 0.
   */
  private void addApplicationOrdered(ApplicationConfig software) {
    int insertIndex = 0;
    for (Iterator it = applications.iterator(); it.hasNext(); ) {
      ApplicationConfig currentSoftware = (ApplicationConfig)it.next();
      final String applicationId = currentSoftware.getId();
      if (applicationId.equals(software.getId())) {
        return;
      }
      if (ApplicationType.fromLookupKey(applicationId) != null) {
        insertIndex++;
      }
    }

    applications.add(insertIndex, software);
  }

  /**
   * Writes the installer part of the HTML report inside one table: a report for each enabled
   * application, then custom code, the installer type rows and the auto-update rows.
   */
  public void writeSummary(PrintWriter pw, MainFrame mainFrame, ExportOptions exportOptions) {
    HtmlReportExporter.writeActionHeader(pw, (ViewSwitchAction)mainFrame.getAction(InstallerViewAction.class));

    HtmlReportExporter.writeTableStart(pw);

    ProjectReportRenderer projectReportRenderer = new ProjectReportRenderer(exportOptions);
    for (Iterator it = applications.iterator(); it.hasNext(); ) {
      ApplicationConfig applicationConfig = (ApplicationConfig)it.next();
      if (applicationConfig.isEnabled()) {
        projectReportRenderer.writeApplicationReport(pw, applicationConfig);
      }
    }

    HtmlReportExporter.writeSectionHeader(pw, "Custom Code & Resources", null);
    customCodeConfig.writeReport(pw);
    HtmlReportExporter.writeSectionFooter(pw);

    HtmlReportExporter.writeSectionHeader(pw, "Update options", null);
    writeInstallerTypeSummary(pw);
    HtmlReportExporter.writeSectionFooter(pw);

    HtmlReportExporter.writeSectionHeader(pw, "Auto-update options", null);
    List<String[]> items = new ArrayList<String[]>();
    // The descriptor URL is HTML-escaped, while formatOptionalValue formats the base URL together
    // with its use flag.
    items.add(new String[] {"URL for updates.xml", HtmlUtils.escapeHtml(autoUpdateDescriptorUrl)});
    items.add(new String[] {"Base URL", HtmlReportExporter.formatOptionalValue(useAutoUpdateBaseUrl, autoUpdateBaseUrl)});
    // appendSummary receives the writer together with the two URL rows already collected.
    autoUpdateSettings.appendSummary(pw, items);
    HtmlReportExporter.writeSectionFooter(pw);

    HtmlReportExporter.writeTableEnd(pw);
    HtmlReportExporter.writeHorizontalRule(pw);
  }

  private void writeInstallerTypeSummary(PrintWriter pw) {
    List<String[]> items = new ArrayList<String[]>();
    // The application id comes from the project's applications section, not from this class, and
    // is requested with withProcessing set to false.
    items.add(new String[] {"Application ID", ((ProjectConfig2)getContext()).getApplicationsSection().getApplicationId(false)});

    String installerTypeString = null;
    List<String[]> additionalItems = new ArrayList<String[]>();

    // Type 1 adds the two suggest-previous checkbox rows, and type 2 adds the add-on target id.
    // Any other value adds nothing beyond the (Unknown) label. The type row always comes before
    // these extra rows.
    switch (installerType) {
      case 1:
        installerTypeString = "Regular installer";
        additionalItems.add(new String[] {"Suggest previous installation directory", HtmlReportExporter.checkboxImage(suggestPreviousLocations)});
        additionalItems.add(new String[] {"Suggest previous program group", HtmlReportExporter.checkboxImage(suggestPreviousProgramGroup)});
        break;
      case 2:
        installerTypeString = "Add-on installer";
        additionalItems.add(new String[] {"Add-on target application ID", HtmlUtils.escapeHtml(addOnAppId)});
        break;
      default:
        installerTypeString = "(Unknown)";
        break;
    }
    items.add(new String[] {"Installer type", installerTypeString});
    items.addAll(additionalItems);

    HtmlReportExporter.writeKeyValueTable(pw, items);
  }

  /**
   * Checks the screens and the startup screen of every application. Each check calls
   * unloadBean(true) on the entry and on its nested actions and form components. Because |= keeps
   * going after a hit, that call reaches every entry, and the result is true if any call returned
   * true.
   */
  public boolean hasAnyReplaceableEntries() {
    boolean found = false;
    for (Iterator iterator = applications.iterator(); iterator.hasNext(); ) {
      ApplicationConfig software = (ApplicationConfig)iterator.next();
      found |= hasReplaceableEntriesIn(software.getScreens());
      found |= hasReplaceableEntriesIn(java.util.Collections.singletonList(software.getStartupScreen()));
    }
    return found;
  }

  private boolean hasReplaceableEntriesIn(List list) {
    boolean found = false;
    for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
      BeanConfig entry = (BeanConfig)iterator.next();
      found |= isReplaceableEntry(entry);
    }
    return found;
  }

  /**
   * found starts from the result of unloadBean(true). Screen items then add the results for their
   * actions and form components, recursing through hasReplaceableEntriesIn.
   */
  private boolean isReplaceableEntry(BeanConfig entry) {
    boolean found = false;

    found = entry.unloadBean(true);
    if (entry instanceof ScreenItem) {
      ScreenItem screenItem = (ScreenItem)entry;
      found |= hasReplaceableEntriesIn(screenItem.getActions());
      found |= hasReplaceableEntriesIn(screenItem.getFormComponents());
    }
    return found;
  }

  /**
   * Like findEntry and findEntryById below, this delegates to BeanConfig.findMatching over the
   * applications. Only the matcher differs: by class name, supplied by the caller, or by id.
   */
  public BeanConfig findEntryByClass(Class entryClass) {
    return BeanConfig.findMatching(new ClassNameMatcher(entryClass), applications);
  }

  public BeanConfig findEntry(BeanMatcher matcher) {
    return BeanConfig.findMatching(matcher, applications);
  }

  public BeanConfig findEntryById(String id) {
    return BeanConfig.findMatching(new IdMatcher(id), applications);
  }

  /**
   * Returns the first application whose matchSelf finds something for an IdMatcher built from the
   * entry's id, or null when none does.
   */
  public ApplicationConfig findApplicationWithEntry(BeanConfig entry) {
    for (Iterator iterator = applications.iterator(); iterator.hasNext(); ) {
      ApplicationConfig software = (ApplicationConfig)iterator.next();
      if (software.matchSelf(new IdMatcher(entry.getId())) != null) {
        return software;
      }
    }
    return null;
  }

  /**
   * The LinkedHashSet keeps values in the order first seen and drops repeats. The walk starts at
   * each application's screens.
   */
  public Set getResourceNames() {
    Set resources = new LinkedHashSet();
    for (Iterator iterator = applications.iterator(); iterator.hasNext(); ) {
      ApplicationConfig software = (ApplicationConfig)iterator.next();
      collectResources(software.getScreens(), resources);
    }
    return resources;
  }

  /**
   * Groups recurse into their bean configs and screen items into their actions. A merged project
   * link that is not local contributes its bean class loader to the set. Entries of other types,
   * and form components, are not visited.
   */
  private void collectResources(List entries, Set resources) {
    for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
      BeanConfig entry = (BeanConfig)iterator.next();
      if (entry instanceof MergedProjectLink) {
        MergedProjectLink mergedProjectLink = (MergedProjectLink)entry;
        if (!mergedProjectLink.isLocal()) {
          resources.add(mergedProjectLink.getBeanClassLoader());
        }
      } else if (entry instanceof GroupConfig) {
        GroupConfig group = (GroupConfig)entry;
        collectResources(group.getBeanConfigs(), resources);
      } else if (entry instanceof ScreenItem) {
        ScreenItem screenItem = (ScreenItem)entry;
        collectResources(screenItem.getActions(), resources);
      }
    }
  }
}

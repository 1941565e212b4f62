/*
 * Holds a whole project as six sections plus a variable resolver, all built eagerly with this
 * object as owner, and passes XML reading and writing, listener registration, summary output and
 * path relocation to the sections in one fixed order. The static loaders build an instance from a
 * given file, or from the template file in the configuration directory when the file is null,
 * installing any override variables before loading. A project merged into this one is taken from
 * the application's open projects when there is one. Otherwise it comes from a per-instance cache
 * keyed by canonical path, which reloads an entry whenever its file's modification time changes.
 * Bean lookup and the standalone check recurse through the enabled merged projects. A template
 * project writes only its template flag and installer section.
 */
package com.install4j.config;

import com.app.splash.ConfigContext;
import com.app.splash.ValueResolver;
import com.app.splash.license.DirectoryPresets;
import com.welneria.framework.io.IoUtil;
import com.install4j.Install4JApplication;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanMatcher;
import com.install4j.config.settings.MergeProject;
import com.install4j.gui.ExportOptions;
import com.install4j.gui.MainFrame;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Element;
import org.jdom.JDOMException;

public class ProjectConfig2 extends ConfigContext {
  public static final String NAME = "install4j";
  /**
   * Compared with the format version of the loaded file in needsTransformation, so raising it
   * marks every file written with a lower number as needing transformation.
   */
  private static final int FORMAT_VERSION = 4;
  private static final String ROOT_ELEMENT = "install4j";
  private static final String APPLICATION_TEMPLATES_ATTRIBUTE = "applicationTemplates";

  private static final String TEMPLATE_FILE_NAME = "template.install4j";

  /**
   * Passing null selects the template file in the configuration directory rather than a user
   * project.
   */
  public static ProjectConfig2 loadDefaultProject() throws IOException, JDOMException {
    return loadProject(null);
  }

  public static ProjectConfig2 loadProject(String file) throws IOException, JDOMException {
    return loadProjectWithVariables(file, null);
  }

  /**
   * The null case loads the template and flags it as such. Any other path is canonicalized, and
   * the path as given is kept if canonicalization throws.
   */
  public static ProjectConfig2 loadProjectWithVariables(String file, Map variables) throws IOException, JDOMException {
    ProjectConfig2 projectConfig2 = new ProjectConfig2();
    File f;
    boolean isTemplate = false;
    if (file == null) {
      f = new File(Install4JApplication.getInstance().getConfigDir(), TEMPLATE_FILE_NAME);
      isTemplate = true;
    } else {
      f = new File(file);
      try {
        f = f.getCanonicalFile();
      } catch (IOException e) {
        // ignore
      }
    }

    // The override maps are installed before load runs, so they are already in place while the
    // file is read; null leaves the resolver's own maps untouched.
    if (variables != null)
      projectConfig2.getVariableSet().setOverrideMaps(variables);

    projectConfig2.load(f, isTemplate);
    return projectConfig2;
  }

  /**
   * Convenience method for resolving paths in other project files or templates
   *
   * @param path   Path that could be relative
   * @param from   File relative to which the path is expressed
   * @param target File relative to which a relative path was originally given
   * @return Resolved path
   */
  public static String resolvePath(String path, File from, File target) {
    // A blank or whitespace-only path yields the empty string rather than a file relative to some
    // directory.
    if (path.trim().length() == 0)
      return "";

    // A path beginning with a variable reference is returned untouched, since it cannot be
    // resolved against a directory.
    if (path.startsWith("${"))
      return path;

    if (path.indexOf("${") == 0)
      return path;

    // An absolute path is re-expressed relative to the directory of from, and IoUtil decides the
    // relative form; if that fails, the absolute path comes back as it was.
    if (new File(path).isAbsolute()) {
      File relative = relativeFile(new File(path), from.getParentFile());
      return relative.getPath();
    }

    // A relative path with no target, or one already relative to from itself, needs no change.
    if (target == null || from.equals(target))
      return path;

    // The path is first anchored at the target's directory and then made relative to from's
    // directory. For example, lib/a.jar with target /a/t.install4j becomes /a/lib/a.jar, which is
    // then expressed relative to /b when from is /b/f.install4j.
    File resolved = new File(target.getParentFile(), path);
    File relative = relativeFile(resolved, from.getParentFile());
    path = relative.getPath();

    return path;
  }

  // Falls back to the file as given when it or the directory cannot be canonicalized.
  private static File relativeFile(File file, File dir) {
    try {
      return IoUtil.getRelativeFile(file, dir);
    } catch (IOException e) {
      return file;
    }
  }

  /**
   * All six sections receive this project in the constructor and are never replaced, so the
   * getters below never return null.
   */
  private ProjectConfig applicationsSection;
  private DistributionFiles fileSection;
  private LauncherList launcherSection;
  private InstallerConfig installerSection;
  private MediaSetList mediaSection;
  private MediaBuildConfig buildSection;
  private VariableResolver variables;
  /**
   * Read from the applicationTemplates attribute. When true, writeToElement skips the superclass
   * part and writeElement writes only the flag and the installer section.
   */
  private boolean usesTemplate = false;
  /**
   * Maps a canonical project file path to a CachedProject. It is touched only inside the
   * synchronized getProjectFor, isProjectAvailable and close.
   */
  private Map loadedProjects = new HashMap();

  public ProjectConfig2() {
    applicationsSection = new ProjectConfig(this);
    fileSection = new DistributionFiles(this);
    launcherSection = new LauncherList(this);
    installerSection = new InstallerConfig(this);
    mediaSection = new MediaSetList(this);
    buildSection = new MediaBuildConfig(this);
    variables = new VariableResolver(this);
  }

  public VariableResolver getVariableSet() {
    return variables;
  }

  /**
   * Takes over all settings and the file of another project, through its XML form, so the two do
   * not share any part.
   */
  public void copyFrom(ProjectConfig2 other) {
    // The other project is serialized to an element and read back in, presets first and then the
    // sections, so this project ends up with values built from that XML.
    Element element = other.createRootElement();
    setFile(other.getFile());
    getPresets().readXml(element);
    readFromElement(element);
    // The modified state is cleared, so the freshly copied project does not count as edited.
    setModified(false);
  }

  public boolean isApplicationTemplate() {
    return usesTemplate;
  }

  /**
   * Writes a plain-text summary, one section after another, in the same order the sections are
   * stored in XML.
   */
  public void writeTo(PrintWriter printWriter, MainFrame mainFrame, ExportOptions exportOptions) {

    applicationsSection.printSummary(printWriter, mainFrame);

    fileSection.writeDescription(printWriter, mainFrame, exportOptions);
    launcherSection.writeSummary(printWriter, mainFrame, exportOptions);
    installerSection.writeSummary(printWriter, mainFrame, exportOptions);
    mediaSection.writeSummary(printWriter, mainFrame, exportOptions);
    buildSection.writeDescription(printWriter, mainFrame);
  }

  /**
   * Each section rewrites its file references for the new location. The old project file is the
   * base for existing relative paths, or null when this is the template, which has no user
   * location.
   */
  public void saveToFile(File newFile) {
    // compute paths for imported files
    File sourceDir = isTemplate() ? null : getFile();

    applicationsSection.updateFilePaths(newFile, sourceDir);
    fileSection.remapEntryPaths(newFile, sourceDir);
    launcherSection.relocateFiles(newFile, sourceDir);
    installerSection.relocateFiles(newFile, sourceDir);
    mediaSection.relocateFiles(newFile, sourceDir);
    ((FileAwareConfig) getPresets()).applyToFiles(newFile, sourceDir);
  }

  public ProjectConfig getApplicationsSection() {
    return applicationsSection;
  }

  public DistributionFiles getFileSection() {
    return fileSection;
  }

  public LauncherList getLauncherSection() {
    return launcherSection;
  }

  public InstallerConfig getInstallerSection() {
    return installerSection;
  }

  public MediaSetList getMediaSection() {
    return mediaSection;
  }

  public MediaBuildConfig getBuildSection() {
    return buildSection;
  }

  /**
   * Each section gets the same listener, and the installer section takes it recursively.
   * removePropertyChangeListener must mirror this list exactly.
   */
  @Override
  public void addPropertyChangeListener(PropertyChangeListener listener) {
    super.addPropertyChangeListener(listener);
    applicationsSection.addPropertyChangeListener(listener);
    fileSection.addChangeListener(listener);
    launcherSection.addChangeListener(listener);
    installerSection.addChangeListenerRecursive(listener);
    mediaSection.addChangeListener(listener);
    buildSection.addChangeListener(listener);
  }

  @Override
  public void removePropertyChangeListener(PropertyChangeListener listener) {
    super.removePropertyChangeListener(listener);
    applicationsSection.removePropertyChangeListener(listener);
    fileSection.removeChangeListener(listener);
    launcherSection.removeChangeListener(listener);
    installerSection.removeChangeListenerRecursive(listener);
    mediaSection.removeChangeListener(listener);
    buildSection.removeChangeListener(listener);
  }

  @Override
  public ValueResolver getEnvironment() {
    // Returns the same VariableResolver as getVariableSet, so override maps set there also govern
    // resolution through the environment.
    return variables;
  }

  @Override
  protected String getDefaultName() {
    return applicationsSection.getApplicationName(false);
  }

  @Override
  protected String getRootElementName() {
    return ROOT_ELEMENT;
  }

  @Override
  protected void readFromElement(Element element) {
    // A missing attribute counts as false; the sections then read in the same order writeElement
    // writes them.
    usesTemplate = readBoolean(element, APPLICATION_TEMPLATES_ATTRIBUTE, false);
    applicationsSection.readXml(element);
    fileSection.readXml(element);
    launcherSection.readXml(element);
    installerSection.readXml(element);
    mediaSection.readXml(element);
    buildSection.readXml(element);
  }

  @Override
  protected void writeToElement(Element element) {
    // For a template project the superclass contribution to the root element is skipped entirely,
    // and nothing from it is written.
    if (!usesTemplate) {
      super.writeToElement(element);
    }
  }

  @Override
  protected void writeElement(Element element) {
    // A template file stores only the template flag and the installer section.
    if (usesTemplate) {
      writeBoolean(element, APPLICATION_TEMPLATES_ATTRIBUTE, true);
      installerSection.writeXml(element);
    } else {
      applicationsSection.writeXml(element);
      fileSection.writeXml(element);
      launcherSection.writeXml(element);
      installerSection.writeXml(element);
      mediaSection.writeXml(element);
      buildSection.writeXml(element);
    }
  }

  @Override
  protected String getVersion() {
    return "5.1.15";
  }

  /**
   * The root's "version" is the application's (ProjectConfig); the writing program's version has
   * the name it has in the exported installer config.
   */
  @Override
  protected String getVersionAttribute() {
    return "install4jVersion";
  }

  @Override
  protected int getFormatVersion() {
    return FORMAT_VERSION;
  }

  @Override
  protected File getConfigDirectory() {
    return Install4JApplication.getInstance().getConfigDir();
  }

  @Override
  protected DirectoryPresets createFactory() {
    return new FileAwareConfig();
  }

  public void refreshInstallerSection() {
    // Fires a bean change on the installer section without altering any data, so its listeners can
    // refresh.
    installerSection.fireBeanChanged();
  }

  /**
   * True when the file was written in an older format than the current one.
   */
  public boolean needsTransformation() {
    // For example, a file loaded with format version 3 while FORMAT_VERSION is 4 gives true; a
    // file of format 4 gives false.
    return getLoadedFormatVersion() < getFormatVersion();
  }

  /**
   * Releases the merged projects cached for this project.
   */
  public synchronized void close() {
    // Only cached merged projects are dropped. Projects open in the application never enter this
    // map, so they are unaffected.
    loadedProjects.clear();
  }

  /**
   * An open project wins, so unsaved edits in the application are what merging sees. Otherwise a
   * missing or stale cache entry is reloaded with this project's override maps, and a JDOM parse
   * failure is rethrown as an IOException.
   */
  public synchronized ProjectConfig2 getProjectFor(MergeProject mergeProject) throws IOException {
    String file = mergeProject.getCanonicalProjectFile();

    ProjectConfig2 config = Install4JApplication.getInstance().findOpenProjectConfig(file);

    if (config == null) {
      CachedProject p = (CachedProject) loadedProjects.get(file);
      if (p == null || p.isStale()) {
        try {
          ProjectConfig2 importedConfig = loadProjectWithVariables(file, getVariableSet().getOverrideMaps());
          // The cache entry records the file's modification time at this point, after loading, and
          // that time is what isStale later compares against.
          p = new CachedProject(importedConfig, file);
        } catch (JDOMException e) {
          throw new IOException(e);
        }
        loadedProjects.put(file, p);
      }
      config = p.getProject();
    }

    return config;
  }

  /**
   * Never loads anything. It is true only for a project open in the application or a cached one
   * whose file is unchanged, and a failure to canonicalize the path is printed and gives false.
   */
  public synchronized boolean isProjectAvailable(MergeProject mergeProject) {
    try {
      String file = mergeProject.getCanonicalProjectFile();

      ProjectConfig2 config = Install4JApplication.getInstance().findOpenProjectConfig(file);
      if (config != null)
        return true;

      CachedProject cachedProject = (CachedProject) loadedProjects.get(file);
      return cachedProject != null && !cachedProject.isStale();
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * The check needs shrink-runtime on this project and, recursively, on every enabled merged
   * project. A single merged project without it gives false.
   */
  public boolean isStandalone() {
    if (!applicationsSection.isShrinkRuntime()) {
      return false;
    }

    try {
      List projects = applicationsSection.getMergedProjects().getEnabledFiles();
      for (Iterator iterator = projects.iterator(); iterator.hasNext();) {
        ProjectConfig2 mergedConfig = (ProjectConfig2) iterator.next();
        if (!mergedConfig.isStandalone())
          return false;
      }
    } catch (IOException e) {
      e.printStackTrace();
      // Just assume that it is standalone if the merged projects cannot be loaded
    }

    return true;
  }

  /**
   * The search covers this project's installer section first, then each enabled merged project
   * depth-first in list order, and the first match wins. An IOException while listing the merged
   * projects is printed and the result is null.
   */
  public BeanConfig findBean(BeanMatcher beanMatcher) {
    BeanConfig beanEntry = installerSection.findEntry(beanMatcher);
    if (beanEntry != null)
      return beanEntry;

    try {
      List projects = applicationsSection.getMergedProjects().getEnabledFiles();
      for (Iterator iterator = projects.iterator(); iterator.hasNext();) {
        ProjectConfig2 project = (ProjectConfig2) iterator.next();
        BeanConfig bc = project.findBean(beanMatcher);
        if (bc != null)
          return bc;
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }
}

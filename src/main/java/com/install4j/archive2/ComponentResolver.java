/*
 * Assigns each file under the distribution directory a set of integer component ids, and sums file
 * sizes for each distinct id set. The constructor records the relative paths of the installed
 * files and seeds the set {0}. identifyComponents then walks the tree through indexTree, which
 * resolves each path with resolveComponents and matchesSpec and stores the result in
 * componentsByPath. It adds the file's length to the counter for that exact set and merges the set
 * into the entry of each ancestor directory. sizeOf, getStateKeys, unmatchedSize and getComponents
 * read those results, so they reflect files only after identifyComponents has run.
 */
package com.install4j.archive2;

import com.install4j.config.DistributionFiles;
import com.install4j.config.ProjectConfig2;
import com.install4j.config.components.Component2;
import com.install4j.config.files.FileItem;
import com.install4j.config.files.IncludeList;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.config.media.ContentMediaConfig;
import com.install4j.media.AbstractMediaBuilder;
import com.install4j.media.MediaFileBuilder2;
import com.install4j.macos.AbstractMacInstaller;
import com.melmedor.compiler.BuildException2;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ComponentResolver {

  private MediaFileBuilder2 installation;
  private ProjectConfig2 config;
  private AbstractMediaBuilder componentContext;
  // relative paths of the installed files
  private Set knownPaths;

  /**
   * Keys are sets of Integer component ids and values are their byte counters. Lookup uses set
   * equality, so {1,2} and {2,1} share one counter.
   */
  private Map stateSizes = new HashMap<Set, ByteCounter>();
  /**
   * Maps a relative path, in the form InstallerPaths.getRelativePath returns it, to the component
   * set resolved for that path. resolveComponents normalises only its own copy of the path, so
   * keys keep their original form. A directory's set grows as propagateUp merges its descendants'
   * sets into it.
   */
  private Map componentsByPath = new HashMap<String, Set>();

  public ComponentResolver(MediaFileBuilder2 installation, ProjectConfig2 config, AbstractMediaBuilder componentContext, Collection installedFiles) throws IOException {
    this.installation = installation;
    this.config = config;
    this.componentContext = componentContext;
    this.knownPaths = new HashSet();
    for (Iterator iterator = installedFiles.iterator(); iterator.hasNext();) {
      File file = (File)iterator.next();
      // Backslashes become slashes so these paths compare equal to the normalised paths checked in
      // matchesSpec.
      knownPaths.add(InstallerPaths.getRelativePath(file, installation.getDistDir()).replace('\\', '/'));
    }
    // Seeds the {0} state with a zero counter, so it appears in getStateKeys even if no file
    // resolves to exactly {0}.
    Set defaultComponents = new HashSet();
    defaultComponents.add(0);
    stateSizes.put(defaultComponents, new ByteCounter());
  }

  public Set getStateKeys() {
    return stateSizes.keySet();
  }

  public long sizeOf(Set stateKey) {
    // Throws NullPointerException for a key that was never recorded, so pass keys taken from
    // getStateKeys.
    return ((ByteCounter)stateSizes.get(stateKey)).bytes;
  }

  /**
   * Sums the bytes of each state in which at least one id is not excluded by the media, that is,
   * content the media still carries. Example: states {1} with 100 bytes and {1,2} with 50 bytes,
   * with component 1 excluded, give 50, because covers is true for {1} and false for {1,2}.
   */
  public long unmatchedSize(ContentMediaConfig contentMediaConfig) {
    long result = 0;
    for (Iterator iterator = stateSizes.entrySet().iterator(); iterator.hasNext();) {
      Map.Entry entry = (Map.Entry)iterator.next();
      if (!covers((Set)entry.getKey(), contentMediaConfig)) {
        result += ((ByteCounter)entry.getValue()).bytes;
      }
    }
    return result;
  }

  public Set getComponents(String classpathEntry) {
    // Returns null for a path that indexTree never visited.
    return (Set)componentsByPath.get(classpathEntry);
  }

  /**
   * Decides the component ids for one path. Certain paths and the uninstaller launcher's files go
   * to component 0, and a project with no components puts everything in 0. Otherwise each
   * component whose identity list matches the path adds its id. A path left in no component that
   * is not an external root, and is a file or an empty directory, triggers a warning. Its empty
   * set later keeps it out of the size totals.
   */
  private Set resolveComponents(String relativePath, File fullPath) throws IOException, BuildException2 {

    Set resultSet = new HashSet(8);

    relativePath = relativePath.replace('\\', '/');
    if (relativePath.endsWith(""))
      relativePath = relativePath.substring(0, relativePath.length() - "".length());

    if (relativePath.startsWith("")) {
      resultSet.add(0);
    }

    // The uninstaller launcher's executable, and any path under its '.app' bundle, belongs to
    // component 0.
    LauncherConfig uninstallerLauncherConfig = componentContext.createUninstallerLauncher();
    if (uninstallerLauncherConfig != null) {
      String executablePath = uninstallerLauncherConfig.getExecutableConfig().getExecutableConfig().getPath(true);
      if (executablePath != null && executablePath.length() > 0 && (relativePath.equals(executablePath) || relativePath.equals(executablePath + "") || relativePath.startsWith(executablePath + ".app"))) {
        resultSet.add(0);
      }
    }

    List components = config.getFileSection().getComponents();
    if (components.size() == 0) {
      resultSet.add(0);
    } else if (resultSet.size() == 0) {
      for (Object o : components) {
        Component2 component = (Component2)o;
        int id = Integer.valueOf(component.getId());
        IncludeList files = component.getIdentity();
        if (matchesSpec(relativePath, files)) {
          resultSet.add(id);
        }
      }
      if (resultSet.size() == 0 && !FileCollector.isExternalRootPath(relativePath)) {
        // Non-empty directories get no warning, because their children are checked one by one.
        if (!fullPath.isDirectory() || fullPath.listFiles().length <= 0)
          installation.getListener().onMessage(Messages2.decorateHeading("[WARNING] " + '\"' + installation.getFileWriter().describeExternalPath(relativePath) +
                  '\"' + " is not included in any installation component"), false);
      }
    }
    return resultSet;
  }

  /**
   * Returns true at the first identity entry that covers the path: an all-files list, a matching
   * fileset marker, the entry's own path, or a path beneath it. An executable (launcher) entry
   * also matches its installed '.vmoptions' file. Its path then goes through
   * componentContext.transformPath before the remaining checks. On a Mac installer it also covers
   * paths under the launcher's '.app' bundle and its '.command' file.
   */
  private boolean matchesSpec(String relativePath, IncludeList files) throws IOException, BuildException2 {
    if (files.isAll()) {
      return true;
    }
    for (Object o : files.getEntries()) {
      FileItem currentEntry = (FileItem)o;
      String currentRelativePath = currentEntry.resolveWildcard(installation.getDistDir()).replace('\\', '/');
      // launcher entries are converted to their path on the media
      if (currentEntry.getFileType().isExecutable()) {
        // Example: the installed file 'bin/app.vmoptions' strips to 'bin/app', which is compared
        // with the launcher entry before that entry's path is transformed.
        if (knownPaths.contains(relativePath) && relativePath.endsWith(".vmoptions")) {
            String launcherPath = relativePath.substring(0, relativePath.length() - ".vmoptions".length());
            if (isFilesetMatch(currentRelativePath, launcherPath, config.getFileSection()))
              return true;
            if (pathMatches(currentRelativePath, launcherPath)) {
              return true;
            }
        }
        // From here on, every check for this entry uses the transformed media path instead of the
        // configured one.
        currentRelativePath = componentContext.transformPath(currentRelativePath);
      }
      // also check whether the current entry is a fileset and the relative path is part of that fileset
      if (isFilesetMatch(currentRelativePath, relativePath, config.getFileSection()))
        return true;
      // otherwise see whether the relative path is part of or equal to the relative path for current entry
      if (pathMatches(currentRelativePath, relativePath)) {
        return true;
      }
      // expand application dir identity entries and find out whether the current relative path is part of those
      if (componentContext instanceof AbstractMacInstaller && currentEntry.getFileType().isExecutable()) {
        // check whether the entry is part of the application dir
        if (pathMatches(currentRelativePath + ".app", relativePath))
          return true;
        // also check command file
        if (pathMatches(currentRelativePath + ".command", relativePath))
          return true;
      }
    }
    return false;
  }

  /**
   *
   * @param currentRelativePath represents an identity entry (could be a fileset marker entry)
   * @param relativePath represents the file for which we are doing the component assignment
   * @return false if currentRelativePath is not a fileset marker, otherwise whether relativePath
   *         belongs to the fileset of the marker.
   */
  public boolean isFilesetMatch(String currentRelativePath, String relativePath, DistributionFiles distributionFiles) {
    // Only external paths, named '.i4j_external_<id>/...', resolve to a fileset id. The id is
    // looked up first as a root path and then as a merged file set.
    if (!currentRelativePath.startsWith(".i4j_fileset_")) {
      return false;
    }
    // remove fileset prefix
    currentRelativePath = currentRelativePath.substring(".i4j_fileset_".length());
    String fileSetId;
    if (relativePath.startsWith(".i4j_external_")) {
      int slashPos = relativePath.indexOf('/');
      // Without a slash the id runs to the end of the string, so the external root directory
      // itself is also resolved, e.g. '.i4j_external_7' gives id '7'.
      String externalId = relativePath.substring(".i4j_external_".length(), slashPos == -1 ? relativePath.length() : slashPos);
      fileSetId = distributionFiles.getRootPath(externalId);
      if (fileSetId == null) {
        fileSetId = installation.getFileWriter().findMergedFileSet(externalId).getFileSet();
      }
    } else {
      fileSetId = "";
    }
    return fileSetId.equals(currentRelativePath);
  }

  /**
   * True when s2 equals s1 or lies beneath it. The added slash stops 'lib' from matching
   * 'library/x'.
   */
  protected static boolean pathMatches(String s1, String s2) {
    return s1.equals(s2) || s2.startsWith(s1 + "/") ||
      s1.equals(".") && !s2.startsWith("");
  }

  /**
   * Walks depth first and records each entry before its children are visited. propagateUp relies
   * on this order, because it reads each ancestor's set from componentsByPath and would find null
   * for an ancestor not yet recorded.
   */
  private void indexTree(File path) throws IOException, BuildException2 {
    File[] subFiles = path.listFiles();
    for (File current : subFiles) {
      String relativePath = InstallerPaths.getRelativePath(current, installation.getDistDir());
      Set set = resolveComponents(relativePath, current);
      componentsByPath.put(relativePath, set);

      // Paths with no component are neither sized nor propagated to their parents.
      if (set.size() > 0) {
        ByteCounter counter = (ByteCounter)stateSizes.get(set);
        if (counter == null) {
          counter = new ByteCounter();
          // The stored key is a copy because propagateUp later adds ids to the sets held in
          // componentsByPath, and changing a set that serves as a map key would break lookups.
          Set clonedSet = new HashSet();
          clonedSet.addAll(set);
          stateSizes.put(clonedSet, counter);
        }
        // Only file lengths are added, so each byte counts once, under the set of the file that
        // holds it.
        if (!current.isDirectory())
          counter.bytes += current.length();
        propagateUp(current, set);
      }
      if (current.isDirectory()) {
        indexTree(current);
      }
    }
  }

  /**
   * Adds a path's ids to the set of each ancestor directory up to the distribution root, which is
   * excluded, so a directory holds the union of its descendants. Example: 'lib/x/a.jar' in {2}
   * adds 2 to 'lib/x' and to 'lib'. Only the sets in componentsByPath change; stateSizes keys stay
   * as they are.
   */
  private void propagateUp(File current, Set classpathEntryComponents) throws IOException {
    File currentParent = current.getParentFile();
    while (currentParent != null && !currentParent.equals(installation.getDistDir())) {
      String parentRelative = InstallerPaths.getRelativePath(currentParent, installation.getDistDir());
      Set parentComponents = (Set)componentsByPath.get(parentRelative);
      parentComponents.addAll(classpathEntryComponents);
      currentParent = currentParent.getParentFile();
    }
  }

  /**
   * Walks the tree once. Calling it again would add every file length a second time, because the
   * counters accumulate.
   */
  public void identifyComponents() throws IOException, BuildException2 {
    installation.getListener().onMessage("Identifying components", false);
    indexTree(installation.getDistDir());
  }

  /**
   * True when every id in the state is excluded by the media, so an empty state counts as covered.
   * Excluded ids are parsed as decimal strings, and a non-numeric entry throws
   * NumberFormatException.
   */
  public static boolean covers(Set stateKey, ContentMediaConfig contentMediaConfig) {
    List excluded = contentMediaConfig.getExcludedComponents();
    Set excludedSet = new HashSet();
    for (Object o : excluded) {
      String elem = (String)o;
      excludedSet.add(Integer.parseInt(elem));
    }
    for (Object o : stateKey) {
      Integer current = (Integer)o;
      if (!excludedSet.contains(current)) {
        return false;
      }
    }
    return true;
  }
}

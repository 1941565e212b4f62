/*
 * Builds the installer runtime configuration for one media file as a JDOM tree and writes it,
 * pretty-printed, to i4jparams.conf in the output directory. export drives the whole run. It
 * builds the general, language, compiler variable, custom code, application and launcher sections,
 * and adds the file-related sections only for content media. It then lets the subclass add its own
 * content, compiles all scripts and records where each script class came from. While applications,
 * screens, actions, groups and form components are walked, each bean is serialized, its scripts
 * are compiled and any extension jar it comes from is extracted into the work directory; the steps
 * share the output and work directories, the external file map, the per-language message files and
 * the sets of extracted jars. Subclasses supply platform hooks for path prefixes, launcher
 * suffixes, output paths and default install directories.
 */
package com.install4j.export.config;

import com.welneria.compiler.core.CompilationException;
import com.welneria.framework.io.IoUtil;
import com.welneria.framework.util.BeanAttributes;
import com.welneria.framework.util.ClassRoot;
import com.welneria.framework.util.HtmlUtils;
import com.welneria.framework.util.XmlUtil;
import com.melmedor.ProgressListener;
import com.melmedor.compiler.BuildException2;
import com.melmedor.compiler.FileUtils;
import com.app.splash.ExecutableConfig;
import com.app.splash.ConfigContext;
import com.app.splash.ExecutableMode;
import com.app.splash.MessageCatalog;
import com.torsara.config.LanguageConfig;
import com.torsara.config.LanguageSettings;
import com.install4j.Install4JApplication;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.config.DistributionFiles;
import com.install4j.config.InstallerConfig;
import com.install4j.config.ProjectConfig;
import com.install4j.config.ProjectConfig2;
import com.install4j.config.UserSettings;
import com.install4j.config.VariableResolver;
import com.install4j.config.beans.ActionConfig;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.ApplicationType;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanType;
import com.install4j.config.beans.ConditionalConfig;
import com.install4j.config.beans.ElevatedActionItem;
import com.install4j.config.beans.ElevationType;
import com.install4j.config.beans.FormComponentConfig;
import com.install4j.config.beans.GroupConfig;
import com.install4j.config.beans.MergedProjectLink;
import com.install4j.config.beans.ScreenItem;
import com.install4j.config.beans.WizardIndexChangeType;
import com.install4j.config.beans.WizardIndexSettings;
import com.install4j.config.components.Component2;
import com.install4j.config.components.ComponentFolder;
import com.install4j.config.components.ComponentNode;
import com.install4j.config.files.FileEntry;
import com.install4j.config.files.FileItem;
import com.install4j.config.files.FileSet;
import com.install4j.config.files.IncludeList;
import com.install4j.config.files.InstallEntry;
import com.install4j.config.files.Root;
import com.install4j.config.files.RootReference;
import com.install4j.config.environment.JdkConfig;
import com.install4j.config.jre.IncludedJre;
import com.install4j.config.jre.JreSettings;
import com.install4j.config.jre.JreSource;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.config.media.ContentFilesType;
import com.install4j.config.media.ContentMediaConfig;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.config.settings.MergeProject;
import com.install4j.config.variable.TypedVariable;
import com.install4j.media.LauncherCompiler;
import com.install4j.archive2.CustomJarBuilder;
import com.install4j.archive2.InstallerPaths;
import com.install4j.script.ScriptCompiler;
import com.install4j.gui.jredownload.JreBundle;
import com.install4j.gui.jredownload.JreRegistry;
import com.install4j.runtime.beans.SystemLoaded;
import com.install4j.runtime.beans.applications.Application;
import com.install4j.runtime.beans.applications.UninstallerApplication;
import com.install4j.runtime.installer.config.ScriptClassOrigin;
import com.install4j.runtime.installer.frontend.GUIHelper;

import java.awt.Insets;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.output.Format;

/**
 * The maps, sets and counter below are filled while export runs and are never cleared in this
 * class, so their contents carry over between export calls on the same instance.
 */
public abstract class AbstractConfigExporter {
    /**
     * Build-side source of the media file, launchers, file properties and the build context
     * (listener, distribution directory, options, project config) used throughout.
     */
    private LauncherCompiler context;
    private InstallerMediaConfig config;
    /**
     * Post-processes each serialized bean element; it is constructed with this exporter so it can
     * call back into it.
     */
    private PlatformXmlFixer elementWriter;
    /**
     * Entry names registered through addEntry; addSections writes them into the customCode
     * section, so only names added before export starts appear in the output.
     */
    private List customEntries = new ArrayList();
    /**
     * Canonical files named by Depends-On attributes that have already been extracted; it is
     * shared by all extension jars, so a library that several extensions depend on is extracted
     * only once.
     */
    private Set dependencyFiles = new HashSet();
    /**
     * Canonical extension jar files already processed; addExtensionFromClass uses Set.add to
     * handle each jar only the first time a bean class from it is seen.
     */
    private Set extensionJars = new HashSet();
    /**
     * Set at the start of export; external files and language message files are copied into it, so
     * methods that use it must run after export begins.
     */
    private File outputDir;
    /**
     * Set at the start of export; extension jars, their dependencies and compiled scripts are
     * written here.
     */
    private File workDir;
    /**
     * Base-36 CRC32 of the application id, added to every external file name so names differ
     * between applications.
     */
    private String buildHash;
    /**
     * Running number that makes each new external file name distinct; it starts at 0 and rises by
     * one per copied file.
     */
    private int externalFileCounter = 0;
    /**
     * Maps the canonical source File to its internal name in the output directory, so a file
     * referenced several times is copied once.
     */
    private Map externalFileNames = new HashMap();
    /**
     * Maps a language code to the copied message file in the output directory; addLanguageVariable
     * fills it, and merged project and extension messages are appended to these targets.
     */
    private Map messageFiles = new HashMap();
    /**
     * Manifest attribute whose value is a space-separated list of jar paths relative to the
     * extension jar's directory.
     */
    public final static String DEPENDS_ON_ATTRIBUTE = "Depends-On";

    /**
     * Takes the media file from the context once and computes the build hash eagerly, so the
     * application id must already be resolvable when the exporter is constructed.
     */
    protected AbstractConfigExporter(LauncherCompiler context) {
        this.context = context;
        this.config = context.getMediaFile();
        this.elementWriter = new PlatformXmlFixer(this);
        try {
            CRC32 crc = new CRC32();
            // The application id is encoded as UTF-8 and checksummed; CRC32 values lie below 2^32,
            // so the base-36 text has at most seven characters, and a value of 35, for example,
            // becomes "z".
            crc.update(getProject().getApplicationsSection().getApplicationId(true).getBytes("UTF-8"));
            buildHash = Long.toString(crc.getValue(), 36);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by the Java platform, so this branch is not expected to
            // run; if it does, the hash is empty and external file suffixes start with a bare
            // underscore.
            e.printStackTrace();
            buildHash = "";
        }
    }

    /**
     * Called by export after every common section is attached to the root element and before
     * script compilation, so the subclass content follows the common sections.
     */
    protected abstract void addProjectSpecificContent(Element parent);

    /**
     * Runs the whole export: it records the directories that later steps rely on, builds the tree
     * and writes i4jparams.conf. Script compilation errors are rethrown as BuildException2, and
     * any IOException from copying or writing propagates.
     */
    public void export(File outputDir, File workDir, boolean createArchive) throws IOException, BuildException2, org.jdom.JDOMException {
        this.outputDir = outputDir;
        this.workDir = workDir;
        ScriptCompiler scriptCompiler = ScriptCompiler.getInstance();
        // Must run before addSections, because building screens, actions and form components calls
        // compileScript on the same singleton compiler.
        scriptCompiler.initialize();
        Element mainParent = new Element("config");
        // The version and build attributes are fixed literals and do not depend on the project.
        XmlUtil.setAttribute(mainParent, "install4jVersion", "5.1.15");
        XmlUtil.setAttribute(mainParent, "install4jBuild", "5739");
        XmlUtil.setAttribute(mainParent, "type", config.getPlatform());
        // The archive flag is only recorded in the output here; nothing else in this class reads
        // it.
        XmlUtil.setAttribute(mainParent, "archive", createArchive);
        addSections(mainParent);
        addProjectSpecificContent(mainParent);
        // The JDK directory may be null when no JDK is selected or its home directory does not
        // exist.
        scriptCompiler.setJdkDirectory(getJdkDirectory());
        List scriptClassOrigins;

        try {
            // Compiles everything gathered during addSections against the project's minimum Java
            // version, with the runtime jar on the class path; the returned origins map generated
            // class names back to their beans.
            scriptClassOrigins = scriptCompiler.compileAll(getProject().getApplicationsSection().getJavaMinVersion(true), workDir, Install4JApplication.getInstance().getRuntimeJar().getPath());
        } catch (CompilationException e) {
            throw new BuildException2(e);
        }

        Element scriptClassOriginsParent = new Element("scriptClassOrigins");
        addScriptClassOrigins(scriptClassOriginsParent, scriptClassOrigins);
        mainParent.addContent(scriptClassOriginsParent);

        // TRIM_FULL_WHITE drops text nodes made only of whitespace while leaving other text
        // untouched, so pretty-printing adds no stray blank text.
        Format pretty = Format.getPrettyFormat();
        pretty.setTextMode(Format.TextMode.TRIM_FULL_WHITE);
        org.jdom.output.XMLOutputter xmlOutputter = new org.jdom.output.XMLOutputter(pretty);
        Document doc = new org.jdom.Document(mainParent);
        // Any existing i4jparams.conf is overwritten, and the stream is closed in the finally
        // block even when writing fails.
        FileOutputStream fileout = new FileOutputStream(new File(outputDir, "i4jparams.conf"));
        try {
            xmlOutputter.output(doc, fileout);
        } finally {
            fileout.close();
        }
    }

    /**
     * Writes one class element per compiled script with its bean type, bean name, property and
     * parent screen. A null list produces no children, but export still attaches the empty
     * element.
     */
    private void addScriptClassOrigins(Element parent, List scriptClassOrigins) {
        if (scriptClassOrigins == null) {
            return;
        }
        for (Iterator i = scriptClassOrigins.iterator(); i.hasNext();) {
            ScriptClassOrigin scriptClassOrigin = (ScriptClassOrigin) i.next();
            Element childElement = new Element("class");
            XmlUtil.setAttribute(childElement, "className", scriptClassOrigin.getClassName());
            XmlUtil.setAttribute(childElement, "beanType", scriptClassOrigin.getBeanType());
            XmlUtil.setAttribute(childElement, "beanName", scriptClassOrigin.getBeanName());
            XmlUtil.setAttribute(childElement, "propertyName", scriptClassOrigin.getPropertyName());
            XmlUtil.setAttribute(childElement, "parentScreen", scriptClassOrigin.getParentScreen());
            parent.addContent(childElement);
        }
    }

    protected LauncherCompiler getContext() {
        return context;
    }

    protected InstallerMediaConfig getConfig() {
        return config;
    }

    /**
     * Each section is built completely before being attached, in a fixed order. Languages must be
     * built before applications: addBeanAttributes may extract extensions whose message files are
     * appended to the targets that addLanguages registers in messageFiles.
     */
    private void addSections(Element parent) throws IOException, BuildException2, JDOMException {
        Element generalParent = new Element("general");
        addGeneralInfo(generalParent);

        Element languagesParent = new Element("languages");
        addLanguages(languagesParent);

        Element compilerVariablesParent = new Element("compilerVariables");
        addCompilerVariables(compilerVariablesParent);

        Element customCodeParent = new Element("customCode");
        addCustomEntries(customCodeParent);

        Element appsParent = new Element("applications");
        addApplications(appsParent);

        Element launchersParent = new Element("launchers");
        addLaunchers(launchersParent);

        parent.addContent(generalParent);
        parent.addContent(languagesParent);
        parent.addContent(compilerVariablesParent);
        parent.addContent(customCodeParent);
        parent.addContent(appsParent);
        parent.addContent(launchersParent);

        // Only content media carry files, so roots, file sets, components, file options and
        // uninstall deletions are emitted only for ContentMediaConfig.
        if (config instanceof ContentMediaConfig) {

            Element externalRootsParent = new Element("externalRoots");
            addExternalRoots(externalRootsParent);

            Element filesetsParent = new Element("filesets");
            addFilesets(filesetsParent, getProject().getFileSection().getFileSets());

            Element componentsParent = new Element("components");
            addComponents((ContentMediaConfig) config, componentsParent, getProject().getFileSection().getComponents());

            Element fileOptionsParent = new Element("fileOptions");
            addFileOptions(fileOptionsParent);

            Element uninstallDeleteParent = new Element("uninstallDelete");
            addUninstallDelete(uninstallDeleteParent);

            parent.addContent(externalRootsParent);
            parent.addContent(filesetsParent);
            parent.addContent(componentsParent);
            parent.addContent(fileOptionsParent);
            parent.addContent(uninstallDeleteParent);
        }
    }

    /**
     * Lists the project's own roots first and then the merged file sets from the build's file
     * writer, each with id, resolved location and owning file set.
     */
    private void addExternalRoots(Element parent) {
        List roots = getProject().getFileSection().getRoots();
        for (Iterator i = roots.iterator(); i.hasNext();) {
            Root root = (Root) i.next();
            Element rootParent = new Element("externalRoot");
            XmlUtil.setAttribute(rootParent, "id", root.getId());
            XmlUtil.setAttribute(rootParent, "location", root.getLocation(true));
            XmlUtil.setAttribute(rootParent, "fileset", root.getFileSet());
            parent.addContent(rootParent);
        }
        for (Iterator rootsIter = context.getBuildContext().getFileWriter().getMergedFileSets().iterator(); rootsIter.hasNext();) {
            RootReference rootReference = (RootReference) rootsIter.next();
            Element rootParent = new Element("externalRoot");
            XmlUtil.setAttribute(rootParent, "id", rootReference.getId());
            XmlUtil.setAttribute(rootParent, "location", rootReference.getLocation(true));
            XmlUtil.setAttribute(rootParent, "fileset", rootReference.getFileSet());
            parent.addContent(rootParent);
        }
    }

    /**
     * Names are written with the platform path prefix and forward slashes; for example, with an
     * empty prefix "lib\a.jar" becomes "lib/a.jar".
     */
    private void addCustomEntries(Element parent) {
        for (Iterator iterator = customEntries.iterator(); iterator.hasNext();) {
            String entry = (String) iterator.next();
            Element customEntryParent = new Element("entry");
            XmlUtil.setAttribute(customEntryParent, "name", getPathPrefix() + entry.replace('\\', '/'));
            parent.addContent(customEntryParent);
        }
    }

    /**
     * Makes sure every launcher location maps to a FileEntry. An existing FileEntry at that key is
     * reused, so its file overrides survive; any other value there, such as a directory mode
     * string, is replaced by a new FileEntry.
     */
    protected void collectFileEntries(Map fileEntryMap) throws IOException, BuildException2 {
        // launcher files reuse an existing file entry for the same location
        for (Iterator launcherIterator = context.getLaunchers().iterator(); launcherIterator.hasNext();) {
            LauncherConfig launcherFile = (LauncherConfig) launcherIterator.next();
            String fileName = getFileLocation(launcherFile);
            Object object = fileEntryMap.get(fileName);
            FileEntry fileEntry;
            if (!(object instanceof FileEntry)) {
                fileEntry = new FileEntry(getProject());
            } else {
                fileEntry = (FileEntry) object;
            }

            // Whatever the entry held before, a launcher location always gets the project's
            // launcher overwrite mode and the launcher's own Unix mode, and both override flags
            // are turned on.
            fileEntry.setOverwriteMode(getProject().getFileSection().getLauncherOverwriteMode());
            fileEntry.setFileMode(launcherFile.getUnixMode());

            fileEntry.setOverrideOverwriteMode(true);
            fileEntry.setOverrideFileMode(true);
            // Only launchers without the extra flag are marked resolved, which addFileOptions
            // writes as isLauncher="true"; a reused entry that was already resolved stays
            // resolved.
            if (!launcherFile.isExtraFlag()) {
                fileEntry.setResolved(true);
            }
            fileEntryMap.put(fileName, fileEntry);
        }
    }

    /**
     * Merges the context's file properties with the launcher entries and writes one element per
     * location: an entry element for install entries and a dir element for directory modes.
     */
    private void addFileOptions(Element parent) throws IOException, BuildException2 {
        Map fileEntryMap = new HashMap();

        // Keys are relative paths and get the platform prefix. Values are either InstallEntry
        // objects or, as the later branch expects, directory mode strings.
        for (Iterator ps = getContext().getProperties().entrySet().iterator(); ps.hasNext();) {
            Map.Entry entry = (Map.Entry) ps.next();
            fileEntryMap.put(getPathPrefix() + (String) entry.getKey(), entry.getValue());
        }

        collectFileEntries(fileEntryMap);
        for (Iterator filesIterator = fileEntryMap.entrySet().iterator(); filesIterator.hasNext();) {
            Map.Entry entry = (Map.Entry) filesIterator.next();
            String location = (String) entry.getKey();
            // Anything that is not an InstallEntry is cast to String below, so a value of another
            // type fails with ClassCastException.
            if (entry.getValue() instanceof InstallEntry) {
                InstallEntry installEntry = (InstallEntry) entry.getValue();

                Element fileParent;
                fileParent = new Element("entry");
                XmlUtil.setAttribute(fileParent, "name", location.replace('\\', '/'));
                XmlUtil.setAttribute(fileParent, "overwrite", installEntry.getEffectiveOverwriteMode().getIntValue());
                XmlUtil.setAttribute(fileParent, "shared", installEntry.isShared());
                XmlUtil.setAttribute(fileParent, "mode", installEntry.getEffectiveFileMode());
                XmlUtil.setAttribute(fileParent, "uninstallMode", installEntry.getEffectiveUninstallMode().getIntValue());

                if (installEntry instanceof FileEntry) {
                    FileEntry fileEntry = (FileEntry) installEntry;
                    // Each override pair becomes an attribute child with a string name and a
                    // byte-array value; a null override map adds no children.
                    Map fileOverrides = fileEntry.getFileOverrides();
                    if (fileOverrides != null) {
                        for (Iterator osSuffixIterator = fileOverrides.entrySet().iterator(); osSuffixIterator.hasNext();) {
                            Map.Entry osSuffixEntry = (Map.Entry) osSuffixIterator.next();

                            Element overridesParent = new Element("attribute");
                            XmlUtil.setAttribute(overridesParent, "name", (String) osSuffixEntry.getKey());
                            XmlUtil.setAttribute(overridesParent, "value", (byte[]) osSuffixEntry.getValue());
                            fileParent.addContent(overridesParent);
                        }
                    }
                    if (fileEntry.isResolved()) {
                        XmlUtil.setAttribute(fileParent, "isLauncher", true);
                    }
                }
                parent.addContent(fileParent);
            } else {
                Element dirParent = new Element("dir");
                XmlUtil.setAttribute(dirParent, "name", location.replace('\\', '/'));
                XmlUtil.setAttribute(dirParent, "mode", (String) entry.getValue());
                parent.addContent(dirParent);
            }
        }
    }

    /**
     * Drops file sets that the media file excludes. Their ids come from exclude-list entries whose
     * resolved path starts with ".i4j_fileset_"; for example, ".i4j_fileset_42" removes the set
     * with id "42". The set name says included but holds these excluded ids.
     */
    private void addFilesets(Element parent, List fileSets) {
        Set includedFileSetIds = new HashSet();
        for (Iterator fileItemIterator = config.getExcludeList().getEntries().iterator(); fileItemIterator.hasNext();) {
            FileItem fileItem = (FileItem) fileItemIterator.next();
            String fileSetPath = fileItem.resolveWildcard(context.getBuildContext().getDistDir());
            if (fileSetPath.startsWith(".i4j_fileset_")) {
                includedFileSetIds.add(fileSetPath.substring(".i4j_fileset_".length()));
            }
        }
        for (Iterator i = fileSets.iterator(); i.hasNext();) {
            FileSet fileSet = (FileSet) i.next();
            if (includedFileSetIds.contains(fileSet.getId())) {
                continue;
            }
            Element fileSetParent = new Element("fileset");
            XmlUtil.setAttribute(fileSetParent, "id", fileSet.getId());
            XmlUtil.setAttribute(fileSetParent, "customizedId", fileSet.getCustomId());
            XmlUtil.setAttribute(fileSetParent, "name", fileSet.getName(true));
            parent.addContent(fileSetParent);
        }
    }

    /**
     * Walks the component tree recursively, skipping nodes that DistributionFiles rejects for this
     * media file's excluded components; node types other than components and folders are ignored.
     */
    private void addComponents(ContentMediaConfig mediaConfig, Element parent, List components) {
        DistributionFiles distributionFiles = getProject().getFileSection();
        List excludedComponents = mediaConfig.getExcludedComponents();
        for (Iterator i = components.iterator(); i.hasNext();) {
            ComponentNode componentNode = (ComponentNode) i.next();
            if (!distributionFiles.canSelectComponent(componentNode, excludedComponents)) {
                continue;
            }
            if (componentNode instanceof Component2) {
                Component2 component = (Component2) componentNode;
                addComponent(mediaConfig, parent, component);
            } else if (componentNode instanceof ComponentFolder) {
                ComponentFolder componentFolder = (ComponentFolder) componentNode;
                addComponentFolder(mediaConfig, parent, componentFolder);
            }
        }
    }

    private void addComponent(ContentMediaConfig mediaConfig, Element parent, Component2 component) {
        Element componentParent = new Element("component");

        addComponentInfo(componentParent, component);
        IncludeList includeList = component.getIdentity();
        XmlUtil.setAttribute(componentParent, "allIncluded", includeList.isAll());
        XmlUtil.setAttribute(componentParent, "selected", component.isSelected());
        XmlUtil.setAttribute(componentParent, "changeable", component.isChangeable());
        // A component is marked downloaded only when all three hold: it is downloadable, it is not
        // in the media file's included-downloadable list, and the media content type is
        // DOWNLOADABLE. If any one fails, it ships inline.
        XmlUtil.setAttribute(componentParent, "downloaded", component.isDownloadable() && !((ContentMediaConfig) getConfig()).getIncludedDownloadableComponents().contains(component.getId()) && mediaConfig.getContentFilesType() == ContentFilesType.DOWNLOADABLE);
        XmlUtil.setAttribute(componentParent, "hidden", component.isHidden());
        // Explicit locations are listed only when the component does not include everything;
        // otherwise allIncluded="true" alone describes it.
        if (!includeList.isAll()) {
            addComponentLocations(componentParent, includeList);
        }
        addDependsOn(componentParent, component);
        parent.addContent(componentParent);
    }

    /**
     * Writes one dependsOn element per dependency id, in list order, without checking that the id
     * exists.
     */
    private void addDependsOn(Element parent, Component2 component) {
        for (Iterator j = component.getDependencies().iterator(); j.hasNext();) {
            String dependency = (String) j.next();
            Element componentDependencyParent = new Element("dependsOn");
            XmlUtil.setAttribute(componentDependencyParent, "id", dependency);
            parent.addContent(componentDependencyParent);
        }
    }

    /**
     * The folder element is built together with its filtered children before the decision is made;
     * it is attached only if some component survives somewhere beneath it, so folders whose
     * contents are all excluded disappear.
     */
    private void addComponentFolder(ContentMediaConfig mediaConfig, Element parent, ComponentFolder componentFolder) {
        Element cfParent = new Element("componentFolder");
        addComponentInfo(cfParent, componentFolder);
        XmlUtil.setAttribute(cfParent, "expanded", componentFolder.isExpanded());
        addComponents(mediaConfig, cfParent, componentFolder.getComponents());
        if (hasComponent(cfParent)) {
            parent.addContent(cfParent);
        }
    }

    /**
     * Checks depth-first: any direct component child returns true at once, otherwise each nested
     * folder element is checked recursively, and a folder holding only empty folders yields false.
     */
    private boolean hasComponent(Element cfParent) {
        if (cfParent.getChild("component") != null) {
            return true;
        }
        List componentFolders = cfParent.getChildren("componentFolder");
        for (Iterator structuredIterator = componentFolders.iterator(); structuredIterator.hasNext();) {
            Element componentFolder = (Element) structuredIterator.next();
            if (hasComponent(componentFolder)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Common attributes for components and folders; the description goes into a child element's
     * text rather than an attribute, so line breaks and longer text are kept.
     */
    private void addComponentInfo(Element parent, ComponentNode component) {
        XmlUtil.setAttribute(parent, "name", component.getName(true));
        XmlUtil.setAttribute(parent, "id", component.getId());
        XmlUtil.setAttribute(parent, "customizedId", component.getCustomId());
        XmlUtil.setAttribute(parent, "displayDescription", component.isDisplayDescription());
        XmlUtil.setAttribute(parent, "hideHelpButton", component.isHideHelpButton());
        Element descriptionParent = new org.jdom.Element("description");
        descriptionParent.setText(component.getDescription(true));
        parent.addContent(descriptionParent);
    }

    /**
     * Each include-list item's path is resolved against the distribution directory and converted
     * to forward slashes. Executable items additionally go through the toOutputPath hook, which
     * returns the path unchanged here.
     */
    private void addComponentLocations(Element parent, IncludeList includeList) {
        for (Iterator j = includeList.getEntries().iterator(); j.hasNext();) {
            FileItem fileItem = (FileItem) j.next();
            Element locationParent = new Element("entry");
            String location = fileItem.resolveWildcard(context.getBuildContext().getDistDir()).replace('\\', '/');
            if (fileItem.getFileType().isExecutable()) {
                location = toOutputPath(location);
            }
            XmlUtil.setAttribute(locationParent, "location", location);
            parent.addContent(locationParent);
        }
    }

    /**
     * Two fixed shared-archive paths under the bundled JRE are always listed first, followed by
     * the redirected output files of each launcher.
     */
    private void addUninstallDelete(Element parent) {
        Element entryParent = new Element("entry");
        XmlUtil.setAttribute(entryParent, "name", "jre/bin/client/classes.jsa");
        parent.addContent(entryParent);
        Element serverEntryParent = new Element("entry");
        XmlUtil.setAttribute(serverEntryParent, "name", "jre/bin/server/classes.jsa");
        parent.addContent(serverEntryParent);

        final List launchers = context.getLaunchers();
        for (Iterator iterator = launchers.iterator(); iterator.hasNext();) {
            LauncherConfig launcherFile = (LauncherConfig) iterator.next();
            ExecutableConfig clientVersionInfo = launcherFile.getExecutableConfig().getExecutableConfig();
            // Each stream is handled separately, and redirection to "/dev/null" is skipped because
            // it is not a file in the installation.
            if (clientVersionInfo.isRedirectStderr() && !clientVersionInfo.getStderrFile(true).equals("/dev/null")) {
                addDeleteEntry(clientVersionInfo.getExecutableDir(true), clientVersionInfo.getStderrFile(true), parent);
            }

            if (clientVersionInfo.isRedirectStdout() && !clientVersionInfo.getStdoutFile(true).equals("/dev/null")) {
                addDeleteEntry(clientVersionInfo.getExecutableDir(true), clientVersionInfo.getStdoutFile(true), parent);
            }
        }
    }

    /**
     * Joins the directory and the relative file with exactly one slash; for example, "bin\logs"
     * with "err.txt" becomes "bin/logs/err.txt", while an empty directory yields just "err.txt".
     */
    private void addDeleteEntry(String executableDirectory, String relativeStreamFile, Element parent) {
        String location = executableDirectory.replace('\\', '/');
        if (location.length() > 0 && !location.endsWith("/")) {
            location = location + "/";
        }
        location = location + relativeStreamFile;

        Element entryParent = new Element("entry");
        XmlUtil.setAttribute(entryParent, "name", location);
        parent.addContent(entryParent);
    }

    /**
     * Writes the two selection flags, one variable for the principal language and one for each
     * other language, and then appends merged project localizations to the message files that
     * these variables created.
     */
    private void addLanguages(Element parent) throws IOException, BuildException2 {
        ProjectConfig2 project = getProject();
        LanguageConfig languageConfig = project.getApplicationsSection().getLanguageConfig();

        XmlUtil.setAttribute(parent, "skipLanguageSelection", languageConfig.isSkipLanguageSelection());
        XmlUtil.setAttribute(parent, "languageSelectionInPrincipalLanguage", languageConfig.isLanguageSelectionInPrincipalLanguage());

        LanguageSettings principalLanguage = context.getLocalization();
        addLanguageVariable(principalLanguage, parent);

        for (Iterator iterator = languageConfig.getAdditionalLanguages().iterator(); iterator.hasNext();) {
            LanguageSettings settings = (LanguageSettings) iterator.next();
            // An additional language equal to the principal one is skipped, so each language code
            // gets only one variable and one messageFiles target.
            if (settings.getLanguage().equals(principalLanguage.getLanguage())) {
                continue;
            }
            addLanguageVariable(settings, parent);
        }
        // Must follow the variable loop, because copyMessageFile only appends to targets that
        // addLanguageVariable has already put into messageFiles.
        addLanguageMessages(getProject());
    }

    /**
     * Recurses depth-first into each enabled merged project's own merged projects before appending
     * that project's principal and additional language files, so deeper projects are appended
     * first. The root project's own custom file is not appended here.
     */
    private void addLanguageMessages(ProjectConfig2 project) throws IOException {
        for (Iterator iterator = project.getApplicationsSection().getMergedProjects().getEnabledFiles().iterator(); iterator.hasNext();) {
            ProjectConfig2 mergedProject = (ProjectConfig2) iterator.next();
            addLanguageMessages(mergedProject);

            LanguageConfig languageConfig = mergedProject.getApplicationsSection().getLanguageConfig();
            copyMessageFile(languageConfig.getPrincipalLanguage());
            for (Iterator languagesIterator = languageConfig.getAdditionalLanguages().iterator(); languagesIterator.hasNext();) {
                LanguageSettings settings = (LanguageSettings) languagesIterator.next();
                copyMessageFile(settings);
            }
        }
    }

    /**
     * Appends only when the merged language has a non-empty custom file and the main project
     * exports the same language; other languages are silently ignored.
     */
    private void copyMessageFile(LanguageSettings settings) throws IOException {
        String customFile = settings.getCustomLocalizationFile(true);
        File target = (File) messageFiles.get(settings.getLanguage());
        if (!customFile.isEmpty() && target != null) {
            File source = FileUtils.resolveFile(customFile, settings);
            appendFile(target, source);
        }
    }

    /**
     * Opens the target in append mode and writes a newline first, so the appended content starts
     * on its own line even if the target does not end with one.
     */
    private void appendFile(File target, File source) throws IOException {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(source));
            outputStream = new FileOutputStream(target, true);
            outputStream.write("\n".getBytes("UTF-8"));
            IoUtil.copy(inputStream, outputStream);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }

    /**
     * Adds a language variable and registers its message file. The catalog file is copied to the
     * output directory, and the copy becomes this language's append target, so later appends never
     * change the catalog source.
     */
    private void addLanguageVariable(LanguageSettings settings, Element parent) throws BuildException2, IOException {
        Element variableParent = new Element("variable");

        String language = settings.getLanguage();
        XmlUtil.setAttribute(variableParent, "id", language);
        XmlUtil.setAttribute(variableParent, "name", settings.resolveSettings().getName());
        File messageFile = MessageCatalog.getInstance().getMessageFile(language);
        String name = resolveMessageFile(messageFile, settings.getContext());
        messageFiles.put(language, new File(outputDir, name));
        XmlUtil.setAttribute(variableParent, "messageFile", name);

        File customLocalizationFile;
        String customLocalizationPath = settings.getCustomLocalizationFile(true);
        // A blank custom localization path becomes null, which resolveMessageFile turns into an
        // empty attribute; a non-blank path is resolved against the language settings and
        // canonicalized.
        if (customLocalizationPath.trim().length() == 0) {
            customLocalizationFile = null;
        } else {
            customLocalizationFile = FileUtils.resolveFile(customLocalizationPath, settings).getCanonicalFile();
        }

        XmlUtil.setAttribute(variableParent, "customLocalizationFile",
                resolveMessageFile(customLocalizationFile, settings.getContext()));
        parent.addContent(variableParent);
    }

    /**
     * Returns "" for null. It fails the build when the file is missing; otherwise it copies the
     * file and returns its internal name.
     */
    private String resolveMessageFile(File file, ConfigContext context) throws BuildException2, IOException {
        if (file == null) {
            return "";
        }

        if (!file.exists()) {
            throw new BuildException2("Message file " + file.getPath() + " does not exist.");
        }

        return resolveExternalFile(file.getPath(), context);
    }

    /**
     * Writes the project's variables first and then every name in the compiler variable list, each
     * looked up under the "system variables" key; a name present in both produces two elements.
     */
    private void addCompilerVariables(Element parent) {
        VariableResolver variableSet = getProject().getVariableSet();
        Map entryMap = variableSet.getVariableMap();
        for (Iterator iterator = entryMap.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            addVariable((String) entry.getKey(), (String) entry.getValue(), parent);
        }

        for (Iterator compilerVariablesIterator = VariableResolver.compilerVariableNames.iterator(); compilerVariablesIterator.hasNext();) {
            String name = (String) compilerVariablesIterator.next();
            addVariable(name, variableSet.getValue("system variables", name), parent);
        }
    }

    private void addVariable(String name, String value, Element parent) {
        Element variableParent = new Element("variable");
        XmlUtil.setAttribute(variableParent, "name", name);
        XmlUtil.setAttribute(variableParent, "value", value);
        parent.addContent(variableParent);
    }

    /**
     * Enabled applications of this project that the media file does not exclude come first, then
     * user applications taken from every enabled merged project that merges installer
     * applications.
     */
    private void addApplications(Element parent) throws IOException, BuildException2, JDOMException {
        List excludedLauncherApplications = config.getExcludedBeans();
        InstallerConfig installerConfig = getProject().getInstallerSection();
        for (Iterator iterator = installerConfig.getApplications().iterator(); iterator.hasNext();) {
            ApplicationConfig applicationConfig = (ApplicationConfig) iterator.next();
            if (!applicationConfig.isEnabled()) {
                continue;
            }
            if (excludedLauncherApplications.contains(applicationConfig.getId())) {
                continue;
            }
            addApplication(applicationConfig, parent);
        }

        // add user applications from projects to be merged
        for (final Iterator iterator = getProject().getApplicationsSection().getMergedProjects().getProjects().iterator(); iterator.hasNext();) {
            MergeProject mergeProject = (MergeProject) iterator.next();
            if (!mergeProject.isEnabled()) {
                continue;
            }
            if (!mergeProject.getMergeInstallerApplications()) {
                continue;
            }
            ProjectConfig2 mergeProjectConfig = getProject().getProjectFor(mergeProject);
            InstallerConfig mergeInstallerConfig = mergeProjectConfig.getInstallerSection();
            for (Iterator applicationIterator = mergeInstallerConfig.getApplications().iterator(); applicationIterator.hasNext();) {
                ApplicationConfig applicationConfig = (ApplicationConfig) applicationIterator.next();
                // Only user applications are taken from merged projects; other application types
                // there are never exported.
                if (applicationConfig.isUserApplication()) {
                    addApplication(applicationConfig, parent);
                }
            }
        }
    }

    /**
     * The application type is derived from the application id and passed down, so screens, actions
     * and scripts know which application they belong to.
     */
    private void addApplication(ApplicationConfig applicationConfig, Element parent) throws IOException, BuildException2 {
        Element appParent = new Element("application");
        ApplicationType applicationType = ApplicationType.fromLookupKey(applicationConfig.getId());
        addBeanAttributes(applicationConfig, appParent, BeanType.APPLICATION, applicationType, null);

        Element variablesParent = new Element("variables");
        // Variables without a value key are skipped. Default values are resolved through the main
        // project's variable set before being written.
        for (Iterator variablesIterator = applicationConfig.initializeBean().getVariables().iterator(); variablesIterator.hasNext();) {
            TypedVariable typedVariable = (TypedVariable) variablesIterator.next();
            String name = typedVariable.getValueKey();
            if (name == null) {
                continue;
            }
            String defaultValue = typedVariable.getValue();
            defaultValue = getProject().getVariableSet().resolve(defaultValue);
            addVariable(name, defaultValue, variablesParent);
        }
        appParent.addContent(variablesParent);

        addScreens(appParent, applicationConfig, applicationType);

        parent.addContent(appParent);
    }

    private void addScreens(Element parent, ApplicationConfig applicationConfig, ApplicationType applicationType) throws IOException, BuildException2 {
        List excludedLauncherItem = config.getExcludedBeans();
        Element screenParent = new org.jdom.Element("screens");
        ScreenItem startScreen = applicationConfig.getStartupScreen();
        ElevationType elevationType = applicationConfig.getElevationType();
        // The start screen is always written first, whether or not it is enabled. Its flag is true
        // only when the media file excludes its id, and in that case addActions writes an empty
        // actions element.
        addScreen(startScreen, screenParent, applicationType, applicationConfig, excludedLauncherItem.contains(startScreen.getId()), elevationType);

        for (Iterator screensIterator = applicationConfig.getScreens().iterator(); screensIterator.hasNext();) {
            BeanConfig beanConfig = (BeanConfig) screensIterator.next();
            if (!beanConfig.isEnabled()) {
                continue;
            }
            if (excludedLauncherItem.contains(beanConfig.getId())) {
                continue;
            }
            // resolveLink may return the link unchanged after writing a link element, the link's
            // target to be inlined, or null for a disabled merged project; null matches neither
            // branch, so nothing more is written.
            beanConfig = resolveLink(beanConfig, applicationConfig, applicationConfig, screenParent);
            if (beanConfig instanceof ScreenItem) {
                addScreen((ScreenItem) beanConfig, screenParent, applicationType, applicationConfig, false, elevationType);
            } else if (beanConfig instanceof GroupConfig) {
                addGroup((GroupConfig) beanConfig, screenParent, applicationType, applicationConfig, null, elevationType);
            }
        }
        parent.addContent(screenParent);
    }

    /**
     * Decides how a merged-project link is exported. A target in the same context and application
     * as the container becomes a link element; any other target is inlined after an optional
     * check. A missing target leaves the link unchanged.
     */
    private BeanConfig resolveLink(BeanConfig beanConfig, BeanConfig container, ApplicationConfig applicationConfig, Element parent) throws IOException, BuildException2 {
        if (beanConfig instanceof MergedProjectLink) {
            MergedProjectLink link = (MergedProjectLink) beanConfig;
            // The merged project is looked up only when the link names a bean class loader, and a
            // disabled project drops the link by returning null.
            if (!link.getBeanClassLoader().isEmpty()) {
                MergeProject mergeProject = link.findMergedProject();
                if (mergeProject != null) {
                    if (!mergeProject.isEnabled()) {
                        return null;
                    }
                }
            }
            BeanConfig targetBean = link.getTarget();
            if (targetBean != null) {
                if (sameLinkTarget(targetBean, container)) {
                    addLink(link, parent);
                } else {
                    // Boolean.getBoolean is true only when the system property equals "true",
                    // ignoring case, so by default the self-containment check runs and a failing
                    // link stops the build.
                    if (!Boolean.getBoolean("install4j.disableLinkChecking")) {
                        if (!sameLinkTarget(targetBean, applicationConfig) && !isContainedIn(targetBean, targetBean)) {
                            throw new BuildException2("Inter-application links must be self-contained. The link to ID " +
                                    targetBean.getDisplayedId() + " in application " + applicationConfig.getDisplayedId() + " does not satisfy this requirement.");
                        }
                    }
                    return targetBean;
                }
            }
        }
        return beanConfig;
    }

    /**
     * Recursively checks that every link under a bean stays inside the container. Screens check
     * their actions and groups check their members; a link with no target counts as contained, and
     * any other bean type passes.
     */
    private boolean isContainedIn(BeanConfig beanConfig, BeanConfig containerConfig) throws BuildException2 {
        if (beanConfig instanceof MergedProjectLink) {
            MergedProjectLink mergedProjectLink = (MergedProjectLink) beanConfig;
            BeanConfig targetBean = mergedProjectLink.getTarget();
            if (targetBean == null) {
                return true;
            }
            if (sameLinkTarget(targetBean, containerConfig)) {
                if (!containerConfig.isSameBean(targetBean)) {
                    return false;
                }
            } else {
                return false;
            }
        } else if (beanConfig instanceof ScreenItem) {
            ScreenItem screenItem = (ScreenItem) beanConfig;
            for (Iterator actionIterator = screenItem.getActions().iterator(); actionIterator.hasNext();) {
                BeanConfig subBean = (BeanConfig) actionIterator.next();
                if (!isContainedIn(subBean, containerConfig)) {
                    return false;
                }
            }
        } else if (beanConfig instanceof GroupConfig) {
            GroupConfig group = (GroupConfig) beanConfig;
            for (Iterator subBeanIter = group.getBeanConfigs().iterator(); subBeanIter.hasNext();) {
                BeanConfig subBean = (BeanConfig) subBeanIter.next();
                if (!isContainedIn(subBean, containerConfig)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Compares by reference both the config context and the application that contains each bean,
     * so beans from different merged projects never match.
     */
    private boolean sameLinkTarget(BeanConfig targetBean, BeanConfig containerBean) {
        InstallerConfig installerConfig = getProject().getInstallerSection();
        return targetBean.getContext() == containerBean.getContext() &&
                installerConfig.findApplicationWithEntry(targetBean) == installerConfig.findApplicationWithEntry(containerBean);
    }

    /**
     * Writes a screen, its three compiled scripts, its wizard-index settings, its actions and its
     * form components. Pre- and post-activation scripts return void and the validation script
     * returns boolean; empty scripts produce empty class names.
     */
    private void addScreen(ScreenItem screenItem, Element parent, ApplicationType applicationType, ApplicationConfig applicationConfig, boolean startScreen, ElevationType elevationType) throws IOException, BuildException2 {
        Element screenParent = new Element("screen");

        addBeanAttributes(screenItem, screenParent, BeanType.SCREEN, applicationType, (ScreenItem) null);
        XmlUtil.setAttribute(screenParent, "preActivationClass", compileScript(screenItem.getPreActivation(true), screenItem, BeanType.SCREEN, "Pre-activation expression", null, applicationType, void.class, screenItem.getScriptParameters()));
        XmlUtil.setAttribute(screenParent, "postActivationClass", compileScript(screenItem.getPostActivation(true), screenItem, BeanType.SCREEN, "Post-activation expression", null, applicationType, void.class, screenItem.getScriptParameters()));
        XmlUtil.setAttribute(screenParent, "validationClass", compileScript(screenItem.getValidation(true), screenItem, BeanType.SCREEN, "Validation expression", null, applicationType, boolean.class, screenItem.getScriptParameters()));
        XmlUtil.setAttribute(screenParent, "backButtonType", screenItem.getBackButtonMode());
        XmlUtil.setAttribute(screenParent, "finishScreen", screenItem.isFinishScreen());
        WizardIndexChangeType wizardIndexChangeType = screenItem.getWizardIndexChangeType();
        XmlUtil.setAttribute(screenParent, "wizardIndexChangeType", wizardIndexChangeType.getIndex());
        XmlUtil.setAttribute(screenParent, "wizardIndexKey", screenItem.getWizardIndexKey());
        // Only a screen that starts a new wizard index writes index settings; its background image
        // is copied as an external file resolved relative to the main project.
        if (wizardIndexChangeType == WizardIndexChangeType.NEW) {
            WizardIndexSettings wizardIndexSettings = screenItem.getWizardIndex();
            wizardIndexSettings.writeWizardIndex(screenParent, resolveExternalFile(wizardIndexSettings.getBackgroundImage(), getProject()));
        }

        addActions(screenParent, screenItem, applicationType, applicationConfig, startScreen, effectiveElevation(elevationType, screenItem));
        addFormComponents(screenParent, screenItem, applicationConfig, applicationType);

        parent.addContent(screenParent);
    }

    /**
     * Writes enabled, non-excluded actions and action groups after link resolution. For a start
     * screen the actions element stays empty.
     */
    private void addActions(Element parent, ScreenItem screenItem, ApplicationType applicationType, ApplicationConfig applicationConfig, boolean startScreen, ElevationType elevationType) throws BuildException2, IOException {
        Element actionsParent = new Element("actions");
        if (!startScreen) {
            ElevationType effectiveElevationType = effectiveElevation(elevationType, screenItem);
            List excludedLauncherItem = config.getExcludedBeans();
            for (Iterator actionIterator = screenItem.getActions().iterator(); actionIterator.hasNext();) {
                BeanConfig beanConfig = (BeanConfig) actionIterator.next();
                if (!beanConfig.isEnabled()) {
                    continue;
                }
                if (excludedLauncherItem.contains(beanConfig.getId())) {
                    continue;
                }
                beanConfig = resolveLink(beanConfig, screenItem, applicationConfig, actionsParent);
                if (beanConfig instanceof ActionConfig) {
                    ActionConfig actionConfig = (ActionConfig) beanConfig;
                    addAction(actionConfig, actionsParent, applicationType, screenItem, effectiveElevationType);
                } else if (beanConfig instanceof GroupConfig) {
                    addGroup((GroupConfig) beanConfig, actionsParent, applicationType, applicationConfig, screenItem, effectiveElevationType);
                }
            }
        }
        parent.addContent(actionsParent);
    }

    private void addAction(ActionConfig actionConfig, Element parent, ApplicationType applicationType, ScreenItem screenItem, ElevationType elevationType) throws IOException, BuildException2 {
        Element actionParent = new org.jdom.Element("action");
        addBeanAttributes(actionConfig, actionParent, BeanType.ACTION, applicationType, screenItem);
        XmlUtil.setAttribute(actionParent, "multiExec", actionConfig.isMultiExec());
        XmlUtil.setAttribute(actionParent, "cancelOnFail", actionConfig.getFailureStrategy().getId());
        XmlUtil.setAttribute(actionParent, "errorMessage", actionConfig.getQualifiedErrorMessage(true));
        XmlUtil.setAttribute(actionParent, "elevate", needsElevation(actionConfig, elevationType));
        parent.addContent(actionParent);
    }

    /**
     * A bean set to INHERIT takes the enclosing elevation, and any other setting replaces it; for
     * example, an INHERIT screen inside an ELEVATE application resolves to ELEVATE.
     */
    private ElevationType effectiveElevation(ElevationType elevationType, ElevatedActionItem beanConfig) {
        ElevationType beanElevationType = beanConfig.getElevationType();
        if (beanElevationType == ElevationType.INHERIT) {
            return elevationType;
        } else {
            return beanElevationType;
        }
    }

    /**
     * Resolves INHERIT the same way and returns true only for ELEVATE; for example, an INHERIT
     * action inside an ELEVATE group needs elevation, while an INHERIT action inside an INHERIT
     * chain does not.
     */
    private boolean needsElevation(ElevatedActionItem item, ElevationType defaultElevation) {
        ElevationType type = item.getElevationType();
        if (type == ElevationType.INHERIT) {
            type = defaultElevation;
        }
        return (type == ElevationType.ELEVATE);
    }

    /**
     * The group attribute records whether the link target is a group; the id namespace separates
     * the link from beans of the main project.
     */
    private void addLink(MergedProjectLink linkConfig, Element parent) throws IOException, BuildException2 {
        Element linkParent = new Element("link");
        XmlUtil.setAttribute(linkParent, "id", linkConfig.getId());
        XmlUtil.setAttribute(linkParent, "group", linkConfig.getTarget() instanceof GroupConfig);
        XmlUtil.setAttribute(linkParent, "targetId", linkConfig.initializeBean());
        addIdNamespace(linkConfig, linkParent);
        parent.addContent(linkParent);
    }

    /**
     * Groups may nest screens, actions, form components and other groups. The group's effective
     * elevation is computed once and passed to every member, so nested INHERIT settings resolve
     * through the nearest explicit level.
     */
    private void addGroup(GroupConfig groupConfig, Element parent, ApplicationType applicationType, ApplicationConfig applicationConfig, ScreenItem screenItem, ElevationType elevationType) throws IOException, BuildException2 {
        List excludedLauncherItem = config.getExcludedBeans();
        Element groupParent = new Element("group");
        ElevationType effectiveElevation = effectiveElevation(elevationType, groupConfig);
        addBeanAttributes(groupConfig, groupParent, BeanType.GROUP, applicationType, screenItem);
        Element beansParent = new Element("beans");
        for (Iterator beanIter = groupConfig.getBeanConfigs().iterator(); beanIter.hasNext();) {
            BeanConfig subBean = (BeanConfig) beanIter.next();
            if (!subBean.isEnabled()) {
                continue;
            }
            if (excludedLauncherItem.contains(subBean.getId())) {
                continue;
            }
            subBean = resolveLink(subBean, groupConfig, applicationConfig, beansParent);
            if (subBean instanceof ScreenItem) {
                addScreen((ScreenItem) subBean, beansParent, applicationType, applicationConfig, false, effectiveElevation);
            } else if (subBean instanceof ActionConfig) {
                addAction((ActionConfig) subBean, beansParent, applicationType, screenItem, effectiveElevation);
            } else if (subBean instanceof FormComponentConfig) {
                addFormComponent((FormComponentConfig) subBean, beansParent, applicationType, screenItem);
            } else if (subBean instanceof GroupConfig) {
                addGroup((GroupConfig) subBean, beansParent, applicationType, applicationConfig, screenItem, effectiveElevation);
            }
        }
        groupParent.addContent(beansParent);
        parent.addContent(groupParent);
    }

    /**
     * Writes enabled form components and form component groups. Disabled ones are skipped, but
     * unlike screens and actions the exclusion list is not consulted here.
     */
    private void addFormComponents(Element parent, ScreenItem screenItem, ApplicationConfig applicationConfig, ApplicationType applicationType) throws BuildException2, IOException {
        final Element formComponentsParent = new Element("formComponents");
        for (Iterator formComponentIterator = screenItem.getFormComponents().iterator(); formComponentIterator.hasNext();) {
            BeanConfig formComponent = (BeanConfig) formComponentIterator.next();
            if (!formComponent.isEnabled()) {
                continue;
            }
            if (formComponent instanceof FormComponentConfig) {
                addFormComponent((FormComponentConfig) formComponent, formComponentsParent, applicationType, screenItem);
            } else if (formComponent instanceof GroupConfig) {
                // Groups on the form start from INHERIT, so an action inside one is elevated only
                // if the group or the action itself says ELEVATE.
                addGroup((GroupConfig) formComponent, formComponentsParent, applicationType, applicationConfig, screenItem, ElevationType.INHERIT);
            }
        }
        parent.addContent(formComponentsParent);
    }

    /**
     * Initialization scripts return void and visibility scripts return boolean; the four insets
     * are written as separate integer attributes.
     */
    private void addFormComponent(FormComponentConfig formComponentConfig, Element parent, ApplicationType applicationType, ScreenItem screenItem) throws IOException, BuildException2 {
        Element formComponentParent = new Element("formComponent");
        addBeanAttributes(formComponentConfig, formComponentParent, BeanType.FORM_COMPONENT, applicationType, screenItem);
        XmlUtil.setAttribute(formComponentParent, "initClassName", compileScript(formComponentConfig.getInitScript(true), formComponentConfig, BeanType.FORM_COMPONENT, "Initialization script", screenItem, applicationType, void.class, formComponentConfig.getScriptParameters()));
        XmlUtil.setAttribute(formComponentParent, "visibilityClassName", compileScript(formComponentConfig.getVisibilityScript(true), formComponentConfig, BeanType.FORM_COMPONENT, "Visibility script", screenItem, applicationType, boolean.class, formComponentConfig.getScriptParameters()));

        Insets insets = formComponentConfig.getInsets();
        XmlUtil.setAttribute(formComponentParent, "insetsTop", insets.top);
        XmlUtil.setAttribute(formComponentParent, "insetsLeft", insets.left);
        XmlUtil.setAttribute(formComponentParent, "insetsBottom", insets.bottom);
        XmlUtil.setAttribute(formComponentParent, "insetsRight", insets.right);

        XmlUtil.setAttribute(formComponentParent, "resetInitOnPrevious", formComponentConfig.isResetInitOnPrevious());

        parent.addContent(formComponentParent);
    }

    /**
     * Shared serialization for every bean kind. A bean that cannot be instantiated fails the
     * build. Otherwise its extension jar is extracted, its minimum Java version checked, and its
     * serialized element post-processed before id, custom id, namespace and condition attributes
     * are added.
     */
    private void addBeanAttributes(BeanConfig beanConfig, Element parent, BeanType beanType, ApplicationType applicationType, ScreenItem screenItem) throws IOException, BuildException2 {
        if (beanConfig.getBean() == null) {
            throw new BuildException2("Cannot instantiate " + beanType + " " + beanConfig.getBeanClassName());
        }
        addExtensionFromClass(beanConfig.getBean().getClass());
        checkMinimumJavaVersion(beanConfig, beanType);

        // The bean element is produced by ConfigValueInvokable run through GUIHelper.invokeOnEDT,
        // and the returned object is cast to an Element.
        Element beanParent = (Element) GUIHelper.invokeOnEDT(new ConfigValueInvokable(this, beanConfig));

        if (beanType == BeanType.APPLICATION) {
            // Only application beans have unused custom icons removed, which is why this step
            // needs the Application cast.
            elementWriter.removeUnusedCustomIcons(beanParent, (Application) beanConfig.getBean());
        }
        elementWriter.processElementTree(beanParent, beanConfig, beanType, applicationType, beanConfig.getBeanInfo(), screenItem);

        XmlUtil.setAttribute(parent, "id", beanConfig.getId());
        XmlUtil.setAttribute(parent, "customizedId", beanConfig.getCustomId());
        addIdNamespace(beanConfig, parent);
        if (beanConfig instanceof ConditionalConfig) {
            ConditionalConfig conditionalConfig = (ConditionalConfig) beanConfig;
            addConditionAttributes(conditionalConfig, parent, beanType, applicationType, screenItem);
        }
        // The processed bean element becomes the last child, after all attributes on the wrapper
        // are set.
        parent.addContent(beanParent);
    }

    /**
     * Beans from the main project get an empty namespace, and beans from a merged project get that
     * project's application id; the check compares references.
     */
    private void addIdNamespace(BeanConfig beanConfig, Element parent) {
        ProjectConfig2 projectConfig = (ProjectConfig2) beanConfig.getContext();
        String namespace;
        if (projectConfig != getProject()) {
            namespace = projectConfig.getApplicationsSection().getApplicationId(true);
        } else {
            namespace = "";
        }
        XmlUtil.setAttribute(parent, "idNamespace", namespace);
    }

    /**
     * The condition script must return boolean, and an empty condition yields an empty class name.
     */
    private void addConditionAttributes(ConditionalConfig conditionalConfig, Element parent, BeanType beanType, ApplicationType applicationType, ScreenItem screenItem) throws BuildException2, IOException {
        XmlUtil.setAttribute(parent, "conditionClass", compileScript(conditionalConfig.getCondition(true), conditionalConfig, beanType, "Condition expression", screenItem, applicationType, boolean.class, null));
        XmlUtil.setAttribute(parent, "rollbackBarrier", conditionalConfig.isRollbackBarrier());
    }

    /**
     * Copies a referenced file into the output directory once and returns its internal name. Null
     * or blank input returns "", and a path that cannot be resolved is reported to the listener
     * before the IOException is rethrown.
     */
    protected String resolveExternalFile(String file, ConfigContext context) throws IOException {
        if (file == null) {
            return "";
        }

        if (file.trim().length() == 0) {
            return "";
        }

        ProgressListener progressListener = this.context.getBuildContext().getListener();

        File originFile;
        try {
            // Canonicalizing makes different spellings of the same path share one map key, so the
            // file is copied only once.
            originFile = FileUtils.resolveFile(file, context).getCanonicalFile();
        } catch (IOException e) {
            progressListener.onMessage("The file \"" + file + "\" is invalid", false);
            throw e;
        }

        String internalName = (String) externalFileNames.get(originFile);
        if (internalName == null) {
            progressListener.onMessage("Adding external file: " + originFile.getAbsolutePath(), true);
            // Names are "i4j_extf_", the counter and the suffix; for example, the first file
            // "logo.png" with hash "abc" becomes "i4j_extf_0_abc_" plus its checksum and ".png".
            internalName = "i4j_extf_" + externalFileCounter++ + externalFileSuffix(originFile);
            IoUtil.copyFile(originFile, new File(outputDir, internalName));
            externalFileNames.put(originFile, internalName);
        }
        return internalName;
    }

    /**
     * Icon and image files that exist also get their content checksum, so changed images receive
     * new names. The original extension is kept from the last dot, and a file without a dot gets
     * only the hash part.
     */
    private String externalFileSuffix(File originFile) {
        StringBuilder buffer = new StringBuilder();
        buffer.append("_").append(buildHash);
        String fileName = originFile.getName();
        if (fileName.endsWith(".ico") || fileName.endsWith(".png") || fileName.endsWith(".icns")) {
            if (originFile.exists()) {
                String checksum = FileUtils.computeChecksum(originFile);
                buffer.append("_").append(checksum);
            }
        }
        int index = fileName.lastIndexOf('.');
        if (index == -1) {
            return buffer.toString();
        }
        return buffer.append(fileName.substring(index)).toString();
    }

    /**
     * Extracts the extension jar that holds a bean class into the work directory, together with
     * its declared dependencies and message files. System-loaded classes in the com.install4j
     * package are skipped, and only jars located directly in the extensions directory qualify.
     */
    public void addExtensionFromClass(Class beanClass) throws IOException {
        if (SystemLoaded.class.isAssignableFrom(beanClass)) {
            if (beanClass.getName().startsWith("com.install4j.")) {
                return;
            }
        }

        ClassRoot classRoot = ClassRoot.forClass(beanClass);
        if (classRoot.isInJar()) {
            // Both directories are canonicalized before comparing, so relative or linked spellings
            // of the extensions directory still match.
            if (Install4JApplication.getInstance().getExtensionsDirectory().getCanonicalFile().equals(classRoot.getDirectory().getCanonicalFile())) {
                ProgressListener progressListener = getContext().getBuildContext().getListener();
                if (extensionJars.add(classRoot.getJarFile().getCanonicalFile())) {
                    progressListener.onMessage("Adding extension: " + classRoot.getJarFile().getName(), false);
                    progressListener.onFinish("  ");
                    try {
                        // The extension is extracted before its manifests are read. onDone is
                        // reached through the finally block even when extraction or manifest
                        // processing throws.
                        CustomJarBuilder.extractZip(classRoot.getJarFile(), workDir, progressListener);
                        JarFile jarFile = new JarFile(classRoot.getJarFile());
                        try {
                            processExtensionManifest(beanClass, classRoot, progressListener, jarFile.getManifest());

                            // An optional META-INF/extensions.mf supplies further Depends-On
                            // entries in addition to the jar's main manifest.
                            ZipEntry extensionsEntry = jarFile.getEntry("META-INF/extensions.mf");
                            if (extensionsEntry != null) {
                                InputStream extensionsIn = jarFile.getInputStream(extensionsEntry);
                                Manifest extensionsMf = new Manifest(extensionsIn);
                                extensionsIn.close();
                                processExtensionManifest(beanClass, classRoot, progressListener, extensionsMf);
                            }
                            copyMessagesFromJar(jarFile, progressListener);
                        } finally {
                            jarFile.close();
                        }
                    } finally {
                        progressListener.onDone();
                    }
                }
            }
        }
    }

    /**
     * Reads Depends-On from the main attributes and from the section for this bean class; for
     * example, class a.b.MyAction uses the section "a/b/MyAction.class".
     */
    private void processExtensionManifest(Class beanClass, ClassRoot classRoot, ProgressListener progressListener, Manifest manifest) throws IOException {
        Attributes mainAttributes = manifest.getMainAttributes();
        addDependsOnFiles(mainAttributes, classRoot.getDirectory(), progressListener);

        Attributes attributes = manifest.getAttributes(beanClass.getName().replace('.', '/') + ".class");
        addDependsOnFiles(attributes, classRoot.getDirectory(), progressListener);
    }

    private static final String MESSAGES_DIR_PREFIX = "messages/";
    private static final String MESSAGE_FILE_PREFIX = "messages_";
    private static final String UTF8_SUFFIX = ".utf8";
    private static final String PROPERTIES_SUFFIX = ".properties";

    /**
     * Considers only top-level entries under messages/ that are named messages_<language> with a
     * .utf8 or .properties ending, and appends them to that language's target if the project
     * exports the language.
     */
    private void copyMessagesFromJar(JarFile jarFile, ProgressListener progressListener) throws IOException {
        Enumeration entries = jarFile.entries();
        while (entries.hasMoreElements()) {
            JarEntry entry = (JarEntry) entries.nextElement();
            if (entry.getName().startsWith(MESSAGES_DIR_PREFIX)) {
                String suffix = entry.getName().substring(MESSAGES_DIR_PREFIX.length());
                if (suffix.contains("/")) {
                    continue;
                }
                if (!suffix.startsWith(MESSAGE_FILE_PREFIX)) {
                    continue;
                }
                if (!(suffix.endsWith(UTF8_SUFFIX) || suffix.endsWith(PROPERTIES_SUFFIX))) {
                    continue;
                }
                // The language key lies between the prefix and the last dot; for example,
                // "messages_fr.properties" gives "fr" and "messages_pt_BR.utf8" gives "pt_BR".
                String languageKey = suffix.substring(MESSAGE_FILE_PREFIX.length(), suffix.lastIndexOf('.'));
                progressListener.onMessage("Found message file for language " + languageKey, true);
                File outputFile = (File) messageFiles.get(languageKey);
                if (outputFile != null) {
                    progressListener.onMessage("Message file is included", true);
                    appendMessageEntry(outputFile, jarFile, entry, suffix);
                }
            }
        }
    }

    /**
     * A .utf8 entry is copied byte for byte. A .properties entry is parsed and rewritten as UTF-8
     * key=value lines, with a leading newline in both cases.
     */
    private void appendMessageEntry(File outputFile, JarFile jarFile, JarEntry entry, String fileName) throws IOException {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = jarFile.getInputStream(entry);
            out = new FileOutputStream(outputFile, true);
            out.write("\n".getBytes("UTF-8"));
            if (fileName.endsWith(UTF8_SUFFIX)) {
                IoUtil.copy(in, out);
            } else if (fileName.endsWith(PROPERTIES_SUFFIX)) {
                Properties properties = new Properties();
                // Properties.load on a stream reads ISO-8859-1 with escape sequences. The keys
                // come back from stringPropertyNames in no defined order, and values are written
                // without re-escaping.
                properties.load(in);
                for (String key : properties.stringPropertyNames()) {
                    out.write((key + "=" + properties.get(key) + "\n").getBytes("UTF-8"));
                }
            }
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Fails the build when a bean descriptor declares minimumJavaVersion and HtmlUtils.isAtLeast
     * returns false for the project's minimum against it; beans without the attribute always pass.
     */
    private void checkMinimumJavaVersion(BeanConfig beanConfig, BeanType beanType) throws BuildException2 {
        String convertedVersion = BeanAttributes.getAttribute(beanConfig.getBeanInfo().getBeanDescriptor(), "minimumJavaVersion", (String) null);
        if (convertedVersion != null) {
            String minJavaVersion = getProject().getApplicationsSection().getJavaMinVersion(true);
            if (!HtmlUtils.isAtLeast(minJavaVersion, convertedVersion)) {
                throw new BuildException2("The " + beanType + " \"" +
                        beanConfig.getBeanInfo().getBeanDescriptor().getDisplayName() +
                        "\" needs at least Java " + convertedVersion +
                        ". The project allows Java " + minJavaVersion + ", please remove this " +
                        beanType + " or raise the minimum Java version.");
            }
        }
    }

    /**
     * Missing attributes or a missing Depends-On value do nothing.
     */
    private void addDependsOnFiles(Attributes attributes, File basePath, ProgressListener progressListener) throws IOException {
        if (attributes == null) {
            return;
        }
        String dependsOn = attributes.getValue(DEPENDS_ON_ATTRIBUTE);
        if (dependsOn == null) {
            return;
        }
        // Paths are split on spaces only, so "lib/a.jar lib/b.jar" names two jars, each resolved
        // against the extension's directory and extracted once.
        StringTokenizer tok = new StringTokenizer(dependsOn, " ");
        while (tok.hasMoreTokens()) {
            File file = new File(basePath, tok.nextToken()).getCanonicalFile();
            if (!dependencyFiles.contains(file)) {
                dependencyFiles.add(file);
                CustomJarBuilder.extractZip(file, workDir, progressListener);
            }
        }
    }

    /**
     * Returns the generated class name, or "" for blank code, which then means no script.
     */
    protected String compileScript(String scriptCode, BeanConfig beanConfig, BeanType beanType, String scriptType, ScreenItem owner, ApplicationType applicationType, Class scriptReturnType, ScriptParameter[] scriptParameters) throws BuildException2, IOException {
        if (scriptCode.trim().length() > 0) {
            context.getBuildContext().getListener().onMessage("Compiling script: " + scriptCode, true);
            ScriptCompiler scriptCompiler = ScriptCompiler.getInstance();
            // The compiler is reconfigured with the JDK and runtime jar on every call.
            scriptCompiler.configure(getJdkDirectory(), Install4JApplication.getInstance().getRuntimeJar());
            try {
                return scriptCompiler.compile(scriptCode, workDir, beanConfig, beanType, scriptType, owner, applicationType, scriptReturnType, scriptParameters, getProject().getApplicationsSection().getJavaMinVersion(true));
            } catch (CompilationException e) {
                throw new BuildException2(e);
            }
        } else {
            return "";
        }
    }

    /**
     * Returns null when no JDK is selected or its home directory does not exist.
     */
    private File getJdkDirectory() {
        JdkConfig jdk = getProject().getApplicationsSection().getSelectedJdk();
        if (jdk != null) {
            File jdkDirectory = new File(jdk.getJavaHome());
            if (jdkDirectory.exists()) {
                return jdkDirectory;
            }
        }
        return null;
    }

    /**
     * Returns the message unchanged.
     */
    protected String resolveText(String message) throws IOException, BuildException2 {
        return message;
    }

    private void addFileAttributes(LauncherConfig launcherFile, Element fileParent) throws IOException, BuildException2 {
        XmlUtil.setAttribute(fileParent, "id", launcherFile.getQualifiedId(getProject()));
        XmlUtil.setAttribute(fileParent, "customizedId", launcherFile.getQualifiedCustomId(getProject()));
        String menuName;
        // The menu name falls back to the launcher name when no menu name is set.
        if (!launcherFile.getMenuName(true).equals("")) {
            menuName = launcherFile.getMenuName(true);
        } else {
            menuName = launcherFile.getName(true);
        }
        XmlUtil.setAttribute(fileParent, "menuName", menuName);
        XmlUtil.setAttribute(fileParent, "excludeFromMenu", launcherFile.isExcludeFromMenu());
        // The launcher's extra flag is written as the uninstaller attribute; the same flag keeps
        // collectFileEntries from marking the entry resolved.
        XmlUtil.setAttribute(fileParent, "uninstaller", launcherFile.isExtraFlag());
        XmlUtil.setAttribute(fileParent, "name", launcherFile.getName(true));
        XmlUtil.setAttribute(fileParent, "file", getFileLocation(launcherFile));
    }

    /**
     * Writes project-wide settings: names, ids, publisher, JRE details, compression and installer
     * type, plus uninstaller location and, for content media, install directory and download URL.
     */
    private void addGeneralInfo(Element parent) {
        ProjectConfig2 project = getProject();
        InstallerConfig installerConfig = project.getInstallerSection();
        ProjectConfig applicationsSection = project.getApplicationsSection();

        XmlUtil.setAttribute(parent, "applicationName", applicationsSection.getApplicationName(true));
        XmlUtil.setAttribute(parent, "applicationVersion", applicationsSection.getVersion(true));
        XmlUtil.setAttribute(parent, "mediaSetId", config.getDisplayedId());
        XmlUtil.setAttribute(parent, "applicationId", applicationsSection.getApplicationId(true));

        // A fixed status value is written only when the license manager reports the license as
        // invalid.
        if (!UserSettings.getInstance().getLicenseManager().isValid()) {
            XmlUtil.setAttribute(parent, "status", "LCOK");
        }

        XmlUtil.setAttribute(parent, "mediaName", context.getMediaFilePattern());

        String jreVersion = "";
        // The JRE version stays empty unless the media file includes a JRE that the registry can
        // find.
        if (config.getJreSource().hasIncludedJre()) {
            IncludedJre includedJre = (IncludedJre) config.getJreSource();
            JreBundle jreBundle = JreRegistry.getInstance().findBundle(includedJre.getIncludedJre(true));
            if (jreBundle != null) {
                jreVersion = jreBundle.getVersion();
            }
        }

        XmlUtil.setAttribute(parent, "jreVersion", jreVersion);
        XmlUtil.setAttribute(parent, "minJavaVersion", String.valueOf(InstallerPaths.getMinJreVersion(getProject())));
        XmlUtil.setAttribute(parent, "publisherName", applicationsSection.getPublisher(true));
        XmlUtil.setAttribute(parent, "publisherURL", applicationsSection.getPublisherWeb(true));
        JreSource localJreSource = config.getJreSource();
        XmlUtil.setAttribute(parent, "jreShared", localJreSource instanceof JreSettings && ((JreSettings) localJreSource).isJreShared());

        // Disabling compression for the build turns off both LZMA and Pack200, whatever the
        // project settings are.
        boolean skipCompressionInplace = context.getBuildContext().getBuildOptions().isCompressionDisabled();
        XmlUtil.setAttribute(parent, "lzmaCompression", applicationsSection.isLzmaCompression() && !skipCompressionInplace);
        XmlUtil.setAttribute(parent, "pack200Compression", applicationsSection.isPack200Compression() && !skipCompressionInplace);
        XmlUtil.setAttribute(parent, "installerType", installerConfig.getInstallerType());
        XmlUtil.setAttribute(parent, "addOnAppId", installerConfig.getAddOnAppId(true));
        XmlUtil.setAttribute(parent, "suggestPreviousLocations", installerConfig.isSuggestPreviousLocations());

        // The installer must define an uninstaller application; its executable path is resolved
        // through project variables, and both path and directory use forward slashes.
        UninstallerApplication unApp = (UninstallerApplication) installerConfig.getApplicationByType(ApplicationType.UNINSTALL).getBean();
        XmlUtil.setAttribute(parent, "uninstallerFilename", getProject().getVariableSet().resolve(unApp.getUsedExecutablePath().replace('\\', '/')));
        XmlUtil.setAttribute(parent, "uninstallerDirectory", unApp.getUsedExecutableDirectory().replace('\\', '/'));

        if (config instanceof ContentMediaConfig) {
            ContentMediaConfig mediaConfig = (ContentMediaConfig) config;
            XmlUtil.setAttribute(parent, "defaultInstallationDirectory", getDefaultInstallDir(mediaConfig));
            if (mediaConfig.getContentFilesType() == ContentFilesType.DOWNLOADABLE) {
                XmlUtil.setAttribute(parent, "downloadURL", mediaConfig.getDownloadURL(true));
            }
        }
    }

    /**
     * Writes one launcher element per built launcher, typed by executable mode, and then the
     * skipped launchers with type "external".
     */
    private void addLaunchers(Element launchersParent) throws IOException, BuildException2 {
        final List launchers = context.getLaunchers();
        for (Iterator iterator = launchers.iterator(); iterator.hasNext();) {
            LauncherConfig launcherFile = (LauncherConfig) iterator.next();
            ExecutableConfig clientVersionInfo = launcherFile.getExecutableConfig().getExecutableConfig();
            ExecutableMode executableMode = clientVersionInfo.getExecutableMode();
            String type = "";
            // A mode other than the three listed leaves the type empty.
            switch (executableMode) {
                case CONSOLE:
                    type = "console";
                    break;
                case GUI:
                    type = "gui";
                    break;
                case SERVICE:
                    type = "service";
                    break;
            }
            // The other flag overrides the mode-based type.
            if (launcherFile.isOtherFlag()) {
                type = "installerApplication";
            }

            Element fileParent = new Element("launcher");
            XmlUtil.setAttribute(fileParent, "type", type);
            addFileAttributes(launcherFile, fileParent);

            launchersParent.addContent(fileParent);
        }

        // skipped launchers are listed with the type "external"
        final List skippedLaunchers = context.getSkippedLaunchers();
        for (Iterator iterator = skippedLaunchers.iterator(); iterator.hasNext();) {
            LauncherConfig launcherFile = (LauncherConfig) iterator.next();
            Element fileParent = new Element("launcher");
            XmlUtil.setAttribute(fileParent, "type", "external");
            addFileAttributes(launcherFile, fileParent);
            launchersParent.addContent(fileParent);
        }
    }


    /**
     * Returns "" for null; an external launcher returns its executable path as is, and any other
     * launcher gets the platform suffix for its GUI or non-GUI mode appended.
     */
    protected final String getFileLocation(LauncherConfig launcherFile) throws IOException, BuildException2 {
        if (launcherFile == null) {
            return "";
        }

        if (launcherFile.isExternal()) {
            return launcherFile.getExecutablePath(true, getContext().getBuildContext());
        }

        return launcherFile.getExecutablePath(true, getContext().getBuildContext()) +
                getPlatformSuffix(launcherFile.getExecutableConfig().getExecutableConfig().getExecutableMode() == ExecutableMode.GUI);
    }

    /**
     * The base implementation adds no suffix for either mode.
     */
    protected String getPlatformSuffix(boolean isGuiLauncher) {
        return "";
    }

    /**
     * The base implementation adds no prefix to file option keys or custom entries.
     */
    protected String getPathPrefix() {
        return "";
    }

    /**
     * The base implementation returns executable component locations unchanged.
     */
    protected String toOutputPath(String location) {
        return location;
    }

    protected final ProjectConfig2 getProject() {
        return getContext().getBuildContext().getConfig();
    }

    /**
     * A custom base directory is joined with "{/}" to the install directory, for example "/opt"
     * and "app" giving "/opt{/}app"; otherwise "{appdir}{/}" is used as the base.
     */
    protected String getDefaultInstallDir(ContentMediaConfig mediaConfig) {
        String installDir = mediaConfig.getCustomInstallBaseDir(true);
        if (installDir.length() > 0) {
            return installDir + "{/}" + config.getInstallDir(true);
        } else {
            return "{appdir}{/}" + config.getInstallDir(true);
        }
    }

    /**
     * Names must be added before export runs to appear in the customCode section, and duplicates
     * are kept.
     */
    public void addEntry(String name) {
        customEntries.add(name);
    }

}

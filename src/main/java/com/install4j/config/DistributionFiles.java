/*
 * Holds the project's file distribution settings: scalar file options plus lists of file sets,
 * roots, mount points, install entries and a tree of components. Each scalar setter fires a
 * property change with the old and new value and then stores the new value. readXml clears the
 * lists and rebuilds them from a "files" child element. writeXml emits that same element with
 * options first, then filesets, roots, mountPoints, entries and components. Lookups scan the lists
 * linearly by id or name, and component lookups recurse into folders. writeDescription renders an
 * HTML report section from the trees held by the main frame's files view.
 */
package com.install4j.config;

import com.app.splash.ConfigBase;
import com.app.splash.ConfigContext;
import com.welneria.framework.util.HtmlUtils;
import com.welneria.framework.util.KeyedEnum;
import com.install4j.api.context.OverwriteMode;
import com.install4j.api.context.UninstallMode;
import com.install4j.config.components.Component2;
import com.install4j.config.components.ComponentFolder;
import com.install4j.config.components.ComponentNode;
import com.install4j.config.files.DirEntry;
import com.install4j.config.files.FileEntry;
import com.install4j.config.files.FileItem;
import com.install4j.config.files.FileSet;
import com.install4j.config.files.IncludeList;
import com.install4j.config.files.InstallEntry;
import com.install4j.config.files.MountPoint;
import com.install4j.config.files.Root;
import com.install4j.config.settings.ErrorPolicy;
import com.install4j.gui.ExportOptions;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.MainFrame;
import com.install4j.gui.actions.FilesViewAction;
import com.install4j.gui.actions.ViewSwitchAction;
import com.install4j.gui.views.FilesStepView;
import com.install4j.gui.views.components.ComponentTreeCellRenderer;
import com.install4j.gui.views.a.config.ConfigEntryNode;
import com.install4j.gui.views.a.config.ConfigNode;
import com.install4j.gui.views.fileset.FileTreeRenderer;
import com.install4j.gui.views.tree.AbstractNodeTreeModel;
import com.install4j.gui.views.tree.ConfigTreeNode;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jdom.Element;

public class DistributionFiles extends ConfigBase {

    /**
     * The report labels these strings as the default Unix file and directory modes; the executable
     * value is the same string as the directory default.
     */
    public final static String defaultFileModeValue = "644";
    public final static String defaultDirModeValue = "755";
    public final static String executableModeValue = "755";

    /**
     * Element names used when writing and reading the "files" element; the public names are for
     * the scalar option values inside it.
     */
    private final static String filesTag = "files";
    private final static String filesetsTag = "filesets";
    private final static String rootsTag = "roots";
    private final static String mountPointsTag = "mountPoints";
    private final static String entriesTag = "entries";
    private final static String componentsTag = "components";
    public final static String keepModificationTimesTag = "keepModificationTimes";
    public final static String missingFilesStrategyTag = "missingFilesStrategy";
    public final static String globalExcludeSuffixesTag = "globalExcludeSuffixes";
    public final static String defaultOverwriteModeTag = "defaultOverwriteMode";
    public final static String defaultUninstallModeTag = "defaultUninstallMode";
    public final static String launcherOverwriteModeTag = "launcherOverwriteMode";
    public final static String defaultFileModeTag = "defaultFileMode";
    public final static String defaultDirModeTag = "defaultDirMode";

    /**
     * These initial values act as XML fallbacks only on a fresh instance, because readXml passes
     * each field's current value as the default.
     */
    private boolean keepModificationTimes = false;
    private ErrorPolicy missingFilesStrategy = ErrorPolicy.WARN;
    private String globalExcludeSuffixes = "";
    private OverwriteMode defaultOverwriteMode = OverwriteMode.ALWAYS_ASK_EXCEPT_FOR_UPDATE;

    private UninstallMode defaultUninstallMode = UninstallMode.IF_CREATED;
    private OverwriteMode launcherOverwriteMode = OverwriteMode.IF_NEWER_OTHERWISE_ASK;
    private String defaultFileMode = defaultFileModeValue;
    private String defaultDirMode = defaultDirModeValue;

    /**
     * Raw lists: fileSets holds FileSet, roots Root, mountPoints MountPoint, entries InstallEntry,
     * and components ComponentNode items, some of them folders. The getters below return these
     * live lists, so changes callers make to them alter this section.
     */
    private List fileSets = new ArrayList();
    private List roots = new ArrayList();
    private List mountPoints = new ArrayList();
    private List entries = new ArrayList();
    private List components = new ArrayList();

    /**
     * Rewrites each install entry's unexpanded file path by passing it through
     * ProjectConfig2.resolvePath with the old and new installation paths, then stores the result
     * back into the same entry.
     */
    public void remapEntryPaths(File originalInstallationPath, File newInstallationPath) {
        Iterator iterator = this.entries.iterator();
        while (iterator.hasNext()) {
            InstallEntry entry = (InstallEntry) iterator.next();
            String newOutputDir = ProjectConfig2.resolvePath(entry.getFile(false), originalInstallationPath, newInstallationPath);
            entry.setFile(newOutputDir);
        }
    }

    public DistributionFiles(ConfigContext context) {
        super(context);
    }

    public void addChangeListener(PropertyChangeListener l) {
        addPropertyChangeListener(l);
    }

    public void removeChangeListener(PropertyChangeListener l) {
        removePropertyChangeListener(l);
    }

    public boolean getKeepModificationTimes() {
        return this.keepModificationTimes;
    }

    public void setKeepModificationTimes(boolean keepModificationTimes) {
        // The event fires while the field still holds the old value, so listeners that read the
        // getter during notification see the previous setting.
        firePropertyChange("keepModificationTimes", this.keepModificationTimes, keepModificationTimes);
        this.keepModificationTimes = keepModificationTimes;
    }

    public ErrorPolicy getMissingFilesStrategy() {
        return this.missingFilesStrategy;
    }

    public void setMissingFilesStrategy(ErrorPolicy missingFilesStrategy) {
        firePropertyChange("missingFilesStrategy", this.missingFilesStrategy, missingFilesStrategy);
        this.missingFilesStrategy = missingFilesStrategy;
    }

    public String getGlobalExcludeSuffixes(boolean expand) {
        return resolve(this.globalExcludeSuffixes, expand);
    }

    public void setGlobalExcludeSuffixes(String globalExcludeSuffixes) {
        firePropertyChange("globalExcludeSuffixes", this.globalExcludeSuffixes, globalExcludeSuffixes);
        this.globalExcludeSuffixes = globalExcludeSuffixes;
    }

    public OverwriteMode getDefaultOverwriteMode() {
        return this.defaultOverwriteMode;
    }

    public void setDefaultOverwriteMode(OverwriteMode defaultOverwriteMode) {
        firePropertyChange("defaultOverwriteMode", this.defaultOverwriteMode, defaultOverwriteMode);
        this.defaultOverwriteMode = defaultOverwriteMode;
    }

    public UninstallMode getDefaultUninstallMode() {
        return defaultUninstallMode;
    }

    public void setDefaultUninstallMode(UninstallMode defaultUninstallMode) {
        firePropertyChange("defaultUninstallMode", this.defaultUninstallMode, defaultUninstallMode);
        this.defaultUninstallMode = defaultUninstallMode;
    }

    public OverwriteMode getLauncherOverwriteMode() {
        return launcherOverwriteMode;
    }

    public void setLauncherOverwriteMode(OverwriteMode launcherOverwriteMode) {
        firePropertyChange("launcherOverwriteMode", this.launcherOverwriteMode, launcherOverwriteMode);
        this.launcherOverwriteMode = launcherOverwriteMode;
    }

    public String getDefaultFileMode() {
        return defaultFileMode;
    }

    public void setDefaultFileMode(String defaultFileMode) {
        firePropertyChange("defaultFileMode", this.defaultFileMode, defaultFileMode);
        this.defaultFileMode = defaultFileMode;
    }

    public String getDefaultDirMode() {
        return defaultDirMode;
    }

    public void setDefaultDirMode(String defaultDirMode) {
        firePropertyChange("defaultDirMode", this.defaultDirMode, defaultDirMode);
        this.defaultDirMode = defaultDirMode;
    }

    /**
     * There are three outcomes: an empty id returns "" without any lookup, an unknown id returns
     * null, and a known id returns that root's file set value.
     */
    public String getRootPath(String rootId) {
        if (rootId.length() == 0) {
            return "";
        }
        Root root = this.findRoot(rootId);
        if (root == null) {
            return null;
        }
        return root.getFileSet();
    }

    public FileSet findFileSet(String id) {
        return (FileSet) this.findById(id, this.fileSets);
    }

    public Root findRoot(String id) {
        return (Root) this.findById(id, this.roots);
    }

    public MountPoint findMountPoint(String id) {
        return (MountPoint) this.findById(id, this.mountPoints);
    }

    /**
     * Returns the first element in list order whose id equals the argument. A null id matches
     * nothing and returns null.
     */
    protected IdConfig findById(String id, List collection) {
        Iterator iterator = collection.iterator();
        while (iterator.hasNext()) {
            IdConfig idConfig = (IdConfig) iterator.next();
            if (!idConfig.getId().equals(id)) continue;
            return idConfig;
        }
        return null;
    }

    /**
     * Appends each item in the given order through addFileSet, without checking for duplicates.
     * Each element must be a FileSet or the cast fails.
     */
    public void addFileSets(List fileSets) {
        Iterator iterator = fileSets.iterator();
        while (iterator.hasNext()) {
            FileSet fileSet = (FileSet) iterator.next();
            this.addFileSet(fileSet);
        }
    }

    public void addRoots(List roots) {
        Iterator iterator = roots.iterator();
        while (iterator.hasNext()) {
            Root root = (Root) iterator.next();
            this.addRoot(root);
        }
    }

    public void addFileSet(FileSet fileSet) {
        this.fileSets.add(fileSet);
    }

    public void addRoot(Root root) {
        this.roots.add(root);
    }

    /**
     * Empties the file sets, roots, mount points and entries lists. The components list is left
     * untouched.
     */
    public void clearAll() {
        this.fileSets.clear();
        this.roots.clear();
        this.mountPoints.clear();
        this.entries.clear();
    }

    public void addMountPoints(List mountPoints) {
        Iterator iterator = mountPoints.iterator();
        while (iterator.hasNext()) {
            MountPoint mountPoint = (MountPoint) iterator.next();
            this.addMountPoint(mountPoint);
        }
    }

    public void addMountPoint(MountPoint mountPoint) {
        this.mountPoints.add(mountPoint);
    }

    public void addEntries(List entries) {
        Iterator iterator = entries.iterator();
        while (iterator.hasNext()) {
            InstallEntry entry = (InstallEntry) iterator.next();
            this.addEntry(entry);
        }
    }

    public void addEntry(InstallEntry entry) {
        this.entries.add(entry);
    }

    public List getFileSets() {
        return this.fileSets;
    }

    public List getRoots() {
        return this.roots;
    }

    public List getMountPoints() {
        return this.mountPoints;
    }

    public List getEntries() {
        return this.entries;
    }

    public List getComponents() {
        return this.components;
    }

    /**
     * Replaces the list reference rather than copying the items, so the caller's list becomes the
     * live component tree.
     */
    public void setComponents(List components) {
        this.components = components;
    }

    public ComponentNode findComponent(String id) {
        return this.findComponentIn(id, this.components);
    }

    /**
     * Depth-first search in list order. A folder's own id is tested before its children, and the
     * first match found anywhere is returned.
     */
    private ComponentNode findComponentIn(String id, List collection) {
        Iterator iterator = collection.iterator();
        while (iterator.hasNext()) {
            ComponentNode componentNode = (ComponentNode) iterator.next();
            if (componentNode.getId().equals(id)) {
                return componentNode;
            }
            if (!(componentNode instanceof ComponentFolder)) continue;
            componentNode = this.findComponentIn(id, ((ComponentFolder) componentNode).getComponents());
            if (componentNode == null) continue;
            return componentNode;
        }
        return null;
    }

    /**
     * The selection is a list of component ids. A component already in it cannot be chosen again;
     * otherwise the result comes from dependsOnComponent over the whole tree.
     */
    public boolean canSelectComponent(ComponentNode component, List selection) {
        if (selection.contains(component.getId())) {
            return false;
        }
        return this.dependsOnComponent(component, selection, this.components);
    }

    /**
     * Returns true when the component is reached from this level either directly or through
     * folders whose ids are not in the selection. For example, with folder F holding C and a
     * selection of ["F"], F is skipped and the result is false, so C is blocked. With a selection
     * of ["X"], the search recurses into F, finds C and returns true.
     */
    private boolean dependsOnComponent(ComponentNode component, List selection, List collection) {
        Iterator iterator = collection.iterator();
        while (iterator.hasNext()) {
            ComponentNode componentNode = (ComponentNode) iterator.next();
            if (componentNode != component && (!(componentNode instanceof ComponentFolder) || selection.contains(componentNode.getId()) || !this.dependsOnComponent(component, selection, ((ComponentFolder) componentNode).getComponents()))) continue;
            return true;
        }
        return false;
    }

    /**
     * Collects every Component2 in the tree in preorder, descending through folders. Folder nodes
     * themselves and any other node types are left out.
     */
    public List getLeafComponents() {
        ArrayList leafComponents = new ArrayList();
        this.collectLeafComponents(this.components, leafComponents);
        return leafComponents;
    }

    private void collectLeafComponents(List hierarchy, List leafComponents) {
        Iterator iterator = hierarchy.iterator();
        while (iterator.hasNext()) {
            ComponentNode componentNode = (ComponentNode) iterator.next();
            if (componentNode instanceof Component2) {
                leafComponents.add((Component2) componentNode);
                continue;
            }
            if (!(componentNode instanceof ComponentFolder)) continue;
            this.collectLeafComponents(((ComponentFolder) componentNode).getComponents(), leafComponents);
        }
    }

    /**
     * Enum-like modes are stored as their int values and mapped back with getFromIntValue on read.
     * missingFilesStrategy goes through writeEnum instead.
     */
    @Override
    public void writeXml(Element element) {
        Element filesEl = new Element(filesTag);

        writeBoolean(filesEl, keepModificationTimesTag, keepModificationTimes);
        writeEnum(filesEl, missingFilesStrategyTag, missingFilesStrategy);
        writeString(filesEl, globalExcludeSuffixesTag, globalExcludeSuffixes);
        writeInt(filesEl, defaultOverwriteModeTag, defaultOverwriteMode.getIntValue());
        writeInt(filesEl, defaultUninstallModeTag, defaultUninstallMode.getIntValue());
        writeInt(filesEl, launcherOverwriteModeTag, launcherOverwriteMode.getIntValue());
        writeString(filesEl, defaultFileModeTag, defaultFileMode);
        writeString(filesEl, defaultDirModeTag, defaultDirMode);

        filesEl.addContent(buildFileSetsElement());

        filesEl.addContent(buildRootsElement());

        filesEl.addContent(buildMountPointsElement());

        filesEl.addContent(buildEntriesElement());

        filesEl.addContent(buildComponentsElement());

        element.addContent(filesEl);
    }

    private Element buildFileSetsElement() {
        Element fileSetsEl = new Element(filesetsTag);
        Iterator iterator = this.fileSets.iterator();
        while (iterator.hasNext()) {
            FileSet fileSet = (FileSet) iterator.next();
            fileSet.writeXml(fileSetsEl);
        }
        return fileSetsEl;
    }

    private Element buildRootsElement() {
        Element rootsEl = new Element(rootsTag);
        Iterator iterator = this.roots.iterator();
        while (iterator.hasNext()) {
            Root root = (Root) iterator.next();
            root.writeXml(rootsEl);
        }
        return rootsEl;
    }

    private Element buildMountPointsElement() {
        Element mountPointsEl = new Element(mountPointsTag);
        Iterator iterator = this.mountPoints.iterator();
        while (iterator.hasNext()) {
            MountPoint mountPoint = (MountPoint) iterator.next();
            mountPoint.writeXml(mountPointsEl);
        }
        return mountPointsEl;
    }

    private Element buildEntriesElement() {
        Element entriesEl = new Element(entriesTag);
        Iterator iterator = this.entries.iterator();
        while (iterator.hasNext()) {
            InstallEntry entry = (InstallEntry) iterator.next();
            entry.writeXml(entriesEl);
        }
        return entriesEl;
    }

    private Element buildComponentsElement() {
        Element componentsEl = new Element(componentsTag);
        // Child serialization of the component tree is delegated to ComponentNode.saveChildren,
        // which pairs with loadChildren in readComponents.
        ComponentNode.saveChildren(componentsEl, this.components);
        return componentsEl;
    }

    @Override
    public void readXml(Element element) {
        // The lists are cleared before anything else. If the "files" element is absent, the lists
        // stay empty but the scalar options keep their current values.
        this.clearAll();
        Element filesEl = element.getChild(filesTag);
        if (filesEl == null) {
            return;
        }

        // Each read falls back to the field's current value when its tag is missing. Sub-lists are
        // found by element name, so their order in the XML does not matter for reading.
        this.keepModificationTimes = readBoolean(filesEl, keepModificationTimesTag, this.keepModificationTimes);
        this.missingFilesStrategy = (ErrorPolicy) readEnum(filesEl, missingFilesStrategyTag, (Enum) this.missingFilesStrategy);
        this.globalExcludeSuffixes = readString(filesEl, globalExcludeSuffixesTag, this.globalExcludeSuffixes);
        this.defaultOverwriteMode = OverwriteMode.getFromIntValue(readInt(filesEl, defaultOverwriteModeTag, this.defaultOverwriteMode.getIntValue()));

        this.defaultUninstallMode = UninstallMode.getFromIntValue(readInt(filesEl, defaultUninstallModeTag, this.defaultUninstallMode.getIntValue()));
        this.launcherOverwriteMode = OverwriteMode.getFromIntValue(readInt(filesEl, launcherOverwriteModeTag, this.launcherOverwriteMode.getIntValue()));
        this.defaultFileMode = readString(filesEl, defaultFileModeTag, this.defaultFileMode);
        this.defaultDirMode = readString(filesEl, defaultDirModeTag, this.defaultDirMode);

        this.readFileSets(filesEl);

        this.readRoots(filesEl);

        this.readMountPoints(filesEl);

        this.readEntries(filesEl);

        this.readComponents(filesEl);
    }

    private void readFileSets(Element filesEl) {
        Element fileSetsEl = filesEl.getChild(filesetsTag);
        if (fileSetsEl != null) {
            List list = fileSetsEl.getChildren();
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                Element fileSetEl = (Element) iterator.next();
                // Each child element becomes a new FileSet bound to this section's context and is
                // appended in document order; readRoots and readMountPoints follow the same
                // pattern.
                FileSet fileSet = new FileSet(this.getContext());
                fileSet.readXml(fileSetEl);
                this.addFileSet(fileSet);
            }
        }
    }

    private void readRoots(Element filesEl) {
        Element rootsEl = filesEl.getChild(rootsTag);
        if (rootsEl != null) {
            List list = rootsEl.getChildren();
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                Element rootEl = (Element) iterator.next();
                Root root = new Root(this.getContext());
                root.readXml(rootEl);
                this.addRoot(root);
            }
        }
    }

    private void readMountPoints(Element filesEl) {
        Element mountPointsEl = filesEl.getChild(mountPointsTag);
        if (mountPointsEl != null) {
            List list = mountPointsEl.getChildren();
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                Element mountPointEl = (Element) iterator.next();
                MountPoint mountPoint = new MountPoint(this.getContext());
                mountPoint.readXml(mountPointEl);
                this.addMountPoint(mountPoint);
            }
        }
    }

    private void readEntries(Element filesEl) {
        Element entriesEl = filesEl.getChild(entriesTag);
        if (entriesEl != null) {
            List list = entriesEl.getChildren();
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                Element entryEl = (Element) iterator.next();
                InstallEntry entry = this.createEntry(entryEl);
                entry.readXml(entryEl);
                this.addEntry(entry);
            }
        }
    }

    /**
     * Picks the entry class from the element name: "fileEntry" gives FileEntry and "dirEntry"
     * gives DirEntry. Any other name yields null. A created entry has already read the element
     * before it is returned.
     */
    private InstallEntry createEntry(Element entryEl) {
        String tagName = entryEl.getName();
        InstallEntry entry = null;
        if (tagName.equals("fileEntry")) {
            entry = new FileEntry(this.getContext());
        } else if (tagName.equals("dirEntry")) {
            entry = new DirEntry(this.getContext());
        }
        if (entry != null) {
            entry.readXml(entryEl);
        }
        return entry;
    }

    /**
     * The loaded components are placed into the existing components list object; clearAll does not
     * empty this list first.
     */
    private void readComponents(Element filesEl) {
        Element componentsEl = filesEl.getChild(componentsTag);
        if (componentsEl != null) {
            ComponentNode.loadChildren(componentsEl, this.components, this.getContext());
        }
    }

    /**
     * Writes three report sections: the distribution tree with exclude lists, a table of file
     * options, and the component tree with properties. Both trees come from the FilesStepView
     * found in the main frame's workspace, and the filters read the print-ids flag from the export
     * options.
     */
    public void writeDescription(final PrintWriter writer, MainFrame mainFrame, final ExportOptions context) {
        HtmlReportExporter.writeActionHeader(writer, (ViewSwitchAction) mainFrame.getAction(FilesViewAction.class));
        HtmlReportExporter.writeTableStart(writer);
        HtmlReportExporter.writeSectionHeader(writer, "Distribution Tree", null);
        AbstractNodeTreeModel treeModel = ((FilesStepView) mainFrame.getWorkspace().findView(FilesStepView.class)).getFileTable().getTreeModel();
        FileTreeRenderer fileTreeRenderer = new FileTreeRenderer(null, new DistributionTreeFilter(this, context), new ProjectContextProvider(this));
        HtmlReportExporter.writeTree(writer, treeModel, fileTreeRenderer, false);
        // After the tree is written, the renderer hands back the contents it collected while
        // rendering. Their exclude lists are printed only when at least one was collected.
        List selectedEntries = fileTreeRenderer.getSelectedContents();
        if (selectedEntries.size() > 0) {
            writeExcludedFiles(writer, selectedEntries);
        }
        HtmlReportExporter.writeSectionFooter(writer);
        HtmlReportExporter.writeSectionHeader(writer, "File Options", null);
        // Only the exclude suffixes and the missing-files strategy text are HTML-escaped; the
        // other values go in as produced by toString or as stored.
        String[][] data = new String[][]{{"Global exclude suffixes", HtmlUtils.escapeHtml(this.globalExcludeSuffixes)}, {"Modification times", this.keepModificationTimes ? "Keep original file modification times" : "Use build timestamp"}, {"Default overwrite mode", this.defaultOverwriteMode.toString()}, {"Default uninstall mode", this.defaultUninstallMode.toString()}, {"Launcher overwrite mode", this.launcherOverwriteMode.toString()}, {"Default Unix file mode", this.defaultFileMode}, {"Default Unix directory mode", this.defaultDirMode}, {"Missing files at build time", HtmlUtils.escapeHtml(this.missingFilesStrategy.toString())}};
        HtmlReportExporter.writeKeyValueArrayTable(writer, data);
        HtmlReportExporter.writeSectionFooter(writer);
        HtmlReportExporter.writeSectionHeader(writer, "Installation Components", null);
        if (this.components.size() == 0) {
            writer.print("(no components defined)");
        } else {
            writeComponentTree(writer, mainFrame, context);
        }
        HtmlReportExporter.writeSectionFooter(writer);
        HtmlReportExporter.writeTableEnd(writer);
        HtmlReportExporter.writeHorizontalRule(writer);
    }

    /**
     * Numbers the entries from 1 as superscripts (1), (2), and so on, in the order the renderer
     * returned them. Each entry must be a DirEntry or the cast fails. Its exclude list items are
     * printed as a bullet list.
     */
    private void writeExcludedFiles(PrintWriter writer, List excludedFiles) {
        Iterator iterator = excludedFiles.iterator();
        writer.print("<p>&nbsp;</p><table class=\"simple\">");
        int i = 0;
        while (iterator.hasNext()) {
            ++i;
            DirEntry fileEntry = (DirEntry) iterator.next();
            writer.print("<tr><th class=\"simple\"><b>Excluded files and directories for <sup>(");
            writer.print(i);
            writer.print(")</sup>:</b></th></tr>");
            writer.print("<tr><td class=\"simple\">");
            this.writeFileList(writer, fileEntry.getExcludeList().getEntries());
            writer.print("</td></tr>");
        }
        writer.print("</table>");
    }

    /**
     * Prints each item's display name as one list item inside a single ul element; an empty list
     * still yields "<ul></ul>".
     */
    private void writeFileList(PrintWriter writer, List fileItems) {
        writer.print("<ul>");
        Iterator iterator = fileItems.iterator();
        while (iterator.hasNext()) {
            FileItem fileItem = (FileItem) iterator.next();
            writer.print("<li>");
            writer.print(fileItem.getDisplayName());
            writer.print("</li>");
        }
        writer.print("</ul>");
    }

    private void writeComponentTree(PrintWriter writer, MainFrame mainFrame, ExportOptions context) {
        writer.println("<b>Component tree:</b><br/><br/>");
        // This uses getFileTree, whereas writeDescription drew the distribution tree from
        // getFileTable.
        AbstractNodeTreeModel treeModel = ((FilesStepView) mainFrame.getWorkspace().findView(FilesStepView.class)).getFileTree().getTreeModel();
        HtmlReportExporter.writeTree(writer, treeModel, new ComponentTreeCellRenderer(null, new ComponentTreeFilter(this, context)), false);
        writer.println("<br/><br/><b>Component properties:</b><br/><br/>");
        writer.print("\n<table border=\"0\" cellspacing=\"3\">\n");
        // Preorder walk from the root node itself. ConfigNode items write their config's details,
        // ConfigEntryNode items write their component's details with this section passed in, and
        // other nodes write nothing.
        Enumeration enumeration = ((DefaultMutableTreeNode) treeModel.getRoot()).preorderEnumeration();
        while (enumeration.hasMoreElements()) {
            ConfigTreeNode n = (ConfigTreeNode) enumeration.nextElement();
            if (n instanceof ConfigNode) {
                ((ConfigNode) n).getConfig().writeDetails(writer);
            } else if (n instanceof ConfigEntryNode) {
                ((ConfigEntryNode) n).getComponent().writeDetails(writer, this);
            }
            // A spacer row follows every node except the last, including nodes that wrote no
            // details.
            if (!enumeration.hasMoreElements()) continue;
            writer.print("<tr><td>&nbsp;</td><td>&nbsp;</td></tr>");
        }
        writer.print("\n</table>\n");
    }

    /**
     * Returns an HTML fragment: one placeholder text when the list includes everything, another
     * when it has no entries, and otherwise a bullet list of display names.
     */
    public String describeFileSelection(IncludeList list) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        if (list.isAll()) {
            printWriter.print("(all files in the distribution tree)");
        } else if (list.getEntries().size() == 0) {
            printWriter.print("(no files included)");
        } else {
            this.writeFileList(printWriter, list.getEntries());
        }
        return stringWriter.toString();
    }

    /**
     * Matches on the unexpanded name and returns the first file set in list order, or null.
     */
    public FileSet findFileSetByName(String name) {
        for (Iterator it = this.fileSets.iterator(); it.hasNext(); ) {
            FileSet fileSet = (FileSet) it.next();
            if (!fileSet.getName(false).equals(name)) continue;
            return fileSet;
        }
        return null;
    }

    /**
     * Both the file set id and the unexpanded location must match exactly; the first such root is
     * returned, or null.
     */
    public Root findRootByLocation(String location, String fileSetId) {
        for (Iterator it = this.roots.iterator(); it.hasNext(); ) {
            Root root = (Root) it.next();
            if (!root.getFileSet().equals(fileSetId)) continue;
            if (!root.getLocation(false).equals(location)) continue;
            return root;
        }
        return null;
    }

    /**
     * Translates a file set id from this project into the id of the file set with the same
     * unexpanded name in targetConfig. If targetConfig is this section's own context, the id is
     * returned unchanged. An id not found here maps to "". A set found here with no same-named set
     * in the target gives null. For example, id "a" named "Docs" here, with the target's "Docs"
     * having id "b", returns "b".
     */
    public String resolveFileSetId(String fileSetId, ProjectConfig2 targetConfig) {
        if (targetConfig == getContext()) {
            return fileSetId;
        }
        FileSet fileSet = this.findFileSet(fileSetId);
        String referenceId = "";
        if (fileSet != null) {
            FileSet matchingFileSet = targetConfig.getFileSection().findFileSetByName(fileSet.getName(false));
            if (matchingFileSet == null) {
                return null;
            }
            referenceId = matchingFileSet.getId();
        }
        return referenceId;
    }

    /**
     * Any id that matches no file set, "" included, is described as the default file set.
     */
    public String describeFileSet(String fileSetId) {
        FileSet fileSet = findFileSet(fileSetId);
        if (fileSet == null) {
            return "Default file set";
        }
        return fileSet.getName(false);
    }
}

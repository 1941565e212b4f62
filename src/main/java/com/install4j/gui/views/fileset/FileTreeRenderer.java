/*
 * Renders nodes of the file set tree as styled labels with icons. Folder nodes get an icon chosen
 * by their kind, plus grey extras such as a non-default mode or a file set ID. Entry leaves are
 * described in words with their bold paths, shown red when FileUtils.isPresent reports them
 * missing. Settings that differ from the distribution defaults are listed in grey parentheses.
 * Directory entries with excludes are appended to selectedContents and numbered with a superscript
 * when isRootOwner() is true.
 */
package com.install4j.gui.views.fileset;

import com.app.splash.ContextProvider;
import com.melmedor.compiler.FileUtils;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.DistributionFiles;
import com.install4j.config.ProjectConfig2;
import com.install4j.config.files.DirEntry;
import com.install4j.config.files.DirEntryMode;
import com.install4j.config.files.FileEntry;
import com.install4j.config.files.InstallEntry;
import com.install4j.gui.views.a.nodes.DefaultFileSetNode;
import com.install4j.gui.views.a.nodes.DirectoryNode;
import com.install4j.gui.views.a.nodes.ExternalDirNode;
import com.install4j.gui.views.a.nodes.CustomFileSetNode;
import com.install4j.gui.views.a.nodes.FileNode;
import com.install4j.gui.views.a.nodes.InstallDirNode;
import com.install4j.gui.views.a.nodes.PathNode;
import com.install4j.gui.views.editors.FlagSource;
import com.install4j.gui.views.tree.AbstractFolderNode;
import com.install4j.gui.views.tree.FolderNode;
import com.install4j.gui.views.tree.NodeCellRenderer;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

public class FileTreeRenderer extends NodeCellRenderer {
    /**
     * Public so that the tree actions can reuse the extra file set and root icons.
     */
    public static final Icon filesetIcon = LookAndFeelSetup.loadIcon("fileset_default_16.png");
    public static final Icon filesetExtraIcon = LookAndFeelSetup.loadIcon("fileset_extra_16.png");
    public static final Icon rootIcon = LookAndFeelSetup.loadIcon("root_installdir_16.png");
    public static final Icon rootExtraIcon = LookAndFeelSetup.loadIcon("root_extra_16.png");

    private static final Icon folderIcon = LookAndFeelSetup.loadIcon("content_folder_16.png");
    private static final Icon fileIcon = LookAndFeelSetup.loadIcon("file_16.png");

    /**
     * Grows by one each time a qualifying directory entry is rendered; the superscript shows its
     * size right after the add.
     */
    private List selectedContents = new ArrayList();
    /**
     * Its flag decides whether custom file sets show their displayed ID.
     */
    private FlagSource treeContext;
    private ContextProvider settings;

    public FileTreeRenderer(FileSetTreePanel treePanel, FlagSource treeContext, ContextProvider settings) {
        super(treePanel);
        this.treeContext = treeContext;
        this.settings = settings;
    }

    public List getSelectedContents() {
        return selectedContents;
    }

    @Override
    protected void formatFolder(FolderNode value, StyledLabelBuilder styledLabel) {
        super.formatFolder(value, styledLabel);
        if (value instanceof DefaultFileSetNode) {
            setIcon(filesetIcon);
        } else if (value instanceof CustomFileSetNode) {
            setIcon(filesetExtraIcon);
        } else if (value instanceof InstallDirNode) {
            setIcon(rootIcon);
        } else if (value instanceof ExternalDirNode) {
            setIcon(rootExtraIcon);
        }
    }

    @Override
    protected void formatEntry(AbstractFolderNode leaf, StyledLabelBuilder styledLabel) {
        // Collects the details for the final grey parenthetical; appendSeparator joins the parts
        // with ", ".
        StringBuilder modeString = new StringBuilder();
        if (leaf instanceof PathNode) {
            setIcon(folderIcon);
            DirEntry entry = (DirEntry)((PathNode)leaf).getConfig();
            // Extra suffixes exist when the two collectSuffixes calls, differing only in their
            // second argument, return unequal results.
            boolean hasExtraSuffixes = !(entry.collectSuffixes(true, true).equals(entry.collectSuffixes(true, false)));
            boolean hasExcludes = entry.getExcludeList().getEntries().size() > 0;
            boolean hasSelectedContent = hasExtraSuffixes || hasExcludes;
            if (hasSelectedContent) {
                styledLabel.add("Selected content");
                if (hasExcludes && isRootOwner()) {
                    selectedContents.add(entry);
                    styledLabel.add(" <sup><b>(");
                    styledLabel.add(String.valueOf(selectedContents.size()));
                    styledLabel.add(")</b></sup>");
                }
            } else {
                styledLabel.add("Content");
            }
            styledLabel.add(" of ");
            appendColoredText(styledLabel, entry.getFile(false), " ");

            if (entry.getEntryMode() == DirEntryMode.SUBDIR) {
                styledLabel.add(" into subdirectory ");
                appendColoredText(styledLabel, entry.getSubDirectory(false), " ");
            }

            if (hasExtraSuffixes) {
                modeString.append("excluding ");
                // A LinkedHashSet keeps first-seen order and drops repeats. For example, [a, b, c]
                // minus [b] produces "excluding a,c", joined with a comma and no space.
                Set extraSuffixes = new LinkedHashSet(entry.collectSuffixes(false, true));
                extraSuffixes.removeAll(entry.collectSuffixes(true, false));

                boolean first = true;
                for (Iterator iterator = extraSuffixes.iterator(); iterator.hasNext();) {
                    String suffix = (String)iterator.next();
                    if (!first) {
                        modeString.append(",");
                    } else {
                        first = false;
                    }
                    modeString.append(suffix);
                }
            }

            // Appends after any "excluding" text, separated by ", " because modeString is then
            // non-empty.
            appendModeDetails(entry, modeString);
        } else if (leaf instanceof FileNode) {
            setIcon(fileIcon);
            FileEntry entry = (FileEntry)((FileNode)leaf).getConfig();
            styledLabel.add("File ");
            appendColoredText(styledLabel, entry.getFile(false), "");
            appendModeDetails(entry, modeString);
        } else {
            // Only PathNode and FileNode leaves are expected; any other leaf class fails here.
            throw new AssertionError(leaf.getClass());
        }

        if (modeString.length() > 0) {
            styledLabel.add(" (" + modeString.toString() + ")", GREY);
        }
    }

    private void appendColoredText(StyledLabelBuilder styledLabel, String text, String suffix) {
        Color color = null;
        // A null color leaves the default text color, so only missing paths turn red.
        if (!FileUtils.isPresent(text, settings.getContext())) {
            color = Color.RED;
        }
        styledLabel.add(text+suffix, Font.BOLD, color);
    }

    @Override
    protected void formatExtras(StyledLabelBuilder styledLabel, FolderNode folderNode) {
        if (folderNode instanceof DirectoryNode) {
            final DirectoryNode dirNode = (DirectoryNode) folderNode;
            // Mode 755 is treated as the default and hidden; it matches the initial mode in
            // FolderPropertiesDialog.
            if (!dirNode.getPermissions().equals("755")) {
                styledLabel.add(" (mode " + dirNode.getPermissions() + ")", GREY);
            }
        } else if (folderNode instanceof CustomFileSetNode) {
            final CustomFileSetNode fileSetNode = (CustomFileSetNode) folderNode;
            if (treeContext.getFlag()) {
                styledLabel.add(" [ID " + fileSetNode.getFileSet().getDisplayedId() + "]", GREY);
            }
        }
    }

    private void appendModeDetails(InstallEntry entry, StringBuilder modeString) {
        // Assumes that the settings context is a ProjectConfig2.
        DistributionFiles dist = ((ProjectConfig2)settings.getContext()).getFileSection();
        // Each setting is listed only when it differs from the distribution default, in the order
        // overwrite, file or dir mode, shared, uninstall; for example, "dir mode X, shared".
        if (entry.getEffectiveOverwriteMode() != dist.getDefaultOverwriteMode()) {
            appendSeparator(modeString);
            modeString.append("overwrite: ");
            modeString.append(entry.getEffectiveOverwriteMode().toString().toLowerCase());
        }

        if (entry instanceof DirEntry) {
            DirEntry dirEntry = (DirEntry)entry;
            if (!dirEntry.getEffectiveFileMode().equals(dist.getDefaultFileMode())) {
                appendSeparator(modeString);
                modeString.append("file mode ");
                modeString.append(dirEntry.getEffectiveFileMode());
            }
            if (!dirEntry.getEffectiveDirMode().equals(dist.getDefaultDirMode())) {
                appendSeparator(modeString);
                modeString.append("dir mode ");
                modeString.append(dirEntry.getEffectiveDirMode());
            }
        } else if (!entry.getEffectiveFileMode().equals(dist.getDefaultFileMode())) {
            appendSeparator(modeString);
            modeString.append("mode ");
            modeString.append(entry.getEffectiveFileMode());
        }

        if (entry.isShared()) {
            appendSeparator(modeString);
            modeString.append("shared");
        }
        
        if (entry.getEffectiveUninstallMode() != dist.getDefaultUninstallMode()) {
            appendSeparator(modeString);
            modeString.append("uninstall: ");
            modeString.append(entry.getEffectiveUninstallMode().toString().toLowerCase());
        }
    }

    /**
     * Adds ", " only after text is already present, so the list never starts with a separator.
     */
    private void appendSeparator(StringBuilder modeString) {
        if (modeString.length() > 0) {
            modeString.append(", ");
        }
    }
}

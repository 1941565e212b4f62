package com.welneria.framework.classpath;

import com.welneria.framework.files.BaseDirectoryProvider;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import javax.swing.tree.TreeNode;

/**
 * A directory of class files. The directory is either given by path, or by a node that provides
 * its base directory, resolved against a base directory for relative ones.
 */
public class DirectoryEntry extends ClassPathEntry {

    private BaseDirectoryProvider node;
    private File baseDir;

    public void setNode(BaseDirectoryProvider node) {
        this.node = node;
    }

    public void setBaseDir(File baseDir) {
        this.baseDir = baseDir;
    }

    /**
     * The directory this entry stands for.
     */
    public File getDirectory() {
        if (node != null && node.getBaseDirectory() != null) {
            File dir = node.getBaseDirectory();
            return dir.isAbsolute() || baseDir == null ? dir : new File(baseDir, dir.getPath());
        }
        return new File(getPath());
    }

    @Override
    protected void collectClasses(List<ClassEntry> classes) throws IOException {
        File dir = getDirectory();
        if (dir.isDirectory()) {
            collectClasses(dir, classes);
        }
    }

    static void collectClasses(File root, List<ClassEntry> classes) throws IOException {
        collectClasses(root, "", classes);
    }

    private static void collectClasses(File dir, String prefix, List<ClassEntry> classes) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collectClasses(file, prefix + file.getName() + "/", classes);
            } else if (file.getName().endsWith(ClassEntry.CLASS_SUFFIX)) {
                classes.add(new ClassEntry(ClassEntry.toClassName(prefix + file.getName()), file));
            }
        }
    }

    /**
     * The names of the file's path elements from the top down; "lib/ext" gives [lib, ext], and
     * "." elements are left out.
     */
    public static List<String> splitPath(File file) {
        LinkedList<String> parts = new LinkedList<String>();
        for (File f = file; f != null; f = f.getParentFile()) {
            String name = f.getParentFile() == null && f.getName().isEmpty() ? f.getPath() : f.getName();
            if (!name.isEmpty() && !name.equals(".")) {
                parts.addFirst(name);
            }
        }
        return new ArrayList<String>(parts);
    }

    /**
     * The child of the node whose text (toString) is the given name, or null.
     */
    public static TreeNode findChild(TreeNode parent, String name) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            TreeNode child = parent.getChildAt(i);
            if (name.equals(String.valueOf(child))) {
                return child;
            }
        }
        return null;
    }
}

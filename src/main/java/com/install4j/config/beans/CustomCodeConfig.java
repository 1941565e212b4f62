/*
 * Keeps the project's custom code entries as LocationConfig items, reads and writes them under a
 * customCode XML element, and builds URLClassLoaders from them on demand. There are two loaders,
 * one for beans and one for compiling. Each is created lazily under the object lock and stays
 * cached until refreshRuntimeLoader or clearCompileLoader closes and drops it, so the next getter
 * call builds a new one from the current items. Single class files are copied into a temporary
 * directory laid out by package, and that directory goes on a loader's path once;
 * releaseTemporaryClassLoaders also deletes it.
 */
package com.install4j.config.beans;

import com.app.splash.ConfigBase;
import com.app.splash.ConfigContext;
import com.install4j.gui.HtmlReportExporter;
import com.melmedor.ProgressListener;
import com.melmedor.compiler.FileUtils;
import com.torsara.config.LocationConfig;
import org.gjt.jclasslib.io.ClassFileReader;
import org.gjt.jclasslib.structures.InvalidByteCodeException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * The custom code and resources of a project: class files, directories, archives, directories
 * scanned for archives and resource files. It provides the class loaders for the custom code at
 * design time, one to instantiate beans and one for compiling scripts.
 */
public class CustomCodeConfig extends ConfigBase {
    private static final String CUSTOM_CODE_KEY = "customCode";

    /**
     * Mixed item types, kept in the order they were read; the loader URLs follow this order.
     */
    private final List items = new ArrayList();
    private CustomCodeClassLoader runtimeLoader;
    private CustomCodeClassLoader compileLoader;
    /**
     * Created by the first class file copy and shared by both loaders until
     * releaseTemporaryClassLoaders deletes it.
     */
    private File tempDir;

    public CustomCodeConfig(ConfigContext context) {
        super(context);
    }

    public List getItems() {
        return items;
    }

    /**
     * True if there are class files or directories, whose classes may change while the project
     * is open.
     */
    public boolean hasDirectoryEntries() {
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            Object item = iterator.next();
            if (item instanceof FileItem || item instanceof DirectoryItem) {
                return true;
            }
        }
        return false;
    }

    public synchronized CustomCodeClassLoader getClassLoader() {
        // The same loader is returned until refreshRuntimeLoader or releaseTemporaryClassLoaders
        // sets the field back to null.
        if (runtimeLoader == null) {
            runtimeLoader = createClassLoader();
        }
        return runtimeLoader;
    }

    public synchronized CustomCodeClassLoader getCompileClassLoader() {
        if (compileLoader == null) {
            compileLoader = createClassLoader();
        }
        return compileLoader;
    }

    /**
     * The next bean instantiation uses a new loader with the current entries.
     */
    public synchronized void refreshRuntimeLoader() {
        close(runtimeLoader);
        runtimeLoader = null;
        // The compile loader is dropped too, so both loaders are rebuilt from the same entries.
        clearCompileLoader();
    }

    public synchronized void clearCompileLoader() {
        close(compileLoader);
        compileLoader = null;
    }

    public synchronized void releaseTemporaryClassLoaders() {
        refreshRuntimeLoader();
        if (tempDir != null) {
            // Runs after both loaders are closed and dropped; the next class file copy creates a
            // new directory.
            deleteTree(tempDir);
            tempDir = null;
        }
    }

    /**
     * Relative entries keep pointing at the same files when the project file moves from
     * oldDir to newDir.
     */
    public void copyItemsTo(File oldDir, File newDir) {
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            LocationConfig item = (LocationConfig) iterator.next();
            String location = item.getLocation(false);
            // Only plain relative paths are rewritten; empty locations, absolute paths and paths
            // starting with "${" are left as they are.
            if (location.length() > 0 && !new File(location).isAbsolute() && !location.startsWith("${")) {
                File file = new File(oldDir, location);
                // The path is made relative to newDir from the file's absolute path: oldDir /a/p,
                // newDir /a/q and location lib/x.jar give /a/p/lib/x.jar, stored as
                // ../p/lib/x.jar.
                item.setLocation(newDir.toPath().toAbsolutePath().normalize().relativize(file.toPath().toAbsolutePath().normalize()).toString());
            }
        }
    }

    public void readItems(Element parentElement) {
        Element element = parentElement.getChild(CUSTOM_CODE_KEY);
        if (element == null) {
            // Without a customCode element, the current items and loaders stay as they are.
            return;
        }
        items.clear();
        for (Iterator iterator = element.getChildren().iterator(); iterator.hasNext();) {
            Element child = (Element) iterator.next();
            // Unknown element names give null and are skipped, so they are lost on the next write.
            LocationConfig item = createItem(child.getName());
            if (item != null) {
                item.readXml(child);
                items.add(item);
            }
        }
        // Loaders built from the old items would no longer match them, so both are discarded.
        refreshRuntimeLoader();
    }

    public void writeItems(Element parentElement) {
        Element element = new Element(CUSTOM_CODE_KEY);
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            ((LocationConfig) iterator.next()).writeXml(element);
        }
        parentElement.addContent(element);
    }

    public void writeReport(PrintWriter pw) {
        String[][] data = new String[items.size()][];
        for (int i = 0; i < items.size(); i++) {
            LocationConfig item = (LocationConfig) items.get(i);
            // One row per item, holding its type label and its location as getLocation(false)
            // returns it.
            data[i] = new String[] {getTypeName(item), item.getLocation(false)};
        }
        HtmlReportExporter.writeKeyValueArrayTable(pw, data);
    }

    /**
     * Copies a class file into the directory of its package below destDir; other files are
     * copied into destDir itself.
     */
    public static void copyClassFile(File file, File destDir, ProgressListener progressListener) throws IOException {
        File destFile = new File(destDir, file.getName());
        if (file.getName().endsWith(".class")) {
            try (InputStream in = new FileInputStream(file)) {
                // The name comes from the class file itself and is slash-separated, so a/b/Foo
                // lands in destDir/a/b/Foo.class whatever the source file is called.
                String className = ClassFileReader.readFromInputStream(in).getThisClassName();
                destFile = new File(destDir, className.replace('/', File.separatorChar) + ".class");
            } catch (InvalidByteCodeException e) {
                // Bad bytecode is rethrown as IOException, so callers handle a single exception
                // type.
                throw new IOException("Invalid class file " + file + ": " + e.getMessage());
            }
        }
        if (progressListener != null) {
            progressListener.onMessage("copying " + file + " to " + destFile, true);
        }
        // Creates the package directories; for a file that is not a class, the parent is destDir
        // itself.
        destFile.getParentFile().mkdirs();
        // Replacing lets a changed class file overwrite the copy made for an earlier loader.
        Files.copy(file.toPath(), destFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    private LocationConfig createItem(String elementName) {
        ConfigContext context = getContext();
        if (elementName.equals(FileItem.ELEMENT_NAME)) {
            return new FileItem(context);
        } else if (elementName.equals(DirectoryItem.ELEMENT_NAME)) {
            return new DirectoryItem(context);
        } else if (elementName.equals(ScanDirectoryItem.ELEMENT_NAME)) {
            return new ScanDirectoryItem(context);
        } else if (elementName.equals(ArchiveItem.ELEMENT_NAME)) {
            return new ArchiveItem(context);
        } else if (elementName.equals(ResourceItem.ELEMENT_NAME)) {
            return new ResourceItem(context);
        }
        return null;
    }

    private static String getTypeName(LocationConfig item) {
        if (item instanceof FileItem) {
            return "Class or resource file";
        } else if (item instanceof DirectoryItem) {
            return "Directory";
        } else if (item instanceof ScanDirectoryItem) {
            return "Scan directory";
        } else if (item instanceof ArchiveItem) {
            return "Archive";
        }
        // ResourceItem and any other LocationConfig subclass end up here.
        return "Resource";
    }

    private CustomCodeClassLoader createClassLoader() {
        List urls = new ArrayList();
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            LocationConfig item = (LocationConfig) iterator.next();
            File file = FileUtils.resolveFile(item.getLocation(true), item);
            try {
                if (item instanceof ScanDirectoryItem) {
                    // Null when the directory cannot be listed; the item then adds no URLs.
                    File[] archives = ((ScanDirectoryItem) item).getArchiveFiles();
                    if (archives != null) {
                        for (int i = 0; i < archives.length; i++) {
                            urls.add(archives[i].toURI().toURL());
                        }
                    }
                } else if (item instanceof FileItem) {
                    // A class file that does not exist is skipped without a message.
                    if (file.isFile()) {
                        copyClassFile(file, getTempDir(), null);
                        // All copied class files share the temp directory, so its URL is added
                        // once, at the position of the first file item.
                        if (!urls.contains(getTempDir().toURI().toURL())) {
                            urls.add(getTempDir().toURI().toURL());
                        }
                    }
                } else {
                    // Directories, archives and resources go on the path as their own URL.
                    urls.add(file.toURI().toURL());
                }
            } catch (MalformedURLException e) {
                // A failing item is printed and left out, and the remaining items are still added.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The parent is the loader of this class, so classes visible to it take precedence over
        // the custom code.
        return new CustomCodeClassLoader((URL[]) urls.toArray(new URL[urls.size()]), getClass().getClassLoader());
    }

    private File getTempDir() throws IOException {
        if (tempDir == null) {
            // Made in the system temp directory. deleteOnExit covers only the directory itself, so
            // deleteTree clears it earlier.
            tempDir = Files.createTempDirectory("customcode").toFile();
            tempDir.deleteOnExit();
        }
        return tempDir;
    }

    /**
     * Children are deleted first because File.delete fails on a directory that is not empty.
     */
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                deleteTree(children[i]);
            }
        }
        file.delete();
    }

    private static void close(CustomCodeClassLoader loader) {
        // Null is accepted because a loader may never have been built.
        if (loader != null) {
            try {
                loader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

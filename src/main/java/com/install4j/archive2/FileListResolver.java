/*
 * Turns a list of configured files into canonical files: each path has its environment variables
 * resolved and is made absolute against the given config. The results are wrapped in IconFileRow
 * so they sort by that type's ordering and are then canonicalized in that order. resolveLastFile
 * applies this to a launcher's icon image files and returns the last one after sorting.
 */
package com.install4j.archive2;

import com.melmedor.compiler.FileUtils;
import com.app.splash.ConfigBase;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.gui.views.icon.IconFileRow;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class FileListResolver {
    private FileListResolver() {
    }

    /**
     * Delegates unchanged to resolveCanonicalFiles.
     */
    public static List resolveFiles(List fileList, ConfigBase configBase) throws IOException {
        return resolveCanonicalFiles(fileList, configBase);
    }

    public static List resolveCanonicalFiles(List fileList, ConfigBase configBase) throws IOException {
        List resolved = new ArrayList(fileList.size());
        for (Iterator iterator = fileList.iterator(); iterator.hasNext();) {
            File file = (File) iterator.next();
            String string = file.getPath();
            String resolvedString = configBase.getContext().getEnvironment().resolve(string);
            File resolvedFile = FileUtils.resolveFile(resolvedString, configBase);
            resolved.add(new IconFileRow(resolvedFile.getPath(), null, configBase));
        }
        Collections.sort(resolved);

        List canonical = new ArrayList(fileList.size());
        for (Iterator iterator = resolved.iterator(); iterator.hasNext();) {
            IconFileRow iconFileRow = (IconFileRow) iterator.next();
            canonical.add(new File(iconFileRow.getPath()).getCanonicalFile());
        }
        return canonical;
    }

    public static File resolveLastFile(LauncherConfig launcherConfig) throws IOException {
        List canonicalFiles = resolveCanonicalFiles(launcherConfig.getIconImageFiles(), launcherConfig);
        // Null for an empty icon list; otherwise the last entry in IconFileRow's sort order, not
        // the last one configured.
        return !canonicalFiles.isEmpty() ? (File) canonicalFiles.get(canonicalFiles.size() - 1) : null;
    }

}

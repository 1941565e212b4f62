/*
 * A single-file install entry. Its extra constructors set the file mode, or the overwrite and
 * uninstall modes, and mark them as overriding. It also carries file overrides and a resolved
 * flag; both are transient and are not written to its XML.
 */
package com.install4j.config.files;

import com.app.splash.ConfigContext;
import com.install4j.api.context.OverwriteMode;
import com.install4j.api.context.UninstallMode;

import java.util.Map;

public class FileEntry extends InstallEntry {
    public static final String FILE_ENTRY_TYPE = "fileEntry";
    private transient Map fileOverrides;
    private transient boolean resolved;

    public FileEntry(ConfigContext context) {
        super(context, FILE_ENTRY_TYPE);
    }

    public FileEntry(ConfigContext context, String mode) {
        super(context, FILE_ENTRY_TYPE);
        // Setting the override flag makes getEffectiveFileMode return this mode instead of the
        // project default.
        setFileMode(mode);
        setOverrideFileMode(true);
    }

    public FileEntry(ConfigContext context, OverwriteMode overwriteMode, UninstallMode uninstallMode) {
        super(context, FILE_ENTRY_TYPE);
        setOverwriteMode(overwriteMode);
        setUninstallMode(uninstallMode);
        // Both flags make the getEffective methods return the modes passed here.
        setOverrideOverwriteMode(true);
        setOverrideUninstallMode(true);
    }

    public void setFileOverrides(Map fileOverrides) {
        this.fileOverrides = fileOverrides;
    }

    public Map getFileOverrides() {
        return fileOverrides;
    }

    public boolean isResolved() {
        return resolved;
    }

    public void setResolved(boolean resolved) {
        this.resolved = resolved;
    }
}

/*
 * Base for files and directories added to the distribution. It holds a mount point, a path, a
 * shared flag, and overwrite, uninstall and file-permission modes, each paired with a flag saying
 * whether it overrides the project default. The getEffective methods pick the local mode or the
 * distribution files section default. writeXml and readXml persist all fields, and writeExtraXml
 * and readExtraXml let subclasses add their own data to the same element.
 */
package com.install4j.config.files;

import com.app.splash.ConfigBase;
import com.app.splash.ConfigContext;
import com.install4j.api.context.OverwriteMode;
import com.install4j.api.context.UninstallMode;
import com.install4j.config.DistributionFiles;
import com.install4j.config.ProjectConfig2;

import org.jdom.Element;

public class InstallEntry extends ConfigBase implements Cloneable {
    public static final String MOUNT_POINT_KEY = "mountPoint";
    public static final String FILE_KEY = "file";
    public static final String SHARED_KEY = "shared";
    public static final String OVERWRITE_MODE_KEY = "overwriteMode";
    public static final String OVERRIDE_OVERWRITE_MODE_KEY = "overrideOverwriteMode";
    public static final String UNINSTALL_MODE_KEY = "uninstallMode";
    public static final String OVERRIDE_UNINSTALL_MODE_KEY = "overrideUninstallMode";
    public static final String FILE_MODE_KEY = "fileMode";
    public static final String OVERRIDE_FILE_MODE_KEY = "overrideFileMode";

    /**
     * The element name used by writeXml, fixed by the subclass type, e.g. "fileEntry" or
     * "dirEntry".
     */
    private String typeName;

    private String mountPoint = "";
    private String file = "";
    private boolean shared = false;
    /**
     * Local defaults; each is used only when its override flag is true.
     */
    private OverwriteMode overwriteMode = OverwriteMode.ALWAYS_ASK_EXCEPT_FOR_UPDATE;
    private boolean overrideOverwriteMode = false;
    private UninstallMode uninstallMode = UninstallMode.IF_CREATED;
    private boolean overrideUninstallMode = false;
    private String fileMode = "644";
    private boolean overrideFileMode = false;

    public InstallEntry(ConfigContext context, String typeName) {
        super(context);
        this.typeName = typeName;
    }

    public String getMountPoint() {
        return mountPoint;
    }

    public void setMountPoint(String mountPoint) {
        firePropertyChange(MOUNT_POINT_KEY, this.mountPoint, mountPoint);
        this.mountPoint = mountPoint;
    }

    public String getFile(boolean resolved) {
        return resolve(file, resolved);
    }

    public void setFile(String file) {
        firePropertyChange(FILE_KEY, this.file, file);
        this.file = file;
    }

    public OverwriteMode getOverwriteMode() {
        return overwriteMode;
    }

    public OverwriteMode getEffectiveOverwriteMode() {
        // With overrideOverwriteMode false, the local overwriteMode is ignored and the section
        // default is returned. getEffectiveFileMode and getEffectiveUninstallMode follow the same
        // rule.
        return overrideOverwriteMode ? overwriteMode : getConfiguration().getDefaultOverwriteMode();
    }

    public void setOverwriteMode(OverwriteMode overwriteMode) {
        firePropertyChange(OVERWRITE_MODE_KEY, this.overwriteMode, overwriteMode);
        this.overwriteMode = overwriteMode;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        firePropertyChange(SHARED_KEY, this.shared, shared);
        this.shared = shared;
    }

    public String getFileMode() {
        return fileMode;
    }

    public String getEffectiveFileMode() {
        return overrideFileMode ? fileMode : getConfiguration().getDefaultFileMode();
    }

    public void setFileMode(String fileMode) {
        firePropertyChange(FILE_MODE_KEY, this.fileMode, fileMode);
        this.fileMode = fileMode;
    }

    public UninstallMode getUninstallMode() {
        return uninstallMode;
    }

    public UninstallMode getEffectiveUninstallMode() {
        return overrideUninstallMode ? uninstallMode : getConfiguration().getDefaultUninstallMode();
    }

    public void setUninstallMode(UninstallMode uninstallMode) {
        firePropertyChange(UNINSTALL_MODE_KEY, this.uninstallMode, uninstallMode);
        this.uninstallMode = uninstallMode;
    }

    public boolean isOverrideFileMode() {
        return overrideFileMode;
    }

    public void setOverrideFileMode(boolean overrideFileMode) {
        firePropertyChange(OVERRIDE_FILE_MODE_KEY, this.overrideFileMode, overrideFileMode);
        this.overrideFileMode = overrideFileMode;
    }

    public boolean isOverrideOverwriteMode() {
        return overrideOverwriteMode;
    }

    public void setOverrideOverwriteMode(boolean overrideOverwriteMode) {
        firePropertyChange(OVERRIDE_OVERWRITE_MODE_KEY, this.overrideOverwriteMode, overrideOverwriteMode);
        this.overrideOverwriteMode = overrideOverwriteMode;
    }

    public boolean isOverrideUninstallMode() {
        return overrideUninstallMode;
    }

    public void setOverrideUninstallMode(boolean overrideUninstallMode) {
        firePropertyChange(OVERRIDE_UNINSTALL_MODE_KEY, this.overrideUninstallMode, overrideUninstallMode);
        this.overrideUninstallMode = overrideUninstallMode;
    }

    @Override
    public void writeXml(Element element) {
        // Each entry gets its own child element, named by typeName and appended to the given
        // parent. readXml, by contrast, reads attributes from the element passed to it, so callers
        // must pass the entry element itself when reading.
        Element entryElement = new Element(typeName);
        writeString(entryElement, MOUNT_POINT_KEY, mountPoint);
        writePath(entryElement, FILE_KEY, file);
        // The modes are stored as integers from getIntValue and restored through getFromIntValue
        // in readXml.
        writeInt(entryElement, OVERWRITE_MODE_KEY, overwriteMode.getIntValue());
        writeBoolean(entryElement, SHARED_KEY, shared);
        writeString(entryElement, FILE_MODE_KEY, fileMode);
        writeInt(entryElement, UNINSTALL_MODE_KEY, uninstallMode.getIntValue());
        writeBoolean(entryElement, OVERRIDE_FILE_MODE_KEY, overrideFileMode);
        writeBoolean(entryElement, OVERRIDE_OVERWRITE_MODE_KEY, overrideOverwriteMode);
        writeBoolean(entryElement, OVERRIDE_UNINSTALL_MODE_KEY, overrideUninstallMode);
        // Subclass data is written after the base attributes and before the element is attached to
        // the parent.
        writeExtraXml(entryElement);
        element.addContent(entryElement);
    }

    @Override
    public void readXml(Element element) {
        mountPoint = readString(element, MOUNT_POINT_KEY, mountPoint);
        // Current values serve as defaults, so a missing attribute keeps the field value, e.g.
        // fileMode "644".
        file = readPath(element, FILE_KEY, file);
        overwriteMode = OverwriteMode.getFromIntValue(readInt(element, OVERWRITE_MODE_KEY, overwriteMode.getIntValue()));
        shared = readBoolean(element, SHARED_KEY, shared);
        fileMode = readString(element, FILE_MODE_KEY, fileMode);
        uninstallMode = UninstallMode.getFromIntValue(readInt(element, UNINSTALL_MODE_KEY, uninstallMode.getIntValue()));
        overrideFileMode = readBoolean(element, OVERRIDE_FILE_MODE_KEY, overrideFileMode);
        overrideOverwriteMode = readBoolean(element, OVERRIDE_OVERWRITE_MODE_KEY, overrideOverwriteMode);
        overrideUninstallMode = readBoolean(element, OVERRIDE_UNINSTALL_MODE_KEY, overrideUninstallMode);
        // Subclass fields are read from the same element, after all base fields.
        readExtraXml(element);
    }

    @Override
    public Object clone() {
        try {
            // The copy comes from super.clone(); on CloneNotSupportedException the method returns
            // null.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    protected void writeExtraXml(Element entryElement) {

    }

    protected void readExtraXml(Element element) {

    }

    protected DistributionFiles getConfiguration() {
        // Requires the context to be a ProjectConfig2; the effective-mode getters read their
        // defaults from this section.
        return ((ProjectConfig2) getContext()).getFileSection();
    }
}

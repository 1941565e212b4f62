/*
 * Describes a directory added to the distribution. Besides the inherited install settings, it
 * holds an entry mode, a subdirectory, comma-separated exclusion suffixes, a directory permission
 * mode with an override flag, and an exclude list of file items. collectSuffixes merges
 * project-wide and local suffixes into one ordered set. The XML hooks persist all of this inside
 * the element that InstallEntry writes.
 */
package com.install4j.config.files;

import com.app.splash.ConfigContext;
import com.welneria.framework.util.KeyedEnum;
import com.install4j.runtime.util.VersionCheck;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.StringTokenizer;

import org.jdom.Element;

public class DirEntry extends InstallEntry {
    public static final String DIR_ENTRY_TYPE = "dirEntry";

    private static final String ENTRY_MODE_KEY = "entryMode";
    private static final String SUB_DIRECTORY_KEY = "subDirectory";
    private static final String EXCLUDE_SUFFIXES_KEY = "excludeSuffixes";
    private static final String DIR_MODE_KEY = "dirMode";
    private static final String OVERRIDE_DIR_MODE_KEY = "overrideDirMode";

    private DirEntryMode entryMode = DirEntryMode.DIRECT;
    private String subDirectory = "";
    private String excludeSuffixes = "";
    /**
     * Used only when overrideDirMode is true; otherwise getEffectiveDirMode takes the project
     * default.
     */
    private String dirMode = "755";
    private boolean overrideDirMode = false;

    /**
     * Field initializers run after super(context, ...) has returned, so getContext() can be called
     * here.
     */
    private ExcludeList excludeList = new ExcludeList(getContext());

    public DirEntry(ConfigContext context) {
        super(context, DIR_ENTRY_TYPE);
    }

    public DirEntryMode getEntryMode() {
        return entryMode;
    }

    public void setEntryMode(DirEntryMode entryMode) {
        firePropertyChange(ENTRY_MODE_KEY, this.entryMode, entryMode);
        this.entryMode = entryMode;
    }

    public String getSubDirectory(boolean inherited) {
        return resolve(subDirectory, inherited);
    }

    public void setSubDirectory(String subDirectory) {
        firePropertyChange(SUB_DIRECTORY_KEY, this.subDirectory, subDirectory);
        this.subDirectory = subDirectory;
    }

    public String getExcludeSuffixes(boolean resolved) {
        return resolve(excludeSuffixes, resolved);
    }

    public void setExcludeSuffixes(String excludeSuffixes) {
        firePropertyChange(EXCLUDE_SUFFIXES_KEY, this.excludeSuffixes, excludeSuffixes);
        this.excludeSuffixes = excludeSuffixes;
    }

    public ExcludeList getExcludeList() {
        return excludeList;
    }

    public String getDirMode() {
        return dirMode;
    }

    public String getEffectiveDirMode() {
        // With overrideDirMode false, the local dirMode (default "755") is ignored in favor of the
        // distribution files section default.
        return overrideDirMode ? dirMode : getConfiguration().getDefaultDirMode();
    }

    public void setDirMode(String fileMode) {
        firePropertyChange(DIR_MODE_KEY, this.dirMode, fileMode);
        this.dirMode = fileMode;
    }

    public boolean isOverrideDirMode() {
        return overrideDirMode;
    }

    public void setOverrideDirMode(boolean overrideDirMode) {
        firePropertyChange(OVERRIDE_DIR_MODE_KEY, this.overrideDirMode, overrideDirMode);
        this.overrideDirMode = overrideDirMode;
    }

    public Set collectSuffixes(boolean includeGlobal, boolean includeLocal) {
        // LinkedHashSet drops duplicates and keeps insertion order, so global suffixes come first
        // and a local suffix already listed globally appears once.
        Set resultSet = new LinkedHashSet();
        if (includeGlobal) {
            addSuffixTokens(resultSet, getConfiguration().getGlobalExcludeSuffixes(true));
        }
        if (includeLocal) {
            addSuffixTokens(resultSet, getExcludeSuffixes(true));
        }
        return resultSet;
    }

    private void addSuffixTokens(Set resultSet, String suffixesText) {
        // Example: "*.bak, *.tmp" gives the tokens "*.bak" and " *.tmp", which become ".bak" and
        // ".tmp". Consecutive commas yield no empty token, but a blank token such as " " between
        // commas adds "".
        StringTokenizer st = new StringTokenizer(suffixesText, ",");
        while (st.hasMoreElements()) {
            // Every '*' becomes a space, so a '*' inside a token survives trim as an interior
            // space.
            resultSet.add(st.nextToken().replace('*', ' ').trim());
        }
    }

    @Override
    protected void writeExtraXml(Element element) {
        super.writeExtraXml(element);

        writeEnum(element, ENTRY_MODE_KEY, entryMode);
        writeString(element, SUB_DIRECTORY_KEY, subDirectory);
        writeString(element, EXCLUDE_SUFFIXES_KEY, excludeSuffixes);
        writeString(element, DIR_MODE_KEY, dirMode);
        writeBoolean(element, OVERRIDE_DIR_MODE_KEY, overrideDirMode);

        // The exclude list goes in as a child element of this entry's element, after the
        // attributes.
        excludeList.writeXml(element);
    }

    @Override
    protected void readExtraXml(Element element) {
        super.readExtraXml(element);

        entryMode = (DirEntryMode) readEnum(element, ENTRY_MODE_KEY, (Enum) entryMode);
        subDirectory = readString(element, SUB_DIRECTORY_KEY, subDirectory);
        excludeSuffixes = readString(element, EXCLUDE_SUFFIXES_KEY, excludeSuffixes);
        dirMode = readString(element, DIR_MODE_KEY, dirMode);
        overrideDirMode = readBoolean(element, OVERRIDE_DIR_MODE_KEY, overrideDirMode);
        // This check comes after entryMode is read, so getEntryMode() reflects the stored mode.
        String appVersion = getContext().getLoadedVersion();
        // The exclude list is skipped only when all of these hold: the mode is SUBDIR, the loaded
        // version is non-empty and starts with a digit, and VersionCheck.checkCompatible("5.0.9",
        // version) returns false. In that case excludeList keeps its current contents.
        if (!(getEntryMode() == DirEntryMode.SUBDIR && appVersion != null && appVersion.length() > 0 && Character.isDigit(appVersion.charAt(0)) && !VersionCheck.checkCompatible("5.0.9", appVersion))) {
            excludeList.readXml(element);
        }
    }
}

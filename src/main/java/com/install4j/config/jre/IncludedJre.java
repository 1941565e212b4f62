/*
 * Describes a JRE bundled with the media by its path or name and whether it was entered by hand,
 * and stores both in XML after the JreSource values. It always reports itself bundled and never
 * install-only-if-necessary, and it has no external download URL. It counts as having a JRE only
 * when its name is not blank.
 */
package com.install4j.config.jre;

import com.app.splash.ConfigContext;
import com.install4j.config.ProjectConfig2;

import java.io.File;

import org.jdom.Element;

public class IncludedJre extends JreSource {

    public static final String INCLUDED_JRE_KEY     = "includedJRE";
    public static final String MANUAL_JRE_ENTRY_KEY = "manualJREEntry";

    private String includedJre = "";

    private boolean manualJreEntry = false;

    public IncludedJre(ConfigContext context) {
        super(context);
    }

    public String getIncludedJre(boolean resolve) {
        String includedJre = resolve(this.includedJre, resolve);
        // the resolved name is used without the archive suffix
        if (resolve && includedJre.endsWith(".tar.gz") && includedJre.length() > 7) {
            includedJre = includedJre.substring(0, includedJre.length() - 7);
        }
        return includedJre;
    }

    public void setIncludedJre(String includedJre) {
        firePropertyChange(INCLUDED_JRE_KEY, this.includedJre, includedJre);
        this.includedJre = includedJre;
    }

    public boolean isManualJreEntry() {
        return manualJreEntry;
    }

    public void setManualJreEntry(boolean manualJreEntry) {
        this.manualJreEntry = manualJreEntry;
    }

    @Override
    public void writeXml(Element element) {
        super.writeXml(element);
        writePath(element, INCLUDED_JRE_KEY, includedJre);
        writeBoolean(element, MANUAL_JRE_ENTRY_KEY, manualJreEntry);
    }

    @Override
    public void readXml(Element element) {
        super.readXml(element);
        includedJre = readPath(element, INCLUDED_JRE_KEY, includedJre);
        manualJreEntry = readBoolean(element, MANUAL_JRE_ENTRY_KEY, manualJreEntry);
    }

    /**
     * The URL the external JRE is downloaded from, "" unless a subclass has one.
     */
    public String getExternalDownloadUrl(boolean resolve) {
        return "";
    }

    @Override
    public boolean hasIncludedJre() {
        // A name of whitespace only counts as no JRE.
        return includedJre.trim().length() > 0;
    }

    @Override
    public boolean isBundled() {
        return true;
    }

    @Override
    public boolean isInstallOnlyIfNecessary() {
        return false;
    }

    @Override
    public void remapPaths(File oldProjectDir, File newProjectDir) {
        // Only a hand-entered value is treated as a path and remapped between project directories;
        // other values stay unchanged.
        if (manualJreEntry) {
            includedJre = ProjectConfig2.resolvePath(includedJre, oldProjectDir, newProjectDir);
        }

    }

}

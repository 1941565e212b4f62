/*
 * Describes one project file to merge into the current project. It has an enabled flag and three
 * flags choosing whether files, launchers and installer applications are merged. Its state is read
 * from and written to attributes of a project element, on top of the id handling in IdConfig.
 * replaceDirectory rewrites the stored path when a directory moves, and getCanonicalProjectFile
 * turns that path into an absolute canonical one against the config context.
 */
package com.install4j.config.settings;

import com.app.splash.ConfigContext;
import com.melmedor.compiler.FileUtils;
import com.install4j.config.IdConfig;
import com.install4j.config.ProjectConfig2;

import java.io.File;
import java.io.IOException;

import org.jdom.Element;

public class MergeProject extends IdConfig {

    private static final String PROJECT_TAG = "project";
    private static final String ENABLED_ATTR = "enabled";
    private static final String PROJECT_FILE_ATTR = "projectFile";
    private static final String MERGE_FILES_ATTR = "mergeFiles";
    private static final String MERGE_LAUNCHERS_ATTR = "mergeLaunchers";
    private static final String MERGE_INSTALLER_APPLICATIONS_ATTR = "mergeInstallerApplications";

    private boolean enabled = true;

    /**
     * Kept as written in the project and possibly relative; getCanonicalProjectFile resolves it on
     * demand.
     */
    private String projectFile = "";

    private boolean mergeFiles = true;

    private boolean mergeLaunchers = true;

    private boolean mergeInstallerApplications = true;

    public MergeProject(ConfigContext configContext) {
        super(configContext, PROJECT_TAG);
    }

    /**
     * True only when all three merge flags are false. The enabled flag is not considered, so a
     * disabled entry with its merge flags on still returns false.
     */
    public boolean isMergeDisabled() {
        return !mergeFiles && !mergeLaunchers && !mergeInstallerApplications;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        firePropertyChange(ENABLED_ATTR, this.enabled, enabled);
        this.enabled = enabled;
    }

    public String getProjectFile() {
        return projectFile;
    }

    public void setProjectFile(String projectFile) {
        firePropertyChange(PROJECT_FILE_ATTR, this.projectFile, projectFile);
        this.projectFile = projectFile;
    }

    public boolean getMergeFiles() {
        return mergeFiles;
    }

    public void setMergeFiles(boolean mergeFiles) {
        firePropertyChange(MERGE_FILES_ATTR, this.mergeFiles, mergeFiles);
        this.mergeFiles = mergeFiles;
    }

    public boolean getMergeLaunchers() {
        return mergeLaunchers;
    }

    public void setMergeLaunchers(boolean mergeLaunchers) {
        firePropertyChange(MERGE_LAUNCHERS_ATTR, this.mergeLaunchers, mergeLaunchers);
        this.mergeLaunchers = mergeLaunchers;
    }

    public boolean getMergeInstallerApplications() {
        return mergeInstallerApplications;
    }

    public void setMergeInstallerApplications(boolean mergeInstallerApplications) {
        firePropertyChange(MERGE_INSTALLER_APPLICATIONS_ATTR, this.mergeInstallerApplications, mergeInstallerApplications);
        this.mergeInstallerApplications = mergeInstallerApplications;
    }

    @Override
    protected void readAttributes(Element element) {
        super.readAttributes(element);
        // Each attribute falls back to the current field value, so missing attributes keep the
        // defaults of true and an empty path.
        enabled = readBoolean(element, ENABLED_ATTR, enabled);
        projectFile = readString(element, PROJECT_FILE_ATTR, projectFile);
        // Read before mergeInstallerApplications because that field uses this value as its
        // fallback: an element with mergeFiles false and no mergeInstallerApplications attribute
        // loads both as false.
        mergeFiles = readBoolean(element, MERGE_FILES_ATTR, mergeFiles);
        mergeLaunchers = readBoolean(element, MERGE_LAUNCHERS_ATTR, mergeLaunchers);
        // when the attribute is absent, the merge-files setting is used
        mergeInstallerApplications = readBoolean(element, MERGE_INSTALLER_APPLICATIONS_ATTR, mergeFiles);
    }

    @Override
    protected void writeAttributes(Element element) {
        super.writeAttributes(element);
        writeBoolean(element, ENABLED_ATTR, enabled);
        writeString(element, PROJECT_FILE_ATTR, projectFile);
        writeBoolean(element, MERGE_FILES_ATTR, mergeFiles);
        writeBoolean(element, MERGE_LAUNCHERS_ATTR, mergeLaunchers);
        // All three merge flags are always written, so a file saved here no longer depends on that
        // fallback when it is read again.
        writeBoolean(element, MERGE_INSTALLER_APPLICATIONS_ATTR, mergeInstallerApplications);
    }

    public void replaceDirectory(File oldDir, File newDir) {
        // Replaces the stored path with whatever ProjectConfig2.resolvePath returns for the old
        // and new directories; other fields are untouched.
        projectFile = ProjectConfig2.resolvePath(projectFile, oldDir, newDir);
    }

    /**
     * Resolves projectFile against the config context and then canonicalizes it, which removes "."
     * and ".." segments. An IOException from getCanonicalPath is passed on to the caller.
     */
    public String getCanonicalProjectFile() throws IOException {
        File projectCanonicalizedFile = FileUtils.resolveFile(projectFile, getContext());
        return projectCanonicalizedFile.getCanonicalPath();
    }
}

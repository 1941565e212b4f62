/*
 * Stands in for a bean configuration that lives either in the current project or in a merged
 * project, and refers to it by target ID and merged-project ID. getTarget resolves the target
 * lazily by loading the right project configuration and searching its installer section. It caches
 * any hit. Type, base type, displayed ID and toString delegate to the resolved target when there
 * is one. Each distinct failure message is printed to standard error only once. XML holds only the
 * two IDs, and Java serialization inside an application template writes the target in place of the
 * link.
 */
package com.install4j.config.beans;

import com.app.splash.ConfigContext;
import com.install4j.api.beans.Bean;
import com.install4j.config.ProjectConfig2;
import com.install4j.config.settings.MergeProject;

import java.beans.BeanInfo;
import java.beans.SimpleBeanInfo;
import java.util.HashSet;
import java.util.Set;

import org.jdom.Element;

public class MergedProjectLink extends BeanConfig {

    public final static String LINK_TYPE = "link";

    private final static String TARGET_ID_KEY = "targetId";
    private final static String MERGED_PROJECT_ID_KEY = "mergedProjectId";

    private String targetId = "";
    private String mergedProjectId = "";

    /**
     * Cache filled by getTarget. It stays null after a failed lookup, so every later call searches
     * again.
     */
    private transient BeanConfig target;
    private transient BeanInfo beanInfo;

    /**
     * Holds the texts of messages already printed. Because the field is transient, it can be null
     * after deserialization, and logError recreates it.
     */
    private transient Set reportedErrors = new HashSet();

    public String initializeBean() {
        return targetId;
    }

    /**
     * If the target cannot be resolved, returns the raw target ID; otherwise returns the target's
     * displayed ID.
     */
    public String serializeBean() {
        BeanConfig target = getTarget();
        if (target == null) {
            return initializeBean();
        } else {
            return target.getDisplayedId();
        }
    }

    public String getBeanClassLoader() {
        return mergedProjectId;
    }

    public MergedProjectLink(ConfigContext configContext, BeanConfig target, String mergedProjectId) {
        super(configContext, LINK_TYPE);
        this.target = target;
        this.mergedProjectId = mergedProjectId;
        // Copies the target's ID at construction so the link can be written to XML and resolved
        // again later.
        this.targetId = target.getId();
    }

    public MergedProjectLink(ConfigContext configContext) {
        super(configContext, LINK_TYPE);
    }

    @Override
    protected Bean toBean(Object value) {
        return (Bean) value;
    }

    @Override
    protected boolean shouldSerialize() {
        return false;
    }

    @Override
    public BeanType getType() {
        return getTarget() != null ? getTarget().getType() : null;
    }

    @Override
    public BeanType getBaseType() {
        return getTarget() != null ? getTarget().getBaseType() : null;
    }

    @Override
    public BeanInfo getBeanInfo() {
        // Builds a SimpleBeanInfo with no descriptors once and reuses it, so the link exposes no
        // properties of its own.
        if (beanInfo == null) {
            beanInfo = new SimpleBeanInfo();
        }
        return beanInfo;
    }

    @Override
    public boolean supportsComments() {
        return false;
    }

    public BeanConfig getTarget() {
        if (target == null) {
            final ProjectConfig2 mergedConfig = getMergedConfig();
            if (mergedConfig != null) {
                // Searches the installer section of either the current project or the loaded
                // merged project, whichever getMergedConfig returned.
                target = mergedConfig.getInstallerSection().findEntryById(targetId);
                if (target == null) {
                    logError("Missing target config with ID " + targetId, null);
                }
            }
        }
        return target;
    }

    /**
     * Looks up the merged project by ID in the current project's applications section. The context
     * must be a ProjectConfig2, or the cast throws.
     */
    public MergeProject findMergedProject() {
        return ((ProjectConfig2) getContext()).getApplicationsSection().getMergedProjects().findProject(mergedProjectId);
    }

    private ProjectConfig2 getMergedConfig() {
        // An empty or whitespace-only merged-project ID marks a link into the current project, so
        // the context itself is searched.
        if (isLocal()) {
            return (ProjectConfig2) getContext();
        } else {
            final MergeProject mergedProject = findMergedProject();
            if (mergedProject == null) {
                logError("Missing merged project with ID " + mergedProjectId + " for link with ID " + getId(), null);
                return null;
            }
            // Loading the merged project may throw. The exception is logged and null is returned,
            // so getTarget yields null instead of propagating the failure.
            try {
                return ((ProjectConfig2) getContext()).getProjectFor(mergedProject);
            } catch (Exception e) {
                logError("Could not load merged project \"" + mergedProject.getName(false) + "\" triggered by link with ID " + getId(), e);
                return null;
            }
        }
    }

    private void logError(String message, Exception ex) {
        if (reportedErrors == null) {
            reportedErrors = new HashSet();
        }
        // Deduplicates by message text. Because getTarget retries on every call, a persistently
        // missing target would otherwise print the same line over and over.
        if (reportedErrors.contains(message)) {
            return;
        }
        reportedErrors.add(message);
        System.err.println(message);
        if (ex != null) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void readAttributes(Element element) {
        super.readAttributes(element);
        targetId = readString(element, TARGET_ID_KEY, targetId);
        // The existing values act as defaults, so missing attributes leave the IDs as empty
        // strings.
        mergedProjectId = readString(element, MERGED_PROJECT_ID_KEY, mergedProjectId);
    }

    @Override
    protected void writeAttributes(Element element) {
        super.writeAttributes(element);
        writeString(element, TARGET_ID_KEY, targetId);
        writeString(element, MERGED_PROJECT_ID_KEY, mergedProjectId);
    }

    public boolean isLocal() {
        // Because of trim, an ID such as " " also counts as local.
        return mergedProjectId.trim().length() == 0;
    }

    @Override
    public String toString() {
        return "Link to " + (getTarget() != null ? getTarget().toString() : targetId);
    }

    /**
     * Java serialization hook. When the context project is an application template, whatever
     * getTarget returns is serialized instead of the link; otherwise the link itself is
     * serialized.
     */
    private Object writeReplace() {
        if (((ProjectConfig2) getContext()).isApplicationTemplate()) {
            // don't serialize the link, just use the target bean
            return getTarget();
        }
        return this;
    }

}

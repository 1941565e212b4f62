/*
 * Adds an optional user-set id next to the generated id kept by IdConfig, stored under
 * customizedId in the XML element after the superclass attributes. getDisplayedId prefers the
 * custom id, and qualify can prefix either id with the short name of another project. Copies and
 * new entries start with an empty custom id, and IdConfig renews their generated id.
 */
package com.install4j.config;

import com.app.splash.ConfigContext;
import com.app.splash.ProgressReporter;

import org.jdom.Element;

public class CustomIdConfig extends IdConfig {
    private final static String customIdKey = "customizedId";

    /**
     * Empty means unset, and getDisplayedId then falls back to getId: customId "" and id "17" give
     * "17".
     */
    private String customId = "";

    public CustomIdConfig(ConfigContext configContext, String key) {
        super(configContext, key);
    }

    public CustomIdConfig(ConfigContext configContext, String key, String id) {
        super(configContext, key, id);
    }

    public CustomIdConfig(ProgressReporter idRegistry, String key) {
        super(idRegistry, key);
    }

    public String getCustomId() {
        return customId;
    }

    public String getDisplayedId() {
        return customId.isEmpty() ? getId() : customId;
    }

    public void setCustomId(String customId) {
        // The old value is kept before the field is overwritten, so listeners get both the old
        // and new text.
        String oldCustomId = this.customId;
        this.customId = customId;
        firePropertyChange(customIdKey, oldCustomId, customId);
    }

    @Override
    protected void readAttributes(Element element) {
        super.readAttributes(element);
        // A missing attribute keeps the current value, so reading never clears an existing custom
        // id.
        customId = readString(element, customIdKey, customId);
    }

    @Override
    protected void writeAttributes(Element element) {
        super.writeAttributes(element);
        writeString(element, customIdKey, customId);
    }

    protected CustomIdConfig createCopy() {
        // super.copy is IdConfig.copy, which clones and regenerates the id; calling this.copy here
        // would loop back into createCopy.
        CustomIdConfig customIdConfig = (CustomIdConfig) super.copy();
        customIdConfig.customId = "";
        return customIdConfig;
    }

    public String getQualifiedCustomId(ProjectConfig2 project) {
        return qualify(project, customId);
    }

    public String getQualifiedId(ProjectConfig2 project) {
        return qualify(project, getId());
    }

    // Prefixes the id with the owning project's name if that project is not the given one
    private String qualify(ProjectConfig2 project, String id) {
        // If the owning project's short name is "core", id "7" becomes "core:7"; for the given
        // project itself it stays "7".
        String prefix = "";
        if (getContext() instanceof ProjectConfig2 && getContext() != project) {
            ProjectConfig2 config = (ProjectConfig2) getContext();
            prefix = config.getApplicationsSection().getShortName(true) + ":";
        }
        return prefix + id;
    }

    @Override
    public void setContext(ConfigContext configContext, boolean newEntry) {
        super.setContext(configContext, newEntry);
        // The setter is used rather than the field, so listeners see the reset.
        if (newEntry)
            setCustomId("");
    }

    @Override
    protected IdConfig copy() {
        return createCopy();
    }

    @Override
    protected Object clone() {
        return createCopy();
    }
}

/*
 * Holds a generated or given id for a named config and persists it under the id key. The generated
 * id comes from the current registry's getPercentDone value. setContext replaces the registry and
 * renews the id for new entries, and copies always get a fresh id.
 */
package com.install4j.config;

import com.app.splash.ConfigContext;
import com.app.splash.ProgressReporter;
import com.torsara.config.NamedConfig;

import org.jdom.Element;

public abstract class IdConfig extends NamedConfig {
    public static final String idKey = "id";

    private String id;
    private transient ProgressReporter idRegistry;

    protected IdConfig(ConfigContext context, String key) {
        super(context, key);
        idRegistry = context;
        generateId();
    }

    protected IdConfig(ConfigContext context, String key, String id) {
        super(context, key);
        idRegistry = context;
        if (id != null) {
            setId(id);
        } else {
            generateId();
        }
    }

    protected IdConfig(ProgressReporter idRegistry, String key) {
        // No context is passed to the superclass; only the registry is kept.
        super(null, key);
        this.idRegistry = idRegistry;
        generateId();
    }

    public String getId() {
        return id;
    }

    protected void setId(String id) {
        this.id = id;
    }

    @Override
    protected void writeAttributes(Element element) {
        super.writeAttributes(element);
        writeString(element, idKey, id);
    }

    @Override
    protected void readAttributes(Element element) {
        super.readAttributes(element);
        id = readString(element, idKey, id);
        // The loaded id is handed to the registry's setStatusMessage after it is read.
        idRegistry.setStatusMessage(id);
    }

    protected IdConfig copy() {
        // super.clone is the superclass clone, not the override below, which would recurse back
        // into copy.
        IdConfig generic = (IdConfig) super.clone();
        generic.generateId();
        return generic;
    }

    protected void generateId() {
        // Converts the registry's getPercentDone result to its decimal string form.
        id = String.valueOf(idRegistry.getPercentDone());
    }

    @Override
    public void setContext(ConfigContext context, boolean newEntry) {
        super.setContext(context, newEntry);
        idRegistry = context;
        if (newEntry) {
            generateId();
        }
    }

    @Override
    protected Object clone() {
        return copy();
    }
}

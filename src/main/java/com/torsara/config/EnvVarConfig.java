/*
 * A class path entry naming an environment variable, with a fail-on-error flag that starts true
 * and is stored under failOnError through the write and read hooks of NamedConfig.
 */
package com.torsara.config;

import org.jdom.Element;

import com.app.splash.ConfigContext;

public class EnvVarConfig extends NamedConfig {
    public static final String FAIL_ON_ERROR_TAG = "failOnError";

    private static final String FAIL_ON_ERROR_NAME = "failOnError";

    private boolean failOnError = true;

    public EnvVarConfig(ConfigContext context) {
        super(context, "envVar");
    }

    public boolean isFailOnError() {
        return failOnError;
    }

    public void setFailOnError(boolean failOnError) {
        // The change event carries the old and new flag and fires before the field is updated.
        firePropertyChange(FAIL_ON_ERROR_NAME, this.failOnError, failOnError);
        this.failOnError = failOnError;
    }

    @Override
    protected void writeAttributes(Element element) {
        writeBoolean(element, FAIL_ON_ERROR_TAG, failOnError);
    }

    @Override
    protected void readAttributes(Element element) {
        // The current value is passed as the fallback, so an absent value keeps it.
        failOnError = readBoolean(element, FAIL_ON_ERROR_TAG, failOnError);
    }
}

package com.install4j.api.context;

/**
 * An installation component as it is seen at run time.
 */
public interface InstallationComponentSetup {
}

package com.install4j.api.context;

/**
 * A file set of the installer as it is seen at run time.
 */
public interface FileSetSetup {
}

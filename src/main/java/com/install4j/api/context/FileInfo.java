package com.install4j.api.context;

/**
 * Information about a file that is installed.
 */
public interface FileInfo {
}

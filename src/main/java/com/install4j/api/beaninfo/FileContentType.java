package com.install4j.api.beaninfo;

/**
 * Content type of a file that is referenced by a file property.
 */
public enum FileContentType {
    TEXT,
    HTML,
    OTHER
}

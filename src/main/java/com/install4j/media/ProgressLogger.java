/*
 * Entry listener passed to the JRE extraction; it keeps the builder but takes no action for any
 * entry.
 */
package com.install4j.media;

import com.melmedor.compiler.BuildException2;
import com.install4j.archive.EntryListener;

/**
 * Entry listener that ignores the extracted JRE entries.
 */
class ProgressLogger implements EntryListener {
    final MediaFileBuilder logger;

    ProgressLogger(MediaFileBuilder builder) {
        this.logger = builder;
    }

    @Override
    public void onEntry(String entryName) throws BuildException2 {
    }
}

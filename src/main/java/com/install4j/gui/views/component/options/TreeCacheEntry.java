/*
 * Pairs a cached FileTree model with the file table update time it was built at, so a stale model
 * can be detected.
 */
package com.install4j.gui.views.component.options;

import com.install4j.gui.views.a.tree2.FileTree;

class TreeCacheEntry {
    FileTree tree;
    long timestamp;

    TreeCacheEntry(FileTree tree, long timestamp) {
        this.tree = tree;
        this.timestamp = timestamp;
    }

}

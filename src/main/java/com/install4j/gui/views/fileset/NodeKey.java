/*
 * Value key of three strings, with equals and hashCode, used to look up mount point ids in a map.
 */
package com.install4j.gui.views.fileset;

class NodeKey {
    private String rootDir;
    private String configId;
    private String path;

    NodeKey(String rootDir, String configId, String path) {
        this.rootDir = rootDir;
        this.configId = configId;
        this.path = path;
    }

    @Override
    public boolean equals(Object other) {
        // All three fields must be non-null, since equals and hashCode call methods on each of
        // them.
        NodeKey key = (NodeKey) other;
        return path.equals(key.path) && configId.equals(key.configId) && rootDir.equals(key.rootDir);
    }

    @Override
    public int hashCode() {
        return 29*(29*configId.hashCode()+path.hashCode())+rootDir.hashCode();
    }
}

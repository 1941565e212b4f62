/*
 * Fixed node for the default file set, whose id is the empty string.
 */
package com.install4j.gui.views.a.nodes;

public class DefaultFileSetNode extends FileSetNode {
    public DefaultFileSetNode() {
        super("Default file set");
    }

    @Override
    public String getFileSetId() {
        return "";
    }
}

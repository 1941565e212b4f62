/*
 * Nodes whose displayed name can be read and replaced.
 */
package com.install4j.gui.views.tree;

public interface Renameable {

    String getName();

    void setName(String s);
}

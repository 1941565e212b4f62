package com.welneria.framework.gui;

/**
 * Receiver of a TreeCommandAction: runs the tree's command (its search) on the tree it shows.
 */
public interface TreeCommandTarget {
    void executeTreeCommand();
}

/*
 * CLEAR rebases the selection on a new parent; SKIP drops outside paths.
 */
package com.install4j.gui.views.tree;

enum SelectionAction {

    CLEAR,
    SKIP
}

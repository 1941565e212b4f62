/*
 * Defines the component tree's insert action as a NewItemAction labelled "Add Component". It keeps
 * the tree view it serves in addition to the owner handed to the superclass, and ComponentTreeView
 * passes itself as both.
 */
package com.install4j.gui.views.components;

import com.install4j.gui.views.a.c.actions.NewItemAction;

class AddComponentAction extends NewItemAction {
  final ComponentTreeView view;

  public AddComponentAction(ComponentTreeView view, ComponentTreeView owner) {
    super(owner);
    this.view = view;
    putValue(NAME, "Add Component");
    putValue(SHORT_DESCRIPTION, "Add an installation components to the component tree");
  }
}

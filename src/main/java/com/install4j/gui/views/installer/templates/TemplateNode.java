/*
 * Tree node wrapping one ApplicationTemplate: the template's name is the node's user object, and
 * getDescription and getValue both read from the wrapped template.
 */
package com.install4j.gui.views.installer.templates;

import com.welneria.framework.gui.selection.SelectionNode;

public class TemplateNode extends SelectionNode {
  private ApplicationTemplate template;

  public TemplateNode(ApplicationTemplate template) {
    super();
    // template must not be null; its name is read before the field is assigned.
    setUserObject(template.getName());
    this.template = template;
  }

  public ApplicationTemplate getTemplate() {
    return template;
  }

  @Override
  public String getDescription() {
    return template.getDescription();
  }

  @Override
  public Object getValue() {
    return getTemplate();
  }
}

/*
 * Tree model for template selection. The first entry is always an empty custom template. Unless
 * hideEntries is set, each application in a template project file in the configuration directory
 * is then added under group nodes built from its template path. That project is loaded once and
 * kept in a static field for all later instances.
 */
package com.install4j.gui.views.installer.templates;

import com.welneria.framework.gui.selection.GroupNode;
import com.welneria.framework.gui.selection.SelectionTreeModel;
import com.welneria.framework.gui.selection.RootNode;
import com.install4j.Install4JApplication;
import com.install4j.config.ProjectConfig2;
import com.install4j.config.beans.ApplicationConfig;

import java.io.File;
import java.util.List;

public class TemplateRootNode extends SelectionTreeModel {
  private static final String TEMPLATES_FILE_NAME = "application_templates.install4j";

  /**
   * Shared by all instances and never reset; if loading throws, it stays null and the exception
   * leaves the constructor.
   */
  private static ProjectConfig2 templateConfig = null;

  public TemplateRootNode(boolean hideEntries) throws Exception {
    super();

    // Has no screen sequence and no config.
    ApplicationTemplate customTemplate = new ApplicationTemplate("Empty custom application", null, "You can use this empty template as a starting point for any custom application.");
    ((RootNode)root).add(new TemplateNode(customTemplate));

    if (!hideEntries) {
      if (templateConfig == null) {
        templateConfig = ProjectConfig2.loadProject(new File(Install4JApplication.getInstance().getConfigDir(), TEMPLATES_FILE_NAME).getPath());
      }

      List items = templateConfig.getInstallerSection().getApplications();
      for (int i = 0; i < items.size(); i++) {
        ApplicationConfig config = (ApplicationConfig) items.get(i);
        String mp = config.getTemplatePath(false);
        // The whole array is passed to getGroupNode, and the last part becomes the template name,
        // e.g. "Installers/Basic" gives parts ["Installers", "Basic"] and the name "Basic".
        String[] parts = mp.split("/");
        GroupNode cn = getGroupNode(parts);
        String name = parts[parts.length - 1];
        cn.add(new TemplateNode(new ApplicationTemplate(name, config)));
      }
    }
  }
}

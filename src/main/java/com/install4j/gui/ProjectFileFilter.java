/*
 * Lets file chooser dialogs accept only files with the extension given by ProjectConfig2.NAME,
 * described as "Project files".
 */
package com.install4j.gui;

import com.install4j.config.ProjectConfig2;
import com.welneria.framework.gui.ExtensionFileFilter;

/**
 * File chooser filter for project files.
 */
public class ProjectFileFilter extends ExtensionFileFilter {
    public ProjectFileFilter() {
        super(new String[] {ProjectConfig2.NAME}, "Project files");
    }
}

/*
 * Menu item for one add-link target project; a null project stands for the current project and is
 * labelled "This project". Clicks go to the owning AddLinkMenu, which reads the project back
 * through getProject.
 */
package com.install4j.gui.views.installer.application;

import com.install4j.config.settings.MergeProject;

import javax.swing.JMenuItem;

class ProjectMenuItem extends JMenuItem {
    private MergeProject project;
    final AddLinkMenu menu;

    ProjectMenuItem(AddLinkMenu menu, MergeProject project) {
        super(project == null ? "This project" : ("Project \"" + project.getName(false) + "\""));
        this.menu = menu;
        this.project = project;
        addActionListener(menu);
    }

    public MergeProject getProject() {
        return project;
    }
}

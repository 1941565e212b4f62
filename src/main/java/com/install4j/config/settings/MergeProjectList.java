/*
 * Keeps the ordered list of MergeProject entries stored under a mergedProjects element, and reads,
 * writes and searches them. The two file methods filter the entries by their flags and ask the
 * context, which must be a ProjectConfig2, for the ProjectConfig2 of each entry that passes.
 * replaceDirectory forwards a directory move to every entry.
 */
package com.install4j.config.settings;

import com.app.splash.ConfigBase;
import com.app.splash.ConfigContext;
import com.install4j.config.ProjectConfig2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

public class MergeProjectList extends ConfigBase {

    private static final String MERGED_PROJECTS_TAG = "mergedProjects";

    private List projects = new ArrayList();

    public MergeProjectList(ConfigContext configContext) {
        super(configContext);
    }

    public List getProjects() {
        return projects;
    }

    /**
     * Scans in list order and returns the first entry whose id equals the given one, or null when
     * none matches.
     */
    public MergeProject findProject(String id) {
        for (Iterator iterator = projects.iterator(); iterator.hasNext();) {
            MergeProject mergeProject = (MergeProject) iterator.next();
            if (mergeProject.getId().equals(id)) {
                return mergeProject;
            }
        }
        return null;
    }

    public void setProjects(List projects) {
        this.projects = projects;
    }

    @Override
    public void writeXml(Element element) {
        // A mergedProjects element is written even for an empty list.
        Element child = new Element(MERGED_PROJECTS_TAG);
        for (Iterator iterator = projects.iterator(); iterator.hasNext();) {
            MergeProject mergeProject = (MergeProject) iterator.next();
            mergeProject.writeXml(child);
        }
        element.addContent(child);
    }

    @Override
    public void readXml(Element element) {
        Element child = element.getChild(MERGED_PROJECTS_TAG);
        // Without a mergedProjects element the current list is kept as it is, not cleared.
        if (child == null) {
            return;
        }
        projects.clear();
        // Every child element becomes a MergeProject, whatever its name.
        List projectElements = child.getChildren();
        for (Iterator iterator = projectElements.iterator(); iterator.hasNext();) { 
            Element projectElement = (Element) iterator.next();
            MergeProject mergeProject = new MergeProject(getContext());
            mergeProject.readXml(projectElement);
            projects.add(mergeProject);
        }
    }

    public void replaceDirectory(File oldDir, File newDir) {
        for (Iterator iterator = projects.iterator(); iterator.hasNext();) {
            MergeProject mergeProject = (MergeProject) iterator.next();
            mergeProject.replaceDirectory(oldDir, newDir);
        }
    }

    /**
     * Selects entries that are both enabled and set to merge files; an enabled entry with
     * mergeFiles false is skipped. The cast requires the context to be a ProjectConfig2, or a
     * ClassCastException is thrown. The result holds ProjectConfig2 objects in entry order.
     */
    public List getMergeableFiles() throws IOException  {
        List result = new ArrayList();
        for (Iterator iterator = getProjects().iterator(); iterator.hasNext();) {
            MergeProject mergeProject = (MergeProject) iterator.next();
            if (mergeProject.isEnabled() && mergeProject.getMergeFiles()) {
                ProjectConfig2 projectConfig = ((ProjectConfig2) getContext()).getProjectFor(mergeProject);
                result.add(projectConfig);
            }
        }
        return result;
    }

    /**
     * Works like getMergeableFiles but filters on the enabled flag alone, so entries with every
     * merge flag off are still included.
     */
    public List getEnabledFiles() throws IOException {
        List result = new ArrayList();
        for (Iterator iterator = getProjects().iterator(); iterator.hasNext();) {
            MergeProject mergeProject = (MergeProject) iterator.next();
            if (mergeProject.isEnabled()) {
                ProjectConfig2 projectConfig = ((ProjectConfig2) getContext()).getProjectFor(mergeProject);
                result.add(projectConfig);
            }
        }
        return result;
    }
}

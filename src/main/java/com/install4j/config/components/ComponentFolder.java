/*
 * Models a folder in the component tree that holds nested component and folder nodes plus an
 * expanded flag. On read it rebuilds its children from the nested components element through
 * ComponentNode.loadChildren, which reads any subfolders in turn, so a whole tree loads
 * recursively. On write, saveChildren does the reverse. writeDetails renders the folder's settings
 * in the same HTML table layout the components use.
 */
package com.install4j.config.components;

import com.app.splash.ConfigContext;
import com.install4j.LookAndFeelSetup;
import com.install4j.gui.HtmlReportExporter;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

public class ComponentFolder extends ComponentNode {

    public static final String FOLDER_TAG = "folder";

    private static final String COMPONENTS_TAG = "components";
    private static final String EXPANDED_ATTR = "expanded";

    private boolean expanded = true;

    /**
     * Holds ComponentNode children in tree order; setComponents stores the caller's list itself
     * rather than a copy.
     */
    private List components = new ArrayList();

    public ComponentFolder(ConfigContext context) {
        super(context, FOLDER_TAG);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        firePropertyChange(EXPANDED_ATTR, this.expanded, expanded);
        this.expanded = expanded;
    }

    public List getComponents() {
        return components;
    }

    public void setComponents(List components) {
        this.components = components;
    }

    @Override
    protected void readAttributes(Element element) {
        super.readAttributes(element);
        expanded = readBoolean(element, EXPANDED_ATTR, expanded);

        // Cleared before the null check, so an element without a components child leaves the
        // folder empty instead of keeping stale children.
        components.clear();
        Element componentElement = element.getChild(COMPONENTS_TAG);
        if (componentElement != null) {
            loadChildren(componentElement, components, getContext());
        }
    }

    @Override
    protected void writeAttributes(Element element) {
        super.writeAttributes(element);
        writeBoolean(element, EXPANDED_ATTR, expanded);

        // Written even when the folder has no children, as an empty components element.
        Element componentElement = new Element(COMPONENTS_TAG);
        saveChildren(componentElement, components);
        element.addContent(componentElement);
    }

    public void writeDetails(PrintWriter pw) {
        writeHeader(pw, LookAndFeelSetup.folderClosedIcon);
        String description = getDescription(false).trim();
        if (description.length() == 0) {
            description = "(none)";
        }
        HtmlReportExporter.writeKeyValueArrayTable(pw, new String[][] {
            { "Initially expanded", HtmlReportExporter.checkboxImage(expanded) },
            { "Description", description },
            { "Expand description automatically", HtmlReportExporter.checkboxImage(isDisplayDescription()) },
        });
        writeFooter(pw);
    }
}

/*
 * Models one installer component as an XML-backed config node: the selection, change, download and
 * visibility flags, an IncludeList held in identity, and a list of dependency ids. readAttributes
 * and writeAttributes extend the ComponentNode versions. Each calls super first and then handles
 * this class's attributes, the identity data and a nested dependencies element, so a save followed
 * by a reload gives back the same state. writeDetails renders the node as an HTML report table and
 * turns dependency ids into component names through DistributionFiles.
 */
package com.install4j.config.components;

import com.app.splash.ConfigContext;
import com.install4j.config.DistributionFiles;
import com.install4j.config.files.IncludeList;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.components.ComponentTreeCellRenderer;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

public class Component2 extends ComponentNode {

    public static final String COMPONENT_TAG = "component";

    private static final String SELECTED_ATTR = "selected";
    private static final String CHANGEABLE_ATTR = "changeable";
    private static final String DOWNLOADABLE_ATTR = "downloadable";
    private static final String HIDDEN_ATTR = "hidden";

    private static final String DEPENDENCIES_TAG = "dependencies";
    private static final String COMPONENT_ELEMENT = "component";
    private static final String ID_ATTR = "id";

    /**
     * Created once in the constructor from the node's context and never replaced, so
     * readAttributes and writeAttributes always work on the same IncludeList instance.
     */
    private IncludeList identity;

    private boolean selected = true;

    private boolean changeable = true;

    private boolean downloadable = false;

    private boolean hidden = false;

    /**
     * Holds component id strings, not component objects; describeDependencies looks each one up by
     * id when reporting.
     */
    private List dependencies = new ArrayList();

    public Component2(ConfigContext context) {
        super(context, COMPONENT_TAG);
        identity = new IncludeList(getContext());
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Passes the old and new values to firePropertyChange and only then stores the new one; the
     * downloadable and hidden setters follow the same order.
     */
    public void setSelected(boolean selected) {
        firePropertyChange(SELECTED_ATTR, this.selected, selected);
        this.selected = selected;
    }

    public boolean isChangeable() {
        return changeable;
    }

    public void setChangeable(boolean changeable) {
        this.changeable = changeable;
    }

    public boolean isDownloadable() {
        return downloadable;
    }

    public void setDownloadable(boolean downloadable) {
        firePropertyChange(DOWNLOADABLE_ATTR, this.downloadable, downloadable);
        this.downloadable = downloadable;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        firePropertyChange(HIDDEN_ATTR, this.hidden, hidden);
        this.hidden = hidden;
    }

    public IncludeList getIdentity() {
        return identity;
    }

    /**
     * Returns the live list, so callers that add or remove ids change what saveDependencies
     * writes.
     */
    public List getDependencies() {
        return dependencies;
    }

    @Override
    protected void readAttributes(Element element) {
        super.readAttributes(element);
        // Each readBoolean call gets the current field value as its fallback, so an attribute
        // missing from the XML keeps the default set on the field.
        selected = readBoolean(element, SELECTED_ATTR, selected);
        changeable = readBoolean(element, CHANGEABLE_ATTR, changeable);
        downloadable = readBoolean(element, DOWNLOADABLE_ATTR, downloadable);
        hidden = readBoolean(element, HIDDEN_ATTR, hidden);

        identity.readXml(element);

        loadDependencies(element);
    }

    /**
     * Clears first, so reading into a reused object does not append to ids loaded earlier. Only
     * component children of the dependencies element count, and one whose id is missing or empty
     * is dropped: children with ids "a" and "" yield the list ["a"]. Duplicate ids are kept as
     * given.
     */
    private void loadDependencies(Element element) {
        dependencies.clear();
        Element dependenciesElement = element.getChild(DEPENDENCIES_TAG);
        if (dependenciesElement != null) {
            List componentElements = dependenciesElement.getChildren(COMPONENT_ELEMENT);
            for (Iterator iterator = componentElements.iterator(); iterator.hasNext();) {
                Element componentElement = (Element) iterator.next();
                String id = readString(componentElement, ID_ATTR, "");
                if (id.length() > 0) {
                    dependencies.add(id);
                }
            }
        }
    }

    @Override
    protected void writeAttributes(Element element) {
        super.writeAttributes(element);
        writeBoolean(element, SELECTED_ATTR, selected);
        writeBoolean(element, CHANGEABLE_ATTR, changeable);
        writeBoolean(element, DOWNLOADABLE_ATTR, downloadable);
        writeBoolean(element, HIDDEN_ATTR, hidden);

        identity.writeXml(element);

        saveDependencies(element);
    }

    private void saveDependencies(Element element) {
        // The dependencies element is always written, even with no ids; loadDependencies reads
        // such an empty element back as an empty list.
        Element dependenciesElement = new Element(DEPENDENCIES_TAG);
        for (Iterator iterator = dependencies.iterator(); iterator.hasNext();) {
            String id = (String) iterator.next();
            Element componentElement = new Element(COMPONENT_ELEMENT);
            writeString(componentElement, ID_ATTR, id);
            dependenciesElement.addContent(componentElement);
        }
        element.addContent(dependenciesElement);
    }

    public void writeDetails(PrintWriter pw, DistributionFiles files) {
        writeHeader(pw, ComponentTreeCellRenderer.COMPONENT_ICON);
        // Trimmed so that a description made only of whitespace counts as empty and is shown as
        // "(none)".
        String description = getDescription(false).trim();
        if (description.length() == 0) {
            description = "(none)";
        }
        // The Mandatory row shows the inverse of changeable: a component with changeable false is
        // reported with a checked Mandatory box.
        HtmlReportExporter.writeKeyValueArrayTable(pw, new String[][] {
            { "Includes", files.describeFileSelection(getIdentity()) },
            { "Initially selected", HtmlReportExporter.checkboxImage(selected) },
            { "Mandatory", HtmlReportExporter.checkboxImage(!changeable) },
            { "Downloadable", HtmlReportExporter.checkboxImage(downloadable) },
            { "Initially hidden", HtmlReportExporter.checkboxImage(hidden) },
            { "Description", description },
            { "Expand description automatically", HtmlReportExporter.checkboxImage(isDisplayDescription()) },
            { "Dependencies", describeDependencies(files) },
            { "ID", getDisplayedId() },
        });
        writeFooter(pw);
    }

    /**
     * With no ids the result is "(none)". Otherwise it is an HTML list with one item per id that
     * findComponent resolves, showing that component's name. Ids with no matching component are
     * left out, so a list whose ids all fail to resolve gives "<ul></ul>".
     */
    private String describeDependencies(DistributionFiles files) {
        StringBuilder builder = new StringBuilder();
        if (dependencies.size() == 0) {
            builder.append("(none)");
        } else {
            builder.append("<ul>");
            for (Iterator iterator = dependencies.iterator(); iterator.hasNext();) {
                String componentId = (String) iterator.next();
                ComponentNode componentNode = files.findComponent(componentId);
                if (componentNode != null) {
                    builder.append("<li>");
                    builder.append(componentNode.getName(false));
                    builder.append("</li>");
                }
            }
            builder.append("</ul>");
        }
        return builder.toString();
    }
}

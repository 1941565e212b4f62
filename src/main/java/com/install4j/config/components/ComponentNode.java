/*
 * Serves as the common base for component tree nodes. It holds the description text and two
 * display flags, and reads and writes them as XML attributes plus a description child element. The
 * static loadChildren and saveChildren turn a parent element's children into Component2 or
 * ComponentFolder objects and back, choosing the class by element name. writeHeader and
 * writeFooter wrap a subclass's details table in two HTML table rows and are called as a pair,
 * with the table written between them.
 */
package com.install4j.config.components;

import com.app.splash.ConfigContext;
import com.welneria.framework.util.HtmlUtils;
import com.install4j.config.CustomIdConfig;
import com.install4j.gui.HtmlReportExporter;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

import org.jdom.Element;

public class ComponentNode extends CustomIdConfig {

    private static final String DESCRIPTION_TAG = "description";
    private static final String DISPLAY_DESCRIPTION_ATTR = "displayDescription";
    private static final String HIDE_HELP_BUTTON_ATTR = "hideHelpButton";

    /**
     * Clears children, then builds one node per child element named "component" or "folder";
     * elements with any other name are skipped without error. Each new node reads its own element,
     * and a folder then loads its own children, so nesting of any depth is handled. For children
     * named "component", "note" and "folder", the list ends up with two entries.
     */
    public static void loadChildren(Element parentElement, List children, ConfigContext context) {
        children.clear();
        List childElements = parentElement.getChildren();
        for (Iterator iterator = childElements.iterator(); iterator.hasNext();) {
            Element childElement = (Element) iterator.next();
            ComponentNode child = null;
            if (childElement.getName().equals(Component2.COMPONENT_TAG)) {
                child = new Component2(context);
            } else if (childElement.getName().equals(ComponentFolder.FOLDER_TAG)) {
                child = new ComponentFolder(context);
            } else {
                continue;
            }

            child.readXml(childElement);
            children.add(child);
        }
    }

    /**
     * Does not clear parentElement; each child adds its own element to it in list order.
     */
    public static void saveChildren(Element parentElement, List children) {
        for (Iterator iterator = children.iterator(); iterator.hasNext();) {
            ComponentNode child = (ComponentNode) iterator.next();
            child.writeXml(parentElement);
        }
    }

    /**
     * Starts as an empty string rather than null, and readAttributes replaces it only when a
     * description element is present.
     */
    private String description = "";

    private boolean displayDescription = false;

    private boolean hideHelpButton = false;

    public ComponentNode(ConfigContext context, String elementName) {
        super(context, elementName);
    }

    /**
     * The raw text goes through resolve with the includeMetaData flag before it is returned; the
     * report code passes false.
     */
    public String getDescription(boolean includeMetaData) {
        return resolve(description, includeMetaData);
    }

    public void setDescription(String description) {
        firePropertyChange(DESCRIPTION_TAG, this.description, description);
        this.description = description;
    }

    public boolean isDisplayDescription() {
        return displayDescription;
    }

    public void setDisplayDescription(boolean displayDescription) {
        firePropertyChange(DISPLAY_DESCRIPTION_ATTR, this.displayDescription, displayDescription);
        this.displayDescription = displayDescription;
    }

    public boolean isHideHelpButton() {
        return hideHelpButton;
    }

    public void setHideHelpButton(boolean hideHelpButton) {
        firePropertyChange(HIDE_HELP_BUTTON_ATTR, this.hideHelpButton, hideHelpButton);
        this.hideHelpButton = hideHelpButton;
    }

    @Override
    protected void readAttributes(Element element) {
        super.readAttributes(element);
        displayDescription = readBoolean(element, DISPLAY_DESCRIPTION_ATTR, displayDescription);
        hideHelpButton = readBoolean(element, HIDE_HELP_BUTTON_ATTR, hideHelpButton);

        Element descriptionElement = element.getChild(DESCRIPTION_TAG);
        if (descriptionElement != null) {
            description = descriptionElement.getText();
        }
    }

    @Override
    protected void writeAttributes(Element element) {
        super.writeAttributes(element);
        writeBoolean(element, DISPLAY_DESCRIPTION_ATTR, displayDescription);
        writeBoolean(element, HIDE_HELP_BUTTON_ATTR, hideHelpButton);

        // Always written, so an empty description is saved as an empty description element.
        Element descriptionElement = new Element(DESCRIPTION_TAG);
        descriptionElement.setText(description);
        element.addContent(descriptionElement);
    }

    /**
     * Opens a first row holding the icon image and the HTML-escaped name in bold, then starts a
     * second row whose second cell is left open for the caller's content. writeFooter closes that
     * cell and row.
     */
    protected void writeHeader(PrintWriter pw, Icon icon) {
        pw.print("<tr><td style=\"padding-bottom:15\">");
        HtmlUtils.writeImage(pw, HtmlReportExporter.exportIcon(icon), icon.getIconWidth(),
                icon.getIconHeight(), false);
        pw.print("</td><td style=\"padding-bottom:15\"><b>");
        pw.print(HtmlUtils.escapeHtml(getName(false)));
        pw.print("</b></tr>\n<tr><td>&nbsp;</td><td>");
    }

    protected void writeFooter(PrintWriter pw) {
        pw.print("</td></tr>\n");
    }
}

/*
 * Generates help-topic XML templates that document variables, bean types and property panels,
 * writing each one to a named file in the working directory. main sets up the embedded application
 * and bean-info lookup, then runs four writer groups in turn. Every file is built as writeHeader,
 * then a body, then writeFooter, and is encoded as ISO-8859-1 to match the encoding declared in
 * the header. Bean sections come from writeBeanDocumentation, and property items come either from
 * a panel's prepared Property list or from PropertyDescriptor attributes. All methods are static,
 * and no mutable state is kept between calls; only the PrintWriter is passed along.
 */
package com.install4j.gui.views.installer.actions2;

import com.welneria.framework.gui.ResourceImageIcon;
import com.welneria.framework.gui.tree.TreeElement;
import com.welneria.framework.gui.selection.CategoryNode;
import com.welneria.framework.gui.selection.RootNode;
import com.welneria.framework.util.HtmlUtils;
import com.welneria.framework.util.BeanAttributes;
import com.install4j.Install4JApplication;
import com.install4j.api.beaninfo.EnumerationMapEntry;
import com.install4j.api.beaninfo.Install4JBeanInfo;
import com.install4j.api.beaninfo.VisibilityDiscriminator;
import com.install4j.config.ProjectConfig2;
import com.install4j.config.VariableResolver;
import com.install4j.config.beans.ActionConfig;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.ApplicationType;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanType;
import com.install4j.config.beans.FormComponentConfig;
import com.install4j.config.beans.GroupConfig;
import com.install4j.config.beans.ScreenItem;
import com.install4j.config.variable.VariableDescriptor;
import com.install4j.gui.views.installer.actions.ActionIconProvider;
import com.install4j.gui.views.installer.actions.ErrorHandlingProperties;
import com.install4j.gui.views.installer.registry.BeanNode;
import com.install4j.gui.views.installer.registry.BeanTreeModel;
import com.install4j.gui.views.installer.beaninfos.converters.ConstantsEnumerationMapper;
import com.install4j.gui.views.installer.beanprops.ScreenConfigProperties;
import com.install4j.gui.views.installer.beanprops.StartupScreenRenderer;
import com.install4j.gui.views.installer.formcomponents.FormComponentIconProvider;
import com.install4j.gui.views.installer.formcomponents.FormComponentProperties;
import com.install4j.gui.views.installer.formcomponents.FormComponentsStep;
import com.install4j.gui.views.installer.application.ScreenCountRenderer;
import com.install4j.gui.views.installer.application.ScreensAndActionsPanel;
import com.install4j.runtime.beans.actions.control.RunScriptAction;
import com.install4j.runtime.beans.formcomponents.TextfieldComponent;
import com.install4j.runtime.beans.groups.ActionGroup;
import com.install4j.runtime.beans.groups.HorizontalFormComponentGroup;
import com.install4j.runtime.beans.groups.ScreenGroup;
import com.install4j.runtime.beans.groups.TabGroup;
import com.install4j.runtime.beans.groups.TabbedPaneGroup;
import com.install4j.runtime.beans.groups.VerticalFormComponentGroup;
import com.install4j.runtime.beans.screens.FormScreen;
import com.jidesoft.grid.Property;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.jar.Attributes;

import org.jdom.JDOMException;

public class HelpTemplateGenerator {

    /**
     * Attribute keys for the two parallel arrays of help titles and descriptions that
     * writeHelpItems reads from a descriptor whose display name is blank.
     */
    public static final String HELP_DISPLAY_NAMES = "helpDisplayNames";
    public static final String HELP_SHORT_DESCRIPTIONS = "helpShortDescriptions";
    /**
     * Opening marker that writeCdata strips; only this exact lowercase tag at the very start of
     * the text is removed.
     */
    private final static String HTML_PREFIX = "<html>";

    /**
     * Set-up comes before any writer runs; each writer then creates its own output files,
     * truncating any existing file of the same name.
     */
    public static void main(String[] args) throws IOException, JDOMException {
        Install4JApplication.initEmbedded((File) null);
        BeanConfig.registerBeanInfoPath();
        writeTemplateVariables();
        writeBeanInfoTemplates();

        writeApplicationTemplates();
        writePropertyTemplates();
    }

    /**
     * Writes one item list per variable scope; each list element is cast to VariableDescriptor, so
     * any other element type throws ClassCastException.
     */
    private static void writeTemplateVariables() throws FileNotFoundException, UnsupportedEncodingException {
        writeItemListFile(VariableResolver.compilerVariables, "template_compilerVariables.xml");
        writeItemListFile(VariableResolver.launcherVariables, "template_launcherVariables.xml");
        writeItemListFile(VariableResolver.installerVariables, "template_installerVariables.xml");
    }

    /**
     * Each bean type is documented from its manifest resource. The screen and action calls pass
     * display names that are matched by index to the unique names, which enables the Applies to
     * row; the form-component call passes null and omits that row.
     */
    private static void writeBeanInfoTemplates() throws FileNotFoundException, UnsupportedEncodingException {
        writeTreeTemplate("/com/install4j/gui/views/installer/beaninfos/screens.mf", BeanType.SCREEN.getUniqueNames(), new String[] {"Installer", "Uninstaller"}, "template_screens.xml", (ResourceImageIcon) StartupScreenRenderer.SMALL_ICON);

        writeTreeTemplate("/com/install4j/gui/views/installer/beaninfos/actions.mf", BeanType.ACTION.getUniqueNames(), new String[] {"Installation", "Uninstallation"}, "template_actions.xml", (ResourceImageIcon) ActionIconProvider.smallIcon);

        writeTreeTemplate("/com/install4j/gui/views/installer/beaninfos/formcomponents.mf", BeanType.FORM_COMPONENT.getUniqueNames(), null, "template_formComponents.xml", (ResourceImageIcon) FormComponentIconProvider.ICON_16);
    }

    /**
     * Builds sample configurations against a project loaded with a null argument and panels
     * created with null owners, then writes one list template per group kind. The layout-group and
     * tabbed-pane templates both reuse formComponentsStep's group panel.
     */
    private static void writeApplicationTemplates() throws IOException, JDOMException {
        ProjectConfig2 projectConfig = ProjectConfig2.loadProject((String) null);
        ScreensAndActionsPanel screensAndActionsStep = new ScreensAndActionsPanel(null);
        FormComponentsStep formComponentsStep = new FormComponentsStep(null, null);

        // Raw list reused for four batches; writeListTemplate casts each element to BeanConfig, so
        // every element must be a BeanConfig subtype.
        List l = Arrays.asList(new ApplicationConfig[] {new ApplicationConfig(projectConfig, ApplicationType.INSTALL, null),
                new ApplicationConfig(projectConfig, ApplicationType.UNINSTALL, null),
                new ApplicationConfig(projectConfig, ApplicationType.CUSTOM, null)});
        writeListTemplate("template_applications.xml", l, screensAndActionsStep.createTreePanel(), (ResourceImageIcon) ScreenCountRenderer.icon16);

        l = Arrays.asList(new GroupConfig[] {new GroupConfig(projectConfig, new ScreenGroup()),
                            new GroupConfig(projectConfig, new ActionGroup())});
        writeListTemplate("template_screen_action_groups.xml", l, screensAndActionsStep.getGroupPanel(), (ResourceImageIcon) GroupRenderer.smallIcon);

        l = Arrays.asList(new GroupConfig[] {new GroupConfig(projectConfig, new HorizontalFormComponentGroup()),
                            new GroupConfig(projectConfig, new VerticalFormComponentGroup())});
        writeListTemplate("template_layout_groups.xml", l, formComponentsStep.getGroupPanel(), (ResourceImageIcon) GroupRenderer.smallIcon);

        l = Arrays.asList(new GroupConfig[]{new GroupConfig(projectConfig, new TabbedPaneGroup()),
                new GroupConfig(projectConfig, new TabGroup())});
        writeListTemplate("template_tabbed_panes.xml", l, formComponentsStep.getGroupPanel(), (ResourceImageIcon) GroupRenderer.smallIcon);
    }

    /**
     * Each panel gets one sample entity through setEntity before writeItemListTemplate calls
     * prepareProperties, so the properties are gathered with that entity already set.
     */
    private static void writePropertyTemplates() throws IOException, JDOMException {
        ProjectConfig2 projectConfig = ProjectConfig2.loadProject((String) null);
        ScreenConfigProperties screenConfigProperties;
        ScreensAndActionsPanel screensAndActionsStep = new ScreensAndActionsPanel(null);
        screenConfigProperties = screensAndActionsStep.getScreenPanel();
        screenConfigProperties.setEntity(new ScreenItem(projectConfig, new FormScreen()));
        writeItemListTemplate(screenConfigProperties, "template_screenProperties.xml");

        ErrorHandlingProperties actionConfigProperties = screensAndActionsStep.getActionPanel();
        actionConfigProperties.setEntity(new ActionConfig(projectConfig, new RunScriptAction()));
        writeItemListTemplate(actionConfigProperties, "template_actionProperties.xml");

        FormComponentProperties formComponentProperties = new FormComponentsStep(null, null).createContentPanel();
        formComponentProperties.setEntity(new FormComponentConfig(projectConfig, new TextfieldComponent()));
        writeItemListTemplate(formComponentProperties, "template_formComponentProperties.xml");
    }

    /**
     * Bean sections go straight into the body with no enclosing list, one section per element in
     * list order.
     */
    private static void writeListTemplate(String fileName, List l, BeanPropertyPanel propertyPanel, ResourceImageIcon smallIcon) throws IOException, JDOMException {
        PrintWriter pw = new PrintWriter(fileName, "ISO-8859-1");
        writeHeader(pw);
        for (Iterator iterator = l.iterator(); iterator.hasNext();) {
            BeanConfig beanConfig = (BeanConfig) iterator.next();
            writeApplicationEntry(pw, beanConfig, propertyPanel, smallIcon);
        }
        writeFooter(pw);
        pw.close();
    }

    /**
     * setEntity runs before prepareProperties so that the collected Property list belongs to this
     * bean. The list is then handed to writeBeanDocumentation, which prints it ahead of the
     * descriptor-derived items. Passing null entity names and display names leaves out the Applies
     * to row.
     */
    private static void writeApplicationEntry(PrintWriter pw, BeanConfig beanConfig, BeanPropertyPanel propertyPanel, ResourceImageIcon smallIcon) {
        propertyPanel.setEntity(beanConfig);
        List properties = new ArrayList();
        propertyPanel.prepareProperties(properties);
        propertyPanel.getTabs().removeAll();
        final BeanNode beanNode = new BeanNode(beanConfig.getBeanInfo(), null);
        writeBeanDocumentation(pw, beanNode, null, null, smallIcon, properties);
    }

    /**
     * Unlike writeListTemplate, this writes only the panel's properties, wrapped in a single list,
     * with no bean heading and no descriptor items.
     */
    private static void writeItemListTemplate(BeanPropertyPanel propertyPanel, String fileName) throws FileNotFoundException, UnsupportedEncodingException {
        List properties = new ArrayList();
        propertyPanel.prepareProperties(properties);
        PrintWriter pw = new PrintWriter(fileName, "ISO-8859-1");
        writeHeader(pw);
        pw.println("<list>");
        writePropertyItems(pw, properties);
        pw.println("</list>");
        writeFooter(pw);
        pw.close();
    }

    private static void writeItemListFile(List variables, String fileName) throws FileNotFoundException, UnsupportedEncodingException {
        PrintWriter pw = new PrintWriter(fileName, "ISO-8859-1");
        writeHeader(pw);
        pw.println("<list>");
        for (Iterator iterator = variables.iterator(); iterator.hasNext();) {
            VariableDescriptor variableDescriptor = (VariableDescriptor) iterator.next();
            // The title is the label, followed by the category in brackets when the category is
            // not empty; for example, label Home with category Paths gives the title "Home
            // [Paths]".
            pw.print("<item title=\"");
            pw.print(variableDescriptor.getLabel());
            String category = variableDescriptor.getCategory();
            if (!category.isEmpty()) {
                pw.print(" [");
                pw.print(HtmlUtils.escapeXml(category, false, true));
                pw.print("]");
            }
            // Closes the start tag; the description follows as a CDATA literal.
            pw.println("\">");
            writeCdata(pw, variableDescriptor.getDescription());
            pw.println();
            pw.print("</item>");
        }
        pw.println("</list>");
        writeFooter(pw);
        pw.close();
    }

    /**
     * Walks the tree that BeanTreeModel builds from the manifest and entity names. Root children
     * are either categories, each wrapped in a section, or bare bean nodes written without one;
     * any other node type is skipped.
     */
    private static void writeTreeTemplate(String mfName, String[] entityNames, String[] entityDisplayNames, String fileName, ResourceImageIcon smallIcon) throws FileNotFoundException, UnsupportedEncodingException {
        PrintWriter pw = new PrintWriter(fileName, "ISO-8859-1");
        writeHeader(pw);
        final RootNode root = (RootNode) new BeanTreeModel(mfName, entityNames).getRoot();
        int categoryChildCount = root.getChildCount();
        for (int i = 0; i < categoryChildCount; ++i) {
            TreeElement childAt = (TreeElement) root.getChildAt(i);
            if (childAt instanceof CategoryNode) {
                CategoryNode categoryNode = (CategoryNode) childAt;
                int beanCount = categoryNode.getChildCount();
                // Categories with no beans are skipped, so no empty section is emitted.
                if (beanCount == 0)
                    continue;
                writeCategoryStart(pw, categoryNode);

                for (int j = 0; j < beanCount; ++j) {
                    // Category children are cast to BeanNode; any other child type throws
                    // ClassCastException.
                    BeanNode beanNode = (BeanNode) categoryNode.getChildAt(j);
                    writeBeanDocumentation(pw, beanNode, entityNames, entityDisplayNames, smallIcon, null);
                }
                writeCategoryEnd(pw);
            } else if (childAt instanceof BeanNode) {
                writeBeanDocumentation(pw, (BeanNode) childAt, entityNames, entityDisplayNames, smallIcon, null);
            }
        }
        writeFooter(pw);
        pw.close();
    }

    /**
     * The declaration names ISO-8859-1, the same charset every PrintWriter here is opened with, so
     * the two must change together.
     */
    private static void writeHeader(PrintWriter pw) {
        pw.println("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
        pw.println("<!DOCTYPE helptopic PUBLIC \"urn:docs.example:help:helptopic\" \"http://www.docs.example/dtd/helptopic.dtd\">");
        pw.println("<helptopic>");
        pw.println("<title>Template</title>");
        pw.println("<body>");
    }

    /**
     * Closes the body and helptopic opened by writeHeader, so it must be the last write before
     * close.
     */
    private static void writeFooter(PrintWriter pw) {
        pw.println("</body>");
        pw.println("</helptopic>");
    }

    /**
     * Opens a section that writeCategoryEnd closes; the heading text is the node's toString.
     */
    private static void writeCategoryStart(PrintWriter pw, CategoryNode categoryNode) {
        pw.print("<section><emph>Category: ");
        pw.print(categoryNode.toString());
        pw.println("</emph><br spacer=\"true\"/>");
    }

    private static void writeCategoryEnd(PrintWriter pw) {
        pw.println("</section>");
    }

    /**
     * Emits one bean as a two-row table: a heading row spanning both columns with icon and display
     * name, then an indented row holding a nested table of description, applicability, Java
     * requirement and properties. When entityDisplayNames is non-null, entityNames must also be
     * non-null, and entityDisplayNames must be at least as long because it is read by the same
     * index. properties may be null.
     */
    private static void writeBeanDocumentation(PrintWriter pw, BeanNode beanNode, String[] entityNames, String[] entityDisplayNames, ResourceImageIcon smallIcon, List properties) {
        BeanInfo beanInfo = beanNode.getBeanInfo();
        BeanDescriptor beanDescriptor = beanInfo.getBeanDescriptor();

        pw.println();
        pw.print("<table border=\"false\"><pdfcolumn columnNumber=\"1\" columnWidth=\"5mm\"/><tr><td colspan=\"2\">");
        // smallIcon is passed as the default for the descriptor's 16x16 icon attribute lookup.
        ResourceImageIcon icon = BeanAttributes.getAttribute(beanDescriptor, Install4JBeanInfo.ATTRIBUTE_ICON_16x16, smallIcon, ResourceImageIcon.class);
        pw.print("<image src=\"");
        pw.print(icon.getImageName());
        // &#160; is a non-breaking space that separates the icon from the name.
        pw.print("\" copyFrom=\"src/java/com/install4j/images/\"/>&#160;");
        pw.print("<emph>");
        pw.print(HtmlUtils.escapeXml(beanDescriptor.getDisplayName(), false, false));
        // Five non-breaking spaces fill the indentation column, which the pdfcolumn element above
        // sets to 5mm wide.
        pw.println("</emph></td></tr><tr><td>&#160;&#160;&#160;&#160;&#160;</td><td>");

        pw.println("<table border=\"false\"><tr><td>");
        writeCdata(pw, beanDescriptor.getShortDescription());
        pw.println("</td></tr>");

        if (entityDisplayNames != null) {
            pw.print("<tr><td><emph>Applies to:</emph> ");
            BeanNode node = beanNode;
            boolean first = true;
            // For each entity name, the node entry's Attributes value is checked, and a value
            // equal to true (ignoring case) adds the display name at the same index. For example,
            // TRUE for the first name and no value for the second prints only the first display
            // name. first suppresses the comma before the first match.
            for (int i = 0; i < entityNames.length; i++) {
                String s = entityNames[i];
                String stringValue = ((Attributes) node.getEntry().getValue()).getValue(s);
                if (stringValue != null && stringValue.toLowerCase().equals("true")) {
                    if (!first) {
                        pw.print(", ");
                    }
                    first = false;
                    pw.print(entityDisplayNames[i]);
                }
            }
            pw.println("</td></tr>");
        }

        // The Java requirement row appears only when the descriptor has this attribute; the
        // default passed is null.
        String minimumJavaVersion = BeanAttributes.getAttribute(beanDescriptor, "minimumJavaVersion", null);
        if (minimumJavaVersion != null) {
            pw.print("<tr><td><emph>Minimum Java requirement:</emph> ");
            pw.print(minimumJavaVersion);
            pw.println("</td></tr>");
        }

        // The comparator gets the full unsorted array so it can resolve parentProperty names to
        // descriptors.
        final PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
        final PropertyComparator2 propertyComparator2 = new PropertyComparator2(propertyDescriptors);
        // The whole properties block, including any panel properties, is written only when the
        // bean has at least one descriptor.
        if (propertyDescriptors.length > 0) {
            pw.println("<tr><td><emph>Properties:</emph></td></tr><tr><td><list>");
            if (properties != null)
                writePropertyItems(pw, properties);
            // Sorting a copy leaves the array from getPropertyDescriptors in its original order,
            // because a list from Arrays.asList alone would sort that array in place.
            java.util.List descriptorList = new ArrayList(Arrays.asList(propertyDescriptors));
            Collections.sort(descriptorList, propertyComparator2);
            for (Iterator iterator = descriptorList.iterator(); iterator.hasNext();) {
                PropertyDescriptor propertyDescriptor = (PropertyDescriptor) iterator.next();
                writePropertyItem(pw, propertyDescriptor, propertyDescriptors);
            }
            pw.println("</list></td></tr>");
        }

        pw.println("</table></td></tr></table>");
    }

    /**
     * Writes each Property as an item and then recurses into its children, so child items follow
     * their parent as siblings in the same list rather than nested inside it; a parent with two
     * children yields three consecutive items.
     */
    private static void writePropertyItems(PrintWriter pw, java.util.List properties) {
        for (Iterator iterator1 = properties.iterator(); iterator1.hasNext();) {
            Property element = (Property) iterator1.next();
            pw.print("<item title=\"");
            pw.print(HtmlUtils.escapeXml(element.getDisplayName(), false, true));
            String category = element.getCategory();
            if (category != null && category.length() > 0) {
                pw.print(" [" + HtmlUtils.escapeXml(category, false, true) + "]");
            }
            pw.print("\">");
            writeCdata(pw, element.getDescription());
            // Only properties with a parent get a visibility note, worded from the parent's
            // display name and type; the child is cast to ConfigProperty to get its discriminator.
            if (element.getParent() != null) {
               Property parent = (Property) element.getParent();
               writeVisibilityNote(pw, parent.getDisplayName(), parent.getType(), ((ConfigProperty)element).getVisibilityDiscriminator());
            }
            pw.println("</item>");

            if (element.hasChildren()) {
                writePropertyItems(pw, element.getChildren());
            }
        }
    }

    /**
     * Writes nothing when the parent type is not primitive boolean and no discriminator is given,
     * or when no enumeration constant passes the discriminator. For a primitive boolean parent the
     * note says selected.
     */
    private static void writeVisibilityNote(PrintWriter pw, String singleParentName, Class type, VisibilityDiscriminator visibilityDiscriminator) {
        String prefix = "<p><emph>Note:</emph> This property is only visible if \"" + singleParentName + "\" is ";
        String suffix = ".</p>";
        // Boolean.TYPE matches only primitive boolean, so a Boolean wrapper type falls through to
        // the enumeration branch.
        if (type == Boolean.TYPE) {
            pw.print(prefix + "selected" + suffix);
        } else if (visibilityDiscriminator != null) {
            ConstantsEnumerationMapper enumerationMapper = new ConstantsEnumerationMapper(type, null);
            List names = new ArrayList();
            for (EnumerationMapEntry entry : enumerationMapper.getEnumerationMapEntries()) {
                // Each constant of the parent type is tested with a null first argument, and the
                // names of the visible constants are kept in mapper order.
                if (visibilityDiscriminator.isVisible(null, entry.getObject())) {
                    names.add(entry.getName());
                }
            }
            int namesCount = names.size();
            // One visible constant, such as Always, gives set to "Always". Two, such as Always and
            // Never, go through List.toString and give set to one of [Always, Never].
            if (namesCount == 1) {
                pw.print(prefix + "set to \"" + (String) names.get(0) + "\"" + suffix);
            } else if (namesCount > 1) {
                pw.print(prefix + "set to one of " + names.toString()+ suffix);
            }
        }
    }

    private static void writeCdata(PrintWriter pw, String text) {
        // Only a leading <html> is removed, so "<html>Hi" is written as
        // <literal><![CDATA[Hi]]></literal>; any closing tag stays inside the CDATA.
        if (text.startsWith(HTML_PREFIX)) {
            text = text.substring(HTML_PREFIX.length());
        }
        pw.print("<literal>");
        pw.print("<![CDATA[");
        pw.print(text);
        pw.print("]]>");
        pw.print("</literal>");
    }

    /**
     * Descriptor-based counterpart of writePropertyItems. A display name that is empty or only
     * whitespace means the descriptor is documented through its help-text arrays instead of as a
     * single item.
     */
    private static void writePropertyItem(PrintWriter pw, PropertyDescriptor propertyDescriptor, PropertyDescriptor[] propertyDescriptors) {
      String displayName = propertyDescriptor.getDisplayName();
      if (displayName.trim().length() == 0) {
          writeHelpItems(pw, propertyDescriptor);
          return;
      }
      pw.print("<item title=\"");
      pw.print(HtmlUtils.escapeXml(displayName, false, true));
      String category = BeanAttributes.getAttribute(propertyDescriptor, "propertyCategory", null);
      if (category != null) {
          pw.print(" [" + HtmlUtils.escapeXml(category, false, true) + "]");
      }
      pw.print("\">");
      writeCdata(pw, propertyDescriptor.getShortDescription());
      // parentProperty names another descriptor of the same bean. Its display name and property
      // type word the note, so the name must resolve within propertyDescriptors.
      String singleParentName = BeanAttributes.getAttribute(propertyDescriptor, "parentProperty", null, String.class);
      if (singleParentName != null) {
          PropertyDescriptor parent = findPropertyByName(singleParentName, propertyDescriptors);
          VisibilityDiscriminator visibilityDiscriminator = BeanAttributes.getAttribute(propertyDescriptor, "visibilityDiscriminator", null, VisibilityDiscriminator.class);
          writeVisibilityNote(pw, parent.getDisplayName(), parent.getPropertyType(), visibilityDiscriminator);
      }
      pw.println("</item>");
    }

    /**
     * Linear search that returns the first descriptor whose name equals singleParentName exactly,
     * or null when none does; PropertyComparator2 also uses it for parent lookup.
     */
    public static PropertyDescriptor findPropertyByName(String singleParentName, PropertyDescriptor[] propertyDescriptors) {
        for (int i = 0; i < propertyDescriptors.length; i++) {
            PropertyDescriptor element = propertyDescriptors[i];
            if (element.getName().equals(singleParentName)) {
                return element;
            }
        }
        return null;
    }

    /**
     * Pairs the two arrays by index and writes one item per pair; two titles with two descriptions
     * give two items. If either array is missing or the lengths differ, nothing is written.
     */
    private static void writeHelpItems(PrintWriter pw, PropertyDescriptor propertyDescriptor) {
        String[] helpTexts = BeanAttributes.getAttribute(propertyDescriptor, HELP_DISPLAY_NAMES, null, String[].class);
        String[] helpDescriptions = BeanAttributes.getAttribute(propertyDescriptor, HELP_SHORT_DESCRIPTIONS, null, String[].class);
        if (helpTexts == null || helpDescriptions == null || helpTexts.length != helpDescriptions.length)
            return;
        for (int i = 0; i < helpTexts.length; i++) {
            pw.print("<item title=\"");
            pw.print(helpTexts[i]);
            pw.print("\">");
            writeCdata(pw, helpDescriptions[i]);
            pw.println("</item>");
        }
    }
}

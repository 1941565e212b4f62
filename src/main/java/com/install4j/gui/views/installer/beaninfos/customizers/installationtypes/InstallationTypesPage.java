/*
 * Customizer for an installation type screen. setObject() takes the screen and fills the list
 * panel with its type configs, and applyChanges() writes the list back to the screen. The page
 * also serves as name validator for the edit dialog, checking that names and custom IDs are unique
 * across the list, and it announces edits as an "installationTypes" property change. For the
 * project report it builds HTML with one block per type: a title with an icon, then a table of the
 * description, the flags and the selected components.
 */
package com.install4j.gui.views.installer.beaninfos.customizers.installationtypes;

import com.welneria.framework.util.HtmlUtils;
import com.welneria.framework.gui.HintLabel;
import com.install4j.api.beaninfo.ProjectReportProperty;
import com.install4j.config.DistributionFiles;
import com.install4j.config.components.ComponentNode;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.editors.NameValidator;
import com.install4j.gui.views.installer.beaninfos.customizers.AbstractCustomizer;
import com.install4j.runtime.beans.screens.InstallationTypeScreen;
import com.install4j.runtime.beans.screens.installationtype.ComponentsSelectionType;
import com.install4j.runtime.beans.screens.installationtype.InstallationTypeConfig;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * @noinspection StringBufferMayBeStringBuilder
 */
public class InstallationTypesPage extends AbstractCustomizer implements NameValidator {

    private InstallationTypeListPanel typeList;
    private InstallationTypeScreen screen;

    @Override
    protected void applyChanges() {
        // Hands the panel's current entries to the screen; dialog edits are already applied to
        // those same objects.
        screen.setInstallationTypeConfigs(typeList.getEntries());
    }

    @Override
    public void setObject(Object object) {
        // The object must be an InstallationTypeScreen; any other class fails the cast.
        this.screen = (InstallationTypeScreen) object;
        typeList.setEntries(getInstallationTypes());
    }

    /*
     *  NameValidator implementation
     */

    @Override
    public boolean isCustomIdAvailable(String id, Object currentObject) {
        // The identity test skips the entry being edited, so keeping its own ID passes. Matching
        // is exact and case-sensitive, so "full" doesn't clash with "Full".
        for (Object o : typeList.getEntries()) {
            InstallationTypeConfig type = (InstallationTypeConfig) o;
            if (type != currentObject && type.getCustomizedId().equals(id)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isNameAvailable(String name, Object currentObject) {
        // Same rule for names: with "Typical" and "Full" in the list, editing "Full" and keeping
        // its name passes, while renaming it to "Typical" fails.
        for (Object o : typeList.getEntries()) {
            InstallationTypeConfig type = (InstallationTypeConfig) o;
            if (type != currentObject && type.getName().equals(name)) {
                return false;
            }
        }
        return true;
    }

    public List getInstallationTypes() {
        // Without a screen a fresh empty list is returned, so the list shows no types and the
        // report has none.
        if (screen == null) {
            return new ArrayList<InstallationTypeConfig>();
        } else {
            return screen.getInstallationTypeConfigs();
        }
    }

    /*
     *  Layout
     */

    @Override
    protected void initComponents() {
        super.initComponents();
        typeList = new InstallationTypeListPanel(this);
    }

    @Override
    protected void initTabs() {
        super.initTabs();
        addTab("Installation types", InstallationTypeCellRenderer.DEFAULT_ICON_LARGE, createTypesPanel());
    }

    private JPanel createTypesPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[][grow]"));
        panel.add(new HintLabel("Installation types are defined by a configurable set of components. The first installation type is selected by default. "), "growx");
        panel.add(typeList, "grow");
        return panel;
    }

    /*
     *  Public API
     */

    public void fireTypesChanged() {
        // PropertyChangeSupport suppresses an event only when the old and new values are equal and
        // non-null, so passing null for both always fires it.
        getPropertyChangeSupport().firePropertyChange("installationTypes", null, null);
    }

    /*
     *  Report
     */

    @Override
    public ProjectReportProperty[] getProjectReportProperties() {
        return new ProjectReportProperty[]{
                new ProjectReportProperty("Installation types", buildReport())
        };
    }

    private String buildReport() {
        List types = getInstallationTypes();
        // With no types the report gets no text; null is returned rather than an empty string.
        if (types.size() == 0) {
            return null;
        } else {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            for (Object object : types) {
                InstallationTypeConfig type = (InstallationTypeConfig) object;
                // The report uses the small icon, chosen by the same customize rule as the list.
                HtmlReportExporter.writeIconLabelRow(printWriter, buildTypeTitle(type), InstallationTypeCellRenderer.getIcon(type, false));
                writeTypeDetails(printWriter, type);
                HtmlReportExporter.writeCellEnd(printWriter);
            }
            // Flushed so that everything printed is in the StringWriter before it is read.
            printWriter.flush();
            return writer.toString();
        }
    }

    private String buildTypeTitle(InstallationTypeConfig type) {
        StringBuilder builder = new StringBuilder();
        builder.append("<b>");
        // The name is HTML-escaped. The ID is appended unescaped, and only when the callback asks
        // for IDs.
        builder.append(HtmlUtils.escapeHtml(type.getName()));
        builder.append("</b>");
        if (getCallback().isPrintIds()) {
            builder.append("<font color=\"#808080\"> [ID ");
            builder.append(type.getId());
            builder.append("]</font>");
        }
        return builder.toString();
    }

    private void writeTypeDetails(PrintWriter writer, InstallationTypeConfig type) {
        HtmlReportExporter.writeKeyValueArrayTableWithBold(writer, new String[][]{
                {"Description", HtmlUtils.escapeHtml(type.getDescription())},
                {"Display description", HtmlReportExporter.checkboxImage(type.isDisplayDescription())},
                {"User can customize components", HtmlReportExporter.checkboxImage(type.isUserCanCustomize())},
                {"Selected components", buildComponentsText(type)}
        }, false);
    }

    private String buildComponentsText(InstallationTypeConfig type) {
        ComponentsSelectionType componentsType = type.getComponentsSelectionType();
        if (componentsType == ComponentsSelectionType.ALL) {
            return "All components";
        } else if (componentsType == ComponentsSelectionType.DEFAULT) {
            return "Default selected components";
        } else {
            // SPECIFIC and any other selection type end up here.
            StringBuffer buf = new StringBuffer();
            DistributionFiles distributionFiles = getParentWindow().getProjectConfig().getFileSection();
            List componentIds = type.getSelectedComponentIds();
            // An empty ID list gives "(none selected)" instead of an empty bullet list.
            if (componentIds.size() == 0) {
                buf.append("(none selected)");
            } else {
                buf.append("<ul>");
                for (Object componentId : componentIds) {
                    String id = (String) componentId;
                    ComponentNode component = distributionFiles.findComponent(id);
                    // IDs with no matching component are skipped, so a list of only unknown IDs
                    // yields "<ul></ul>".
                    if (component != null) {
                        buf.append("<li>");
                        buf.append(HtmlUtils.escapeHtml(component.getName(false)));
                        buf.append("</li>");
                    }
                }
                buf.append("</ul>");
            }
            return buf.toString();
        }
    }

}

/*
 * Property-sheet editor for an application bean, adding its own properties and tabs on top of the
 * elevation-aware base editor. initComponents must have run before showEntity, onActivated or
 * clearPendingRegistrations, because those use the variables and launcher panels it creates.
 * prepareProperties adds the entitlements and icon properties, plus a file-set property and a
 * launcher tab only when the bean is a CustomApplication, and attaches a listener that loads tab
 * contents on selection. The small property classes read and write the entity through this panel's
 * getEntity, and registerEditors makes IconSettings values editable through
 * ApplicationEditorFactory.
 */
package com.install4j.gui.views.installer.application;

import com.install4j.LookAndFeelSetup;
import com.install4j.api.beaninfo.FileContentType;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beans.ExternalFile;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanType;
import com.install4j.config.beans.ElevationType;
import com.install4j.gui.views.editors.FileChooserFactory;
import com.install4j.gui.views.icon.IconSettings;
import com.install4j.gui.views.installer.actions2.ConfigProperty;
import com.install4j.gui.views.installer.actions2.EditorEntry;
import com.install4j.gui.views.installer.actions2.ElementConfigPanel;
import com.install4j.gui.views.installer.actions2.ElevationPropertySupport;
import com.install4j.gui.views.installer.application.integration.LauncherIntegrationPanel;
import com.install4j.gui.views.installer.dialogs.FileEditorContext;
import com.install4j.gui.views.installer.dialogs.FileLocation;
import com.install4j.runtime.beans.applications.CustomApplication;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.Property;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyDescriptor;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

public class ApplicationEditorPanel extends ElevationPropertySupport {

    /**
     * Keys handed to the property objects built in addFileSetProperty, addIconProperty and
     * addEntitlementsProperty.
     */
    public static final String FILESET_KEY = "__install4j$fileset";
    public static final String ICON_KEY = "__install4j$icon";
    public static final String ENTITLEMENTS_KEY = "__install4j$entitlements";

    private static final Icon VARIABLES_ICON = LookAndFeelSetup.loadIcon("variable_24.png");
    private static final Icon LAUNCHER_ICON = LookAndFeelSetup.loadIcon("launcher_integration_24.png");
    /**
     * Created in initComponents and read directly by TabChangeListener to recognise the selected
     * tab, hence package-private.
     */
    PredefinedVariablesPanel variablesPanel;
    LauncherIntegrationPanel launcherPanel;

    public ApplicationEditorPanel(ScreensAndActionsPanel host) {
        super(host);
    }

    @Override
    public void showEntity(BeanConfig entity) {
        // A non-ApplicationConfig entity fails this cast; the child panels are pointed at the new
        // application before the base class shows it.
        ApplicationConfig application = (ApplicationConfig) entity;
        variablesPanel.setVariables(application);
        launcherPanel.setConfig(application);
        super.showEntity(entity);
    }

    @Override
    public BeanType getRootConfig() {
        return BeanType.APPLICATION;
    }

    protected ApplicationConfig asApplicationConfig(BeanConfig configBase) {
        return (ApplicationConfig) configBase;
    }

    @Override
    protected void initComponents() {
        // The base components are built first, then the host from getHost is handed to both child
        // panels.
        super.initComponents();
        ElementConfigPanel host = getHost();
        variablesPanel = new PredefinedVariablesPanel(host);
        launcherPanel = new LauncherIntegrationPanel(host);
    }

    @Override
    protected void registerEditors() {
        super.registerEditors();
        // Properties typed IconSettings, such as the one from addIconProperty, get their cell
        // editor from ApplicationEditorFactory in the default editor context.
        pendingEditors.add(new EditorEntry(IconSettings.class, new ApplicationEditorFactory(this), EditorContext.DEFAULT_CONTEXT));
    }

    @Override
    protected void prepareProperties(List properties) {
        super.prepareProperties(properties);
        // The entitlements and icon properties are added for every application; the file-set
        // property only for CustomApplication beans.
        addEntitlementsProperty(properties);
        addIconProperty(properties);
        JTabbedPane tabs = getTabs();
        // The variables tab is always added here; the launcher tab only for a CustomApplication,
        // so for other beans TabChangeListener never sees launcherPanel selected.
        tabs.addTab("Installer Variables", VARIABLES_ICON, variablesPanel);
        if (((ApplicationConfig) getEntity()).getBean() instanceof CustomApplication) {
            addFileSetProperty(properties);
            tabs.addTab("Launcher Integration", LAUNCHER_ICON, launcherPanel);
        }
        // Listening on the tab model means a tab's content is loaded when that tab is selected
        // rather than up front.
        tabs.getModel().addChangeListener(new TabChangeListener(this, tabs));
    }

    private void addEntitlementsProperty(List properties) {
        ConfigProperty property = new EntitlementsProperty(this, ENTITLEMENTS_KEY);
        property.setType(ExternalFile.class);
        // Lets the user pick a single external file, files only and matching any name pattern,
        // with no specific content type.
        property.setEditorContext(new FileEditorContext(FileLocation.EXTERNAL, FileSelectionMode.FILES_ONLY.getJFileChooserMode(), "All files", FileChooserFactory.wildcardPatterns, FileContentType.OTHER, false));
        property.setDisplayName("Mac OS X entitlements file");
        property.setDescription("If you have configured code signing for Mac OS X, an entitlements file can unlock certain features on Mac OS X, such as iCloud storage or push notifications.");
        property.setCategory("Mac OS X");
        properties.add(property);
    }

    private void addFileSetProperty(List properties) {
        Property property = new FileSetProperty(this, FILESET_KEY, null);
        property.setType(String.class);
        property.setEditorContext(filesetContext);
        property.setCategory("Executable");
        property.setDisplayName("File set");
        property.setDescription("Choose the file set to which the installer application is added. File sets can be defined on the Files->Define Distribution Tree tab.");
        properties.add(property);
    }

    private void addIconProperty(List properties) {
        Property property = new IconProperty(this, ICON_KEY, null);
        property.setType(IconSettings.class);
        property.setCategory("Executable");
        property.setDisplayName("Executable icon");
        property.setDescription("By default, a standard installer icon is used for the executable. To customize the icon, press the customizer button in the configuration pane.");
        properties.add(property);
    }

    @Override
    protected void handlePropertyChange(PropertyChangeEvent propertyChangeEvent, PropertyDescriptor propertyDescriptor) {
        super.handlePropertyChange(propertyChangeEvent, propertyDescriptor);
        String propertyId = propertyChangeEvent.getPropertyName();
        if (propertyId.equals("executableName") || propertyId.equals("executableDirectory")) {
            // the executable's name or location is shown by the host, so let it refresh
            getHost().getParentPanel().refresh();
        }
    }

    @Override
    public void onActivated() {
        // Reload only while the variables tab is visible; otherwise TabChangeListener loads them
        // once that tab is selected.
        if (variablesPanel.isShowing()) {
            variablesPanel.reloadVariables();
        }
    }

    /**
     * Calls release and clearConfig on the two child panels, so initComponents must already have
     * created them.
     */
    public void clearPendingRegistrations() {
        variablesPanel.release();
        launcherPanel.clearConfig();
    }

    @Override
    protected Object[] applyRegistrations() {
        // Returns a new two-element array each time, ELEVATE first and NONE second.
        return new Object[]{ElevationType.ELEVATE, ElevationType.NONE};
    }

    @Override
    protected BeanConfig prepareEntity(BeanConfig entity) {
        // Only casts the entity, so a bean that isn't an ApplicationConfig raises
        // ClassCastException here.
        return asApplicationConfig(entity);
    }
}

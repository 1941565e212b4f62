/*
 * Builds the property editor for one configured bean. showEntity lets a subclass prepare the
 * entity, introspects its bean with the JavaBeans Introspector and a JIDE BeanIntrospector, nests
 * child properties under parent properties and named category groups, and shows them in a property
 * table, optionally beside customizer tabs and a comments tab. Converters, renderers and editors
 * are first collected into per-panel pending lists and then swapped into the JIDE global managers
 * by applyRegistrations; the static registered lists record what was last installed so it can be
 * removed again. Child visibility, per-category expansion and the last selected tab per bean are
 * kept across property edits and entity switches.
 */
package com.install4j.gui.views.installer.actions2;

import com.welneria.framework.util.BeanAttributes;
import com.welneria.framework.util.SystemInfo;
import com.welneria.framework.gui.TabbedPaneUtils;
import com.welneria.framework.gui.tree.RowPath;
import com.install4j.LookAndFeelSetup;
import com.install4j.api.beaninfo.CustomizerCallback;
import com.install4j.api.beaninfo.CustomizerPlacement;
import com.install4j.api.beaninfo.EnumerationMapEntry;
import com.install4j.api.beaninfo.EnumerationMapper;
import com.install4j.api.beaninfo.FileContentType;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.PropertyConverter;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.api.beaninfo.VisibilityDiscriminator;
import com.install4j.api.beans.Anchor;
import com.install4j.api.beans.Bean;
import com.install4j.api.beans.ExternalFile;
import com.install4j.api.beans.LocalizedExternalFile;
import com.install4j.api.beans.ScriptProperty;
import com.install4j.config.IdConfig;
import com.install4j.config.ProjectConfig2;
import com.install4j.config.UserSettings;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanType;
import com.install4j.config.beans.GroupConfig;
import com.install4j.config.components.Component2;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.gui.views.editors.FileChooserFactory;
import com.install4j.gui.views.installer.beaninfos.converters.ConstantsEnumerationMapper;
import com.install4j.gui.views.installer.beaninfos.converters.MapPropertyConverter;
import com.install4j.gui.views.installer.beaninfos.customizers.map.MapEditorPanel;
import com.install4j.gui.views.installer.dialogs.BorderedCheckBoxCellRenderer;
import com.install4j.gui.views.installer.dialogs.CustomPropertyPane;
import com.install4j.gui.views.installer.dialogs.DecoratedEnumTableRenderer;
import com.install4j.gui.views.installer.dialogs.FileConverter;
import com.install4j.gui.views.installer.dialogs.FileEditorContext;
import com.install4j.gui.views.installer.dialogs.FileLocation;
import com.install4j.gui.views.installer.dialogs.FileObjectConverter;
import com.install4j.gui.views.installer.dialogs.InstallerPropertyTable;
import com.install4j.gui.views.installer.dialogs.InstallerPropertyTableModel;
import com.install4j.gui.views.installer.dialogs.InsetsStyleRenderer;
import com.install4j.gui.views.installer.dialogs.MultilineTextCellRenderer;
import com.install4j.gui.views.installer.dialogs.PropertyConverterAdapter;
import com.install4j.gui.views.installer.dialogs.ScriptEditorContext;
import com.install4j.gui.views.installer.dialogs.ValueDecorator;
import com.install4j.gui.views.installer.dialogs.ValueProperty;
import com.install4j.gui.views.installer.fileeditor.FileArrayConverter;
import com.install4j.gui.views.installer.localizedfile.LocalizedFileConverter;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.DateConverter;
import com.jidesoft.converter.EnumConverter;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.BooleanCheckBoxCellRenderer;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.DateCellEditor;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.ExpandableRow;
import com.jidesoft.grid.MultilineStringCellRenderer;
import com.jidesoft.grid.Property;
import com.jidesoft.grid.PropertyTableModel;
import com.jidesoft.grid.Row;
import com.jidesoft.introspector.BeanIntrospector;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Insets;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.Customizer;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.TreePath;

/**
 * Subclasses supply the bean type and may replace or reject the entity in prepareEntity;
 * isHiddenProperty, prepareProperties and isExpandedByDefault are hooks with neutral defaults. The
 * panel listens both to its own table model and to any customizer it creates.
 */
public abstract class BeanPropertyPanel extends JPanel implements PropertyChangeListener {
    protected static final String installPrefix = "__install4j$";

    /**
     * Named editor contexts shared by all panels. A property's descriptor "context" attribute
     * becomes an EditorContext of the same name in applyDescriptorSettings, which is how it
     * reaches the renderer and editor registered for that name in registerStringEditors; for
     * example context "multiline" on a String property selects multilineRenderer and
     * SwitchEditorFactory.
     */
    protected static final EditorContext multilineContext = new EditorContext("multiline");
    protected static final EditorContext htmlContext = new EditorContext("html");
    /**
     * A ScriptEditorContext rather than a plain named context; String properties registered under
     * it get the multiline renderer and ListEditorFactory, and ScriptProperty values get
     * OptionEditorFactory.
     */
    protected static final EditorContext installerContext = new ScriptEditorContext();
    protected static final EditorContext variableNameContext = new EditorContext("variableName");
    protected static final EditorContext noInstallerVariablesContext = new EditorContext("noInstallerVariables");
    protected static final EditorContext formComponentContext = new EditorContext("formComponent");
    protected static final EditorContext filesetContext = new EditorContext("fileset");
    protected static final EditorContext stringToStringMapContext = new EditorContext("stringToStringMap");
    /**
     * Converter-side partner of stringToStringMapContext, used only for the LinkedHashMap
     * converter registered in registerStringEditors.
     */
    protected static final ConverterContext stringToStringMapConverterContext = new ConverterContext("stringToStringMap");

    /**
     * Default for the "collapsedPropertyCategories" attribute so containsString always receives an
     * array, even when there is no bean info.
     */
    private static final String[] NO_STRINGS = new String[0];
    /**
     * Set in applyDescriptorSettings on ExternalFile and LocalizedExternalFile properties;
     * registerFileEditors maps File in this context to FileObjectConverter instead of the default
     * FileConverter.
     */
    private static final ConverterContext externalFileConverterContext = new ConverterContext("externalFile");

    private static final Icon propertiesIcon = LookAndFeelSetup.loadIcon("tab_properties_24.png");
    private static final Icon customizerIcon = LookAndFeelSetup.loadIcon("tab_customizer_24.png");
    private static final Icon commentIcon = LookAndFeelSetup.loadIcon("comment_24.png");
    /**
     * Used both as the comments tab title and as the key selectTab looks for in showCommentsTab,
     * so the two lookups depend on this one constant.
     */
    private static final String commentsTitle = "Comments";

    /**
     * Anchor icon sets built once; flags are horizontalSides, verticalSides, corners, center. all
     * has nine entries, horizontal is west, east and center, vertical is north, south and center,
     * corners the four corners only, and sides the four sides without center.
     */
    private static final Map allAnchorIcons = createAnchorIcons(true, true, true, true);
    private static final Map horizontalAnchorIcons = createAnchorIcons(true, false, false, true);
    private static final Map verticalAnchorIcons = createAnchorIcons(false, true, false, true);
    private static final Map cornerAnchorIcons = createAnchorIcons(false, false, true, false);
    private static final Map sideAnchorIcons = createAnchorIcons(true, true, false, false);

    private static final MultilineStringCellRenderer multilineRenderer = new MultilineStringCellRenderer();
    private static final MultilineTextCellRenderer externalFileRenderer = new MultilineTextCellRenderer();

    /**
     * Filters that narrow the project's launchers and leaf components into the choice lists built
     * by registerEditors.
     */
    private static final ElementFilter launcherFilter = new AcceptAllFilter();
    private static final ElementFilter serviceLauncherFilter = new ServiceFilter();
    private static final ElementFilter nonServiceLauncherFilter = new ServiceElementFilter();
    private static final RowFilter componentFilter = new AlwaysTrueFilter();
    private static final RowFilter downloadableComponentFilter = new ConfigElementFilter();

    static {
        // initializes the default mapping from known classes to editors/converters 
        ObjectConverterManager.initDefaultConverter();
        // unregisters the default File converter, we have our own
        ObjectConverterManager.unregisterConverter(File.class, ConverterContext.DEFAULT_CONTEXT);
        // Installs the JIDE default editors and renderers once per class load; applyRegistrations
        // later adds and removes entries on top of these defaults.
        CellEditorManager.initDefaultEditor();
        CellRendererManager.initDefaultRenderer();
    }

    /**
     * Static, so shared by every panel: they hold the entries currently installed in the JIDE
     * global managers, whichever panel installed them, so the next applyRegistrations can
     * unregister exactly those before installing its own.
     */
    protected static List registeredConverters = new ArrayList();
    protected static List registeredRenderers = new ArrayList();
    protected static List registeredEditors = new ArrayList();


    /**
     * A LinkedHashMap keeps insertion order: corners, then north and south, then west and east,
     * then center. That order is what keySet hands to ConstantsEnumerationMapper in
     * registerAnchorEditors.
     */
    private static Map createAnchorIcons(boolean horizontalSides, boolean verticalSides, boolean corners, boolean center) {
        Map anchorIcons = new LinkedHashMap();
        if (corners) {
            anchorIcons.put(Anchor.NORTHWEST, LookAndFeelSetup.loadIcon("layout_northwest_16.png"));
            anchorIcons.put(Anchor.NORTHEAST, LookAndFeelSetup.loadIcon("layout_northeast_16.png"));
            anchorIcons.put(Anchor.SOUTHWEST, LookAndFeelSetup.loadIcon("layout_southwest_16.png"));
            anchorIcons.put(Anchor.SOUTHEAST, LookAndFeelSetup.loadIcon("layout_southeast_16.png"));
        }
        if (verticalSides) {
            anchorIcons.put(Anchor.NORTH, LookAndFeelSetup.loadIcon("layout_north_16.png"));
            anchorIcons.put(Anchor.SOUTH, LookAndFeelSetup.loadIcon("layout_south_16.png"));
        }
        if (horizontalSides) {
            anchorIcons.put(Anchor.WEST, LookAndFeelSetup.loadIcon("layout_west_16.png"));
            anchorIcons.put(Anchor.EAST, LookAndFeelSetup.loadIcon("layout_east_16.png"));
        }
        if (center) {
            anchorIcons.put(Anchor.CENTER, LookAndFeelSetup.loadIcon("layout_center_16.png"));
        }

        return anchorIcons;
    }

    /**
     * Linear search by name after dropping any dotted prefix, so "a.b.title" matches a descriptor
     * named "title". Returns null when nothing matches; applyPropertyDescriptors checks for that,
     * while other callers pass the result straight to BeanAttributes.getAttribute.
     */
    public static PropertyDescriptor findPropertyDescriptor(String propertyName, PropertyDescriptor[] pd) {
        final String s = stripPackageName(propertyName);
        for (int i = 0; i < pd.length; i++) {
            PropertyDescriptor propertyDescriptor = pd[i];
            if (propertyDescriptor.getName().equals(s)) {
                return propertyDescriptor;
            }
        }
        return null;
    }

    /**
     * Returns the text after the last dot, or the whole name when there is none: "a.b.c" gives
     * "c", "title" gives "title", and "x." gives an empty string.
     */
    private static String stripPackageName(String propertyName) {
        int idx = propertyName.lastIndexOf('.');
        if (idx > -1) {
            return propertyName.substring(idx + 1);
        } else {
            return propertyName;
        }
    }

    /**
     * Fallback used by populateChildren for a child of a primitive boolean property that has no
     * discriminator of its own.
     */
    private static final VisibilityDiscriminator booleanDiscriminator = new BooleanVisibilityDiscriminator();
    /**
     * Package-private; this class calls its refresh after every edit and its getOwner as the
     * customizer's parent window.
     */
    ElementConfigPanel host;
    /**
     * Null before the first showEntity, after clearEntity, or when prepareEntity returned null;
     * commitEdits dereferences it, so showEntity only calls commitEdits while it is set.
     */
    private BeanConfig currentEntity;
    /**
     * Rebuilt on each showEntity by registerEditors and introspection; nothing here reaches the
     * JIDE managers until applyRegistrations copies it into the static registered lists.
     */
    protected List pendingConverters = new ArrayList(), pendingRenderers = new ArrayList(), pendingEditors = new ArrayList();

    private TabbedPane tabs;

    private Customizer customizer;
    private CustomPropertyPane propertyView;
    private InstallerPropertyTable propertyTable;
    private PropertyTableModel propertyModel;
    private CommentPanel commentsPanel;

    // remember which properties have been expanded or collapsed
    private Map expansionStates = new HashMap();
    /**
     * Weak keys are beans, so an entry disappears once its bean is no longer strongly reachable;
     * the value is the title of the tab last selected for that bean.
     */
    private Map selectedTabTitles = new WeakHashMap();
    // we currently hide properties that were not visible at a given time, we keep track of them here
    private Map hiddenChildren = new HashMap();

    /**
     * initComponents must run first because initLayout and addTreeListeners use the table it
     * creates; since it is overridable and runs from the constructor, subclass overrides execute
     * before subclass field initializers.
     */
    protected BeanPropertyPanel(ElementConfigPanel host) {
        this.host = host;
        initComponents();
        initLayout();
        addTreeListeners();
    }

    public abstract BeanType getRootConfig();

    /*
      Called before the bean is introspected. Returning null leaves the panel without a bean.
     */
    protected abstract BeanConfig prepareEntity(BeanConfig entity);

    /**
     * Saves the outgoing entity's tab and edits, then rebuilds everything for the new one:
     * registrations, tabs, introspected properties, child visibility, notice, table model and
     * customizer, and finally the expansion state.
     */
    public void showEntity(BeanConfig entry) {
        // The selected tab title is only worth remembering when more than one tab exists, since
        // otherwise the property view sits directly in the panel; commitEdits then flushes open
        // edits into the outgoing bean.
        if (currentEntity != null) {
            if (tabs.getTabCount() > 1) {
                String title = tabs.getTitleAt(tabs.getSelectedIndex());
                selectedTabTitles.put(currentEntity.getBean(), title);
            }
            commitEdits();
        }

        // A null result returns early, leaving the previous table and tabs on screen while
        // currentEntity is now null.
        currentEntity = prepareEntity(entry);
        if (currentEntity == null) {
            return;
        }

        // Pending lists start empty so only this entity's entries are collected: the common
        // editors first, then the bean-specific ones added during introspection.
        clearPendingRegistrations();
        registerEditors();

        // removeAll drops the previous center and notice components; tabs is emptied and the
        // properties tab re-added so it is first unless applyCustomizer reorders it.
        hiddenChildren.clear();
        removeAll();
        tabs.removeAll();

        addPropertiesTab();

        // Detaches the previous customizer so it no longer holds this panel as a listener before
        // applyCustomizer may create a new one.
        if (customizer != null) {
            customizer.removePropertyChangeListener(this);
            customizer = null;
        }

        Bean bean = currentEntity.getBean();

        List properties = new ArrayList();
        BeanInfo beanInfo = null;

        // With a null bean the property list stays empty and beanInfo null, so the table gets an
        // empty model and expandCategories falls back to NO_STRINGS.
        if (bean != null) {
            beanInfo = introspect(bean, bean.getClass(), properties);
            applyCustomizer(beanInfo);
            prepareProperties(properties);

            // Called with refresh false because the model does not exist yet; visible children are
            // attached directly to their parents.
            for (int i = 0; i < properties.size(); i++) {
                Property p = (Property) properties.get(i);
                populateChildren(p, beanInfo, false);
            }


            addCommentsTab();

            // With only the properties tab the view is placed without a tab strip; otherwise the
            // tabbed pane is shown and the bean's remembered tab is restored, which selectTab
            // ignores when the title is null or no longer present.
            if (tabs.getTabCount() == 1) {
                add(propertyView, BorderLayout.CENTER);
            } else {
                add(tabs, BorderLayout.CENTER);
                selectTab((String) selectedTabTitles.get(bean));
            }

            // A "noticePanel" attribute on the bean descriptor wins; otherwise a
            // MultipleTabsNotice is shown only when several tabs exist and the user setting allows
            // it.
            JComponent noticeComponent = BeanAttributes.getAttribute(beanInfo.getBeanDescriptor(), "noticePanel", null, JComponent.class);
            if (noticeComponent == null && tabs.getTabCount() > 1 && UserSettings.getInstance().isShowMultipleTabsNotice()) {
                noticeComponent = new MultipleTabsNotice(entry.getType(), entry instanceof GroupConfig);
            }
            if (noticeComponent != null) {
                TabbedPaneUtils.prepareTabComponent(noticeComponent);
                add(noticeComponent, BorderLayout.NORTH);
            }

            invalidate();
            validate();
            repaint();

            // Top-level properties are ordered by PropertyComparator for this bean info before the
            // model is built from the list.
            Collections.sort(properties, new PropertyComparator(beanInfo));

        }

        TabbedPaneUtils.prepareTabComponent(tabs);

        // Must run before the model is built and set, so the table looks up this entity's
        // converters, renderers and editors rather than the previous entity's.
        applyRegistrations();

        // A fresh model per entity; the listener is added after setModel so propertyChange
        // compares event sources against this instance.
        propertyModel = new InstallerPropertyTableModel(properties, this);

        propertyTable.setModel(propertyModel);
        propertyView.setEnabled(properties.size() > 0);
        propertyView.resetDescription();
        propertyModel.addPropertyChangeListener(this);

        // Stays null when the bean has no customizer class or bean info.
        if (customizer != null) {
            customizer.setObject(bean);
        }

        // Last, because it reads rows from the model that was just installed.
        expandCategories(beanInfo);
    }

    private void clearPendingRegistrations() {
        pendingConverters.clear();
        pendingRenderers.clear();
        pendingEditors.clear();
    }

    /**
     * First unregisters every entry recorded in the static lists by type and context, then
     * replaces those lists with this panel's pending entries and registers them. Unregistering
     * first ensures entries the new entity does not declare are gone; for example a String
     * converter for context "launcher" is removed and registered again with the current launcher
     * list.
     */
    private void applyRegistrations() {
        for (int i = 0; i < registeredConverters.size(); i++) {
            ConverterEntry converterEntry = (ConverterEntry) registeredConverters.get(i);
            ObjectConverterManager.unregisterConverter(converterEntry.type, converterEntry.context);
        }
        for (int i = 0; i < registeredRenderers.size(); i++) {
            RendererEntry rendererEntry = (RendererEntry) registeredRenderers.get(i);
            CellRendererManager.unregisterRenderer(rendererEntry.type, rendererEntry.editorContext);
        }
        for (int i = 0; i < registeredEditors.size(); i++) {
            EditorEntry editorEntry = (EditorEntry) registeredEditors.get(i);
            CellEditorManager.unregisterEditor(editorEntry.type, editorEntry.editorContext);
        }

        registeredConverters.clear();
        registeredConverters.addAll(pendingConverters);
        registeredRenderers.clear();
        registeredRenderers.addAll(pendingRenderers);
        registeredEditors.clear();
        registeredEditors.addAll(pendingEditors);

        for (int i = 0; i < registeredConverters.size(); i++) {
            ConverterEntry converterEntry = (ConverterEntry) registeredConverters.get(i);
            ObjectConverterManager.registerConverter(converterEntry.type, converterEntry.converter, converterEntry.context);
        }
        for (int i = 0; i < registeredRenderers.size(); i++) {
            RendererEntry rendererEntry = (RendererEntry) registeredRenderers.get(i);
            CellRendererManager.registerRenderer(rendererEntry.type, rendererEntry.renderer, rendererEntry.editorContext);
        }
        for (int i = 0; i < registeredEditors.size(); i++) {
            EditorEntry editorEntry = (EditorEntry) registeredEditors.get(i);
            CellEditorManager.registerEditor(editorEntry.type, editorEntry.editorFactory, editorEntry.editorContext);
        }
    }

    /**
     * Shown only when the entity has a comment set; commitEdits uses the same test before saving.
     */
    private void addCommentsTab() {
        if (currentEntity.isCommentSet()) {
            commentsPanel.showComment(currentEntity);
            tabs.addTab(commentsTitle, commentIcon, commentsPanel);
        }
    }

    /**
     * Stops table editing so a half-typed value is written, asks a CustomizerCallback customizer
     * to stop editing, and saves the comment when the comments tab exists. Requires currentEntity
     * to be non-null.
     */
    public void commitEdits() {
        propertyView.stopEditing();
        if (customizer instanceof CustomizerCallback) {
            CustomizerCallback callback = (CustomizerCallback) customizer;
            callback.stopEditing();
        }
        if (currentEntity.isCommentSet()) {
            commentsPanel.saveComment();
        }
    }

    /**
     * Does not commit edits, so the next showEntity skips saving the tab title and committing.
     */
    public void clearEntity() {
        this.currentEntity = null;
    }

    public JComponent getPropertyView() {
        return propertyView;
    }

    /**
     * Does nothing when the name is not among the model's current rows; when the property view is
     * inside the tabbed pane, it switches to that tab before selecting.
     */
    public void selectProperty(String name) {
        Property p = findProperty(name);
        if (p != null) {
            if (propertyView.getParent() == tabs) {
                tabs.setSelectedComponent(propertyView);
            }
            propertyTable.setSelectedProperty(p);
        }
    }

    public BeanConfig getEntity() {
        return currentEntity;
    }

    /**
     * Only replaces the reference; the table and tabs are not rebuilt.
     */
    public void setEntity(BeanConfig element) {
        this.currentEntity = element;
    }

    private void notifyHost() {
        host.refresh();
    }

    protected JTabbedPane getTabs() {
        return tabs;
    }

    public ElementConfigPanel getHost() {
        return host;
    }

    /**
     * Read once from initComponents during construction, so overriding it decides whether the
     * property table gets a toolbar.
     */
    protected boolean isToolBarVisible() {
        return true;
    }

    protected void initComponents() {
        tabs = new TabbedPane();
        propertyTable = new InstallerPropertyTable(this, isToolBarVisible());

        propertyView = new CustomPropertyPane(propertyTable);
        propertyView.setShowToolBar(false);
        // Prepared as a tab component because it may end up either in a tab or directly in the
        // panel.
        TabbedPaneUtils.prepareTabComponent(propertyView);

        commentsPanel = new CommentPanel(host);

        // Initial tab; showEntity empties the tabs and adds it again for each entity.
        addPropertiesTab();
    }

    private void addPropertiesTab() {
        tabs.addTab("Properties", propertiesIcon, propertyView);
    }

    protected void initLayout() {
        setLayout(new BorderLayout());
        propertyTable.setOpaque(false);
    }

    private void addTreeListeners() {
        propertyTable.addTreeExpansionListener(new TreeExpansionHandler(this));
    }

    /**
     * Maps the event's tree path to a row and reads the property there. Only category rows and
     * ValueProperty groups are recorded, under the key from getPropertyPath; an empty path is not
     * stored.
     */
    void rememberExpansion(TreeExpansionEvent event, Boolean expansionState) {
        TreePath path = event.getPath();
        int row = propertyTable.getRowIndex((Row) path.getLastPathComponent());
        Property p = (Property) propertyModel.getRowAt(row);
        if (p.isCategoryRow() || p instanceof ValueProperty) {
            // only category rows and nested category groups
            String name = getPropertyPath(p);
            if (name.length() > 0) {
                expansionStates.put(name, expansionState);
            }
        }
    }

    /**
     * For a ValueProperty, joins the name of each Property row on its RowPath, in the order
     * getRowList returns them, each followed by a slash, for example "options/Advanced/"; other
     * rows use their plain name. The trailing slash keeps group keys apart from plain category
     * names.
     */
    private String getPropertyPath(Property p) {
        if (p instanceof ValueProperty) {
            StringBuilder pathBuilder = new StringBuilder();
            List<ExpandableRow> rows = RowPath.create(p).getRowList();
            for (ExpandableRow row : rows) {
                if (row instanceof Property) {
                    Property row2 = (Property) row;
                    pathBuilder.append(row2.getName());
                    pathBuilder.append('/');
                }
            }
            return pathBuilder.toString();
        } else {
            return p.getName();
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        Object source = evt.getSource();
        if (source == propertyModel) {
            PropertyDescriptor propertyDescriptor = findPropertyDescriptor(evt.getPropertyName(), currentEntity.getBeanInfo().getPropertyDescriptors());
            handlePropertyChange(evt, propertyDescriptor);
        }

        if (source == propertyModel || (customizer != null && source == customizer)) {
            notifyHost();
        }
    }

    /**
     * Re-runs child visibility for the changed property with refresh true so the live model is
     * updated. A descriptor "propertyChangeListener" attribute then receives a new event whose
     * source is the bean, and the table is repainted so any values the listener changed are
     * redrawn.
     */
    protected void handlePropertyChange(PropertyChangeEvent evt, PropertyDescriptor propertyDescriptor) {
        String propertyName = evt.getPropertyName();
        populateChildren(findProperty(propertyName), currentEntity.getBeanInfo(), true);
        PropertyChangeListener listener = BeanAttributes.getAttribute(propertyDescriptor, "propertyChangeListener", null, PropertyChangeListener.class);
        if (listener != null) {
            listener.propertyChange(new PropertyChangeEvent(currentEntity.getBean(), propertyName, evt.getOldValue(), evt.getNewValue()));
            propertyTable.repaint();
        }
    }

    /**
     * Merges the current children into the hidden list for this parent name, clears the children,
     * then tests every hidden child against the parent's value; those that pass are sorted and put
     * back, through the model when refresh is true or directly when building. Recurses into the
     * visible children. For example a primitive boolean "enabled" with child "timeout" and no
     * discriminator lets booleanDiscriminator decide from the value.
     */
    private void populateChildren(Property p, BeanInfo beanInfo, boolean refresh) {
        String propertyName = p.getName();

        List hiddenKids = (List) hiddenChildren.get(propertyName);

        if (p.hasChildren() || hiddenKids != null) {
            if (hiddenKids == null) {
                hiddenKids = new ArrayList();
                hiddenChildren.put(propertyName, hiddenKids);
            }
            // Children visible last time are added to the hidden list so they are re-tested
            // together with those hidden before; a child that now fails stays in the list.
            hiddenKids.addAll(copyChildren(p));
            p.removeAllChildren();

            List visibleKids = new ArrayList();

            for (Iterator iterator = hiddenKids.iterator(); iterator.hasNext();) {
                Property kid = (Property) iterator.next();
                VisibilityDiscriminator discriminator = findVisibilityDiscriminator(kid, beanInfo.getPropertyDescriptors());
                // Applies only to primitive boolean parents; a Boolean wrapper parent with no
                // discriminator shows all its children.
                if (discriminator == null && p.getType() == boolean.class) {
                    // default visibility rule for boolean properties
                    discriminator = booleanDiscriminator;
                }

                // A child passing the test moves from the hidden list to the visible one through
                // the iterator, so each child sits in exactly one of the two lists.
                if (discriminator == null || discriminator.isVisible(currentEntity.getBean(), p.getValue())) {
                    visibleKids.add(kid);
                    iterator.remove();
                }
            }

            if (visibleKids.size() > 0) {
                Collections.sort(visibleKids, new PropertyComparator(beanInfo));
                if (refresh) {
                    propertyModel.setChildren(p, visibleKids);
                } else {
                    p.addChildren(-1, visibleKids);
                }
            }

            for (Iterator iterator = visibleKids.iterator(); iterator.hasNext();) {
                Property property = (Property) iterator.next();
                populateChildren(property, beanInfo, refresh);
            }
        }
    }

    /**
     * A ConfigProperty carries its own discriminator; otherwise the descriptor's
     * "visibilityDiscriminator" attribute is used, giving null when absent.
     */
    private VisibilityDiscriminator findVisibilityDiscriminator(Property kid, PropertyDescriptor[] propertyDesc) {
        if (kid instanceof ConfigProperty) {
            return ((ConfigProperty) kid).getVisibilityDiscriminator();
        }
        PropertyDescriptor pd = findPropertyDescriptor(kid.getName(), propertyDesc);
        return BeanAttributes.getAttribute(pd, "visibilityDiscriminator", null, VisibilityDiscriminator.class);
    }

    private List copyChildren(Property p) {
        return new ArrayList(p.getChildren());
    }

    /**
     * Fills the pending lists with the editors shared by all beans, plus enum choice lists built
     * from the project's current launchers, components and file sets. The Font editor is
     * registered directly with CellEditorManager, outside the pending lists, so applyRegistrations
     * never unregisters it.
     */
    protected void registerEditors() {
        registerStringEditors();
        registerFileEditors();
        registerBooleanEditors();
        registerAnchorEditors();

        // Only the service launcher list gets a trailing extra choice, whose value is null.
        registerLauncherEnum("launcher", filterEntities(launcherFilter), null);
        registerLauncherEnum("nonServiceLauncher", filterEntities(nonServiceLauncherFilter), null);
        registerLauncherEnum("serviceLauncher", filterEntities(serviceLauncherFilter), "[Other service executable]");
        registerComponentEnum("component", filterComponents(componentFilter));
        registerComponentEnum("downloadableComponent", filterComponents(downloadableComponentFilter));
        registerFileSetEnum();

        CellEditorManager.registerEditor(Font.class, new ActionEditorFactoryDefault(this));
    }

    /**
     * Requires the entity's context to be a ProjectConfig2; keeps the launchers that pass the
     * filter, in project order.
     */
    private List filterEntities(ElementFilter filter) {
        List entities = ((ProjectConfig2) currentEntity.getContext()).getLauncherSection().getLaunchers();
        List res = new ArrayList();
        for (int i = 0; i < entities.size(); i++) {
            LauncherConfig launcherConfig = (LauncherConfig) entities.get(i);
            if (filter.accept(launcherConfig)) {
                res.add(launcherConfig);
            }
        }
        return res;
    }

    private void registerLauncherEnum(String contextId, List launchers, String noLauncherLabel) {
        registerEnumValues(contextId, launchers, "[Select a launcher]", noLauncherLabel);
    }

    /**
     * Works on leaf components only, keeping those the filter accepts in project order.
     */
    private List filterComponents(RowFilter filter) {
        List components = ((ProjectConfig2) currentEntity.getContext()).getFileSection().getLeafComponents();
        List res = new ArrayList();
        for (int i = 0; i < components.size(); i++) {
            Component2 component = (Component2) components.get(i);
            if (filter.accept(component)) {
                res.add(component);
            }
        }
        return res;
    }

    private void registerComponentEnum(String contextId, List availableElements) {
        registerEnumWithDefault(contextId, availableElements, "[Select an installation component]");
    }

    /**
     * Uses filesetContext's name as the converter context id, so properties with context "fileset"
     * resolve to this list; its first choice has the empty value and the label "Default file set".
     */
    private void registerFileSetEnum() {
        List availableElements = ((ProjectConfig2) getEntity().getContext()).getFileSection().getFileSets();
        String downloadId = filesetContext.getName();
        registerEnumWithDefault(downloadId, availableElements, "Default file set");
    }

    protected void registerEnumWithDefault(String contextId, List availableElements, String defaultLabel) {
        registerEnumValues(contextId, availableElements, defaultLabel, null);
    }

    /**
     * Builds parallel value and label arrays: index 0 is the empty value with defaultLabel,
     * indexes 1 to len hold each element's id and display name, and an optional last slot holds
     * null with noLauncherLabel. Two launchers "a" and "b" with a label give values "", "a", "b",
     * null, length 4 = 2 + 2.
     */
    protected void registerEnumValues(String contextId, List availableElements, String defaultLabel, String noLauncherLabel) {
        int len = availableElements.size();
        int extra = (noLauncherLabel == null ? 1 : 2);
        String[] values = new String[len + extra];
        String[] names = new String[len + extra];
        values[0] = "";
        names[0] = defaultLabel;
        for (int i = 0; i < len; i++) {
            IdConfig component = (IdConfig) availableElements.get(i);
            values[i + 1] = component.getId();
            String displayName;
            // BeanConfig elements are labelled by toString, other IdConfig elements by
            // getName(false).
            if (component instanceof BeanConfig) {
                displayName = component.toString();
            } else {
                displayName = component.getName(false);
            }
            names[i + 1] = displayName;
        }
        if (noLauncherLabel != null) {
            values[values.length - 1] = null;
            names[names.length - 1] = noLauncherLabel;
        }
        // The String converter is registered under a ConverterContext named contextId, while
        // renderer and editor use an EditorContext named after the converter, so a property with
        // that context reaches all three.
        EnumConverter converter = new EnumConverter(contextId, String.class, values, names);
        EditorContext editorContext = new EditorContext(converter.getName());
        DecoratedEnumTableRenderer decoratedEnumRenderer = new DecoratedEnumTableRenderer(converter);
        pendingConverters.add(new ConverterEntry(String.class, converter, new ConverterContext(contextId)));
        pendingRenderers.add(new RendererEntry(converter.getType(), decoratedEnumRenderer, editorContext));
        pendingEditors.add(new EditorEntry(converter.getType(), new EnumOnlyEditorFactory(this, converter), editorContext));
    }

    /**
     * Registers the Insets renderer for form components and five Anchor mappers: one over all nine
     * icons and four restricted to the corner, side, horizontal and vertical key sets.
     */
    private void registerAnchorEditors() {
        pendingRenderers.add(new RendererEntry(Insets.class, new InsetsStyleRenderer(), formComponentContext));
        registerEnumMapper(new ConstantsEnumerationMapper(Anchor.class, allAnchorIcons));
        registerEnumMapper(new ConstantsEnumerationMapper(Anchor.class, cornerAnchorIcons, cornerAnchorIcons.keySet(), "corners"));
        registerEnumMapper(new ConstantsEnumerationMapper(Anchor.class, sideAnchorIcons, sideAnchorIcons.keySet(), "sides"));
        registerEnumMapper(new ConstantsEnumerationMapper(Anchor.class, horizontalAnchorIcons, horizontalAnchorIcons.keySet(), "horizontal"));
        registerEnumMapper(new ConstantsEnumerationMapper(Anchor.class, verticalAnchorIcons, verticalAnchorIcons.keySet(), "vertical"));
    }

    private void registerBooleanEditors() {
        registerCheckBoxEditor(boolean.class);
        registerCheckBoxEditor(Boolean.class);
    }

    /**
     * Registers both editor and renderer in the default context, so every boolean or Boolean
     * property without a context gets a check box; the renderer class depends on
     * SystemInfo.supportsCheckBoxRenderer.
     */
    private void registerCheckBoxEditor(Class type) {
        pendingEditors.add(new EditorEntry(type, new BooleanEditorFactory(this), EditorContext.DEFAULT_CONTEXT));
        pendingRenderers.add(new RendererEntry(type, SystemInfo.supportsCheckBoxRenderer() ? new BooleanCheckBoxCellRenderer() : new BorderedCheckBoxCellRenderer(), EditorContext.DEFAULT_CONTEXT));
    }

    /**
     * File properties convert with FileConverter by default and with FileObjectConverter in the
     * external-file converter context; editors are keyed by the FileEditorContext constants.
     * LocalizedExternalFile and File arrays get their own converter and editor, the former also
     * the multiline text renderer.
     */
    private void registerFileEditors() {
        pendingConverters.add(new ConverterEntry(File.class, new FileConverter(), ConverterContext.DEFAULT_CONTEXT));
        pendingConverters.add(new ConverterEntry(File.class, new FileObjectConverter(), externalFileConverterContext));
        pendingEditors.add(new EditorEntry(File.class, new ObjectEditorFactory(this), FileEditorContext.OTHER));
        pendingEditors.add(new EditorEntry(File.class, new TextEditorFactory2(this), FileEditorContext.TEXT));
        pendingEditors.add(new EditorEntry(File.class, new HtmlEditorFactory(this), FileEditorContext.HTML));
        pendingConverters.add(new ConverterEntry(LocalizedExternalFile.class, new LocalizedFileConverter(), ConverterContext.DEFAULT_CONTEXT));
        pendingRenderers.add(new RendererEntry(LocalizedExternalFile.class, externalFileRenderer, EditorContext.DEFAULT_CONTEXT));
        pendingEditors.add(new EditorEntry(LocalizedExternalFile.class, new ItemEditorFactory(this), EditorContext.DEFAULT_CONTEXT));
        pendingConverters.add(new ConverterEntry(File[].class, new FileArrayConverter(), ConverterContext.DEFAULT_CONTEXT));
        pendingEditors.add(new EditorEntry(File[].class, new ComponentEditorFactory(this), FileEditorContext.OTHER));
    }

    /**
     * String properties default to ChoiceEditorFactory, with other editors and the multiline
     * renderer selected by the shared named contexts; String arrays get ActionEditorFactory by
     * default. Maps are converted and edited only under the string-to-string map contexts.
     */
    private void registerStringEditors() {
        pendingEditors.add(new EditorEntry(String.class, new ChoiceEditorFactory(this), EditorContext.DEFAULT_CONTEXT));
        pendingEditors.add(new EditorEntry(String.class, new StringEditorFactory(this), noInstallerVariablesContext));

        pendingRenderers.add(new RendererEntry(String.class, multilineRenderer, multilineContext));
        pendingEditors.add(new EditorEntry(String.class, new SwitchEditorFactory(this), multilineContext));
        pendingRenderers.add(new RendererEntry(String.class, multilineRenderer, htmlContext));
        pendingEditors.add(new EditorEntry(String.class, new ScriptEditorFactory(this), htmlContext));
        pendingRenderers.add(new RendererEntry(String.class, multilineRenderer, installerContext));
        pendingEditors.add(new EditorEntry(String.class, new ListEditorFactory(this), installerContext));
        pendingRenderers.add(new RendererEntry(ScriptProperty.class, multilineRenderer, installerContext));
        pendingEditors.add(new EditorEntry(ScriptProperty.class, new OptionEditorFactory(this), installerContext));
        pendingEditors.add(new EditorEntry(String.class, new BrowseEditorFactory(this), variableNameContext));

        MapPropertyConverter converter = new MapPropertyConverter("defaultConverterContext", MapEditorPanel.class);
        pendingConverters.add(new ConverterEntry(LinkedHashMap.class, new PropertyConverterAdapter(converter), stringToStringMapConverterContext));
        pendingEditors.add(new EditorEntry(LinkedHashMap.class, new ConverterEditorFactory(this, converter), stringToStringMapContext));

        pendingEditors.add(new EditorEntry(String[].class, new ActionEditorFactory(this), EditorContext.DEFAULT_CONTEXT));
    }

    /**
     * Called for every enum-typed property during introspection, labelling each constant by
     * toString; the returned context is not used there.
     */
    protected EditorContext createEnumContext(Class enumClass) {
        return createEnumContextWithValues(enumClass, enumClass.getEnumConstants(), null);
    }

    protected EditorContext createEnumContextWithValues(Class enumClass, Object[] values, ValueDecorator decorator) {
        String[] names = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            Object value = values[i];
            names[i] = value.toString();
        }
        // All enum converters share the name "defaultEnumContext" and differ only by type, which
        // matches the context resolveContext assigns to enum properties.
        EnumConverter converter = new EnumConverter("defaultEnumContext", enumClass, values, names);
        EditorContext editorContext = new EditorContext(converter.getName());
        DecoratedEnumTableRenderer custom = new DecoratedEnumTableRenderer(converter, decorator);
        pendingRenderers.add(new RendererEntry(converter.getType(), custom, editorContext));
        pendingEditors.add(new EditorEntry(converter.getType(), new EnumEditorFactory(this, converter, decorator), editorContext));
        return editorContext;
    }

    /**
     * Does nothing without a bean info. The customizer must be a JComponent. With the
     * default BEFORE_PROPERTIES placement, the properties tab is removed and added back after the
     * customizer tabs, so the customizer comes first.
     */
    private void applyCustomizer(BeanInfo beanInfo) {
        if (beanInfo == null) {
            return;
        }
        BeanDescriptor beanDescriptor = beanInfo.getBeanDescriptor();
        Class customizerClass = beanDescriptor.getCustomizerClass();

        // The customizer is created through its no-argument constructor; any exception during
        // creation or setup is printed and not rethrown.
        if (customizerClass != null) {
            try {
                customizer = (Customizer) customizerClass.newInstance();
                if (customizer instanceof CustomizerCallback) {
                    ((CustomizerCallback) customizer).setParentWindow(host.getOwner());
                }
                JComponent customComponent = (JComponent) customizer;

                CustomizerPlacement placement = BeanAttributes.getAttribute(beanDescriptor, "customizerPlacement", CustomizerPlacement.BEFORE_PROPERTIES, CustomizerPlacement.class);
                if (placement == CustomizerPlacement.BEFORE_PROPERTIES) {
                    // remove properties tab
                    tabs.removeAll();
                }

                Icon tabIcon = BeanAttributes.getAttribute(beanDescriptor, "customizerIcon", customizerIcon, Icon.class);
                if (customComponent instanceof JTabbedPane) {
                    JTabbedPane customTabs = (JTabbedPane) customComponent;
                    // Adding a tab's component to tabs removes it from customTabs, since a Swing
                    // component has one parent, so the count drops each pass and index 0 is always
                    // the next tab.
                    while (customTabs.getTabCount() > 0) {
                        JComponent tabComp = (JComponent) customTabs.getComponentAt(0);
                        LookAndFeelSetup.setPanelBorder(tabComp);

                        Icon icon = customTabs.getIconAt(0);
                        // A tab without its own icon uses the descriptor's "customizerIcon"
                        // attribute, or the default customizer icon.
                        if (icon == null) {
                            icon = tabIcon;
                        }

                        tabs.addTab(customTabs.getTitleAt(0), icon, tabComp);
                    }
                } else {
                    LookAndFeelSetup.setPanelBorder(customComponent);
                    // A single-component customizer supplies its tab title through getName.
                    tabs.addTab(customComponent.getName(), tabIcon, customComponent);
                }

                if (placement == CustomizerPlacement.BEFORE_PROPERTIES) {
                    addPropertiesTab();
                }

                // Lets customizer changes reach propertyChange, which then refreshes the host.
                customizer.addPropertyChangeListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds JIDE properties for the bean, applies descriptor settings, and queues the bean's enum
     * mappers and property converters before walking the list. Each enum type gets its enum editor
     * context, hidden names are skipped, an earlier entry of the same name in properties is
     * removed, and the property is nested under its parent or added at top level when editable. An
     * IntrospectionException is printed and the bean info obtained so far is returned.
     */
    protected BeanInfo introspect(Bean bean, Class elementClass, List properties) {
        BeanInfo beanInfo = null;
        try {
            beanInfo = Introspector.getBeanInfo(elementClass);
            BeanIntrospector introspector = new BeanIntrospector(bean.getClass(), beanInfo);
            List allProperties = introspector.createPropertyList(bean);

            applyPropertyDescriptors(allProperties, beanInfo);

            registerEnumMappers(beanInfo);
            registerConverters(beanInfo);

            for (Iterator iterator = allProperties.iterator(); iterator.hasNext();) {
                Property newProperty = (Property) iterator.next();
                if (newProperty.getType().isEnum()) {
                    createEnumContext(newProperty.getType());
                }
                String name = newProperty.getName();
                if (isHiddenProperty(name)) {
                    continue;
                }

                // if we have an extended property, replace the existing one
                Iterator iterator1 = properties.iterator();
                while (iterator1.hasNext()) {
                    Property oldProperty = (Property) iterator1.next();
                    if (oldProperty.getName().equals(name)) {
                        iterator1.remove();
                        break;
                    }
                }
                // Properties attached to a parent are kept whether or not they are editable; only
                // top-level ones must be editable to be listed.
                if (!attachToParent(newProperty, allProperties, beanInfo)) {
                    if (newProperty.isEditable()) {
                        properties.add(newProperty);
                    }
                }
            }
        } catch (IntrospectionException e) {
            e.printStackTrace();
        }

        return beanInfo;
    }

    /**
     * The descriptor's "parentProperty" attribute names another property in allProperties; the
     * child goes under that parent, inside the group named by "propertyCategory" if set. For
     * example "timeout" with parent "enabled" and category "Advanced" ends up as enabled, then
     * Advanced, then timeout. Returns false when there is no attribute or no such parent, and the
     * caller treats the property as top level.
     */
    private boolean attachToParent(Property property, List allProperties, BeanInfo beanInfo) {
        PropertyDescriptor[] pds = beanInfo.getPropertyDescriptors();

        String name = property.getName();
        PropertyDescriptor pd = findPropertyDescriptor(name, pds);

        String parentProperty = BeanAttributes.getAttribute(pd, "parentProperty", null, String.class);
        if (parentProperty == null) {
            return false;
        } else {
            for (Iterator iterator = allProperties.iterator(); iterator.hasNext();) {
                Property parent = (Property) iterator.next();
                if (parent.getName().equals(parentProperty)) {
                    pd = findPropertyDescriptor(name, pds);
                    getOrCreateCategory(parent, BeanAttributes.getAttribute(pd, "propertyCategory", null, String.class)).addChild(property);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * A null category means the parent itself; otherwise an existing ValueProperty child with that
     * name is reused, or a new one is appended, so siblings sharing a category share one group.
     */
    private Property getOrCreateCategory(Property parent, String category) {
        if (category == null) {
            return parent;
        } else {
            List children = parent.getChildren();
            if (children != null) {
                for (Iterator iterator = children.iterator(); iterator.hasNext();) {
                    Property property = (Property) iterator.next();
                    if (property instanceof ValueProperty && property.getName().equals(category)) {
                        return property;
                    }
                }
            }
            ValueProperty categoryProperty = new ValueProperty(category);
            parent.addChild(categoryProperty);
            return categoryProperty;
        }
    }


    /**
     * Hook for subclasses; by default no property is hidden.
     */
    protected boolean isHiddenProperty(String name) {
        return false;
    }

    /**
     * Hook that runs after introspection and customizer setup but before children are filtered and
     * sorted; the list may be changed in place.
     */
    protected void prepareProperties(final List properties) {
    }

    /**
     * A category row with a remembered state follows it; one without is queued only when
     * isExpandedByDefault returns false and its name is not in "collapsedPropertyCategories". For
     * example "Configuration" with no state and no collapse entry is expanded. Expansion runs
     * after the loop because expanding inserts rows and shifts indexes, which would break the loop
     * over the row count captured first.
     */
    private void expandCategories(BeanInfo beanInfo) {
        final int rowCount = propertyTable.getRowCount();
        final String[] collapsed = beanInfo == null ? NO_STRINGS : BeanAttributes.getAttribute(beanInfo.getBeanDescriptor(), "collapsedPropertyCategories", NO_STRINGS, String[].class);
        final List rowsToExpand = new ArrayList();
        for (int i = 0; i < rowCount; i++) {
            Property property = (Property) propertyModel.getRowAt(i);
            if (property.isCategoryRow()) {
                String name = property.getName();
                Boolean expanded = (Boolean) expansionStates.get(name);
                if (expanded != null) {
                    // only expand previously expanded nodes
                    if (expanded.booleanValue()) {
                        rowsToExpand.add(property);
                    }
                } else {
                    if (!isExpandedByDefault(name)) {
                        if (!containsString(collapsed, name)) {
                            // don't expand if explicitly collapsed
                            rowsToExpand.add(property);
                        }
                    }
                }
                expandChildren(property);
            } else {
                applyExpansion(property);
            }
        }
        for (Iterator iterator = rowsToExpand.iterator(); iterator.hasNext();) {
            Row row = (Row) iterator.next();
            int idx = propertyTable.getRowIndex(row);
            propertyTable.expandRow(idx, true);
        }
        // Clears the selection left over from rebuilding the table.
        propertyTable.clearSelection();
    }

    /**
     * Hidden children are processed too, so they carry the right expansion state when a later edit
     * makes them visible.
     */
    private void expandChildren(Property property) {
        if (property.hasChildren()) {
            for (Iterator iterator1 = property.getChildren().iterator(); iterator1.hasNext();) {
                Property child = (Property) iterator1.next();
                applyExpansion(child);
            }
        }
        List hiddenKids = (List) hiddenChildren.get(property.getName());
        if (hiddenKids != null) {
            for (Iterator iterator1 = hiddenKids.iterator(); iterator1.hasNext();) {
                Property child = (Property) iterator1.next();
                applyExpansion(child);
            }
        }
    }

    /**
     * ValueProperty groups take their remembered state and are expanded otherwise; all other rows
     * are always expanded. Together with expandChildren this walks the whole subtree below a row.
     */
    private void applyExpansion(Property child) {
        if (child instanceof ValueProperty) {
            String path = getPropertyPath(child);
            // expand previously expanded, regardless of default, but don't expand if previously collapsed
            Boolean expandedState = (Boolean) expansionStates.get(path);
            if (expandedState != null) {
                child.setExpanded(expandedState.booleanValue());
            } else {
                child.setExpanded(true);
            }
        } else {
            // always expand
            child.setExpanded(true);
        }
        expandChildren(child);
    }

    /**
     * Hook for subclasses; with the default false, categories without a remembered state are
     * expanded unless the bean info lists them as collapsed.
     */
    protected boolean isExpandedByDefault(String categoryName) {
        return false;
    }

    private boolean containsString(String[] properties, String string) {
        for (int i = 0; i < properties.length; i++) {
            String s = properties[i];
            if (string.equals(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Properties with no matching descriptor keep the settings BeanIntrospector gave them.
     */
    private void applyPropertyDescriptors(List allProperties, BeanInfo beanInfo) {
        PropertyDescriptor[] pds = beanInfo.getPropertyDescriptors();
        for (Iterator iterator = allProperties.iterator(); iterator.hasNext();) {
            Property property = (Property) iterator.next();
            PropertyDescriptor pd = findPropertyDescriptor(property.getName(), pds);
            if (pd != null) {
                applyDescriptorSettings(property, pd, beanInfo);
            }
        }
    }

    /**
     * Sets the category, defaulting to "Configuration", then picks contexts by type. File types
     * get a FileEditorContext from the descriptor attributes, with variables disallowed only for
     * context "noInstallerVariables"; an ExternalFile with context "externalOrInternal" becomes
     * INTERNAL_OR_EXTERNAL and a plain File INTERNAL. Script properties get a ScriptEditorContext
     * with return type and parameters. Other types use JIDE's date-time contexts for a Date with
     * "dateTime", or editor and converter contexts named after the context, String arrays getting
     * only the editor context.
     */
    private void applyDescriptorSettings(Property property, PropertyDescriptor pd, BeanInfo beanInfo) {
        String category = BeanAttributes.getAttribute(pd, "propertyCategory", (String) null);
        if (category == null) {
            category = "Configuration";
        }
        property.setCategory(category);

        String context = BeanAttributes.getAttribute(pd, "context", (String) null);

        Class type = property.getType();
        context = resolveContext(context, type, beanInfo);
        if ((File.class).isAssignableFrom(type) || LocalizedExternalFile.class.isAssignableFrom(type) || File[].class.isAssignableFrom(type)) {
            FileSelectionMode selectionMode = BeanAttributes.getAttribute(pd, "selectionMode", FileSelectionMode.FILES_ONLY, FileSelectionMode.class);
            String filterName = BeanAttributes.getAttribute(pd, "filterName", "All files");
            String[] suffixes = BeanAttributes.getAttribute(pd, "suffixes", FileChooserFactory.wildcardPatterns, String[].class);

            boolean isExternal = (type == ExternalFile.class || type == LocalizedExternalFile.class);
            boolean allowVariables = !"noInstallerVariables".equals(context);
            FileLocation fileLocation;
            if (isExternal) {
                fileLocation = "externalOrInternal".equals(context) ? FileLocation.INTERNAL_OR_EXTERNAL : FileLocation.EXTERNAL;
            } else {
                fileLocation = FileLocation.INTERNAL;
            }

            FileContentType contentType = BeanAttributes.getAttribute(pd, "fileContentType", FileContentType.OTHER, FileContentType.class);
            FileEditorContext fileEditorContext = new FileEditorContext(fileLocation, selectionMode.getJFileChooserMode(), filterName, suffixes, contentType, allowVariables);
            property.setEditorContext(fileEditorContext);
            if (isExternal) {
                property.setConverterContext(externalFileConverterContext);
            }
        } else if (ScriptProperty.class.isAssignableFrom(type)) {
            Class returnType = BeanAttributes.getAttribute(pd, "returnType", null, Class.class);
            ScriptParameter[] scriptParameters = BeanAttributes.getAttribute(pd, "scriptParameters", null, ScriptParameter[].class);
            property.setEditorContext(new ScriptEditorContext(returnType, scriptParameters));
        } else {
            if (context != null) {
                if (type == Date.class && context.equals("dateTime")) {
                    property.setConverterContext(DateConverter.DATETIME_CONTEXT);
                    property.setEditorContext(DateCellEditor.DATETIME_CONTEXT);
                } else {
                    property.setEditorContext(new EditorContext(context));
                    if (type != String[].class) {
                        property.setConverterContext(new ConverterContext(context));
                    }
                }
            }
        }
    }

    /**
     * An enum or Anchor property without a context gets "defaultEnumContext". Otherwise, when the
     * bean declares a ConstantsEnumerationMapper for exactly this type, that name replaces any
     * given context; in every other case the context is returned unchanged.
     */
    private String resolveContext(String context, Class type, BeanInfo beanInfo) {
        if ((type.isEnum() || type == Anchor.class) && context == null) {
            return "defaultEnumContext";
        } else {
            EnumerationMapper[] mappers = getEnumMappers(beanInfo);
            if (mappers == null) {
                return context;
            }
            for (int i = 0; i < mappers.length; i++) {
                EnumerationMapper enumerationMapper = mappers[i];
                Class enumerationClass = enumerationMapper.getEnumerationClass();
                if (enumerationMapper instanceof ConstantsEnumerationMapper && enumerationClass == type) {
                    return "defaultEnumContext";
                }
            }
            return context;
        }
    }

    /**
     * Queues each mapper from the bean descriptor's "enumerationMapper" attribute; an absent
     * attribute queues nothing.
     */
    private void registerEnumMappers(BeanInfo beanInfo) {
        EnumerationMapper[] mappers = getEnumMappers(beanInfo);
        if (mappers == null) {
            return;
        }
        for (int i = 0; i < mappers.length; i++) {
            EnumerationMapper enumerationMapper = mappers[i];
            registerEnumMapper(enumerationMapper);
        }
    }

    private EnumerationMapper[] getEnumMappers(BeanInfo beanInfo) {
        return BeanAttributes.getAttribute(beanInfo.getBeanDescriptor(), "enumerationMapper", null, EnumerationMapper[].class);
    }

    /**
     * Builds values and labels from the mapper's entries and queues the converter under the
     * mapper's own context, plus renderer and editor under an editor context named after the
     * converter. Only entries with an icon go into the icon map; a null entry array queues
     * nothing.
     */
    private void registerEnumMapper(EnumerationMapper enumerationMapper) {
        EnumerationMapEntry[] mapEntries = enumerationMapper.getEnumerationMapEntries();
        if (mapEntries == null) {
            return;
        }
        int len = mapEntries.length;
        Object[] values = new Object[len];
        String[] names = new String[len];
        for (int i = 0; i < len; i++) {
            EnumerationMapEntry mapEntry = mapEntries[i];
            values[i] = mapEntry.getObject();
            names[i] = mapEntry.getName();
        }
        EnumConverter converter = new EnumConverter(enumerationMapper.getContext(), enumerationMapper.getEnumerationClass(), values, names);
        pendingConverters.add(new ConverterEntry(converter.getType(), converter, converter.getContext()));
        EditorContext editorContext = new EditorContext(converter.getName());
        Map iconMap = new HashMap();
        EnumerationMapEntry[] entries = enumerationMapper.getEnumerationMapEntries();
        for (int i = 0; i < entries.length; i++) {
            EnumerationMapEntry mapEntry = entries[i];
            Icon icon = mapEntry.getIcon();
            if (icon != null) {
                iconMap.put(mapEntry.getObject(), icon);
            }
        }
        DecoratedEnumTableRenderer custom = new DecoratedEnumTableRenderer(converter, iconMap, null);
        pendingRenderers.add(new RendererEntry(converter.getType(), custom, editorContext));
        pendingEditors.add(new EditorEntry(converter.getType(), new MappedEnumEditorFactory(this, converter, iconMap), editorContext));
    }

    /**
     * Queues each converter from the bean descriptor's "propertyConverters" attribute; an absent
     * attribute queues nothing.
     */
    private void registerConverters(BeanInfo beanInfo) {
        PropertyConverter[] converters = getPropertyConverters(beanInfo);
        if (converters == null) {
            return;
        }
        for (int i = 0; i < converters.length; i++) {
            PropertyConverter converter = converters[i];
            registerPropertyConverter(converter);
        }
    }

    private PropertyConverter[] getPropertyConverters(BeanInfo beanInfo) {
        return BeanAttributes.getAttribute(beanInfo.getBeanDescriptor(), "propertyConverters", null, PropertyConverter[].class);
    }

    /**
     * Context "defaultConverterContext" maps to the JIDE default contexts, so the converter covers
     * every property of that class without a context; any other name gets matching named contexts.
     * The editor is the customizer-based factory when a customizer class exists, otherwise a text
     * editor if the converter parses strings, otherwise only the converter is queued.
     */
    protected void registerPropertyConverter(PropertyConverter propertyConverter) {
        PropertyConverterAdapter converter = new PropertyConverterAdapter(propertyConverter);
        EditorContext editorContext = null;
        ConverterContext converterContext = null;
        String context = propertyConverter.getContext();
        if (context.equals("defaultConverterContext")) {
            converterContext = ConverterContext.DEFAULT_CONTEXT;
            editorContext = EditorContext.DEFAULT_CONTEXT;
        } else {
            converterContext = new ConverterContext(context);
            editorContext = new EditorContext(context);
        }
        pendingConverters.add(new ConverterEntry(propertyConverter.getPropertyClass(), converter, converterContext));
        if (propertyConverter.getPropertyCustomizerClass() != null) {
            pendingEditors.add(new EditorEntry(propertyConverter.getPropertyClass(), new PropertyConverterEditorFactory(this, propertyConverter), editorContext));
        } else if (propertyConverter.supportsFromString()) {
            pendingEditors.add(new EditorEntry(propertyConverter.getPropertyClass(), new TextEditorFactory(this, propertyConverter), editorContext));
        }
    }

    /**
     * Scans only the rows the model currently reports, comparing against the name without any
     * dotted prefix; returns null when none matches.
     */
    private Property findProperty(String propertyName) {
        String name = stripPackageName(propertyName);
        int rowCount = propertyModel.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            Property p = propertyModel.getPropertyAt(i);
            if (p != null && p.getName().equals(name)) {
                return p;
            }
        }
        return null;
    }

    /**
     * Selects the first tab whose title equals the given one; null or an unknown title leaves the
     * selection unchanged.
     */
    public void selectTab(String tab) {
        if (tab != null) {
            int count = tabs.getTabCount();
            for (int i = 0; i < count; i++) {
                String title = tabs.getTitleAt(i);
                if (title.equals(tab)) {
                    tabs.setSelectedIndex(i);
                    break;
                }
            }
        }
    }

    public void onPropertySelected(Property p) {
    }

    public int getSelectedTabIndex() {
        return tabs.getSelectedIndex();
    }

    /**
     * Only the upper bound is checked, against the number of tab components.
     */
    public void setSelectedTabIndex(int index) {
        if (tabs.getComponentCount() > index) {
            tabs.setSelectedIndex(index);
        }
    }

    /**
     * Finds the property by exact name in the model's property list and formats the value with the
     * converter registered for its type and converter context. Returns null for a null name, no
     * matching property, no converter, or a converter that declines the value.
     */
    public String formatPropertyValue(String name, Object value) {
        if (name == null) {
            return null;
        }
        List properties = propertyModel.getProperties();
        for (int i = 0; i < properties.size(); i++) {
            Property property = (Property) properties.get(i);
            if (name.equals(property.getName())) {
                ConverterContext context = property.getConverterContext();
                ObjectConverter converter = ObjectConverterManager.getConverter(property.getType(), context);
                if (converter == null) {
                    return null;
                }
                if (!converter.supportToString(value, context)) {
                    return null;
                } else {
                    return converter.toString(value, context);
                }
            }
        }
        return null;
    }

    /**
     * Returns the display name of the first property with this exact name, or null when none
     * matches.
     */
    public String getPropertyDisplayName(String name) {
        List properties = propertyModel.getProperties();
        for (int i = 0; i < properties.size(); i++) {
            Property property = (Property) properties.get(i);
            if (name.equals(property.getName())) {
                return property.getDisplayName();
            }
        }
        return null;
    }

    /**
     * Falls back to the runtime class of the current value when the property declares no type;
     * returns null when neither is available or the name matches nothing.
     */
    public Class getPropertyType(String name) {
        if (name == null) {
            return null;
        }
        List properties = propertyModel.getProperties();
        for (int i = 0; i < properties.size(); i++) {
            Property property = (Property) properties.get(i);
            if (name.equals(property.getName())) {
                Class type = property.getType();
                if (type == null) {
                    Object value = property.getValue();
                    if (value != null) {
                        type = value.getClass();
                    }
                }
                return type;
            }
        }
        return null;
    }

    /**
     * Does nothing visible when the entity has no comment, because then no comments tab exists for
     * selectTab to find.
     */
    public void showCommentsTab(boolean focusComment) {
        selectTab(commentsTitle);
        if (focusComment) {
            commentsPanel.focusComment();
        }
    }

    public void onActivated() {
    }

    /**
     * Selects the property only when nothing is selected, leaving an existing selection alone.
     */
    public void selectPropertyIfEmpty(List selection, String propertyName) {
        if (selection.isEmpty()) {
            selectProperty(propertyName);
        }
    }

    /**
     * Compares the static registered lists with this panel's pending lists element by element and
     * reinstalls only when they differ, for example after another panel installed its own entries.
     */
    public void refreshRegistrations() {
        if (!registeredConverters.equals(pendingConverters)
                || !registeredEditors.equals(pendingEditors)
                || !registeredRenderers.equals(pendingRenderers)
                ) {
            applyRegistrations();
        }
    }

}

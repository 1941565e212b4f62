/*
 * Property sheet for a single form component. Besides the bean's own properties, it adds synthetic
 * properties for insets, an initialization script, reset-on-previous and a visibility script; each
 * one reads and writes the edited FormComponentConfig through a small ConfigProperty subclass.
 * When editors are registered, it offers the other form components of the enclosing step, found by
 * walking the element tree and its groups, as choices for a "formComponent" property.
 * prepareEntity requires the edited bean to be a FormComponentConfig.
 */
package com.install4j.gui.views.installer.formcomponents;

import com.install4j.api.beans.ScriptProperty;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanType;
import com.install4j.config.beans.FormComponentConfig;
import com.install4j.config.beans.GroupConfig;
import com.install4j.gui.views.installer.actions2.BeanPropertyPanel;
import com.install4j.gui.views.installer.actions2.ElementConfigPanel;
import com.install4j.gui.views.installer.actions2.RowUtils;
import com.install4j.gui.views.installer.dialogs.ScriptEditorContext;
import com.jidesoft.grid.Property;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FormComponentProperties extends BeanPropertyPanel {
	private static final String LAYOUT_CATEGORY = "Layout";
	private static final String INITIALIZATION_CATEGORY = "Initialization";
	/**
	 * The synthetic property keys use a "__install4j$" prefix, which keeps them distinct from
	 * ordinary bean property names.
	 */
	public static final String INIT_SCRIPT_PROPERTY = "__install4j$initScript";
	public static final String VISIBILITY_SCRIPT_PROPERTY = "__install4j$visibilityScript";
	public static final String INIT_ONCE_PROPERTY = "__install4j$initOnceOnly";
	public static final String INSETS_PROPERTY = "__install4j$insets";

	/**
	 * Sort orders within a category: in Initialization, the init script (10) comes before
	 * reset-on-previous (20) and the visibility script (30). Insets also uses 10, but it sits
	 * alone in the Layout category.
	 */
	private static final Integer INIT_SCRIPT_ORDER = 10;
	private static final Integer INIT_ONCE_ORDER = 20;
	private static final Integer VISIBILITY_SCRIPT_ORDER = 30;
	private static final Integer INSETS_ORDER = 10;


	public FormComponentProperties(FormComponentsStep context) {
		super(context);
	}


	protected boolean isToolBarVisible() {
		return false;
	}

	public BeanType getRootConfig() {
		return BeanType.FORM_COMPONENT;
	}

	protected FormComponentConfig asFormComponent(BeanConfig beanConfig) {
		return (FormComponentConfig) beanConfig;
	}

    /**
     * These bean properties are hidden in addition to those the superclass hides. The
     * short-circuit OR stops at the first match.
     */
    protected boolean isHiddenProperty(String propertyName) {
        return super.isHiddenProperty(propertyName) || 
                propertyName.equals("context") || 
                propertyName.equals("formEnvironment") || 
                propertyName.equals("enabled") || 
                propertyName.equals("visible");
    }

    /**
     * The inherited bean properties are collected first, then the four synthetic ones are
     * appended. Their position in the sheet follows from category and order, not from the order in
     * which they are added here.
     */
    protected void prepareProperties(List properties) {
		super.prepareProperties(properties);
		addInsetsProperty(properties);
		addInitScriptProperty(properties);
		addInitOnceProperty(properties);
		addVisibilityScriptProperty(properties);
	}

	protected void registerEditors() {
		super.registerEditors();

		ElementConfigPanel host = getHost();
		// Starts from the direct children of the step's element tree root. getChildrenOrEmpty
		// yields an empty list when there are none, so the enumeration can be empty.
		List topLevelConfigs = host.castElements(RowUtils.getChildrenOrEmpty(host.getElementTree().getRootRow()), BeanConfig.class);
		List components = new ArrayList();
		collectFormComponents(topLevelConfigs, components);
		// The choice list shows "[Select a form component]" as its default entry.
		registerEnumWithDefault("formComponent", components, "[Select a form component]");
	}

	/**
	 * Depth-first walk. Groups are descended into but never added themselves. The component being
	 * edited is skipped by identity, so it cannot be chosen as its own reference.
	 */
	private void collectFormComponents(List configs, List components) {
		for (Iterator iterator = configs.iterator(); iterator.hasNext();) {
			BeanConfig beanConfig = (BeanConfig) iterator.next();
			if (beanConfig instanceof FormComponentConfig && beanConfig != getEntity()) {
				components.add((FormComponentConfig) beanConfig);
			} else if (beanConfig instanceof GroupConfig) {
				collectFormComponents(((GroupConfig)beanConfig).getBeanConfigs(), components);
			}
		}
	}

	private void addInitScriptProperty(List properties) {
		Property initScript = new InitScriptProperty(this, INIT_SCRIPT_PROPERTY, INIT_SCRIPT_ORDER);
		initScript.setType(ScriptProperty.class);
		initScript.setCategory(INITIALIZATION_CATEGORY);
		initScript.setDisplayName("Initialization script");
		// The script editor expects a void result and the entity's script parameters. getEntity()
		// must already be a FormComponentConfig when properties are prepared.
		initScript.setEditorContext(new ScriptEditorContext(void.class, ((FormComponentConfig)getEntity()).getScriptParameters()));
		initScript.setDescription("A script that initializes the form component. To configure the contained principal " +
                        "component, such as a JCheckBox, use the configurationObject parameter (if available). " +
                        "This script will run after the internal initialization of the form component, just before the component " +
                        "appears on the screen. It will not be invoked in console mode.");
		properties.add(initScript);
	}

	private void addVisibilityScriptProperty(List properties) {
		Property visibilityScript = new VisibilityScriptProperty(this, VISIBILITY_SCRIPT_PROPERTY, VISIBILITY_SCRIPT_ORDER);
		visibilityScript.setType(ScriptProperty.class);
		visibilityScript.setCategory(INITIALIZATION_CATEGORY);
		visibilityScript.setDisplayName("Visibility script");
		// Unlike the init script, the visibility script must return a boolean.
		visibilityScript.setEditorContext(new ScriptEditorContext(boolean.class, ((FormComponentConfig)getEntity()).getScriptParameters()));
		visibilityScript.setDescription("A script that determines whether the form component will be visible or not. " +
                "This works for both GUI and console modes. In GUI mode, the script will be invoked each time just before the form " +
                "component is initialized.");
		properties.add(visibilityScript);
	}

	private void addInitOnceProperty(List properties) {
		// The displayed label speaks of resetting, and the property reads and writes the entity's
		// resetInitOnPrevious flag.
		Property initOnce = new InitOnceProperty(this, INIT_ONCE_PROPERTY, INIT_ONCE_ORDER);
		initOnce.setType(boolean.class);
		initOnce.setCategory(INITIALIZATION_CATEGORY);
		initOnce.setDisplayName("Reset initialization on previous");
		initOnce.setDescription("If set, the component will be initialized each time the user enters in the forward direction. " +
                "Otherwise, the initialization will be performed only once. This setting affects both the internal initialization " +
                "as well as the initialization script.");
		properties.add(initOnce);
	}

	private void addInsetsProperty(List properties) {
		Property insets = new InsetsProperty(this, INSETS_PROPERTY, INSETS_ORDER);
		insets.setType(Insets.class);
		insets.setCategory(LAYOUT_CATEGORY);
		insets.setDisplayName("Insets");
		// The description asks for insets in the form top;left;bottom;right.
		insets.setDescription("This insets around the form component. The format is top;left;bottom;right, use the drop-down button at the right side to show the insets editor.");
		insets.setEditorContext(formComponentContext);
		properties.add(insets);
	}

	/**
	 * The cast throws ClassCastException for any bean that is not a FormComponentConfig, so only
	 * form components can be edited here.
	 */
	protected BeanConfig prepareEntity(BeanConfig configToEdit) {
		return asFormComponent(configToEdit);
	}
}

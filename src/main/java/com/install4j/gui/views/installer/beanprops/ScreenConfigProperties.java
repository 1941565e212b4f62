/*
 * Builds the property sheet for a screen entity in the installer editor. On top of the
 * superclass's control flow properties it adds a validation script, a quit flag, a back button
 * mode, pre- and post-activation scripts and a wizard index group. It also adds a form components
 * tab when the screen's bean is a FormPanelContainer. prepareProperties fixes the order and the
 * nesting: the wizard index mode property is the parent of every index detail, and the image
 * anchor is a child of the background image property. Each property object keeps a reference back
 * to this instance and reads the current entity through getEntity, so the edited entity is state
 * they all share.
 */
package com.install4j.gui.views.installer.beanprops;

import com.welneria.framework.util.BeanAttributes;
import com.install4j.LookAndFeelSetup;
import com.install4j.api.beaninfo.CustomizerPlacement;
import com.install4j.api.beaninfo.FileContentType;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.VisibilityDiscriminator;
import com.install4j.api.beans.Anchor;
import com.install4j.api.beans.ExternalFile;
import com.install4j.api.beans.ScriptProperty;
import com.install4j.api.screens.FormPanelContainer;
import com.install4j.api.screens.Screen;
import com.install4j.config.beans.BackButtonMode;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanType;
import com.install4j.config.beans.ScreenItem;
import com.install4j.config.beans.WizardIndexChangeType;
import com.install4j.gui.views.editors.FileChooserFactory;
import com.install4j.gui.views.installer.actions2.ConfigProperty;
import com.install4j.gui.views.installer.actions2.ControlFlowProperties;
import com.install4j.gui.views.installer.application.ScreensAndActionsPanel;
import com.install4j.gui.views.installer.beaninfos.converters.MapPropertyConverter;
import com.install4j.gui.views.installer.beaninfos.customizers2.WizardIndexCustomizer;
import com.install4j.gui.views.installer.dialogs.FileEditorContext;
import com.install4j.gui.views.installer.dialogs.FileLocation;
import com.install4j.gui.views.installer.dialogs.ScriptEditorContext;
import com.install4j.gui.views.installer.formcomponents.FormComponentsPanel2;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.Property;

import java.awt.Color;
import java.beans.BeanDescriptor;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

public class ScreenConfigProperties extends ControlFlowProperties {
    /**
     * Names under which the added control flow and activation properties are created; each is
     * passed as the name argument of the matching property class.
     */
    public static final String PRE_ACTIVATE_KEY = "__install4j$preActivate";
    public static final String POST_ACTIVATE_KEY = "__install4j$postActivate";
    public static final String VALIDATION_KEY = "__install4j$validation";
    public static final String FINISH_SCREEN_KEY = "__install4j$finishScreen";
    public static final String SAFE_BACK_BUTTON_KEY = "__install4j$safeBackButton";
    public static final String WIZARD_INDEX_CHANGE_TYPE_KEY = "__install4j$wizardIndexChangeType";

    /**
     * Names of the wizard index child properties, each handed to its property class in the add
     * methods below.
     */
    public static final String WIZARD_INDEX_KEY_PROPERTY = "__install4j$wizardIndexKey";
    public static final String STEPS_PROPERTY = "__install4j$steps";
    public static final String PARTIALLY_DEFINED_PROPERTY = "__install4j$partiallyDefined";
    public static final String MAX_WIDTH_PROPERTY = "__install4j$maxWidth";
    public static final String MIN_WIDTH_PROPERTY = "__install4j$minWidth";
    public static final String NUMBERED_PROPERTY = "__install4j$numbered";
    public static final String BACKGROUND_PROPERTY = "__install4j$background";
    public static final String FOREGROUND_PROPERTY = "__install4j$foreground";
    public static final String BACKGROUND_IMAGE_PROPERTY = "__install4j$backgroundImage";
    public static final String BACKGROUND_IMAGE_ANCHOR_PROPERTY = "__install4j$backgroundImageAnchor";
    public static final String INITIAL_KEY_PROPERTY = "__install4j$initialKey";

    /**
     * Category shared by both activation scripts and the wizard index property, so the three are
     * grouped together in the sheet.
     */
    public static final String ACTIVATION_CATEGORY = "Screen activation";

    /**
     * Order values passed to the property constructors. In the activation category they are
     * pre-activation 10, post-activation 20 and wizard index 30; in Control Flow they are
     * validation 5, quit after screen 20 and back button 30. The values 20 and 30 each occur in
     * both categories.
     */
    private static final Integer PRE_ACTIVATE_ORDER = 10;
    private static final Integer POST_ACTIVATE_ORDER = 20;
    private static final Integer WIZARD_INDEX_ORDER = 30;
    private static final Integer VALIDATION_ORDER = 5;
    private static final Integer FINISH_SCREEN_ORDER = 20;
    private static final Integer SAFE_BACK_BUTTON_ORDER = 30;

    /**
     * The title is also the tab name that selectPropertyIfEmpty passes to selectTab.
     */
    private static final Icon FORM_COMPONENTS_ICON = LookAndFeelSetup.loadIcon("tab_formcomponents_24.png");
    private static final String FORM_COMPONENTS_TITLE = "Form Components";
    /**
     * Links the steps property's context key to the MapPropertyConverter registered in
     * prepareProperties.
     */
    private static final String WIZARD_INDEX_STEPS_KEY = "wizardIndexSteps";
    /**
     * STEP_ONLY_DISCRIMINATOR shows a child only when the value is WizardIndexChangeType.STEP, and
     * only the step key uses it. Every other wizard index child uses the NewModeVisibility
     * instance.
     */
    private static final VisibilityDiscriminator STEP_ONLY_DISCRIMINATOR = new StepVisibilityDiscriminator();
    private static final VisibilityDiscriminator WIZARD_INDEX_DISCRIMINATOR = new NewModeVisibility();

    /**
     * Created by the first addFormComponentsTab call and reused after that; it stays null until a
     * form screen has been prepared.
     */
    private FormComponentsPanel2 formComponentsEditor;
    /**
     * Kept here because the form components editor is constructed with this panel.
     */
    private ScreensAndActionsPanel owner;

    public ScreenConfigProperties(ScreensAndActionsPanel owner) {
        super(owner);
        this.owner = owner;
    }

    /**
     * The superclass shows the entity first. The form components editor is updated only if it
     * already exists, and the cast assumes the entity is a screen item.
     */
    @Override
    public void showEntity(BeanConfig bean) {
        super.showEntity(bean);
        if (formComponentsEditor != null) {
            formComponentsEditor.setConfig((ScreenItem) bean);
        }
    }

    /**
     * After the default selection, a non-empty list on a form screen switches to the Form
     * Components tab and opens the editor's dialog with that list and key.
     */
    @Override
    public void selectPropertyIfEmpty(List list, String key) {
        super.selectPropertyIfEmpty(list, key);
        if (!list.isEmpty() && hasFormComponents()) {
            selectTab(FORM_COMPONENTS_TITLE);
            formComponentsEditor.openDialog(list, key);
        }
    }

    @Override
    public BeanType getRootConfig() {
        return BeanType.SCREEN;
    }

    @Override
    protected String getElementTypeName() {
        return "is displayed";
    }

    /**
     * Unchecked cast used by prepareEntity; any config that is not a ScreenItem throws
     * ClassCastException.
     */
    protected ScreenItem toScreenConfig(BeanConfig config) {
        return (ScreenItem) config;
    }

    /**
     * Also hides the bean's installerContext and uninstallerContext properties, besides those the
     * superclass hides.
     */
    @Override
    protected boolean isHiddenProperty(String name) {
        return super.isHiddenProperty(name) || name.equals("installerContext") || name.equals("uninstallerContext");
    }

    /**
     * The wizard index property has to be created before its children because each child is
     * attached to it. The background image property is returned so that the anchor can be nested
     * under it. The converter uses the same key as the steps property's context key.
     */
    @Override
    protected void prepareProperties(List result) {
        super.prepareProperties(result);

        // The three Control Flow entries go first, in the sequence validation, quit after screen,
        // back button.
        addValidationProperty(result);
        addFinishScreenProperty(result);
        addBackButtonProperty(result);

        // Children are attached in this sequence: step key, steps, initial key, partially defined,
        // numbered, maximum width, minimum width, background, foreground, background image.
        ConfigProperty wizardIndexProperty = addWizardIndexProperty(result);
        addWizardIndexKeyProperty(wizardIndexProperty);
        addStepsProperty(wizardIndexProperty);
        addInitialKeyProperty(wizardIndexProperty);
        addPartiallyDefinedProperty(wizardIndexProperty);
        addNumberedProperty(wizardIndexProperty);
        addMaxWidthProperty(wizardIndexProperty);
        addMinWidthProperty(wizardIndexProperty);
        addBackgroundProperty(wizardIndexProperty);
        addForegroundProperty(wizardIndexProperty);
        ConfigProperty backgroundImageProperty = addBackgroundImageProperty(wizardIndexProperty);
        addBackgroundImageAnchorProperty(backgroundImageProperty);


        addPreActivateProperty(result);
        addPostActivateProperty(result);

        // Ties values carrying the wizardIndexSteps context key, which here is only the steps map,
        // to WizardIndexCustomizer.
        registerPropertyConverter(new MapPropertyConverter(WIZARD_INDEX_STEPS_KEY, WizardIndexCustomizer.class));

        // The check reads the current entity, so getEntity must already return the screen when
        // prepareProperties runs.
        if (hasFormComponents()) {
            addFormComponentsTab();
        }
    }

    /**
     * True when the screen's bean implements FormPanelContainer; the entity is cast to ScreenItem
     * without a check.
     */
    private boolean hasFormComponents() {
        return ((ScreenItem) getEntity()).getBean() instanceof FormPanelContainer;
    }

    /**
     * The script editor context declares a void return type and the screen's script parameters,
     * while the validation script declares boolean.
     */
    private void addPreActivateProperty(List list) {
        Property preActivateProperty = new ScriptBodyProperty(this, PRE_ACTIVATE_KEY, PRE_ACTIVATE_ORDER);
        preActivateProperty.setType(ScriptProperty.class);
        preActivateProperty.setCategory(ACTIVATION_CATEGORY);
        preActivateProperty.setDisplayName("Pre-activation script");
        preActivateProperty.setDescription("This script is called each time just before the screen is displayed.");
        ScriptEditorContext context = new ScriptEditorContext(void.class, ((ScreenItem) getEntity()).getScriptParameters());
        preActivateProperty.setEditorContext(context);
        list.add(preActivateProperty);
    }

    /**
     * Set up like the pre-activation script, but as a ScriptPathProperty with order 20.
     */
    private void addPostActivateProperty(List list) {
        Property postActivateProperty = new ScriptPathProperty(this, POST_ACTIVATE_KEY, POST_ACTIVATE_ORDER);
        postActivateProperty.setType(ScriptProperty.class);
        postActivateProperty.setCategory(ACTIVATION_CATEGORY);
        postActivateProperty.setDisplayName("Post-activation script");
        postActivateProperty.setDescription("This script is called each time just after the screen has been displayed. It is not invoked in console or unattended mode.");
        ScriptEditorContext context = new ScriptEditorContext(void.class, ((ScreenItem) getEntity()).getScriptParameters());
        postActivateProperty.setEditorContext(context);
        list.add(postActivateProperty);
    }

    /**
     * The boolean return type in the editor context matches the description: a false result shows
     * the screen again.
     */
    private void addValidationProperty(List list) {
        Property validationProperty = new ScriptCommandProperty(this, VALIDATION_KEY, VALIDATION_ORDER);
        validationProperty.setType(ScriptProperty.class);
        validationProperty.setCategory("Control Flow");
        validationProperty.setDisplayName("Validation expression");
        validationProperty.setDescription("This expression or script is called when the user clicks the next button. If it returns false, the current screen will be displayed again. You can use this to validate user input. Error messages are not displayed automatically, you can use the Util.showErrorMessage(String errorMessage) method in your script.");
        ScreenItem screenItem = (ScreenItem) getEntity();
        ScriptEditorContext context = new ScriptEditorContext(boolean.class, screenItem.getScriptParameters());
        validationProperty.setEditorContext(context);
        list.add(validationProperty);
    }

    /**
     * A boolean FlagProperty in Control Flow; no editor context is set for it.
     */
    private void addFinishScreenProperty(List list) {
        Property finishScreenProperty = new FlagProperty(this, FINISH_SCREEN_KEY, FINISH_SCREEN_ORDER);
        finishScreenProperty.setType(boolean.class);
        finishScreenProperty.setCategory("Control Flow");
        finishScreenProperty.setDisplayName("Quit after screen");
        finishScreenProperty.setDescription("If the screen should have a \"Finish\" button instead of a \"Next\" button. The installer or uninstaller will quit after this screen. The \"Cancel\" button will not be visible if this option is checked.");
        list.add(finishScreenProperty);
    }

    /**
     * When the screen bean reports isPreviousVisible as false, that flag is passed to
     * HiddenableEnumProperty and the property is also made non-editable. For example, a bean
     * returning false gives previousHidden true, so the back button entry is listed but locked.
     */
    private void addBackButtonProperty(List list) {
        EditorContext backButtonContext = createEnumContext(BackButtonMode.class);
        // Casts the bean to Screen, so this step fails for a bean that is not a Screen.
        boolean previousHidden = !((Screen) ((ScreenItem) getEntity()).getBean()).isPreviousVisible();
        Property backButtonProperty = new HiddenableEnumProperty(this, SAFE_BACK_BUTTON_KEY, SAFE_BACK_BUTTON_ORDER, previousHidden);
        backButtonProperty.setType(BackButtonMode.class);
        backButtonProperty.setCategory("Control Flow");
        backButtonProperty.setDisplayName("Back button");
        backButtonProperty.setDescription("Allowing the user to go back to previous screens can be problematic if the previous screen has actions attached that cannot be executed multiple times. By default, every action is just executed once, all actions have a property to allow multiple execution. The default behavior is the \"Safe back button\", where the back button is hidden if the previous screen has actions attached that cannot be executed multiple times.");
        backButtonProperty.setEditorContext(backButtonContext);
        if (previousHidden) {
            backButtonProperty.setEditable(false);
        }
        list.add(backButtonProperty);
    }

    /**
     * Returns the new property so the caller can attach the wizard index details as its children;
     * the enum context is built from WizardIndexChangeType.
     */
    private ConfigProperty addWizardIndexProperty(List list) {
        EditorContext wizardIndexContext = createEnumContext(WizardIndexChangeType.class);
        ConfigProperty wizardIndexProperty = new ModeProperty(this, WIZARD_INDEX_CHANGE_TYPE_KEY, WIZARD_INDEX_ORDER);
        wizardIndexProperty.setType(WizardIndexChangeType.class);
        wizardIndexProperty.setCategory(ACTIVATION_CATEGORY);
        wizardIndexProperty.setDisplayName("Wizard index");
        wizardIndexProperty.setDescription("Every screen can set or change the current wizard index. The wizard index is an optional panel on the left side of the wizard that shows overall installation progress. You can leave the index unchanged as it was set by a previous screen, change the step in the current wizard index, removed the current wizard index ot configure a new wizard index. For conditional construction of a wizard index, please use the <tt>com.install4j.api.context.WizardIndex</tt> class in the \"Pre-activation\" script.");
        wizardIndexProperty.setEditorContext(wizardIndexContext);
        list.add(wizardIndexProperty);
        return wizardIndexProperty;
    }

    /**
     * The only child with STEP_ONLY_DISCRIMINATOR, so it shows only in the STEP mode, where an
     * existing step is activated by its key.
     */
    private void addWizardIndexKeyProperty(ConfigProperty wizardIndexProperty) {
        ConfigProperty keyProperty = new TextProperty(this, WIZARD_INDEX_KEY_PROPERTY);
        keyProperty.setType(String.class);
        keyProperty.setDisplayName("Step key");
        keyProperty.setDescription("The key for the step in the wizard index that should be activated.");
        keyProperty.setVisibilityDiscriminator(STEP_ONLY_DISCRIMINATOR);

        wizardIndexProperty.addChild(keyProperty);
    }

    /**
     * The LinkedHashMap type and the shared context key send editing through the converter and
     * WizardIndexCustomizer registered in prepareProperties. A LinkedHashMap keeps its entries in
     * insertion order, so the steps keep their order.
     */
    private void addStepsProperty(ConfigProperty wizardIndexProperty) {
        ConfigProperty stepsProperty = new StepsProperty(this, STEPS_PROPERTY);
        stepsProperty.setType(LinkedHashMap.class);
        stepsProperty.setContextKey(WIZARD_INDEX_STEPS_KEY);
        stepsProperty.setDisplayName("Steps");
        stepsProperty.setDescription("The steps that are displayed by the wizard index. Each step has a key that you can use to switch to that step later on by setting the wizard index property to \"Activate another step\" and specifying that key.");
        stepsProperty.setVisibilityDiscriminator(WIZARD_INDEX_DISCRIMINATOR);

        wizardIndexProperty.addChild(stepsProperty);
    }

    /**
     * Reads and writes the wizard index's partially defined flag through PartiallyDefinedProperty.
     */
    private void addPartiallyDefinedProperty(ConfigProperty wizardIndexProperty) {
        ConfigProperty partiallyDefinedProperty = new PartiallyDefinedProperty(this, PARTIALLY_DEFINED_PROPERTY);
        partiallyDefinedProperty.setType(boolean.class);
        partiallyDefinedProperty.setDisplayName("Partially defined");
        partiallyDefinedProperty.setDescription("If selected, the list of wizard index steps will be partially defined. This means that a \"...\" entry will be appended at the bottom.");
        partiallyDefinedProperty.setVisibilityDiscriminator(WIZARD_INDEX_DISCRIMINATOR);

        wizardIndexProperty.addChild(partiallyDefinedProperty);
    }

    /**
     * Reads and writes the wizard index's maximum width as an Integer through MaxWidthProperty.
     */
    private void addMaxWidthProperty(ConfigProperty wizardIndexProperty) {
        ConfigProperty maxWidthProperty = new MaxWidthProperty(this, MAX_WIDTH_PROPERTY);
        maxWidthProperty.setType(Integer.class);
        maxWidthProperty.setDisplayName("Maximum width");
        maxWidthProperty.setDescription("The maximum width of the wizard index in pixels. The preferred with is determined by the longest step name, the maximum width is an upper bound for the actual width.");
        maxWidthProperty.setVisibilityDiscriminator(WIZARD_INDEX_DISCRIMINATOR);

        wizardIndexProperty.addChild(maxWidthProperty);
    }

    /**
     * Same as the maximum width, but through MinWidthProperty.
     */
    private void addMinWidthProperty(ConfigProperty wizardIndexProperty) {
        ConfigProperty minWidthProperty = new MinWidthProperty(this, MIN_WIDTH_PROPERTY);
        minWidthProperty.setType(Integer.class);
        minWidthProperty.setDisplayName("Minimum width");
        minWidthProperty.setDescription("The minimum width of the wizard index in pixels. The preferred with is determined by the longest step name, the minimum width is a lower bound for the actual width.");
        minWidthProperty.setVisibilityDiscriminator(WIZARD_INDEX_DISCRIMINATOR);

        wizardIndexProperty.addChild(minWidthProperty);
    }

    /**
     * A ToggleProperty of type boolean, shown under the same rule as the other non-step children.
     */
    private void addNumberedProperty(ConfigProperty wizardIndexProperty) {
        ConfigProperty numberedProperty = new ToggleProperty(this, NUMBERED_PROPERTY);
        numberedProperty.setType(boolean.class);
        numberedProperty.setDisplayName("Numbered");
        numberedProperty.setDescription("If selected, the steps in the wizard index are numbered.");
        numberedProperty.setVisibilityDiscriminator(WIZARD_INDEX_DISCRIMINATOR);

        wizardIndexProperty.addChild(numberedProperty);
    }

    /**
     * Uses ColorProperty, while the foreground uses SecondaryColorProperty.
     */
    private void addBackgroundProperty(ConfigProperty wizardIndexProperty) {
        ConfigProperty backgroundProperty = new ColorProperty(this, BACKGROUND_PROPERTY);
        backgroundProperty.setType(Color.class);
        backgroundProperty.setDisplayName("Background color");
        backgroundProperty.setDescription("The background color for the index panel. Set to \"None\" to restore the default color.");
        backgroundProperty.setVisibilityDiscriminator(WIZARD_INDEX_DISCRIMINATOR);

        wizardIndexProperty.addChild(backgroundProperty);
    }

    private void addForegroundProperty(ConfigProperty wizardIndexProperty) {
        ConfigProperty foregroundProperty = new SecondaryColorProperty(this, FOREGROUND_PROPERTY);
        foregroundProperty.setType(Color.class);
        foregroundProperty.setDisplayName("Foreground color");
        foregroundProperty.setDescription("The foreground color for the index panel. Set to \"None\" to restore the default color.");
        foregroundProperty.setVisibilityDiscriminator(WIZARD_INDEX_DISCRIMINATOR);

        wizardIndexProperty.addChild(foregroundProperty);
    }

    /**
     * Returned to the caller because the anchor property is nested under it.
     */
    private ConfigProperty addBackgroundImageProperty(ConfigProperty wizardIndexProperty) {
        ConfigProperty backgroundImageProperty = new FileProperty(this, BACKGROUND_IMAGE_PROPERTY);
        backgroundImageProperty.setType(ExternalFile.class);
        // The file editor context selects external files, not directories, with the all files
        // wildcard patterns.
        backgroundImageProperty.setEditorContext(new FileEditorContext(FileLocation.EXTERNAL, FileSelectionMode.FILES_ONLY.getJFileChooserMode(), "All files", FileChooserFactory.wildcardPatterns, FileContentType.OTHER, true));
        backgroundImageProperty.setDisplayName("Background image");
        backgroundImageProperty.setDescription("The image file for the background of the wizard index panel. Leave empty if no background image is required.");
        backgroundImageProperty.setVisibilityDiscriminator(WIZARD_INDEX_DISCRIMINATOR);

        wizardIndexProperty.addChild(backgroundImageProperty);

        return backgroundImageProperty;
    }

    /**
     * A child of the background image property. Its visibility comes from a NonEmptyVisibility
     * built on this instance, and its enum editor is found through the defaultEnumContext key.
     */
    private void addBackgroundImageAnchorProperty(ConfigProperty backgroundImageProperty) {
        ConfigProperty backgroundImageAnchorProperty = new AnchorProperty(this, BACKGROUND_IMAGE_ANCHOR_PROPERTY);
        backgroundImageAnchorProperty.setType(Anchor.class);
        backgroundImageAnchorProperty.setContextKey("defaultEnumContext");
        backgroundImageAnchorProperty.setDisplayName("Image anchor");
        backgroundImageAnchorProperty.setDescription("The anchor for the background image. The default value is \"North\".");
        backgroundImageAnchorProperty.setVisibilityDiscriminator(new com.install4j.gui.views.installer.beanprops.NonEmptyVisibility(this));

        backgroundImageProperty.addChild(backgroundImageAnchorProperty);
    }

    /**
     * A StringProperty under the wizard index, shown under the same rule as the other non-step
     * children.
     */
    private void addInitialKeyProperty(ConfigProperty wizardIndexProperty) {
        ConfigProperty initialKeyProperty = new StringProperty(this, INITIAL_KEY_PROPERTY);
        initialKeyProperty.setType(String.class);
        initialKeyProperty.setDisplayName("Initial key");
        initialKeyProperty.setDescription("The key of the step in the wizard index that should be initially selected. Leave empty to select the first step.");
        initialKeyProperty.setVisibilityDiscriminator(WIZARD_INDEX_DISCRIMINATOR);

        wizardIndexProperty.addChild(initialKeyProperty);
    }

    /**
     * The editor is created once and reused for later screens. Its placement comes from the
     * formComponentCustomizerPlacement descriptor attribute, which defaults to BEFORE_PROPERTIES.
     * In that case the tab is inserted at index 0 and selected; otherwise it is appended and the
     * selection does not change.
     */
    private void addFormComponentsTab() {
        if (formComponentsEditor == null) {
            formComponentsEditor = new FormComponentsPanel2(owner);
        }
        ScreenItem screenItem = (ScreenItem) getEntity();
        BeanDescriptor descriptor = screenItem.getBeanInfo().getBeanDescriptor();
        CustomizerPlacement placement = BeanAttributes.getAttribute(descriptor, "formComponentCustomizerPlacement", CustomizerPlacement.BEFORE_PROPERTIES, CustomizerPlacement.class);
        JTabbedPane tabs = getTabs();
        if (placement == CustomizerPlacement.BEFORE_PROPERTIES) {
            tabs.insertTab(FORM_COMPONENTS_TITLE, FORM_COMPONENTS_ICON, formComponentsEditor, null, 0);
            tabs.setSelectedIndex(0);
        } else {
            tabs.addTab(FORM_COMPONENTS_TITLE, FORM_COMPONENTS_ICON, formComponentsEditor);
        }
    }

    /**
     * Casts through toScreenConfig, so every entity handed in must be a ScreenItem.
     */
    @Override
    protected BeanConfig prepareEntity(BeanConfig beanConfig) {
        return toScreenConfig(beanConfig);
    }
}

/*
 * Holds the configuration of one installer screen: back-button mode, finish flag, how the wizard
 * index changes and its settings, three script texts, and two ordered child lists of actions and
 * form components. Reading and writing XML handle these in a fixed order, building child configs
 * from their tag names. relocateFiles, unloadBean, setContext and matchSelf all recurse into the
 * children. After a context change, form components get a chance to remap references from saved
 * IDs to current IDs across nested groups.
 */
package com.install4j.config.beans;

import com.app.splash.ConfigContext;
import com.welneria.framework.util.BeanAttributes;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.api.beans.Bean;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.api.screens.FormPanelContainer;
import com.install4j.api.screens.Screen;

import java.beans.BeanInfo;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class ScreenItem extends ConditionalConfig {

    public final static String SCREEN_TYPE = "screen";

    private static final String BACK_BUTTON_KEY = "backButton";
    private static final String FINISH_SCREEN_KEY = "finishScreen";
    private static final String WIZARD_INDEX_CHANGE_TYPE_KEY = "wizardIndexChangeType";
    private static final String WIZARD_INDEX_KEY = "wizardIndexKey";
    private static final String PRE_ACTIVATION_KEY = "preActivation";
    private static final String POST_ACTIVATION_KEY = "postActivation";
    private static final String VALIDATION_KEY = "validation";
    private static final String ACTIONS_KEY = "actions";
    private static final String FORM_COMPONENTS_KEY = "formComponents";

    /**
     * New screens start in SAFE mode and are not finish screens; readAttributes keeps these
     * defaults when the attributes are absent.
     */
    private BackButtonMode backButtonMode = BackButtonMode.SAFE;
    private boolean finishScreen = false;
    private WizardIndexChangeType wizardIndexChangeType = WizardIndexChangeType.UNCHANGED;
    private String wizardIndexKey = "";
    /**
     * Created by initWizardIndex in both constructors, so it is never null afterwards.
     * writeAttributes writes it only when the change type is NEW.
     */
    private WizardIndexSettings wizardIndex;
    private String preActivation = "";
    private String postActivation = "";
    private String validation = "";
    /**
     * Raw lists of BeanConfig children. Every traversal casts each entry to BeanConfig, so an
     * entry of another type fails there.
     */
    private List actions = new ArrayList();
    private List formComponents = new ArrayList();

    public ScreenItem(ConfigContext configContext, Screen screen) {
        super(configContext, screen, SCREEN_TYPE);
        initWizardIndex();
    }

    public ScreenItem(ConfigContext configContext) {
        super(configContext, SCREEN_TYPE);
        initWizardIndex();
    }

    /**
     * Built with the screen's current context, so it must run after the superclass constructor,
     * which is why both constructors call it last.
     */
    private void initWizardIndex() {
        wizardIndex = new WizardIndexSettings(getContext());

    }

    protected Screen castScreen(Object value) {
        return (Screen) value;
    }

    public BackButtonMode getBackButtonMode() {
        return backButtonMode;
    }

    public void setBackButtonMode(BackButtonMode backButtonMode) {
        firePropertyChange(BACK_BUTTON_KEY, this.backButtonMode, backButtonMode);
        this.backButtonMode = backButtonMode;
    }

    public boolean isFinishScreen() {
        return finishScreen;
    }

    public void setFinishScreen(boolean finishScreen) {
        firePropertyChange(FINISH_SCREEN_KEY, this.finishScreen, finishScreen);
        this.finishScreen = finishScreen;
    }

    @Override
    public BeanType getType() {
        return BeanType.SCREEN;
    }

    @Override
    public BeanType getBaseType() {
        return BeanType.ACTION;
    }

    public WizardIndexChangeType getWizardIndexChangeType() {
        return wizardIndexChangeType;
    }

    public void setWizardIndexChangeType(WizardIndexChangeType wizardIndexChangeType) {
        firePropertyChange(WIZARD_INDEX_CHANGE_TYPE_KEY, this.wizardIndexChangeType, wizardIndexChangeType);
        this.wizardIndexChangeType = wizardIndexChangeType;
    }

    public String getWizardIndexKey() {
        return wizardIndexKey;
    }

    public void setWizardIndexKey(String wizardIndexKey) {
        firePropertyChange(WIZARD_INDEX_KEY, this.wizardIndexKey, wizardIndexKey);
        this.wizardIndexKey = wizardIndexKey;
    }

    public WizardIndexSettings getWizardIndex() {
        return wizardIndex;
    }

    public String getPreActivation(boolean preview) {
        // Each call passes the stored script text through resolve with the preview flag. The raw
        // field is set only by the setter and by readAttributes.
        return resolve(preActivation, preview);
    }

    public void setPreActivation(String preActivation) {
        firePropertyChange(PRE_ACTIVATION_KEY, this.preActivation, preActivation);
        this.preActivation = preActivation;
    }

    public String getPostActivation(boolean preview) {
        return resolve(postActivation, preview);
    }

    public void setPostActivation(String postActivation) {
        firePropertyChange(POST_ACTIVATION_KEY, this.postActivation, postActivation);
        this.postActivation = postActivation;
    }

    public String getValidation(boolean preview) {
        return resolve(validation, preview);
    }

    public void setValidation(String validation) {
        firePropertyChange(VALIDATION_KEY, this.validation, validation);
        this.validation = validation;
    }

    public List getActions() {
        return actions;
    }

    /**
     * Stores the list by reference and fires no property-change event, unlike the scalar setters.
     */
    public void setActions(List actions) {
        this.actions = actions;
    }

    public List getFormComponents() {
        return formComponents;
    }

    public void setFormComponents(List formComponents) {
        this.formComponents = formComponents;
    }

    @Override
    public boolean relocateFiles(File oldFile, File newFile) {
        // Non-short-circuit |= makes every action, form component, the wizard-index settings and
        // the superclass attempt relocation. For example, if the first action returns true and all
        // others return false, every call still runs and the result is true.
        boolean result = false;
        Iterator iterator = actions.iterator();
        while (iterator.hasNext()) {
            BeanConfig beanConfig = (BeanConfig) iterator.next();
            result |= beanConfig.relocateFiles(oldFile, newFile);
        }
        iterator = formComponents.iterator();
        while (iterator.hasNext()) {
            BeanConfig beanConfig = (BeanConfig) iterator.next();
            result |= beanConfig.relocateFiles(oldFile, newFile);
        }
        result |= wizardIndex.updatePaths(oldFile, newFile);
        return result | super.relocateFiles(oldFile, newFile);
    }

    @Override
    public boolean unloadBean(boolean recursive) {
        boolean changed = false;
        Iterator iterator = actions.iterator();
        while (iterator.hasNext()) {
            BeanConfig beanConfig = (BeanConfig) iterator.next();
            // Children are always unloaded recursively, whatever flag the caller passed.
            changed = changed | beanConfig.unloadBean(true);
        }
        iterator = formComponents.iterator();
        while (iterator.hasNext()) {
            BeanConfig beanConfig = (BeanConfig) iterator.next();
            changed = changed | beanConfig.unloadBean(true);
        }

        // The superclass call comes first in the ||, so it always runs; changed only affects the
        // returned value.
        return super.unloadBean(recursive) || changed;
    }

    @Override
    public void readAttributes(Element element) {
        super.readAttributes(element);
        // Every read takes the current value as its default, so attributes missing from an older
        // file leave the constructor defaults in place.
        backButtonMode = readEnum(element, BACK_BUTTON_KEY, backButtonMode);
        finishScreen = readBoolean(element, FINISH_SCREEN_KEY, finishScreen);
        wizardIndexChangeType = readEnum(element, WIZARD_INDEX_CHANGE_TYPE_KEY, wizardIndexChangeType);
        wizardIndexKey = readString(element, WIZARD_INDEX_KEY, wizardIndexKey);

        // Delegates to WizardIndexSettings, which returns early and keeps its current values when
        // there is no wizardIndex child element.
        wizardIndex.readXml(element);

        Element childElement = element.getChild(VALIDATION_KEY);
        // The script texts are child elements, not attributes. A missing child keeps the previous
        // text, while an empty child sets the text to an empty string.
        if (childElement != null) {
            validation = childElement.getText();
        }

        childElement = element.getChild(PRE_ACTIVATION_KEY);
        if (childElement != null) {
            preActivation = childElement.getText();
        }

        childElement = element.getChild(POST_ACTIVATION_KEY);
        if (childElement != null) {
            postActivation = childElement.getText();
        }

        // Actions are read before form components, matching the order in which writeAttributes
        // emits them.
        readActions(element);
        readFormComponents(element);
    }

    /**
     * If the actions element is absent, the current list is kept; otherwise it is cleared and
     * rebuilt. The tags "action", "group" and the link tag map to ActionConfig, GroupConfig and
     * MergedProjectLink, and any other tag is skipped.
     */
    private void readActions(Element parentElement) {
        Element element = parentElement.getChild(ACTIONS_KEY);
        if (element == null)
            return;
        actions.clear();
        final List<Element> list = element.getChildren();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Element childElement = (Element) iterator.next();
            String type = childElement.getName();
            BeanConfig beanConfig;
            if (type.equals("action")) {
                beanConfig = new ActionConfig(getContext());
            } else if (type.equals("group")) {
                beanConfig = new GroupConfig(getContext());
            } else if (type.equals(MergedProjectLink.LINK_TYPE)) {
                beanConfig = new MergedProjectLink(getContext());
            } else {
                continue;
            }
            beanConfig.readXml(childElement);
            // The return value is ignored. For a MergedProjectLink, this call creates and caches
            // its SimpleBeanInfo before the item joins the list.
            beanConfig.getBeanInfo();
            actions.add(beanConfig);
        }
    }

    /**
     * Works like readActions but accepts only "formComponent" and "group" tags, so a link element
     * inside formComponents is skipped.
     */
    private void readFormComponents(Element parentElement) {
        Element element = parentElement.getChild(FORM_COMPONENTS_KEY);
        if (element == null)
            return;
        formComponents.clear();
        final List<Element> list = element.getChildren();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Element childElement = (Element) iterator.next();
            String type = childElement.getName();
            BeanConfig beanConfig;
            if (type.equals("formComponent")) {
                beanConfig = new FormComponentConfig(getContext());
            } else if (type.equals("group")) {
                beanConfig = new GroupConfig(getContext());
            } else {
                continue;
            }
            beanConfig.readXml(childElement);
            beanConfig.getBeanInfo();
            formComponents.add(beanConfig);
        }
    }

    @Override
    protected void writeAttributes(Element element) {
        super.writeAttributes(element);
        writeEnum(element, BACK_BUTTON_KEY, backButtonMode);
        writeBoolean(element, FINISH_SCREEN_KEY, finishScreen);
        writeEnum(element, WIZARD_INDEX_CHANGE_TYPE_KEY, wizardIndexChangeType);
        writeString(element, WIZARD_INDEX_KEY, wizardIndexKey);
        // For UNCHANGED, STEP or REMOVE, no wizardIndex element is written, and reading such a
        // file leaves the settings at their defaults.
        if (wizardIndexChangeType == WizardIndexChangeType.NEW) {
            wizardIndex.writeXml(element);
        }
        // All three script texts are always written as child elements, even when empty, in the
        // order validation, pre-activation, post-activation.
        Element childElement = new Element(VALIDATION_KEY);
        childElement.setText(validation);
        element.addContent(childElement);

        childElement = new Element(PRE_ACTIVATION_KEY);
        childElement.setText(preActivation);
        element.addContent(childElement);

        childElement = new Element(POST_ACTIVATION_KEY);
        childElement.setText(postActivation);
        element.addContent(childElement);

        writeActions(element);
        writeFormComponents(element);
    }

    private void writeActions(Element parentElement) {
        // An actions element is always written, even when the list is empty. On reading, the list
        // is therefore cleared and rebuilt as empty rather than left untouched.
        Element element = new Element(ACTIONS_KEY);
        Iterator iterator = actions.iterator();
        while (iterator.hasNext()) {
            BeanConfig beanConfig = (BeanConfig) iterator.next();
            beanConfig.writeXml(element);
        }
        parentElement.addContent(element);
    }

    private void writeFormComponents(Element parentElement) {
        Element element = new Element(FORM_COMPONENTS_KEY);
        Iterator iterator = formComponents.iterator();
        while (iterator.hasNext()) {
            BeanConfig formComponent = (BeanConfig) iterator.next();
            formComponent.writeXml(element);
        }
        parentElement.addContent(element);
    }

    @Override
    protected void applyInitializer(BeanInfo beanInfo) {
        super.applyInitializer(beanInfo);
        // If the bean descriptor sets defaultQuitAfterScreen to true, the screen becomes a finish
        // screen; when the attribute is missing it counts as false. The field is assigned
        // directly, so no property-change event fires.
        if (BeanAttributes.getAttribute(beanInfo.getBeanDescriptor(), "defaultQuitAfterScreen", false, Boolean.class)) {
            this.finishScreen = true;
        }
    }

    /**
     * Only a screen whose bean is a FormPanelContainer gets the single formEnvironment parameter.
     * Any other screen gets null, not an empty array.
     */
    public ScriptParameter[] getScriptParameters() {
        if (getBean() instanceof FormPanelContainer) {
            return new ScriptParameter[] {new ScriptParameter("formEnvironment", FormEnvironment.class) };
        } else {
            return null;
        }
    }

    @Override
    public void setContext(ConfigContext configContext, boolean fromUndoHistory) {
        super.setContext(configContext, fromUndoHistory);

        // The new context and undo flag are passed to every action and form component before the
        // IDs are remapped below.
        for (Iterator iterator = actions.iterator(); iterator.hasNext();) {
            BeanConfig beanConfig = (BeanConfig) iterator.next();
            beanConfig.setContext(configContext, fromUndoHistory);
        }
        for (Iterator iterator = formComponents.iterator(); iterator.hasNext();) {
            BeanConfig beanConfig = (BeanConfig) iterator.next();
            beanConfig.setContext(configContext, fromUndoHistory);
        }

        // Runs after the children have the new context. It builds a map from each form component's
        // saved ID to its current ID, for example "a1" to "b7", and then lets every form component
        // rewrite its references through that map.
        updateBeanConfigs(getFormComponents());
    }

    private void updateBeanConfigs(List formComponentConfigList) {
        Map oldIdToNewId = new HashMap();
        collectIds(oldIdToNewId, formComponentConfigList);
        replaceIds(oldIdToNewId, formComponentConfigList);
    }

    /**
     * Recurses into groups so that components nested at any depth are included. If two entries
     * share a saved ID, the one visited later overwrites the earlier mapping.
     */
    private void collectIds(Map map, List beanConfigList) {
        for (Iterator iterator = beanConfigList.iterator(); iterator.hasNext();) {
            BeanConfig beanConfig = (BeanConfig) iterator.next();
            map.put(beanConfig.getSavedId(), beanConfig.getId());
            if (beanConfig instanceof GroupConfig) {
                collectIds(map, ((GroupConfig) beanConfig).getBeanConfigs());
            }
        }
    }

    /**
     * Only FormComponentConfig entries migrate; groups are descended into and other entries are
     * left alone. Because the map covers the whole tree, a reference can resolve to a component in
     * another group.
     */
    private void replaceIds(Map map, List beanConfigList) {
        for (Iterator iterator = beanConfigList.iterator(); iterator.hasNext();) {
            BeanConfig beanConfig = (BeanConfig) iterator.next();
            if (beanConfig instanceof FormComponentConfig) {
                ((FormComponentConfig) beanConfig).migrateIds(map);
            } else if (beanConfig instanceof GroupConfig) {
                replaceIds(map, ((GroupConfig) beanConfig).getBeanConfigs());
            }
        }
    }

    @Override
    public BeanConfig matchSelf(BeanMatcher matcher) {
        BeanConfig self = super.matchSelf(matcher);
        if (self == null) {
            self = findMatching(matcher, actions);
        }
        if (self == null) {
            self = findMatching(matcher, formComponents);
        }
        return self;
    }

    @Override
    protected Bean toBean(Object value) {
        // Any value that is not a Screen makes the cast throw a ClassCastException.
        return castScreen(value);
    }

}

/*
 * Stores a form component bean's initialization script, visibility script, reset-on-previous flag
 * and insets, and reads and writes them as attributes and child elements of the bean's XML
 * element. Each setter reports its change through firePropertyChange before assigning the field.
 * The script getters pass the stored text through resolve together with the preview flag. Insets
 * are cloned on the way in and on the way out, so callers never share the stored object.
 * migrateIds rewrites the coupled-component id list of beans that hold one.
 */
package com.install4j.config.beans;

import com.app.splash.ConfigContext;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.api.beans.Bean;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.beans.formcomponents.CoupledComponentsHolder;
import com.install4j.runtime.installer.config.FormComponentProvider;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Configuration of one form component: its initialization and visibility scripts, whether the
 * initialization runs again when the user comes back with "Previous", and its insets.
 */
public class FormComponentConfig extends BeanConfig implements FormComponentProvider {

    public final static String FORM_COMPONENT_TYPE = "formComponent";

    private static final String INIT_SCRIPT_KEY = "initScript";
    private static final String VISIBILITY_SCRIPT_KEY = "visibilityScript";
    private static final String RESET_INIT_ON_PREVIOUS_KEY = "resetInitOnPrevious";
    private static final String INSETS_KEY = "insets";

    /**
     * Both scripts default to empty text and are written as empty child elements.
     */
    private String initScript = "";
    private String visibilityScript = "";
    private boolean resetInitOnPrevious = false;
    private Insets insets = new Insets(0, 0, 0, 0);

    public FormComponentConfig(ConfigContext configContext, FormComponent formComponent) {
        super(configContext, formComponent, FORM_COMPONENT_TYPE);
    }

    public FormComponentConfig(ConfigContext configContext) {
        super(configContext, FORM_COMPONENT_TYPE);
    }

    public FormComponent getFormComponent() {
        return (FormComponent) getBean();
    }

    public String getInitScript(boolean preview) {
        return resolve(initScript, preview);
    }

    public void setInitScript(String initScript) {
        // The event is fired before the field changes, so a listener calling a getter still sees
        // the old script.
        firePropertyChange(INIT_SCRIPT_KEY, this.initScript, initScript);
        this.initScript = initScript;
    }

    public String getVisibilityScript(boolean preview) {
        return resolve(visibilityScript, preview);
    }

    public void setVisibilityScript(String visibilityScript) {
        firePropertyChange(VISIBILITY_SCRIPT_KEY, this.visibilityScript, visibilityScript);
        this.visibilityScript = visibilityScript;
    }

    public boolean isResetInitOnPrevious() {
        return resetInitOnPrevious;
    }

    public void setResetInitOnPrevious(boolean resetInitOnPrevious) {
        firePropertyChange(RESET_INIT_ON_PREVIOUS_KEY, this.resetInitOnPrevious, resetInitOnPrevious);
        this.resetInitOnPrevious = resetInitOnPrevious;
    }

    public Insets getInsets() {
        return (Insets) insets.clone();
    }

    public void setInsets(Insets insets) {
        firePropertyChange(INSETS_KEY, this.insets, insets);
        // Cloned after the event, so the event's new value is the caller's own object.
        this.insets = (Insets) insets.clone();
    }

    /**
     * Both scripts get the form environment of the screen.
     */
    public ScriptParameter[] getScriptParameters() {
        // A new array is built on each call.
        return new ScriptParameter[] {new ScriptParameter("formEnvironment", FormEnvironment.class)};
    }

    /**
     * Rewrites the ids of coupled form components from their saved ids to their current ids, as
     * after a paste or a rebind.
     */
    public void migrateIds(Map oldIdToNewId) {
        // Beans that do not hold coupled components are left untouched.
        if (getBean() instanceof CoupledComponentsHolder) {
            CoupledComponentsHolder holder = (CoupledComponentsHolder) getBean();
            List newIds = new ArrayList();
            for (Iterator iterator = holder.getCoupledComponentIds().iterator(); iterator.hasNext();) {
                Object id = iterator.next();
                Object newId = oldIdToNewId.get(id);
                // Ids missing from the map are kept, so the list [a, b] with the map {a → c}
                // becomes [c, b].
                newIds.add(newId != null ? newId : id);
            }
            // The list is rebuilt in the same order and set back through the holder, not edited in
            // place.
            holder.setCoupledComponentIds(newIds);
        }
    }

    protected FormComponent castFormComponent(Object value) {
        return (FormComponent) value;
    }

    @Override
    protected Bean toBean(Object object) {
        // A value that is not a FormComponent makes this cast throw ClassCastException.
        return castFormComponent(object);
    }

    @Override
    public BeanType getType() {
        return BeanType.FORM_COMPONENT;
    }

    @Override
    public BeanType getBaseType() {
        // Null is returned: form components have no base type here.
        return null;
    }

    @Override
    public void readAttributes(Element element) {
        super.readAttributes(element);
        // The current value goes in as the third argument, so the flag keeps its value when
        // readBoolean falls back to it.
        resetInitOnPrevious = readBoolean(element, RESET_INIT_ON_PREVIOUS_KEY, resetInitOnPrevious);
        Element childElement = element.getChild(INIT_SCRIPT_KEY);
        if (childElement != null) {
            // A missing child element leaves the script unchanged rather than clearing it; an
            // empty element sets it to empty text.
            initScript = childElement.getText();
        }
        childElement = element.getChild(VISIBILITY_SCRIPT_KEY);
        if (childElement != null) {
            visibilityScript = childElement.getText();
        }
        childElement = element.getChild(INSETS_KEY);
        if (childElement != null) {
            // The arguments follow the Insets constructor order, top, left, bottom, right, and
            // each readInt gets the current side as its third argument.
            insets = new Insets(readInt(childElement, "top", insets.top), readInt(childElement, "left", insets.left),
                    readInt(childElement, "bottom", insets.bottom), readInt(childElement, "right", insets.right));
        }
    }

    @Override
    protected void writeAttributes(Element element) {
        super.writeAttributes(element);
        writeBoolean(element, RESET_INIT_ON_PREVIOUS_KEY, resetInitOnPrevious);
        // The scripts are stored as element text, not as attributes, and both elements are written
        // even when empty.
        Element childElement = new Element(INIT_SCRIPT_KEY);
        childElement.setText(initScript);
        element.addContent(childElement);

        childElement = new Element(VISIBILITY_SCRIPT_KEY);
        childElement.setText(visibilityScript);
        element.addContent(childElement);

        // The insets get their own child element with one attribute per side, which readAttributes
        // reads back.
        childElement = new Element(INSETS_KEY);
        writeInt(childElement, "top", insets.top);
        writeInt(childElement, "left", insets.left);
        writeInt(childElement, "bottom", insets.bottom);
        writeInt(childElement, "right", insets.right);
        element.addContent(childElement);
    }
}

/*
 * Adds an elevation-type setting to bean configurations. The value starts from an overridable
 * default during init, changes through a setter that fires a property change, and is carried
 * through XML under a single attribute key. Subclasses can replace the default, and they get an
 * empty hook that runs after the superclass has applied a bean initializer.
 */
package com.install4j.config.beans;

import com.app.splash.ConfigContext;
import com.install4j.api.beans.Bean;

import java.beans.BeanInfo;

import org.jdom.Element;

public abstract class ElevatedActionItem extends BeanConfig {

    protected final static String ELEVATION_TYPE_KEY = "actionElevationType";

    private ElevationType elevationType;

    protected ElevatedActionItem(ConfigContext configContext, Bean bean, String type) {
        super(configContext, bean, type);
    }

    protected ElevatedActionItem(ConfigContext configContext, Bean bean, String id, String savedId) {
        super(configContext, bean, id, savedId);
    }

    protected ElevatedActionItem(ConfigContext configContext, String type) {
        super(configContext, type);
    }

    @Override
    protected void init() {
        super.init();
        // The starting value comes from an overridable method, so a subclass that returns another
        // ElevationType changes the default for new items. readAttributes later replaces it with
        // any stored value.
        elevationType = getBeanClassLoader();
    }

    protected ElevationType getBeanClassLoader() {
        return ElevationType.INHERIT;
    }

    public ElevationType getElevationType() {
        return elevationType;
    }

    public void setElevationType(ElevationType elevationType) {
        // The event is fired before the field is overwritten, so the old value is still available
        // to pass to listeners.
        firePropertyChange(ELEVATION_TYPE_KEY, this.elevationType, elevationType);
        this.elevationType = elevationType;
    }

    @Override
    protected void readAttributes(Element element) {
        super.readAttributes(element);
        // The current value is passed as the fallback, so an element without this attribute keeps
        // the default set in init.
        elevationType = readEnum(element, ELEVATION_TYPE_KEY, elevationType);
    }

    @Override
    protected void writeAttributes(Element element) {
        super.writeAttributes(element);
        writeEnum(element, ELEVATION_TYPE_KEY, elevationType);
    }

    @Override
    protected void applyInitializer(BeanInfo beanInfo) {
        super.applyInitializer(beanInfo);
        // Runs after the superclass initializer, so an override sees the bean info after it has
        // already been applied.
        customizeBeanDescriptor(beanInfo);
    }

    protected void customizeBeanDescriptor(BeanInfo beanInfo) {
    }

}

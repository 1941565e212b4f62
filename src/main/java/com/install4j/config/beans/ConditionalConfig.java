/*
 * Adds a condition expression and a rollback-barrier flag to ElevatedActionItem, keeping the flag
 * as an attribute and the condition as the text of its own child element. Both are seeded from
 * bean descriptor defaults whenever the bean initializer is applied.
 */
package com.install4j.config.beans;

import com.app.splash.ConfigContext;
import com.welneria.framework.util.BeanAttributes;
import com.install4j.api.beans.Bean;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;

import org.jdom.Element;

public abstract class ConditionalConfig extends ElevatedActionItem {
    private static final String conditionKey = "condition";
    private static final String rollbackBarrierKey = "rollbackBarrier";

    private boolean rollbackBarrier;
    private String condition;

    protected ConditionalConfig(ConfigContext configContext, Bean bean, String name) {
        super(configContext, bean, name);
    }

    protected ConditionalConfig(ConfigContext configContext, String name) {
        super(configContext, name);
    }

    /**
     * BeanConfig calls init before setBean, so condition is "" only until applyInitializer
     * replaces it.
     */
    @Override
    protected void init() {
        super.init();
        condition = "";
    }

    public boolean isRollbackBarrier() {
        return rollbackBarrier;
    }

    public void setRollbackBarrier(boolean rollbackBarrier) {
        // The event fires before the field changes, so listeners that read the getter still see
        // the old value.
        firePropertyChange(rollbackBarrierKey, this.rollbackBarrier, rollbackBarrier);
        this.rollbackBarrier = rollbackBarrier;
    }

    public String getCondition(boolean translate) {
        return resolve(this.condition, translate);
    }

    public void setCondition(String condition) {
        firePropertyChange(conditionKey, this.condition, condition);
        this.condition = condition;
    }

    @Override
    public void readAttributes(Element parentElement) {
        super.readAttributes(parentElement);
        rollbackBarrier = readBoolean(parentElement, rollbackBarrierKey, rollbackBarrier);
        // A missing condition element leaves the current condition unchanged.
        Element conditionElement = parentElement.getChild(conditionKey);
        if (conditionElement != null) {
            condition = conditionElement.getText();
        }
    }

    @Override
    protected void writeAttributes(Element parentElement) {
        super.writeAttributes(parentElement);
        writeBoolean(parentElement, rollbackBarrierKey, rollbackBarrier);

        Element conditionElement = new Element(conditionKey);
        conditionElement.setText(condition);
        parentElement.addContent(conditionElement);
    }

    @Override
    protected void applyInitializer(BeanInfo beanInfo) {
        super.applyInitializer(beanInfo);

        BeanDescriptor descriptor = beanInfo.getBeanDescriptor();
        // The descriptor default can only switch the barrier on, never off; the condition, by
        // contrast, is always replaced, with "" when the attribute is absent, so each setBean
        // resets any condition entered earlier.
        if (BeanAttributes.getAttribute(descriptor, "defaultRollbackBarrier", Boolean.FALSE, Boolean.class)) {
            rollbackBarrier = true;
        }
        this.condition = BeanAttributes.getAttribute(descriptor, "defaultConditionExpression", "", String.class);
    }
}

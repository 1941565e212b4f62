/*
 * Configures one action bean: whether it may run more than once, what happens on failure, an error
 * message, and its elevation type. Defaults come first from init, then from bean descriptor
 * attributes in applyInitializer, and stored XML values override them in readAttributes. The
 * elevation type is taken from the bean info when the element holds none, and otherwise only when
 * the descriptor restricts it.
 */
package com.install4j.config.beans;

import com.app.splash.ConfigContext;
import com.welneria.framework.util.BeanAttributes;
import com.welneria.framework.util.KeyedEnum;
import com.install4j.api.actions.Action;
import com.install4j.api.beaninfo.ActionElevationType;
import com.install4j.api.beaninfo.FailureStrategy;
import com.install4j.api.beans.Bean;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;

import org.jdom.Element;

public class ActionConfig extends ConditionalConfig {
    public final static String actionKey = "action";
    private final static String multiExecKey = "multiExec";
    private final static String failureStrategyKey = "failureStrategy";
    private final static String errorMessageKey = "errorMessage";

    private boolean multiExec = false;
    private FailureStrategyType failureStrategy;
    private String errorMessage;

    public ActionConfig(ConfigContext context, Action action) {
        super(context, action, actionKey);
    }

    public ActionConfig(ConfigContext context) {
        super(context, actionKey);
    }

    public boolean isMultiExec() {
        return multiExec;
    }

    public void setMultiExec(boolean b) {
        firePropertyChange(multiExecKey, multiExec, b);
        multiExec = b;
    }

    public FailureStrategyType getFailureStrategy() {
        return failureStrategy;
    }

    public void setFailureStrategy(FailureStrategyType failureStrategy) {
        firePropertyChange(failureStrategyKey, this.failureStrategy, failureStrategy);
        this.failureStrategy = failureStrategy;
    }

    public String getQualifiedErrorMessage(boolean useSubstVar) {
        return resolve(errorMessage, useSubstVar);
    }

    public void setErrorMessage(String errorMessage) {
        firePropertyChange(errorMessageKey, this.errorMessage, errorMessage);
        this.errorMessage = errorMessage;
    }

    @Override
    protected void init() {
        super.init();
        // CONTINUE and an empty message are the fallbacks when the bean descriptor supplies
        // nothing.
        failureStrategy = FailureStrategyType.CONTINUE;
        errorMessage = "";
    }

    @Override
    protected void applyInitializer(BeanInfo beanInfo) {
        super.applyInitializer(beanInfo);

        BeanDescriptor bd = beanInfo.getBeanDescriptor();
        FailureStrategy defaultFailureStrategy = BeanAttributes.getAttribute(bd, "defaultFailureStrategy", null, FailureStrategy.class);
        // The failure strategy is replaced only when the descriptor names one whose id maps to a
        // FailureStrategyType.
        if (defaultFailureStrategy != null) {
            FailureStrategyType failureStrategyType = FailureStrategyType.fromId(defaultFailureStrategy.getId());
            if (failureStrategyType != null) {
                failureStrategy = failureStrategyType;
            }
        }

        // Unlike the failure strategy, the message is always replaced, with "" when the attribute
        // is absent.
        errorMessage = BeanAttributes.getAttribute(bd, "defaultErrorMessage", "", String.class);
    }

    /**
     * toBean relies on this cast, so a non-Action object raises ClassCastException.
     */
    protected Action castAction(Object object) {
        return (Action) object;
    }

    @Override
    public BeanType getType() {
        return BeanType.ACTION;
    }

    @Override
    public BeanType getBaseType() {
        // Actions report no base type, unlike applications, whose base type is SCREEN.
        return null;
    }

    @Override
    public void readAttributes(Element element) {
        super.readAttributes(element);
        multiExec = readBoolean(element, multiExecKey, multiExec);
        failureStrategy = (FailureStrategyType) readEnum(element, failureStrategyKey, (Enum) failureStrategy);
        // The default here is "" rather than the current message, so an element without the
        // attribute clears any descriptor default.
        errorMessage = readString(element, errorMessageKey, "");

        // Without a stored elevation type, the bean info decides it
        if (readString(element, "actionElevationType", "").isEmpty()) {
            customizeBeanDescriptor(getBeanInfo());
        } else {
            // With a stored value, the bean info still overrides it, but only if its descriptor
            // sets restrictActionElevationType.
            applyRestrictedElevation();
        }
    }

    @Override
    protected void writeAttributes(Element element) {
        super.writeAttributes(element);
        writeBoolean(element, multiExecKey, multiExec);
        writeEnum(element, failureStrategyKey, failureStrategy);
        writeString(element, errorMessageKey, errorMessage);
    }

    @Override
    protected void customizeBeanDescriptor(BeanInfo beanInfo) {
        super.customizeBeanDescriptor(beanInfo);
        // Without bean info the elevation type is left as it is.
        if (beanInfo != null) {
            setElevationType(readElevationType(beanInfo));
        }
    }

    private void applyRestrictedElevation() {
        BeanInfo beanInfo = getBeanInfo();
        if (beanInfo != null) {
            Boolean restrictElevation = BeanAttributes.getAttribute(beanInfo.getBeanDescriptor(), "restrictActionElevationType", Boolean.valueOf(false), Boolean.class);
            if (restrictElevation) {
                setElevationType(readElevationType(beanInfo));
            }
        }
    }

    private ElevationType readElevationType(BeanInfo beanInfo) {
        BeanDescriptor bd = beanInfo.getBeanDescriptor();
        ActionElevationType defaultActionElevationType = BeanAttributes.getAttribute(bd, "defaultActionElevationType", ActionElevationType.INHERIT, ActionElevationType.class);
        ElevationType defaultElevationType = ElevationType.fromLevel(defaultActionElevationType.getId());

        // An INHERIT or unmappable default falls back to fullPrivilegesRequired: no
        // defaultActionElevationType and fullPrivilegesRequired true gives ELEVATE, and both
        // absent give INHERIT.
        if (defaultElevationType == null || defaultElevationType == ElevationType.INHERIT) {
            Boolean fullPrivilegesRequired = BeanAttributes.getAttribute(bd, "fullPrivilegesRequired", Boolean.valueOf(false), Boolean.class);
            defaultElevationType = fullPrivilegesRequired ? ElevationType.ELEVATE : ElevationType.INHERIT;
        }
        return defaultElevationType;
    }

    @Override
    protected Bean toBean(Object object) {
        return castAction(object);
    }
}

/*
 * Base property panel that adds an "Action elevation type" entry, in a Privileges category, to the
 * property list its superclass prepares. applyRegistrations reads restriction attributes from the
 * edited bean's descriptor and yields the allowed ElevationType values. addElevationProperty
 * builds an enum editor over those values, decorated by InheritTextDecorator, and words the
 * description differently for single actions and for containers. Subclasses can return false from
 * addCommentsTab to leave the entry out.
 */
package com.install4j.gui.views.installer.actions2;

import com.welneria.framework.util.BeanAttributes;
import com.install4j.api.beaninfo.ActionElevationType;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanType;
import com.install4j.config.beans.ElevationType;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.Property;

import java.beans.BeanDescriptor;
import java.util.List;

public abstract class ElevationPropertySupport extends BeanPropertyPanel {

    public static final String PRIVILEGES_CATEGORY = "Privileges";

    public static final String ACTION_ELEVATION_TYPE_KEY = "__install4j$actionElevationType";

    /**
     * Sort position passed to ObjectProperty for the elevation entry.
     */
    private static final Integer ELEVATION_PROPERTY_ORDER = 10;

    protected ElevationPropertySupport(ElementConfigPanel host) {
        super(host);
    }

    @Override
    protected void prepareProperties(List props) {
        // Superclass properties are gathered first, so the elevation entry is appended after them.
        super.prepareProperties(props);
        if (addCommentsTab()) {
            addElevationProperty(props);
        }
    }

    protected boolean addCommentsTab() {
        return true;
    }

    private void addElevationProperty(List props) {
        Object[] values = applyRegistrations();
        EditorContext elevationTypeContext = createEnumContextWithValues(ElevationType.class, values
        , new InheritTextDecorator(this));
        Property elevationProp = new ObjectProperty(this, ACTION_ELEVATION_TYPE_KEY, ELEVATION_PROPERTY_ORDER);
        elevationProp.setType(ElevationType.class);
        elevationProp.setCategory(PRIVILEGES_CATEGORY);
        elevationProp.setDisplayName("Action elevation type");
        StringBuilder desc = new StringBuilder();
        // Actions get per-action wording; any other root type is described as a container whose
        // INHERIT children follow its setting.
        if (getRootConfig() == BeanType.ACTION) {
            if (values.length == 1) {
                desc.append("If the action runs in the elevated helper process.");
            }
            else {
                desc.append("If the action should run in the elevated helper process.");
            }
        }
        else {
            desc.append("If any contained actions should run in the elevated helper process, if their \"Action elevation type\" property is set to \"").append(ElevationType.INHERIT).append("\".");
        }
        desc.append(" An elevated helper process is available on Windows and Mac OS X if the process has been started without admin privileges and the \"Request privileges\" action has been configured to require full privileges.");
        // A single allowed value means applyRegistrations pinned the type, so the editor is locked
        // instead of offering one choice.
        if (getRootConfig() == BeanType.ACTION && values.length == 1) {
            desc.append("<br><br>Note: For this action, the elevation type is fixed.");
            elevationProp.setEditable(false);
        }
        elevationProp.setDescription(desc.toString());
        elevationProp.setEditorContext(elevationTypeContext);
        props.add(elevationProp);
    }



    /**
     * Returns the selectable elevation types. Unrestricted beans get all ElevationType constants.
     * Restricted beans get only ELEVATE when full privileges are required; otherwise they get the
     * descriptor's default type (INHERIT if unset) mapped by id through fromLevel. If that mapping
     * gives null, the full set is returned. Example: a restricted bean without full privileges,
     * whose default maps to a known level, gets a one-element array and so a locked property.
     */
    protected Object[] applyRegistrations() {
        BeanDescriptor bd = getEntity().getBeanInfo().getBeanDescriptor();
        boolean restricted = BeanAttributes.getAttribute(bd, "restrictActionElevationType", Boolean.FALSE, Boolean.class);
        if (restricted) {
            boolean fullPrivilegesRequired = BeanAttributes.getAttribute(bd, "fullPrivilegesRequired", Boolean.FALSE, Boolean.class);
            if (fullPrivilegesRequired) {
                return new Object[]{ElevationType.ELEVATE};
            } else {
                Object obj = BeanAttributes.getAttribute(bd, "defaultActionElevationType", ActionElevationType.INHERIT, ActionElevationType.class);
                ElevationType type = ElevationType.fromLevel(((ActionElevationType)obj).getId());
                if (type != null) {
                    return new Object[] { type };
                }
            }
        }
        return ElevationType.class.getEnumConstants();
    }

}

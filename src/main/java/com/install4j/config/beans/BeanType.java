/*
 * Describes each kind of configurable bean: its singular and plural name, an optional DataFlavor
 * for data transfer, and, per ApplicationType, a display name and a list of TypeSpec entries
 * naming the interfaces and superclasses such beans use. The shorter constructors chain to the
 * six-argument one, which gives CUSTOM the same values as INSTALL. fromDataFlavor maps a
 * transferred flavor back to its kind, and getBeanClass picks the first interface entry from the
 * list for an application type.
 */
package com.install4j.config.beans;

import com.welneria.framework.types.TypeKind;
import com.welneria.framework.types.TypeSpec;
import com.install4j.api.actions.AbstractInstallAction;
import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.api.actions.AbstractUninstallAction;
import com.install4j.api.actions.AutoUninstallAction;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.actions.UninstallAction;
import com.install4j.api.beans.Bean;
import com.install4j.api.formcomponents.AbstractFormComponent;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.screens.AbstractInstallerOrUninstallerScreen;
import com.install4j.api.screens.AbstractInstallerScreen;
import com.install4j.api.screens.AbstractUninstallerScreen;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.api.screens.UninstallerScreen;

import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

public enum BeanType {
    APPLICATION("application", new DataFlavor(ApplicationConfig.class, "application/x-install4j.applications")),
    /**
     * SCREEN and ACTION have separate install and uninstall names and lists; FORM_COMPONENT uses
     * one name and list for all application types, while APPLICATION and GROUP have none.
     */
    SCREEN("screen", new DataFlavor(ScreenItem.class, "application/x-install4j.screens"),
            "Installer-Screen", "Uninstaller-Screen",
            TypeSpec.listOf(Bean.class,
            TypeSpec.of(InstallerScreen.class, TypeKind.INTERFACE),
            TypeSpec.of(AbstractInstallerScreen.class, TypeKind.SUPERCLASS),
            TypeSpec.of(AbstractInstallerOrUninstallerScreen.class, TypeKind.SUPERCLASS)
            ),
            TypeSpec.listOf(Bean.class,
            TypeSpec.of(UninstallerScreen.class, TypeKind.INTERFACE),
            TypeSpec.of(AbstractUninstallerScreen.class, TypeKind.SUPERCLASS),
            TypeSpec.of(AbstractInstallerOrUninstallerScreen.class, TypeKind.SUPERCLASS)
            )
            ),
    ACTION("action",
            new DataFlavor(ActionConfig.class, "application/x-install4j.actions"),
            "Install-Action", "Uninstall-Action",
            TypeSpec.listOf(Bean.class,
            TypeSpec.of(InstallAction.class, TypeKind.INTERFACE),
            TypeSpec.of(AbstractInstallAction.class, TypeKind.SUPERCLASS),
            TypeSpec.of(AbstractInstallOrUninstallAction.class, TypeKind.SUPERCLASS)
            ),
            TypeSpec.listOf(Bean.class,
            TypeSpec.of(UninstallAction.class, TypeKind.INTERFACE),
            TypeSpec.of(AbstractUninstallAction.class, TypeKind.SUPERCLASS),
            TypeSpec.of(AbstractInstallOrUninstallAction.class, TypeKind.SUPERCLASS),
            TypeSpec.of(AutoUninstallAction.class, TypeKind.INTERFACE)
            )
            ),
    FORM_COMPONENT("form component", new DataFlavor(FormComponentConfig.class, "application/x-install4j.formcomponents"), "Form-Component",
            TypeSpec.listOf(Bean.class,
            TypeSpec.of(FormComponent.class, TypeKind.INTERFACE),
            TypeSpec.of(AbstractFormComponent.class, TypeKind.SUPERCLASS)
            )
            ),
    /**
     * GROUP has no DataFlavor, so fromDataFlavor never returns it.
     */
    GROUP("group");

    /**
     * pluralName is typeName plus "s", so "form component" becomes "form components".
     */
    private String typeName;
    private String pluralName;
    private DataFlavor dataFlavor;

    /**
     * Returns the first kind whose flavor equals the argument, or null; kinds without a flavor are
     * skipped.
     */
    public static BeanType fromDataFlavor(DataFlavor dataFlavor) {
        for (BeanType beanType : values()) {
            if (beanType.getDataFlavor() != null && beanType.getDataFlavor().equals(dataFlavor)) {
                return beanType;
            }
        }
        return null;
    }

    /**
     * Keyed by ApplicationType; kinds built without names or lists hold null under each key.
     */
    private EnumMap displayNames = new EnumMap(ApplicationType.class);
    private EnumMap beanInterfaces = new EnumMap(ApplicationType.class);

    BeanType(String typeName) {
        this(typeName, null);
    }

    BeanType(String typeName, DataFlavor dataFlavor) {
        this(typeName, dataFlavor, null, null);
    }

    /**
     * One display name and one list serve every application type.
     */
    BeanType(String typeName, DataFlavor dataFlavor, String displayName, List beanInterfaces) {
        this(typeName, dataFlavor, displayName, displayName, beanInterfaces, beanInterfaces);
    }

    /**
     * CUSTOM receives the install name and list.
     */
    BeanType(String typeName, DataFlavor dataFlavor, String installDisplayName, String uninstallDisplayName, List installBeanInterfaces, List uninstallBeanInterfaces) {
        this.typeName = typeName;
        this.dataFlavor = dataFlavor;
        displayNames.put(ApplicationType.INSTALL, installDisplayName);
        displayNames.put(ApplicationType.CUSTOM, installDisplayName);
        displayNames.put(ApplicationType.UNINSTALL, uninstallDisplayName);
        beanInterfaces.put(ApplicationType.INSTALL, installBeanInterfaces);
        beanInterfaces.put(ApplicationType.CUSTOM, installBeanInterfaces);
        beanInterfaces.put(ApplicationType.UNINSTALL, uninstallBeanInterfaces);
        pluralName = typeName + "s";
    }

    public String getName(boolean plural) {
        return plural ? pluralName : typeName;
    }

    /**
     * Collects the display names without duplicates, in the EnumMap's key order. For SCREEN the
     * install and custom entries share "Installer-Screen", giving two names; for FORM_COMPONENT
     * all three entries collapse into one; for a kind without names the result holds a single
     * null.
     */
    public String[] getUniqueNames() {
        List uniqueNames = new ArrayList();
        for (Object o : displayNames.values()) {
            String name = (String) o;
            if (!uniqueNames.contains(name)) {
                uniqueNames.add(name);
            }
        }
        return (String[]) uniqueNames.toArray(new String[uniqueNames.size()]);
    }

    public Class getBeanClass(ApplicationType applicationType) {
        return findInterfaceClass(getBeanInterfaces(applicationType));
    }

    /**
     * Returns null for kinds built without lists.
     */
    public List getBeanInterfaces(ApplicationType applicationType) {
        return (List) beanInterfaces.get(applicationType);
    }

    /**
     * A null application type falls back to the install display name.
     */
    public String getDisplayName(ApplicationType applicationType) {
        if (applicationType == null) {
            return (String) displayNames.get(ApplicationType.INSTALL);
        }
        return (String) displayNames.get(applicationType);
    }

    @Override
    public String toString() {
        return typeName;
    }

    public DataFlavor getDataFlavor() {
        return dataFlavor;
    }

    /**
     * Returns the class of the first INTERFACE entry, skipping superclass entries, or null when
     * the list has none.
     */
    private Class findInterfaceClass(List beanInterfaces) {
        for (Object o : beanInterfaces) {
            TypeSpec classAndInterfaceType = (TypeSpec) o;
            if (classAndInterfaceType.getKind() == TypeKind.INTERFACE) {
                return classAndInterfaceType.getTypeClass();
            }
        }
        return null;
    }
}

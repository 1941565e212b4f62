/*
 * Lists the three kinds of application, each with a display name, a name, a lookup key and the
 * bean class to instantiate. fromLookupKey maps a stored key back to a type, and createApplication
 * builds a new bean of the type's class by reflection.
 */
package com.install4j.config.beans;

import com.install4j.runtime.beans.applications.Application;
import com.install4j.runtime.beans.applications.CustomApplication;
import com.install4j.runtime.beans.applications.InstallerApplication;
import com.install4j.runtime.beans.applications.UninstallerApplication;

import java.util.Arrays;
import java.util.Iterator;

public enum ApplicationType {
    INSTALL("Installation", "Installer", "installer", InstallerApplication.class),
    UNINSTALL("Uninstallation", "Uninstaller", "uninstaller", UninstallerApplication.class),
    CUSTOM("Custom", "Custom application", null, CustomApplication.class);

    private String displayName;
    private String name;
    private String lookupKey;
    private Class applicationClass;

    public static ApplicationType fromLookupKey(String key) {
        // CUSTOM has a null lookup key and is skipped, so it is reached only as the fallback:
        // "installer" gives INSTALL, while null or "other" gives CUSTOM.
        for (Iterator iterator = Arrays.asList(values()).iterator(); iterator.hasNext();) {
            ApplicationType applicationType = (ApplicationType) iterator.next();
            String lookupKey = applicationType.getLookupKey();
            if (lookupKey != null && lookupKey.equals(key)) {
                return applicationType;
            }
        }
        return CUSTOM;
    }

    ApplicationType(String displayName, String name, String lookupKey, Class applicationClass) {
        this.displayName = displayName;
        this.name = name;
        this.lookupKey = lookupKey;
        this.applicationClass = applicationClass;
    }

    public String getName() {
        return name;
    }

    public String getLookupKey() {
        return lookupKey;
    }

    @Override
    public String toString() {
        // toString gives the display name, such as "Installation", while getName gives
        // "Installer".
        return displayName;
    }

    public Application createApplication() {
        try {
            // Needs a public no-argument constructor, and any failure is rethrown wrapped in a
            // RuntimeException.
            return (Application) applicationClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public ApplicationType getOpposite() {
        if (this == INSTALL)
            return UNINSTALL;
        if (this == UNINSTALL)
            return INSTALL;
        // CUSTOM has no opposite and yields null.
        return null;
    }
}

/*
 * Stores the package name and key of a preference item to delete, the PreferenceDeleteType to use,
 * and an only-if-empty flag. The package and key start empty, the type starts as USER, and the
 * setters store values without a check.
 */
package com.install4j.runtime.beans.actions.registry;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Configuration of the "delete preference item" action as the IDE edits and stores it.
 */
public class DeletePreferenceItemAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    private String packageName = "";
    private String key = "";
    private PreferenceDeleteType preferenceDeleteType = PreferenceDeleteType.USER;
    /**
     * Starts true, unlike a boolean left at Java's default; the setter stores false without any
     * other effect.
     */
    private boolean onlyIfEmpty = true;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public PreferenceDeleteType getPreferenceDeleteType() {
        return preferenceDeleteType;
    }

    public void setPreferenceDeleteType(PreferenceDeleteType preferenceDeleteType) {
        this.preferenceDeleteType = preferenceDeleteType;
    }

    public boolean isOnlyIfEmpty() {
        return onlyIfEmpty;
    }

    public void setOnlyIfEmpty(boolean onlyIfEmpty) {
        this.onlyIfEmpty = onlyIfEmpty;
    }
}

package com.install4j.runtime.beans.actions.desktop;

import com.install4j.api.actions.AbstractInstallAction;
import com.install4j.api.beans.ExternalFile;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Configuration of the "register add remove" action as the IDE edits and stores it.
 */
public class RegisterAddRemoveAction extends AbstractInstallAction implements SystemLoaded {

    private String itemName = "";
    private ExternalFile icon;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public ExternalFile getIcon() {
        return icon;
    }

    public void setIcon(ExternalFile icon) {
        this.icon = icon;
    }
}

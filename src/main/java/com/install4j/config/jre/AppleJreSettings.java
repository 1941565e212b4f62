/*
 * Extends the JRE settings with an Apple JRE flag, on by default, and a required VM id prefix,
 * empty by default. Both fire property changes when set and are written and read after the
 * inherited values.
 */
package com.install4j.config.jre;

import com.app.splash.ConfigContext;

import org.jdom.Element;

public class AppleJreSettings extends JreSettings implements AppleJreOption {

    public static final String REQUIRED_VM_ID_PREFIX_KEY = "requiredVmIdPrefix";

    private boolean appleJre = true;
    private String requiredVmIdPrefix = "";

    public AppleJreSettings(ConfigContext context) {
        super(context);
    }

    @Override
    public boolean isAppleJre() {
        return appleJre;
    }

    @Override
    public void setAppleJre(boolean appleJre) {
        firePropertyChange(APPLE_JRE_KEY, this.appleJre, appleJre);
        this.appleJre = appleJre;
    }

    public String getRequiredVmIdPrefix() {
        return requiredVmIdPrefix;
    }

    public void setRequiredVmIdPrefix(String requiredVmIdPrefix) {
        firePropertyChange(REQUIRED_VM_ID_PREFIX_KEY, this.requiredVmIdPrefix, requiredVmIdPrefix);
        this.requiredVmIdPrefix = requiredVmIdPrefix;
    }

    @Override
    public void writeXml(Element element) {
        super.writeXml(element);
        writeBoolean(element, APPLE_JRE_KEY, appleJre);
        writeString(element, REQUIRED_VM_ID_PREFIX_KEY, requiredVmIdPrefix);
    }

    @Override
    public void readXml(Element element) {
        super.readXml(element);
        // Current values serve as read defaults, so an element without these entries leaves true
        // and "" in place on a new object.
        appleJre = readBoolean(element, APPLE_JRE_KEY, appleJre);
        requiredVmIdPrefix = readString(element, REQUIRED_VM_ID_PREFIX_KEY, requiredVmIdPrefix);
    }

}

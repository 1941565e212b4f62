/*
 * Adds the Apple JRE flag, true by default, to an included JRE. The flag is written and read after
 * the inherited values, with the current value as the default when the entry is absent.
 */
package com.install4j.config.jre;

import com.app.splash.ConfigContext;

import org.jdom.Element;

public class AppleJreSource extends IncludedJre implements AppleJreOption {

    private boolean appleJre = true;

    public AppleJreSource(ConfigContext context) {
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

    @Override
    public void writeXml(Element element) {
        super.writeXml(element);
        writeBoolean(element, APPLE_JRE_KEY, appleJre);
    }

    @Override
    public void readXml(Element element) {
        super.readXml(element);
        appleJre = readBoolean(element, APPLE_JRE_KEY, appleJre);
    }
}

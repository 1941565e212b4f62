/*
 * Configures the Windows media type. It fixes the platform id and display name, supplies an
 * ExeMediaBuilder around the given MediaFileBuilder2 and a JreSettings as its JRE source, reports
 * no launcher support, and defaults the JRE bit type to 32-bit only. It adds one option,
 * verifyIntegrity, which starts true and is stored as a boolean attribute after the attributes its
 * superclass writes.
 */
package com.install4j.config.media;

import com.app.splash.ConfigContext;
import com.install4j.config.jre.JreSettings;
import com.install4j.config.jre.JreSource;
import com.install4j.media.LauncherCompiler;
import com.install4j.media.MediaFileBuilder2;
import com.install4j.archive3.ExeMediaBuilder;

import org.jdom.Element;

public class WindowsConfig extends ContentMediaConfig {
    public static final String PLATFORM_ID = "windows";
    private static final String DISPLAY_NAME = "Windows";
    private static final String VERIFY_INTEGRITY_KEY = "verifyIntegrity";

    private boolean verifyIntegrity = true;

    public WindowsConfig(ConfigContext context) {
        super(context, PLATFORM_ID);
    }

    @Override
    public LauncherCompiler createBuilder(MediaFileBuilder2 builder) {
        return new ExeMediaBuilder(this, builder);
    }

    @Override
    public void initName() {
        setName(DISPLAY_NAME);
    }

    @Override
    public String getPlatform() {
        return PLATFORM_ID;
    }

    @Override
    public JreSource createSettings() {
        return new JreSettings(getContext());
    }

    @Override
    public boolean supportsLaunchers() {
        return false;
    }

    @Override
    protected JreBitType getDefaultJreBitType() {
        return JreBitType.ONLY_32;
    }

    public boolean isVerifyIntegrity() {
        return verifyIntegrity;
    }

    public void setVerifyIntegrity(boolean verifyIntegrity) {
        // The change event carries the old and new values explicitly, and the field is assigned
        // only after the event is fired.
        firePropertyChange(VERIFY_INTEGRITY_KEY, this.verifyIntegrity, verifyIntegrity);
        this.verifyIntegrity = verifyIntegrity;
    }

    @Override
    protected void writeAttributes(Element e) {
        super.writeAttributes(e);
        writeBoolean(e, VERIFY_INTEGRITY_KEY, verifyIntegrity);
    }

    @Override
    protected void readAttributes(Element e) {
        super.readAttributes(e);
        // The current value is the fallback, so on a fresh instance XML without this attribute
        // leaves it true.
        verifyIntegrity = readBoolean(e, VERIFY_INTEGRITY_KEY, verifyIntegrity);
    }
}

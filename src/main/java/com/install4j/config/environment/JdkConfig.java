/*
 * Holds one configured Java installation in the user settings: its home, Javadoc directory,
 * version string and whether it is only a runtime. Each setter fires a property change before
 * storing the value. readAttributes and writeAttributes map the four fields to XML attributes
 * alongside those of the IdConfig base.
 */
package com.install4j.config.environment;

import com.welneria.common.jvm.jdk.JdkDefinition;
import com.welneria.common.java.jdk.JdkEntry;
import com.install4j.config.IdConfig;
import com.install4j.config.UserSettings;

import org.jdom.Element;

public class JdkConfig extends IdConfig implements JdkDefinition, JdkEntry {
    public static final String TYPE = "jdk";

    private static final String JAVA_HOME_KEY = "javaHome";
    private static final String JAVADOC_DIRECTORY_KEY = "javadocDirectory";
    private static final String VERSION_KEY = "version";
    private static final String JRE_ONLY_KEY = "jreOnly";

    private String javaHome = "";
    private String javadocDirectory = "";
    private String version = "";
    private boolean jreOnly = false;

    public JdkConfig() {
        // Always binds to the UserSettings singleton with the type "jdk".
        super(UserSettings.getInstance(), TYPE);
    }

    @Override
    public String getJavaHomePath() {
        // Returns the name from the base config via getName(false), not the javaHome field.
        return getName(false);
    }

    @Override
    public String getJavaHome() {
        return javaHome;
    }

    @Override
    public void setJavaHome(String newJavaHome) {
        // the old java home is passed as the old value and the new one as the new value
        firePropertyChange(JAVA_HOME_KEY, javaHome, newJavaHome);
        // The field changes only after the event, so a listener that calls getJavaHome during the
        // event still sees the old home.
        javaHome = newJavaHome;
    }

    @Override
    public String getJavadocDirectory() {
        return javadocDirectory;
    }

    @Override
    public void setJavadocDirectory(String javadocDirectory) {
        this.firePropertyChange(JAVADOC_DIRECTORY_KEY, this.javadocDirectory, javadocDirectory);
        this.javadocDirectory = javadocDirectory;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public void setVersion(String version) {
        this.firePropertyChange(VERSION_KEY, this.version, version);
        this.version = version;
    }

    @Override
    public boolean isJreOnly() {
        return jreOnly;
    }

    @Override
    public void setJreOnly(boolean jreOnly) {
        firePropertyChange(JRE_ONLY_KEY, this.jreOnly, jreOnly);
        this.jreOnly = jreOnly;
    }

    @Override
    protected void readAttributes(Element element) {
        super.readAttributes(element);
        // Current field values serve as defaults, so a missing attribute leaves the field as it
        // was, initially "" or false.
        javaHome = readString(element, JAVA_HOME_KEY, javaHome);
        javadocDirectory = readString(element, JAVADOC_DIRECTORY_KEY, javadocDirectory);
        version = readString(element, VERSION_KEY, version);
        jreOnly = readBoolean(element, JRE_ONLY_KEY, jreOnly);
    }

    @Override
    protected void writeAttributes(Element element) {
        super.writeAttributes(element);
        // Written after the base attributes; readAttributes reads the same keys in the same order.
        writeString(element, JAVA_HOME_KEY, javaHome);
        writeString(element, JAVADOC_DIRECTORY_KEY, javadocDirectory);
        writeString(element, VERSION_KEY, version);
        writeBoolean(element, JRE_ONLY_KEY, jreOnly);
    }
}

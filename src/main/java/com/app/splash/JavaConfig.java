/*
 * Holds the Java launch settings: main class, VM parameters, arguments and JRE selection rules,
 * plus three nested configs for JRE search, class path and native libraries. Setters fire property
 * changes before storing, and listeners are forwarded to the three nested configs. When a
 * JavaSettingsOverride is supplied, the minimum and maximum version, beta and JDK-only flags and
 * the JRE search are taken from it. In that case those values are also left out of writeXml and
 * readXml. The other fields and the class path and native library configs are always saved inside
 * one "java" element.
 */
package com.app.splash;

import com.torsara.config.ClassPathConfig;
import com.torsara.config.NativeLibraryConfig;
import com.torsara.config.SearchSequenceConfig;

import java.beans.PropertyChangeListener;

import org.jdom.Element;

public class JavaConfig extends ConfigBase {
    /**
     * Each of these keys serves both as the property-change name in its setter and as the XML
     * child name in writeXml and readXml.
     */
    public static final String MAIN_CLASS_KEY = "mainClass";
    public static final String VM_PARAMETERS_KEY = "vmParameters";
    public static final String ARGUMENTS_KEY = "arguments";
    public static final String ALLOW_VM_PASSTHROUGH_PARAMETERS_KEY = "allowVMPassthroughParameters";
    public static final String MIN_VERSION_KEY = "minVersion";
    public static final String MAX_VERSION_KEY = "maxVersion";
    public static final String NATIVE_LIBRARY_DIRS_KEY = "nativeLibraryDirs";
    public static final String PREFERRED_VM_KEY = "preferredVM";
    public static final String ALLOW_BETA_VM_KEY = "allowBetaVM";
    public static final String JDK_ONLY_KEY = "jdkOnly";
    public static final String BUNDLE_RUNTIME_KEY = "bundleRuntime";
    private static final String JAVA_ELEMENT_KEY = "java";
    private String mainClass = "";
    private String vmParameters = "";
    private String arguments = "";
    private boolean allowVMPassthroughParameters = true;
    private String minVersion = "";
    private String maxVersion = "";
    private String preferredVM = "";
    private boolean allowBetaVM = false;
    private boolean jdkOnly = false;
    private boolean bundleRuntime = true;
    /**
     * The three nested configs are created in the first constructor and are never null; overrides
     * stays null unless the second constructor is used.
     */
    private SearchSequenceConfig jreSearch;
    private ClassPathConfig jvmSettings;
    private NativeLibraryConfig environment;
    private JavaSettingsOverride overrides;

    public JavaConfig(ConfigContext configContext) {
        super(configContext);
        this.jreSearch = new SearchSequenceConfig(this.getContext());
        this.jvmSettings = new ClassPathConfig(this.getContext());
        this.environment = new NativeLibraryConfig(this.getContext());
    }

    public JavaConfig(ConfigContext configContext, JavaSettingsOverride javaSettingsOverride) {
        this(configContext);
        this.overrides = javaSettingsOverride;
    }

    public void addPropertyChangeListener(PropertyChangeListener propertyChangeListener) {
        // Listeners go to this object's own jreSearch even when overrides is set and getJreSearch
        // returns the override's instance instead.
        super.addPropertyChangeListener(propertyChangeListener);
        this.jreSearch.addPropertyChangeListener(propertyChangeListener);
        this.jvmSettings.addPropertyChangeListener(propertyChangeListener);
        this.environment.addPropertyChangeListener(propertyChangeListener);
    }

    public void removePropertyChangeListener(PropertyChangeListener propertyChangeListener) {
        super.removePropertyChangeListener(propertyChangeListener);
        this.jreSearch.removePropertyChangeListener(propertyChangeListener);
        this.jvmSettings.removePropertyChangeListener(propertyChangeListener);
        this.environment.removePropertyChangeListener(propertyChangeListener);
    }

    public String getMainClass(boolean resolved) {
        // The stored raw string and the flag are handed to ConfigBase.resolve, which decides what
        // is returned; preferredVM has no such flag and is returned raw.
        return this.resolve(this.mainClass, resolved);
    }

    public void setMainClass(String mainClass) {
        this.firePropertyChange(MAIN_CLASS_KEY, this.mainClass, mainClass);
        this.mainClass = mainClass;
    }

    public String getVmParameters(boolean resolved) {
        return this.resolve(this.vmParameters, resolved);
    }

    public void setVmParameters(String vmParameters) {
        this.firePropertyChange(VM_PARAMETERS_KEY, this.vmParameters, vmParameters);
        this.vmParameters = vmParameters;
    }

    public String getPreferredVM() {
        return this.preferredVM;
    }

    public void setPreferredVM(String preferredVM) {
        this.firePropertyChange(PREFERRED_VM_KEY, this.preferredVM, preferredVM);
        this.preferredVM = preferredVM;
    }

    public boolean isBundleRuntime() {
        return this.bundleRuntime;
    }

    public void setBundleRuntime(boolean bundleRuntime) {
        this.firePropertyChange(BUNDLE_RUNTIME_KEY, this.bundleRuntime, bundleRuntime);
        this.bundleRuntime = bundleRuntime;
    }

    public String getArguments(boolean resolved) {
        return this.resolve(this.arguments, resolved);
    }

    public void setArguments(String arguments) {
        this.firePropertyChange(ARGUMENTS_KEY, this.arguments, arguments);
        this.arguments = arguments;
    }

    public boolean isAllowVMPassthroughParameters() {
        return this.allowVMPassthroughParameters;
    }

    public void setAllowVMPassthroughParameters(boolean allowVMPassthroughParameters) {
        this.firePropertyChange(ALLOW_VM_PASSTHROUGH_PARAMETERS_KEY, this.allowVMPassthroughParameters, allowVMPassthroughParameters);
        this.allowVMPassthroughParameters = allowVMPassthroughParameters;
    }

    public String getMinVersion(boolean resolved) {
        // With an override present, the stored minVersion is ignored and the resolved flag is
        // passed to the override instead.
        if (this.overrides != null) {
            return this.overrides.getMinVersion(resolved);
        }
        return this.resolve(this.minVersion, resolved);
    }

    public void setMinVersion(String minVersion) {
        // Still fires and stores when an override is present, but the getter then returns the
        // override's value, so the stored one is not visible through getMinVersion.
        this.firePropertyChange(MIN_VERSION_KEY, this.minVersion, minVersion);
        this.minVersion = minVersion;
    }

    public String getMaxVersion(boolean resolved) {
        if (this.overrides != null) {
            return this.overrides.getMaxVersion(resolved);
        }
        return this.resolve(this.maxVersion, resolved);
    }

    public void setMaxVersion(String maxVersion) {
        this.firePropertyChange(MAX_VERSION_KEY, this.maxVersion, maxVersion);
        this.maxVersion = maxVersion;
    }

    public boolean isAllowBetaVM() {
        if (this.overrides != null) {
            return this.overrides.isAllowBetaVM();
        }
        return this.allowBetaVM;
    }

    public void setAllowBetaVM(boolean allowBetaVM) {
        this.firePropertyChange(ALLOW_BETA_VM_KEY, this.allowBetaVM, allowBetaVM);
        this.allowBetaVM = allowBetaVM;
    }

    public boolean isJdkOnly() {
        if (this.overrides != null) {
            return this.overrides.isJdkOnly();
        }
        return this.jdkOnly;
    }

    public void setJdkOnly(boolean jdkOnly) {
        this.firePropertyChange(JDK_ONLY_KEY, this.jdkOnly, jdkOnly);
        this.jdkOnly = jdkOnly;
    }

    public SearchSequenceConfig getJreSearch() {
        // With an override, callers get the override's search config rather than the one this
        // object created, saves and forwards listeners to.
        if (this.overrides != null) {
            return this.overrides.getJreSearch();
        }
        return this.jreSearch;
    }

    public ClassPathConfig getJvmSettings() {
        return this.jvmSettings;
    }

    public NativeLibraryConfig getEnvironment() {
        return this.environment;
    }

    @Override
    public void writeXml(Element element) {
        Element javaElement = new Element(JAVA_ELEMENT_KEY);
        this.writeString(javaElement, MAIN_CLASS_KEY, this.mainClass);
        this.writeString(javaElement, VM_PARAMETERS_KEY, this.vmParameters);
        this.writeString(javaElement, ARGUMENTS_KEY, this.arguments);
        this.writeBoolean(javaElement, ALLOW_VM_PASSTHROUGH_PARAMETERS_KEY, this.allowVMPassthroughParameters);
        this.writeString(javaElement, PREFERRED_VM_KEY, this.preferredVM);
        this.writeBoolean(javaElement, BUNDLE_RUNTIME_KEY, this.bundleRuntime);
        // The five override-supplied values are written only without an override, so a file saved
        // with one has no minVersion, maxVersion, allowBetaVM, jdkOnly or JRE search data.
        if (this.overrides == null) {
            this.writeString(javaElement, MIN_VERSION_KEY, this.minVersion);
            this.writeString(javaElement, MAX_VERSION_KEY, this.maxVersion);
            this.writeBoolean(javaElement, ALLOW_BETA_VM_KEY, this.allowBetaVM);
            this.writeBoolean(javaElement, JDK_ONLY_KEY, this.jdkOnly);
            this.jreSearch.writeXml(javaElement);
        }
        this.jvmSettings.writeXml(javaElement);
        this.environment.writeXml(javaElement);
        element.addContent(javaElement);
    }

    @Override
    public void readXml(Element element) {
        // A missing "java" child leaves every field and nested config unchanged; fields are
        // assigned directly, so loading fires no property changes.
        Element javaElement = element.getChild(JAVA_ELEMENT_KEY);
        if (javaElement != null) {
            this.mainClass = this.readString(javaElement, MAIN_CLASS_KEY, this.mainClass);
            this.vmParameters = this.readString(javaElement, VM_PARAMETERS_KEY, this.vmParameters);
            this.arguments = this.readString(javaElement, ARGUMENTS_KEY, this.arguments);
            this.allowVMPassthroughParameters = this.readBoolean(javaElement, ALLOW_VM_PASSTHROUGH_PARAMETERS_KEY, this.allowVMPassthroughParameters);
            this.preferredVM = this.readString(javaElement, PREFERRED_VM_KEY, this.preferredVM);
            this.bundleRuntime = this.readBoolean(javaElement, BUNDLE_RUNTIME_KEY, this.bundleRuntime);
            // Mirrors writeXml: with an override these five values are not read, and the stored
            // fields keep their current values.
            if (this.overrides == null) {
                this.minVersion = this.readString(javaElement, MIN_VERSION_KEY, this.minVersion);
                this.maxVersion = this.readString(javaElement, MAX_VERSION_KEY, this.maxVersion);
                this.allowBetaVM = this.readBoolean(javaElement, ALLOW_BETA_VM_KEY, this.allowBetaVM);
                this.jdkOnly = this.readBoolean(javaElement, JDK_ONLY_KEY, this.jdkOnly);
                this.jreSearch.readXml(javaElement);
            }
            this.jvmSettings.readXml(javaElement);
            this.environment.readXml(javaElement);
        }
    }
}

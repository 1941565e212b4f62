/*
 * Holds the settings for one generated executable or launcher, keeps them observable and saves
 * them to and loads them from a JDOM element. Each setter fires a property change through
 * ConfigBase before storing the new value. Listeners added here are also handed to the nested
 * VersionInfoConfig. writeXml and readXml map each field to a child of a single "executable"
 * element and let MessageSetConfig and VersionInfoConfig handle their own parts inside it. The
 * embedded check on MelmedorApplication.markStart() decides whether a MessageSetConfig exists at
 * all and whether the amd64 flag is announced, written and read.
 */
package com.app.splash;

import com.melmedor.MelmedorApplication;
import com.torsara.config.MessageSetConfig;
import com.torsara.config.VersionInfoConfig;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.StringTokenizer;

import org.jdom.Element;

public class ExecutableConfig extends ConfigBase {
    /**
     * Values for the type field. With TYPE_EXECUTABLE, getExecutableDir reports "." whatever
     * executableDir holds, so getPath returns just the name and buildRelativeRootPath returns ".".
     */
    public static final int TYPE_LAUNCHER = 1;
    public static final int TYPE_EXECUTABLE = 2;
    /**
     * Values meant for serviceStartType, which is kept and saved as a plain int through writeInt
     * and readInt; setServiceStartType does not check that the value is one of these two.
     */
    public static final int START_TYPE_MANUAL = 1;
    public static final int START_TYPE_AUTOMATIC = 2;
    public static final String INCLUDED_KEY = "included";
    /**
     * Each key from NAME_KEY through SINGLE_INSTANCE_ACTIVATE_KEY names both the property-change
     * event fired by its setter and the XML child written and read for that field, so changing a
     * string changes the saved format and breaks loading of files written with the old one.
     */
    public static final String NAME_KEY = "name";
    public static final String TYPE_KEY = "type";
    public static final String ICON_SET_KEY = "iconSet";
    public static final String ICON_FILE_KEY = "iconFile";
    public static final String EXECUTABLE_DIR_KEY = "executableDir";
    public static final String REDIRECT_STDERR_KEY = "redirectStderr";
    public static final String STDERR_FILE_KEY = "stderrFile";
    public static final String STDERR_MODE_KEY = "stderrMode";
    public static final String REDIRECT_STDOUT_KEY = "redirectStdout";
    public static final String STDOUT_FILE_KEY = "stdoutFile";
    public static final String STDOUT_MODE_KEY = "stdoutMode";
    public static final String FAIL_ON_STDERR_OUTPUT_KEY = "failOnStderrOutput";
    public static final String EXECUTABLE_MODE_KEY = "executableMode";
    public static final String CHANGE_WORKING_DIRECTORY_KEY = "changeWorkingDirectory";
    public static final String WORKING_DIRECTORY_KEY = "workingDirectory";
    public static final String SINGLE_INSTANCE_KEY = "singleInstance";
    public static final String SERVICE_START_TYPE_KEY = "serviceStartType";
    public static final String SERVICE_DEPENDENCIES_KEY = "serviceDependencies";
    public static final String SERVICE_DESCRIPTION_KEY = "serviceDescription";
    public static final String JRE_LOCATION_KEY = "jreLocation";
    public static final String AMD64_KEY = "amd64";
    public static final String EXECUTION_LEVEL_KEY = "executionLevel";
    public static final String CHECK_CONSOLE_PARAMETER_KEY = "checkConsoleParameter";
    public static final String GLOBAL_SINGLE_INSTANCE_KEY = "globalSingleInstance";
    public static final String SINGLE_INSTANCE_ACTIVATE_KEY = "singleInstanceActivate";
    /**
     * Name of the wrapper element that writeXml creates and readXml looks up; every field and both
     * nested configs live inside it.
     */
    public static final String EXECUTABLE_KEY = "executable";
    /**
     * These initial values double as fallbacks: readXml passes each current value as the default,
     * so a child absent from the XML leaves the field as it is here.
     */
    private String name = "";
    private int type = TYPE_LAUNCHER;
    private boolean iconSet = false;
    private String iconFile = "";
    private String executableDir = "";
    private boolean redirectStderr = true;
    private String stderrFile = "error.log";
    /**
     * stderrMode, stdoutMode and executableMode get their starting values (OVERWRITE, OVERWRITE,
     * GUI) in the constructor rather than inline.
     */
    private OutputMode stderrMode;
    private boolean redirectStdout = false;
    private String stdoutFile = "output.log";
    private OutputMode stdoutMode;
    private boolean failOnStderrOutput = true;
    private ExecutableMode executableMode;
    private boolean changeWorkingDirectory = true;
    private String workingDirectory = ".";
    private boolean singleInstance = false;
    /**
     * Starts as START_TYPE_AUTOMATIC.
     */
    private int serviceStartType = START_TYPE_AUTOMATIC;
    private String serviceDependencies = "";
    private String serviceDescription = "";
    private String jreLocation = "";
    private boolean amd64 = false;
    private boolean checkConsoleParameter = false;
    private ExecutionLevel executionLevel = ExecutionLevel.AS_INVOKER;
    private boolean globalSingleInstance = false;
    /**
     * buildStatus and dirty are transient, left out of writeXml and readXml, and their setters
     * fire no property change, so they hold only in-memory state.
     */
    private transient int buildStatus = 0;
    private transient boolean dirty = false;
    /**
     * messageSet stays null when the application is embedded; versionInfo is always created by the
     * constructor.
     */
    private MessageSetConfig messageSet;
    private VersionInfoConfig versionInfo;
    private boolean singleInstanceActivate = true;

    public ExecutableConfig(ConfigContext configContext) {
        // Passes a null ProjectContext, which the other constructor forwards unchanged to
        // VersionInfoConfig.
        this(configContext, null);
    }

    public ExecutableConfig(ConfigContext configContext, ProjectContext projectContext) {
        super(configContext);
        this.stderrMode = OutputMode.OVERWRITE;
        this.stdoutMode = OutputMode.OVERWRITE;
        this.executableMode = ExecutableMode.GUI;
        // The same embedded test is repeated in setAmd64, writeXml and readXml, so the object's
        // behaviour depends on the application state at each call, not only at construction.
        MelmedorApplication melmedorApplication = MelmedorApplication.markStart();
        if (!melmedorApplication.isEmbedded()) {
            this.messageSet = new MessageSetConfig(this.getContext());
        }
        this.versionInfo = new VersionInfoConfig(this.getContext(), projectContext);
    }

    public void addPropertyChangeListener(PropertyChangeListener propertyChangeListener) {
        // Forwarding to versionInfo lets one listener see changes from both objects; messageSet is
        // not given the listener.
        super.addPropertyChangeListener(propertyChangeListener);
        this.versionInfo.addPropertyChangeListener(propertyChangeListener);
    }

    public void removePropertyChangeListener(PropertyChangeListener propertyChangeListener) {
        super.removePropertyChangeListener(propertyChangeListener);
        this.versionInfo.removePropertyChangeListener(propertyChangeListener);
    }

    public String getRelativeRootPath() {
        return this.buildRelativeRootPath(File.separatorChar);
    }

    // Builds a sequence of ".." segments leading from the executable directory back up to the root.
    public String buildRelativeRootPath(char separatorChar) {
        // Example with '/' as separator: executableDir "bin/win" gives two tokens and returns
        // "../../". Because getExecutableDir is asked for the resolved value, the count is taken
        // after resolution.
        String config = this.getExecutableDir(true);
        // This early return yields "." with no trailing separator, while every other result ends
        // with one; callers joining paths must allow for both shapes.
        if (config.length() == 0 || config.equals(".")) {
            return ".";
        }
        // Splitting on both '/' and '\\' treats mixed separators alike, and StringTokenizer yields
        // no empty tokens, so "bin//win" still counts as two levels.
        StringTokenizer stringTokenizer = new StringTokenizer(config, "/\\");
        StringBuffer stringBuffer = new StringBuffer();
        int n = stringTokenizer.countTokens();
        // A leading "./" or ".\\" does not add a level: "./bin" tokenizes to "." and "bin", n
        // drops from 2 to 1, and the result is "../".
        if (config.startsWith(".\\") || config.startsWith("./")) {
            --n;
        }
        for (int i = 0; i < n; ++i) {
            stringBuffer.append("..").append(separatorChar);
        }
        return stringBuffer.toString();
    }

    public String getName(boolean resolved) {
        // Like every getter taking a resolved flag, this hands the stored raw string and the flag
        // to ConfigBase.resolve, which decides what comes back.
        return this.resolve(this.name, resolved);
    }

    public void setName(String name) {
        // The event fires before the field changes, so a listener that calls the getter during
        // notification still sees the old value; the old value is also passed explicitly.
        this.firePropertyChange(NAME_KEY, this.name, name);
        this.name = name;
    }

    public ExecutionLevel getExecutionLevel() {
        return this.executionLevel;
    }

    public void setExecutionLevel(ExecutionLevel executionLevel) {
        this.firePropertyChange(EXECUTION_LEVEL_KEY, this.executionLevel, executionLevel);
        this.executionLevel = executionLevel;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.firePropertyChange(TYPE_KEY, this.type, type);
        this.type = type;
    }

    public boolean isAmd64() {
        return this.amd64;
    }

    public void setAmd64(boolean amd64) {
        MelmedorApplication melmedorApplication = MelmedorApplication.markStart();
        // When embedded, the new value is still stored but no event fires, so listeners are not
        // told about amd64 changes.
        if (!melmedorApplication.isEmbedded()) {
            this.firePropertyChange(AMD64_KEY, this.amd64, amd64);
        }
        this.amd64 = amd64;
    }

    public boolean isIconSet() {
        return this.iconSet;
    }

    public void setIconSet(boolean iconSet) {
        this.firePropertyChange(ICON_SET_KEY, this.iconSet, iconSet);
        this.iconSet = iconSet;
    }

    public String getIconFile(boolean resolved) {
        return this.resolve(this.iconFile, resolved);
    }

    public void setIconFile(String iconFile) {
        this.firePropertyChange(ICON_FILE_KEY, this.iconFile, iconFile);
        this.iconFile = iconFile;
    }

    public String getExecutableDir(boolean resolved) {
        // For TYPE_EXECUTABLE the stored directory and the resolved flag are both ignored.
        if (this.type == TYPE_EXECUTABLE) {
            return ".";
        }
        return this.resolve(this.executableDir, resolved);
    }

    public void setExecutableDir(String executableDir) {
        this.firePropertyChange(EXECUTABLE_DIR_KEY, this.executableDir, executableDir);
        this.executableDir = executableDir;
    }

    /**
     * The executable's path relative to the distribution root, directory and name joined with
     * '/': "bin" and "app" give "bin/app"; an empty or "." directory gives just the name.
     */
    public String getPath(boolean resolved) {
        // Only the directory is trimmed, not the name. Example: directory "bin\\win" and name
        // "app" give "bin/win/app", because backslashes become '/'.
        String directory = this.getExecutableDir(resolved).trim();
        String name = this.getName(resolved);
        if (directory.length() == 0 || directory.equals(".")) {
            return name;
        }
        return directory.replace('\\', '/') + "/" + name;
    }

    public boolean isRedirectStderr() {
        return this.redirectStderr;
    }

    public void setRedirectStderr(boolean redirectStderr) {
        this.firePropertyChange(REDIRECT_STDERR_KEY, this.redirectStderr, redirectStderr);
        this.redirectStderr = redirectStderr;
    }

    public String getStderrFile(boolean resolved) {
        return this.resolve(this.stderrFile, resolved);
    }

    public void setStderrFile(String stderrFile) {
        this.firePropertyChange(STDERR_FILE_KEY, this.stderrFile, stderrFile);
        this.stderrFile = stderrFile;
    }

    public OutputMode getStderrMode() {
        return this.stderrMode;
    }

    public void setStderrMode(OutputMode outputMode) {
        this.firePropertyChange(STDERR_MODE_KEY, this.stderrMode, outputMode);
        this.stderrMode = outputMode;
    }

    public boolean isRedirectStdout() {
        return this.redirectStdout;
    }

    public void setRedirectStdout(boolean redirectStdout) {
        this.firePropertyChange(REDIRECT_STDOUT_KEY, this.redirectStdout, redirectStdout);
        this.redirectStdout = redirectStdout;
    }

    public String getStdoutFile(boolean resolved) {
        return this.resolve(this.stdoutFile, resolved);
    }

    public void setStdoutFile(String stdoutFile) {
        this.firePropertyChange(STDOUT_FILE_KEY, this.stdoutFile, stdoutFile);
        this.stdoutFile = stdoutFile;
    }

    public OutputMode getStdoutMode() {
        return this.stdoutMode;
    }

    public void setStdoutMode(OutputMode outputMode) {
        this.firePropertyChange(STDOUT_MODE_KEY, this.stdoutMode, outputMode);
        this.stdoutMode = outputMode;
    }

    public boolean isFailOnStderrOutput() {
        return this.failOnStderrOutput;
    }

    public void setFailOnStderrOutput(boolean failOnStderrOutput) {
        this.firePropertyChange(FAIL_ON_STDERR_OUTPUT_KEY, this.failOnStderrOutput, failOnStderrOutput);
        this.failOnStderrOutput = failOnStderrOutput;
    }

    public ExecutableMode getExecutableMode() {
        return this.executableMode;
    }

    public void setExecutableMode(ExecutableMode executableMode) {
        this.firePropertyChange(EXECUTABLE_MODE_KEY, this.executableMode, executableMode);
        this.executableMode = executableMode;
    }

    public boolean isChangeWorkingDirectory() {
        return this.changeWorkingDirectory;
    }

    public void setChangeWorkingDirectory(boolean changeWorkingDirectory) {
        this.firePropertyChange(CHANGE_WORKING_DIRECTORY_KEY, this.changeWorkingDirectory, changeWorkingDirectory);
        this.changeWorkingDirectory = changeWorkingDirectory;
    }

    public String getWorkingDirectory(boolean resolved) {
        return this.resolve(this.workingDirectory, resolved);
    }

    public void setWorkingDirectory(String workingDirectory) {
        this.firePropertyChange(WORKING_DIRECTORY_KEY, this.workingDirectory, workingDirectory);
        this.workingDirectory = workingDirectory;
    }

    public boolean isSingleInstance() {
        return this.singleInstance;
    }

    public void setSingleInstance(boolean singleInstance) {
        this.firePropertyChange(SINGLE_INSTANCE_KEY, this.singleInstance, singleInstance);
        this.singleInstance = singleInstance;
    }

    public int getServiceStartType() {
        return this.serviceStartType;
    }

    public String getServiceDependencies(boolean resolved) {
        return this.resolve(this.serviceDependencies, resolved);
    }

    /**
     * No range check: any int is stored, fired and later written as is.
     */
    public void setServiceStartType(int serviceStartType) {
        this.firePropertyChange(SERVICE_START_TYPE_KEY, this.serviceStartType, serviceStartType);
        this.serviceStartType = serviceStartType;
    }

    public void setServiceDependencies(String serviceDependencies) {
        this.firePropertyChange(SERVICE_DEPENDENCIES_KEY, this.serviceDependencies, serviceDependencies);
        this.serviceDependencies = serviceDependencies;
    }

    public String getServiceDescription(boolean resolved) {
        return this.resolve(this.serviceDescription, resolved);
    }

    public void setServiceDescription(String serviceDescription) {
        this.firePropertyChange(SERVICE_DESCRIPTION_KEY, this.serviceDescription, serviceDescription);
        this.serviceDescription = serviceDescription;
    }

    /**
     * Unlike the other string getters, the JRE location has no resolved flag and is returned
     * exactly as stored.
     */
    public String getJreLocation() {
        return this.jreLocation;
    }

    public void setJreLocation(String jreLocation) {
        this.firePropertyChange(JRE_LOCATION_KEY, this.jreLocation, jreLocation);
        this.jreLocation = jreLocation;
    }

    public boolean isCheckConsoleParameter() {
        return this.checkConsoleParameter;
    }

    public void setCheckConsoleParameter(boolean checkConsoleParameter) {
        this.firePropertyChange(CHECK_CONSOLE_PARAMETER_KEY, this.checkConsoleParameter, checkConsoleParameter);
        this.checkConsoleParameter = checkConsoleParameter;
    }

    public int getBuildStatus() {
        return this.buildStatus;
    }

    public void setBuildStatus(int buildStatus) {
        // Starts at 0 and is neither validated nor announced to listeners.
        this.buildStatus = buildStatus;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public MessageSetConfig getMessageSet() {
        // May return null when the application was embedded at construction time.
        return this.messageSet;
    }

    public VersionInfoConfig getVersionInfo() {
        return this.versionInfo;
    }

    @Override
    public void writeXml(Element element) {
        // Fields are written into a fresh element that is attached to the caller's element only at
        // the end, after the nested configs have added their children to it.
        Element executableElement = new Element(EXECUTABLE_KEY);
        this.writeString(executableElement, NAME_KEY, this.name);
        this.writeInt(executableElement, TYPE_KEY, this.type);
        this.writeBoolean(executableElement, ICON_SET_KEY, this.iconSet);
        this.writePath(executableElement, ICON_FILE_KEY, this.iconFile);
        this.writePath(executableElement, EXECUTABLE_DIR_KEY, this.executableDir);
        this.writeBoolean(executableElement, REDIRECT_STDERR_KEY, this.redirectStderr);
        this.writePath(executableElement, STDERR_FILE_KEY, this.stderrFile);
        this.writeEnum(executableElement, STDERR_MODE_KEY, this.stderrMode);
        this.writeBoolean(executableElement, REDIRECT_STDOUT_KEY, this.redirectStdout);
        this.writePath(executableElement, STDOUT_FILE_KEY, this.stdoutFile);
        this.writeEnum(executableElement, STDOUT_MODE_KEY, this.stdoutMode);
        this.writeBoolean(executableElement, FAIL_ON_STDERR_OUTPUT_KEY, this.failOnStderrOutput);
        this.writeEnum(executableElement, EXECUTABLE_MODE_KEY, this.executableMode);
        this.writeBoolean(executableElement, CHANGE_WORKING_DIRECTORY_KEY, this.changeWorkingDirectory);
        this.writePath(executableElement, WORKING_DIRECTORY_KEY, this.workingDirectory);
        this.writeBoolean(executableElement, SINGLE_INSTANCE_KEY, this.singleInstance);
        this.writeInt(executableElement, SERVICE_START_TYPE_KEY, this.serviceStartType);
        this.writeString(executableElement, SERVICE_DEPENDENCIES_KEY, this.serviceDependencies);
        this.writeString(executableElement, SERVICE_DESCRIPTION_KEY, this.serviceDescription);
        this.writeString(executableElement, JRE_LOCATION_KEY, this.jreLocation);
        this.writeEnum(executableElement, EXECUTION_LEVEL_KEY, this.executionLevel);
        this.writeBoolean(executableElement, CHECK_CONSOLE_PARAMETER_KEY, this.checkConsoleParameter);
        this.writeBoolean(executableElement, GLOBAL_SINGLE_INSTANCE_KEY, this.globalSingleInstance);
        this.writeBoolean(executableElement, SINGLE_INSTANCE_ACTIVATE_KEY, this.singleInstanceActivate);
        // amd64 is written only when not embedded, so files saved in embedded mode carry no amd64
        // child.
        MelmedorApplication melmedorApplication = MelmedorApplication.markStart();
        if (!melmedorApplication.isEmbedded()) {
            this.writeBoolean(executableElement, AMD64_KEY, this.amd64);
        }
        // Guard needed because messageSet is null in embedded mode.
        if (this.messageSet != null) {
            this.messageSet.writeXml(executableElement);
        }
        this.versionInfo.writeXml(executableElement);
        element.addContent(executableElement);
    }

    @Override
    public void readXml(Element element) {
        // A missing "executable" child leaves every field and both nested configs unchanged.
        Element executableElement = element.getChild(EXECUTABLE_KEY);
        if (executableElement != null) {
            // Fields are assigned directly rather than through the setters, so loading fires no
            // property changes and does not touch the dirty flag.
            this.name = this.readString(executableElement, NAME_KEY, this.name);
            this.type = this.readInt(executableElement, TYPE_KEY, this.type);
            this.iconSet = this.readBoolean(executableElement, ICON_SET_KEY, this.iconSet);
            this.iconFile = this.readPath(executableElement, ICON_FILE_KEY, this.iconFile);
            this.executableDir = this.readPath(executableElement, EXECUTABLE_DIR_KEY, this.executableDir);
            this.redirectStderr = this.readBoolean(executableElement, REDIRECT_STDERR_KEY, this.redirectStderr);
            this.stderrFile = this.readPath(executableElement, STDERR_FILE_KEY, this.stderrFile);
            this.stderrMode = this.readEnum(executableElement, STDERR_MODE_KEY, this.stderrMode);
            this.redirectStdout = this.readBoolean(executableElement, REDIRECT_STDOUT_KEY, this.redirectStdout);
            this.stdoutFile = this.readPath(executableElement, STDOUT_FILE_KEY, this.stdoutFile);
            this.stdoutMode = this.readEnum(executableElement, STDOUT_MODE_KEY, this.stdoutMode);
            this.failOnStderrOutput = this.readBoolean(executableElement, FAIL_ON_STDERR_OUTPUT_KEY, this.failOnStderrOutput);
            this.executableMode = this.readEnum(executableElement, EXECUTABLE_MODE_KEY, this.executableMode);
            this.changeWorkingDirectory = this.readBoolean(executableElement, CHANGE_WORKING_DIRECTORY_KEY, this.changeWorkingDirectory);
            this.workingDirectory = this.readPath(executableElement, WORKING_DIRECTORY_KEY, this.workingDirectory);
            this.singleInstance = this.readBoolean(executableElement, SINGLE_INSTANCE_KEY, this.singleInstance);
            this.serviceStartType = this.readInt(executableElement, SERVICE_START_TYPE_KEY, this.serviceStartType);
            this.serviceDependencies = this.readString(executableElement, SERVICE_DEPENDENCIES_KEY, this.serviceDependencies);
            this.serviceDescription = this.readString(executableElement, SERVICE_DESCRIPTION_KEY, this.serviceDescription);
            this.jreLocation = this.readString(executableElement, JRE_LOCATION_KEY, this.jreLocation);
            this.executionLevel = this.readEnum(executableElement, EXECUTION_LEVEL_KEY, this.executionLevel);
            // In embedded mode any saved amd64 value is ignored and the current field value is
            // kept.
            MelmedorApplication melmedorApplication = MelmedorApplication.markStart();
            if (!melmedorApplication.isEmbedded()) {
                this.amd64 = this.readBoolean(executableElement, AMD64_KEY, this.amd64);
            }
            this.checkConsoleParameter = this.readBoolean(executableElement, CHECK_CONSOLE_PARAMETER_KEY, this.checkConsoleParameter);
            this.globalSingleInstance = this.readBoolean(executableElement, GLOBAL_SINGLE_INSTANCE_KEY, this.globalSingleInstance);
            this.singleInstanceActivate = this.readBoolean(executableElement, SINGLE_INSTANCE_ACTIVATE_KEY, this.singleInstanceActivate);
            if (this.messageSet != null) {
                // The nested configs are found by the literal names "messageSet" and
                // "versionInfo"; when a child is absent, or messageSet is null, that part is left
                // as it was.
                Element messageSetElement = executableElement.getChild("messageSet");
                if (messageSetElement != null) {
                    this.messageSet.readXml(messageSetElement);
                }
            }
            Element versionInfoElement = executableElement.getChild("versionInfo");
            if (versionInfoElement != null) {
                this.versionInfo.readXml(versionInfoElement);
            }
        }
    }

    public boolean isGlobalSingleInstance() {
        return this.globalSingleInstance;
    }

    public void setGlobalSingleInstance(boolean globalSingleInstance) {
        this.firePropertyChange(GLOBAL_SINGLE_INSTANCE_KEY, this.globalSingleInstance, globalSingleInstance);
        this.globalSingleInstance = globalSingleInstance;
    }

    public boolean isSingleInstanceActivate() {
        return this.singleInstanceActivate;
    }

    public void setSingleInstanceActivate(boolean singleInstanceActivate) {
        this.firePropertyChange(SINGLE_INSTANCE_ACTIVATE_KEY, this.singleInstanceActivate, singleInstanceActivate);
        this.singleInstanceActivate = singleInstanceActivate;
    }
}

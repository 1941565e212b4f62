/*
 * Builds the editor metadata and validation rules for an action that runs an executable or batch
 * file. The constructor registers one property descriptor per setting, attaching child descriptors
 * to a parent property such as the wait or rollback toggle. For each stream, the helpers first add
 * a redirection mode property and then add children that show only for one specific mode value.
 * validateBean later reads the configured bean and checks that required values are present, that
 * each redirection mode has its file or variable, and that output modes agree with the wait and
 * console flags.
 */
package com.install4j.gui.views.installer.beaninfos.actions.misc;

import com.install4j.api.beaninfo.ActionElevationType;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.VisibilityDiscriminator;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.actions.SystemActionBeanInfo;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;
import com.install4j.gui.views.installer.beaninfos.common.PropertyCategories;
import com.install4j.gui.views.installer.beaninfos.converters.MapPropertyConverter;
import com.install4j.gui.views.installer.beaninfos.customizers2.EnvironmentVariablesCustomizer;
import com.install4j.runtime.beans.actions.misc.RunExecutableAction;
import com.install4j.runtime.installer.helper.launching.InputRedirectionMode;
import com.install4j.runtime.installer.helper.launching.OutputRedirectionMode;

/**
 * Acts both as the property description source for RunExecutableAction and as its BeanValidator,
 * so the property names used to register descriptors are the same ones looked up during
 * validation.
 */
@BeanInfoMarker
public class RunExecutableActionBeanInfo extends SystemActionBeanInfo implements BeanValidator {

    /**
     * These names serve as keys both in the constructor and in validateBean, so changing one
     * constant updates registration and validation together.
     */
    private static final String EXECUTABLE_PROPERTY = "executable";
    private static final String WORKING_DIRECTORY_PROPERTY = "workingDirectory";
    private static final String WAIT_PROPERTY = "wait";
    private static final String TIMEOUT_PROPERTY = "timeout";
    private static final String WAIT_FOR_STREAMS_PROPERTY = "waitForStreams";
    private static final String RETURN_CODE_VARIABLE_PROPERTY = "returnCodeVariable";
    private static final String USE_ROLLBACK_EXECUTABLE_PROPERTY = "useRollbackExecutable";
    private static final String ROLLBACK_EXECUTABLE_PROPERTY = "rollbackExecutable";
    private static final String ROLLBACK_WORKING_DIRECTORY_PROPERTY = "rollbackWorkingDirectory";
    private static final String ROLLBACK_ARGUMENTS_PROPERTY = "rollbackArguments";
    private static final String LOG_ARGUMENTS_PROPERTY = "logArguments";
    private static final String STDOUT_FILE_PROPERTY = "stdoutFile";
    private static final String STDOUT_REDIRECTION_MODE_PROPERTY = "stdoutRedirectionMode";
    private static final String STDOUT_VARIABLE_NAME_PROPERTY = "stdoutVariableName";
    private static final String FAIL_ON_STDOUT_FILE_ERROR_PROPERTY = "failOnStdoutFileError";
    private static final String STDERR_FILE_PROPERTY = "stderrFile";
    private static final String STDERR_REDIRECTION_MODE_PROPERTY = "stderrRedirectionMode";
    private static final String STDERR_VARIABLE_NAME_PROPERTY = "stderrVariableName";
    private static final String FAIL_ON_STDERR_FILE_ERROR_PROPERTY = "failOnStderrFileError";
    private static final String STDIN_FILE_PROPERTY = "stdinFile";
    private static final String STDIN_REDIRECTION_MODE_PROPERTY = "stdinRedirectionMode";
    private static final String STDIN_STRING_PROPERTY = "stdinString";
    private static final String FAIL_ON_STDIN_FILE_ERROR_PROPERTY = "failOnStdinFileError";
    private static final String INCLUDE_PARENT_ENVIRONMENT_VARIABLES_PROPERTY = "includeParentEnvironmentVariables";
    private static final String ENVIRONMENT_VARIABLES_PROPERTY = "environmentVariables";
    private static final String SHOW_WINDOWS_CONSOLE_PROPERTY = "showWindowsConsole";
    private static final String KEEP_CONSOLE_WINDOW_PROPERTY = "keepConsoleWindow";

    private static final String ENVIRONMENT_VARIABLES_NAME = "environmentVariables";

    /**
     * Starts with a space so it reads as a new sentence after the help text it is appended to; it
     * is shared by the stdout, stderr and stdin redirection file descriptions.
     */
    private static final String RELATIVE_PATH_NOTE = " Relative paths are relative to the working directory of the installer application. In order to use a file in the installation directory, enter a path "
            + "like <tt>${installer:sys.installationDir}/log.txt</tt>.";

    /**
     * Appended to both the regular and the rollback arguments descriptions, so the semicolon and
     * one-per-line rules are documented for each of them.
     */
    private static final String ARGUMENTS_NOTE = " Please note that in the property sheet, arguments have to be separated by semicolons (;) and in "
            + "the edit dialog each argument starts on a new line." + BeanInfoHelper.listHelpText("arguments");
    /**
     * Appended to both the executable and the rollback executable descriptions.
     */
    private static final String DO_NOT_ADD_ARGUMENTS_NOTE = " Please do not add arguments here, there is a separate \"Arguments\" property.";

    public RunExecutableActionBeanInfo() {
        super("Run executable or batch file", "Runs an executable or a Windows batch file. The action can optionally wait for termination of the executable.",
                "Miscellaneous", true, false, null, RunExecutableAction.class);
        // Elevation is requested by default for this action.
        setDefaultActionElevationType(ActionElevationType.ELEVATE);

        // The executable has no parent property and is checked as non-empty in validateBean.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(EXECUTABLE_PROPERTY, getBeanClass(), "Executable", "The file that should be executed."
                + DO_NOT_ADD_ARGUMENTS_NOTE));
        addPropertyDescriptor(FilePropertyDescriptor.create(WORKING_DIRECTORY_PROPERTY, getBeanClass(), "Working directory",
                "The working directory for the execution.", FileSelectionMode.DIRECTORIES_ONLY));
        // Uses a literal name instead of a constant, and validateBean never checks it, so an empty
        // argument list is accepted.
        addPropertyDescriptor(Install4JPropertyDescriptor.create("arguments", getBeanClass(), "Arguments", "The arguments passed to the executable." + ARGUMENTS_NOTE));

        // The three rollback descriptors below are children of this flag, and validateBean
        // requires the rollback executable and working directory only when the flag is set.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(USE_ROLLBACK_EXECUTABLE_PROPERTY, getBeanClass(), "Use rollback executable", "If selected, an executable is invoked in the case of rollback. "
                + "You can configure the executable with the child properties. All other properties, such as redirection and environment variables are shared with the regular executable."));
        addPropertyDescriptor(BeanInfoHelper.setParentProperty(USE_ROLLBACK_EXECUTABLE_PROPERTY, Install4JPropertyDescriptor.create(ROLLBACK_EXECUTABLE_PROPERTY, getBeanClass(), "Rollback executable", "The file that should be executed in the case of rollback."
                + DO_NOT_ADD_ARGUMENTS_NOTE)));
        addPropertyDescriptor(BeanInfoHelper.setParentProperty(USE_ROLLBACK_EXECUTABLE_PROPERTY, FilePropertyDescriptor.create(ROLLBACK_WORKING_DIRECTORY_PROPERTY, getBeanClass(), "Rollback working directory",
                "The working directory for the execution of the rollback executable.", FileSelectionMode.DIRECTORIES_ONLY)));
        addPropertyDescriptor(BeanInfoHelper.setParentProperty(USE_ROLLBACK_EXECUTABLE_PROPERTY, Install4JPropertyDescriptor.create(ROLLBACK_ARGUMENTS_PROPERTY, getBeanClass(), "Rollback arguments", "The arguments passed to the rollback executable." + ARGUMENTS_NOTE)));

        addPropertyDescriptor(Install4JPropertyDescriptor.create(WAIT_PROPERTY, getBeanClass(), "Wait for termination", "If the action should wait for termination of the process and check if the return "
                + "value is 0."));
        // Child of the wait flag. The "variableName" context and the Integer value class mark this
        // as an installer variable that receives an integer return code.
        addPropertyDescriptor(BeanInfoHelper.setParentProperty(WAIT_PROPERTY, Install4JPropertyDescriptor.create(RETURN_CODE_VARIABLE_PROPERTY, getBeanClass(), "Variable name for return code",
                "If set, the return code will be saved to this installer variable. The type of the variable will be <tt>java.lang.Integer</tt>. Under Windows, this variable will always be equal to 0 if the \"Show console window\" option below "
                        + "is selected." + "If a timeout has been set and the process is killed after the timeout, the return value will be -10000.", "variableName")
                .setVariableValueClass(Integer.class)));
        // Also a child of the wait flag. According to its help text, values of 0 or less mean no
        // timeout, and a killed process reports -10000.
        addPropertyDescriptor(BeanInfoHelper.setParentProperty(WAIT_PROPERTY, Install4JPropertyDescriptor.create(TIMEOUT_PROPERTY, getBeanClass(), "Timeout in seconds",
                "If set to a value greater than 0, the executable will be killed after that number of seconds if it does not return earlier." + "In that case, the return value will be -10000.")));
        addPropertyDescriptor(BeanInfoHelper.setParentProperty(WAIT_PROPERTY, Install4JPropertyDescriptor.create(WAIT_FOR_STREAMS_PROPERTY, getBeanClass(), "Wait for output streams",
                "If selected, the action will wait until the output streams of the process are fully written. If the process has launched child processes, this can mean that the action will wait until those child processes have terminated. If that is not desired, please deselect "
                        + "this option.")));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(LOG_ARGUMENTS_PROPERTY, getBeanClass(), "Log arguments", "If the arguments should be written into the log file or not. Disabled by default due to security reasons."));

        // stdout and stderr share one helper. The name argument goes into the labels and help
        // texts: for "stderr" the mode is labelled "Redirect stderr" and the file help mentions
        // /dev/stderr.
        addRedirectionProperties("stdout", STDOUT_REDIRECTION_MODE_PROPERTY, STDOUT_VARIABLE_NAME_PROPERTY, STDOUT_FILE_PROPERTY, FAIL_ON_STDOUT_FILE_ERROR_PROPERTY);
        addRedirectionProperties("stderr", STDERR_REDIRECTION_MODE_PROPERTY, STDERR_VARIABLE_NAME_PROPERTY, STDERR_FILE_PROPERTY, FAIL_ON_STDERR_FILE_ERROR_PROPERTY);
        // stdin has its own helper because its modes come from InputRedirectionMode and it offers
        // an input string instead of a variable name.
        addStdinProperties();

        // Both environment descriptors are grouped by categoryEnvironmentVariables, which sets the
        // category and returns the same descriptor for inline use.
        addPropertyDescriptor(categoryEnvironmentVariables(Install4JPropertyDescriptor.create(INCLUDE_PARENT_ENVIRONMENT_VARIABLES_PROPERTY, getBeanClass(), "Include parent environment variables",
                "If selected, the environment variables of the parent process (the installer) will be set. Otherwise, only the environment variables in the \"Specific environment variables\" will be set. This option is ignored on OS X.")));
        addPropertyDescriptor(categoryEnvironmentVariables(Install4JPropertyDescriptor.create(ENVIRONMENT_VARIABLES_PROPERTY, getBeanClass(), "Specific environment variables",
                "Specify additional or modified environment variables that should be set for the executed process. Use the button to the right side to open a dialog for easy entry or enter " +
                        "a list of definitions separated by semicolons like <tt>VAR1=value1;VAR2=value2</tt>. Use previous values with the syntax <tt>\"PATH=${PATH};additional\"</tt>. In this " +
                        "case the entire entry has to be quoted, otherwise the semicolon would have been a separator. Do not " +
                        "quote semicolons in the dialog." + BeanInfoHelper.variableArrayHelpText("variable definitions"),
                "environmentVariables")));

        // The value of this flag is also read in validateRedirection, which rejects any output
        // redirection other than NONE while the console window is shown.
        addPropertyDescriptor(PropertyCategories.setWindowsCategory(Install4JPropertyDescriptor.create(SHOW_WINDOWS_CONSOLE_PROPERTY, getBeanClass(), "Show console window",
                "Show a console window with the console output of the executable. This makes only sense if a command line executable is called and has no effect on Windows 9x.")));
        // Registered as a child of the console flag because keeping the window is only meaningful
        // when a console is shown.
        addPropertyDescriptor(BeanInfoHelper.setParentProperty(SHOW_WINDOWS_CONSOLE_PROPERTY, Install4JPropertyDescriptor.create(KEEP_CONSOLE_WINDOW_PROPERTY, getBeanClass(), "Keep console window",
                "If selected, the console window will not be closed when the executable has finished. The user has to close the console window manually. This can be useful for debugging purposes. " +
                        "If the \"Wait for termination\" property is selected, the action will not terminate until the user has closed the console window.")));

        // The environment variables property is edited through a map converter tied to
        // EnvironmentVariablesCustomizer, which supplies the dialog mentioned in its help text.
        BeanInfoHelper.addPropertyConverter(new MapPropertyConverter(ENVIRONMENT_VARIABLES_PROPERTY, EnvironmentVariablesCustomizer.class), this);
        // Registers the two redirection mode enum classes that the mode properties use as values.
        BeanInfoHelper.registerBeanClasses(new Class[]{OutputRedirectionMode.class, InputRedirectionMode.class}, this);
    }

    /**
     * Adds four descriptors for one output stream: the mode in the Redirection category, then a
     * variable name that shows only for VARIABLE, and a file and fail-on-error flag that show only
     * for FILE. All three children have the mode property as their parent.
     */
    private void addRedirectionProperties(String name, String modePropertyName, String variableNamePropertyName, String filePropertyName, String failOnErrorPropertyName) {
        addPropertyDescriptor(categoryRedirection(Install4JPropertyDescriptor.create(modePropertyName, getBeanClass(), "Redirect " + name, "Redirection mode for " + name)));
        addPropertyDescriptor(attachVisibility(modePropertyName, Install4JPropertyDescriptor
                .create(variableNamePropertyName, getBeanClass(), "Installer variable name", "An installer variable name to which the " + name +
                        " output of the executed process is saved." +
                        " The contents of the variable will not be displayed in the log file.").setContext("variableName"),
                OutputRedirectionMode.VARIABLE));
        addPropertyDescriptor(attachVisibility(modePropertyName, Install4JPropertyDescriptor.create(filePropertyName, getBeanClass(), "Redirection file",
                "A file to which the " + name + " output of the executed process is saved. " +
                        "If you specify <tt>/dev/" + name + "</tt>, the output will be printed to the default <tt>" + name + "</tt> stream of the installer application." +
                        RELATIVE_PATH_NOTE), OutputRedirectionMode.FILE));
        addPropertyDescriptor(attachVisibility(modePropertyName, Install4JPropertyDescriptor.create(failOnErrorPropertyName, getBeanClass(), "Fail on error",
                "If selected, the action fails if the redirection file cannot be written. Otherwise, errors are silently ignored."), OutputRedirectionMode.FILE));
    }

    private void addStdinProperties() {
        addPropertyDescriptor(categoryRedirection(Install4JPropertyDescriptor.create(STDIN_REDIRECTION_MODE_PROPERTY, getBeanClass(), "Redirect stdin", "Redirection mode for stdin")));
        addPropertyDescriptor(attachVisibility(STDIN_REDIRECTION_MODE_PROPERTY, Install4JPropertyDescriptor
                .create(STDIN_STRING_PROPERTY, getBeanClass(), "Input string", "A string that should be fed to the input stream of the executed process.")
                .setContext("multiline"), InputRedirectionMode.STRING));
        addPropertyDescriptor(attachVisibility(STDIN_REDIRECTION_MODE_PROPERTY, Install4JPropertyDescriptor.create(STDIN_FILE_PROPERTY, getBeanClass(), "Redirection file",
                "A file which should be fed to the input stream of the executed process. If you specify <tt>/dev/stdin</tt>, the input from the default <tt>stdin</tt> stream of the installer application will be used." +
                        RELATIVE_PATH_NOTE), InputRedirectionMode.FILE));
        addPropertyDescriptor(attachVisibility(STDIN_REDIRECTION_MODE_PROPERTY, Install4JPropertyDescriptor.create(FAIL_ON_STDIN_FILE_ERROR_PROPERTY, getBeanClass(), "Fail on error",
                "If selected, the action fails if the redirection file cannot be written. Otherwise, errors are silently ignored."), InputRedirectionMode.FILE));

    }

    /**
     * Makes the descriptor a child of parentProperty and shows it only when the parent's current
     * value is visibleModeEnum. Because the compared values are enum constants, an identity check
     * is enough. For example, with the stdout mode set to FILE, the file and fail-on-error rows
     * show and the variable name row hides; a null mode hides all three.
     */
    private Install4JPropertyDescriptor attachVisibility(String parentProperty, Install4JPropertyDescriptor descriptor, final Object visibleModeEnum) {
        descriptor.setParentProperty(parentProperty);
        descriptor.setVisibilityDiscriminator(new VisibilityDiscriminator() {
            @Override
            public boolean isVisible(Bean bean, Object value) {
                return visibleModeEnum == value;
            }
        });
        return descriptor;
    }

    /**
     * Checks run in a fixed order: the executable and working directory, then the rollback fields,
     * then stderr, stdout and stdin redirection. validateRedirection stops by throwing, so a
     * stderr problem is reported before a stdout problem.
     */
    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        checkNotEmpty(EXECUTABLE_PROPERTY, bean);
        checkNotEmpty(WORKING_DIRECTORY_PROPERTY, bean);

        // The cast assumes the validated bean is a RunExecutableAction, the bean class passed to
        // the super constructor.
        if (((RunExecutableAction) bean).isUseRollbackExecutable()) {
            checkNotEmpty(ROLLBACK_EXECUTABLE_PROPERTY, bean);
            checkNotEmpty(ROLLBACK_WORKING_DIRECTORY_PROPERTY, bean);
        }

        validateRedirection(bean, STDERR_REDIRECTION_MODE_PROPERTY, STDERR_FILE_PROPERTY, STDERR_VARIABLE_NAME_PROPERTY);
        validateRedirection(bean, STDOUT_REDIRECTION_MODE_PROPERTY, STDOUT_FILE_PROPERTY, STDOUT_VARIABLE_NAME_PROPERTY);
        // For stdin the input string fills the variable-name slot, so STRING mode requires a
        // non-empty input string just as VARIABLE mode requires a variable name for output.
        validateRedirection(bean, STDIN_REDIRECTION_MODE_PROPERTY, STDIN_FILE_PROPERTY, STDIN_STRING_PROPERTY);
    }

    /**
     * Reads the mode as a plain Object so one method can handle both OutputRedirectionMode and
     * InputRedirectionMode. The third parameter holds a variable name for output streams and the
     * input string for stdin.
     */
    private void validateRedirection(Bean bean, String redirectionModeProperty, String redirectionFileProperty, String variableNameProperty) throws BeanValidationException {
        Object mode = getPropertyValue(redirectionModeProperty, bean);
        // FILE from either enum requires the file property. Other modes, such as NONE, fall
        // through both branches and require nothing.
        if (mode == OutputRedirectionMode.FILE || mode == InputRedirectionMode.FILE) {
            checkNotEmpty(redirectionFileProperty, bean);
        } else if (mode == OutputRedirectionMode.VARIABLE || mode == InputRedirectionMode.STRING) {
            checkNotEmpty(variableNameProperty, bean);
        }
        // The wait and console checks below apply only to output modes; input modes and a null
        // mode skip them.
        RunExecutableAction action = (RunExecutableAction) bean;
        if (mode instanceof OutputRedirectionMode) {
            OutputRedirectionMode om = (OutputRedirectionMode)mode;

            // Each output mode reports through isWaitRequired whether it needs the process to be
            // awaited. For example, a mode that requires waiting combined with an unset "Wait for
            // termination" flag raises an error on that stream's mode property.
            if (!action.isWait() && om.isWaitRequired()) {
                throw new BeanValidationException("The redirection mode \"" + mode + "\" requires that the \"Wait for termination\" property is selected.", redirectionModeProperty);
            }
            // Any output redirection other than NONE conflicts with a shown console window. For
            // example, showWindowsConsole set with stdout VARIABLE throws an error naming
            // stdoutRedirectionMode, unless stderr already failed the same check first.
            if (action.isShowWindowsConsole() && om != OutputRedirectionMode.NONE) {
                throw new BeanValidationException("The redirection mode \"" + mode + "\" requires that the \"Show console window\" property is not selected.", redirectionModeProperty);
            }
        }
    }

    /**
     * Sets the Redirection category and returns the same descriptor, so it can wrap create(...)
     * inline inside addPropertyDescriptor.
     */
    public Install4JPropertyDescriptor categoryRedirection(Install4JPropertyDescriptor descriptor) {
        descriptor.setPropertyCategory("Redirection");
        return descriptor;
    }

    /**
     * Works like categoryRedirection, but sets the category used by both environment variable
     * properties.
     */
    public Install4JPropertyDescriptor categoryEnvironmentVariables(Install4JPropertyDescriptor descriptor) {
        descriptor.setPropertyCategory("Environment Variables");
        return descriptor;
    }
}

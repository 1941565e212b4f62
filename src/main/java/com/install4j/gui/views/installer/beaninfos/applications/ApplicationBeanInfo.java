/*
 * Describes, for an installer-application bean class, which properties an editor shows: each
 * property gets a display name, help text, a category, an optional parent property for nesting,
 * and sometimes a visibility rule. The constructor registers the shared descriptors through
 * addDescriptors unless a subclass passes false, in which case the subclass registers its own
 * descriptors first and calls addDescriptors itself, which sets the order in which descriptors are
 * added. The category helpers change the descriptor they get and return that same object, so they
 * can wrap a create call inline. validateBean then checks rules that involve more than one
 * property, such as a custom icon needing image files.
 */
package com.install4j.gui.views.installer.beaninfos.applications;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.Install4JBeanInfo;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.api.beaninfo.ScriptPropertyDescriptor;
import com.install4j.api.beaninfo.VisibilityDiscriminator;
import com.install4j.api.beans.Bean;
import com.install4j.api.context.UnattendedProgressInterface;
import com.install4j.api.screens.Console;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;
import com.install4j.runtime.beans.applications.Application;
import com.install4j.runtime.beans.applications.ExecutionMode;

import java.util.List;

/**
 * Abstract base for application bean infos; implementing BeanValidator is what puts validateBean
 * below in use, and subclasses extend it by calling super.validateBean first.
 */
public abstract class ApplicationBeanInfo extends Install4JBeanInfo implements BeanValidator {
    /**
     * Public so that ApplicationWithPathBeanInfo.categoryExecutable can use the same category
     * name.
     */
    public static final String CATEGORY_EXECUTABLE = "Executable";
    /**
     * Public property names; validateBean reads both through the Application getter and the
     * name-based isEmpty check, so they have to match the bean's property names.
     */
    public static final String PROPERTY_USE_CUSTOM_ICON = "useCustomIcon";
    public static final String PROPERTY_CUSTOM_ICON_IMAGE_FILES = "customIconImageFiles";

    /**
     * Each name is passed to create together with getBeanClass() as the property being described,
     * and some also act as parent names for nested properties, so renaming one means changing
     * every setParentProperty call that refers to it.
     */
    private static final String PROPERTY_ALLOW_UNATTENDED = "allowUnattended";
    private static final String PROPERTY_ALLOW_CONSOLE = "allowConsole";
    private static final String PROPERTY_DISABLE_CONSOLE_ON_WINDOWS = "disableConsoleOnWindows";
    private static final String PROPERTY_CUSTOM_HEADER_IMAGE = "customHeaderImage";
    private static final String PROPERTY_HEADER_ICON_OVERLAP = "headerIconOverlap";
    private static final String PROPERTY_HEADER_ICON_ANCHOR = "headerIconAnchor";
    private static final String PROPERTY_HEADER_BACKGROUND = "headerBackground";
    private static final String PROPERTY_HEADER_FOREGROUND = "headerForeground";
    private static final String PROPERTY_FRAME_WIDTH = "frameWidth";
    private static final String PROPERTY_FRAME_HEIGHT = "frameHeight";
    private static final String PROPERTY_FRAME_SIZE_CLIENT_AREA = "frameSizeClientArea";
    private static final String PROPERTY_VM_PARAMETERS = "vmParameters";
    private static final String PROPERTY_ARGUMENTS = "arguments";
    private static final String PROPERTY_WATERMARK = "watermark";
    private static final String PROPERTY_CUSTOM_WATERMARK_TEXT = "customWatermarkText";
    private static final String PROPERTY_RESIZABLE = "resizable";
    private static final String PROPERTY_EXECUTION_MODE = "executionMode";
    private static final String PROPERTY_SPLASH_MESSAGE = "splashMessage";
    private static final String PROPERTY_UNATTENDED_PROGRESS_INTERFACE_PROVIDER = "unattendedProgressInterfaceProvider";
    private static final String PROPERTY_UNIX_FALLBACK_TO_CONSOLE = "unixFallbackToConsole";
    private static final String PROPERTY_WINDOWS_CONSOLE_EXECUTABLE = "windowsConsoleExecutable";
    private static final String PROPERTY_CONSOLE_SCREEN_CHANGE_HANDLER = "consoleScreenChangeHandler";
    private static final String PROPERTY_HELP_CUSTOMIZER = "helpCustomizer";
    private static final String PROPERTY_CUSTOMIZE_VERSION_INFO = "customizeVersionInfo";
    private static final String PROPERTY_VERSION_INFO_PRODUCT_NAME = "versionInfoProductName";
    private static final String PROPERTY_VERSION_INFO_FILE_VERSION = "versionInfoFileVersion";
    private static final String PROPERTY_VERSION_INFO_INTERNAL_NAME = "versionInfoInternalName";
    private static final String PROPERTY_VERSION_INFO_FILE_DESCRIPTION = "versionInfoFileDescription";
    private static final String PROPERTY_VERSION_INFO_COPYRIGHT = "versionInfoCopyright";

    /**
     * Convenience constructor that always registers the shared descriptors straight away.
     */
    protected ApplicationBeanInfo(String displayName, String description, Class beanClass) {
        this(displayName, description, beanClass, true);
    }

    /**
     * With addDescriptors false, no descriptors are registered here and the subclass has to call
     * addDescriptors() itself; ApplicationWithPathBeanInfo does this so that its executable
     * descriptors come first. Because addDescriptors is called from this constructor, an override
     * of it runs before the body of the subclass constructor.
     */
    protected ApplicationBeanInfo(String displayName, String description, Class beanClass, boolean addDescriptors) {
        super(displayName, description, null, true, false, null, beanClass);
        if (addDescriptors) {
            addDescriptors();
        }
    }

    /**
     * Registers the shared descriptors in display order. A nested descriptor names its parent by
     * property string, either through BeanInfoHelper.setParentProperty or through the descriptor's
     * own chained setParentProperty, and nested ones get no category of their own.
     */
    protected void addDescriptors() {
        // Parent of the progress-interface script, so that script is shown nested under this
        // checkbox.
        addPropertyDescriptor(categoryExecutionModes(Install4JPropertyDescriptor.create(PROPERTY_ALLOW_UNATTENDED, getBeanClass(), "Allow unattended mode", "If selected, the user can pass <tt>-q</tt> as an argument to run the " +
                "installer application without a GUI. No user input is required, the installer applications works " +
                "with the default values. Please see the corresponding help topic on installer modes for more information. All standard actions and " +
                "standard screens support unattended installations. If your policy forbids unattended installations " +
                "or if you include custom code that cannot handle unattended installations, you can disable them by deselecting this property.")));
        // A script property whose result type is UnattendedProgressInterface and whose parameter
        // array is null. Its code gallery tag is its own property name. The help text builds in
        // ExecutionMode.UNATTENDED_WITH_PROGRESS through string concatenation, so what appears is
        // that constant's string form.
        addPropertyDescriptor(BeanInfoHelper.setParentProperty(PROPERTY_ALLOW_UNATTENDED, ScriptPropertyDescriptor.create(PROPERTY_UNATTENDED_PROGRESS_INTERFACE_PROVIDER, getBeanClass(), "Progress interface creation script", "If you would like to implement your own way of displaying progress information for unattended installations, you can do so by returning a custom implementation of <tt>com.install4j.api.context.UnattendedProgressInterface</tt> from this script. If you return <tt>null</tt>, no progress information will be shown just as if this script had not been set. There is a default implementation <tt>com.install4j.api.context.DefaultUnattendedProgressInterface</tt> that does nothing for all its operations. You can derive from that class if you just need to implement a few particular methods in the progress interface.<p>If you just need a simple dialog that shows progress information in unattended mode, please choose the \"" + ExecutionMode.UNATTENDED_WITH_PROGRESS + "\" execution mode instead.", UnattendedProgressInterface.class, null).setCodeGalleryTags(new String[]{PROPERTY_UNATTENDED_PROGRESS_INTERFACE_PROVIDER})));
        // Parent of three nested descriptors that follow: Unix fallback, Windows disabling and the
        // console screen change handler.
        addPropertyDescriptor(categoryExecutionModes(Install4JPropertyDescriptor.create(PROPERTY_ALLOW_CONSOLE, getBeanClass(), "Allow console installations", "If selected, the user can pass <tt>-c</tt> as an argument to run the " +
                "installer application on the console. The installer asks for user input on the console in that mode. " +
                "Please see the corresponding help topic on installer modes for more information. All standard actions and " +
                "standard screens support console installations, form screens are also fully mapped to console installers. If your policy forbids console installations " +
                "or if you include custom code that cannot handle console installations, you can disable them by deselecting this property.")));
        // Nested under allowConsole; the help text says the fallback only applies when console
        // mode is allowed, which this nesting mirrors.
        addPropertyDescriptor(BeanInfoHelper.setParentProperty(PROPERTY_ALLOW_CONSOLE, Install4JPropertyDescriptor.create(PROPERTY_UNIX_FALLBACK_TO_CONSOLE, getBeanClass(), "Fall back to console mode on Unix", "On Unix, users often operate in environments where no X11 server is available " +
                "and no GUI can be displayed. The installer will fallback to console mode if console mode execution is allowed and this option is selected. " +
                "Otherwise an error message will be displayed that tells the user how to invoke the installer in console mode.")));
        addPropertyDescriptor(BeanInfoHelper.setParentProperty(PROPERTY_ALLOW_CONSOLE, Install4JPropertyDescriptor.create(PROPERTY_DISABLE_CONSOLE_ON_WINDOWS, getBeanClass(), "Disable console mode on Windows", "Offer console mode only on non-Windows platforms.")));
        // Created in a local variable rather than inline, so the gallery tags can be set before it
        // is nested and added; the script returns void and receives the Console and the screen
        // title.
        ScriptPropertyDescriptor consoleScreenChangeHandlerProp = ScriptPropertyDescriptor.create(PROPERTY_CONSOLE_SCREEN_CHANGE_HANDLER, getBeanClass(), "Console screen change handler", "By default, a screen in console mode does not show any particular separation. You " +
                        "insert your own custom display with this script. The title parameter gives you access to the title of " +
                        "the screen. In console mode, screens display their subtitle only, so the title string will not be displayed again.",
                void.class, new ScriptParameter[]{
                        new ScriptParameter("console", Console.class),
                        new ScriptParameter("title", String.class)
                });
        consoleScreenChangeHandlerProp.setCodeGalleryTags(new String[]{PROPERTY_CONSOLE_SCREEN_CHANGE_HANDLER});
        // Registered only after its tags are set, with allowConsole as its parent.
        addPropertyDescriptor(BeanInfoHelper.setParentProperty(PROPERTY_ALLOW_CONSOLE, consoleScreenChangeHandlerProp));

        String descriptionForHelpCustomizer = "If the user starts the installer application with one of the arguments <tt>-h -help /?</tt>, " +
                "help regarding the available command line options will be displayed. If you have your own command " +
                "line options you can customize this help with this script. " +
                "The script receives a <tt>List</tt> containing <tt>String</tt> arrays of length 2 with " +
                "the options and explanations. You can add options like this: <tt>options.add(" +
                "new String[] {\"/mySwitch\", \"Explanation of mySwitch\"}}";

        descriptionForHelpCustomizer += "</tt>. You can also delete default options in the list.";
        descriptionForHelpCustomizer += "Attention: The context parameter has not been initialized at that point.";
        descriptionForHelpCustomizer += "<p>In order to get extra command line arguments in the installer, call <tt>context.getExtraCommandLineArguments()</tt> in any script.";
        // The script receives the options list under the name options and returns nothing; the
        // help text explains that each entry is a two-element String array.
        addPropertyDescriptor(categoryCustomizationOptions(ScriptPropertyDescriptor.create(PROPERTY_HELP_CUSTOMIZER, getBeanClass(), "Help customizer script",
                descriptionForHelpCustomizer,
                void.class, new ScriptParameter[]{new ScriptParameter("options", List.class)})));

        // The execution mode property is the parent of the splash message descriptor below, whose
        // visibility depends on the chosen mode.
        addPropertyDescriptor(categoryExecutionModes(Install4JPropertyDescriptor.create(PROPERTY_EXECUTION_MODE, getBeanClass(), "Default execution mode", "The default execution mode for the installer application. By default, a GUI wizard " +
                "will be shown, but it is also possible to run in console mode or unattended mode by default.")));
        // Registers the ExecutionMode class with this bean info through BeanInfoHelper, right
        // after the property of that type is added.
        BeanInfoHelper.registerBeanClasses(new Class[]{ExecutionMode.class}, this);

        // Nested under executionMode and shown only for one mode; validateBean makes this value
        // required in that same mode, so the visibility rule and the validation rule must be
        // changed together.
        addPropertyDescriptor(BeanInfoHelper.setParentProperty(PROPERTY_EXECUTION_MODE, Install4JPropertyDescriptor.create(PROPERTY_SPLASH_MESSAGE, getBeanClass(), "Title for progress dialog", "The title for the progress dialog, for example \"Updating installation\".This title " +
                "and the unattended mode with a progress window can also be set by passing <tt>-splash [title]</tt> as an argument from the " +
                "command line."
        ).setVisibilityDiscriminator(new VisibilityDiscriminator() {
            // Returns true only when value is the UNATTENDED_WITH_PROGRESS constant, compared by
            // reference; for any other mode, or for null, the title is hidden.
            public boolean isVisible(Bean bean, Object value) {
                return value == ExecutionMode.UNATTENDED_WITH_PROGRESS;
            }
        })));

        // Placed in the Execution Modes category, not in Windows, even though it only concerns
        // Windows.
        addPropertyDescriptor(categoryExecutionModes(Install4JPropertyDescriptor.create(PROPERTY_WINDOWS_CONSOLE_EXECUTABLE, getBeanClass(), "Windows console executable", "If selected, a console executable will be created on Windows. A non-hideable console will be shown when the installer is double-clicked in the explorer. This improves the user experience for " +
                "a console-only installer (default execution mode set to console) and allows " +
                "execution through <tt>rsh</tt>.")));

        // File chooser limited to files, filtered by BeanInfoHelper.imageExtensions under the
        // label Image files.
        addPropertyDescriptor(categoryGuiOptions(FilePropertyDescriptor.create(PROPERTY_CUSTOM_HEADER_IMAGE, getBeanClass(), "Custom image for title bar", "You can optionally choose a different image for the top right corner of the " +
                "installer wizard. The recommended size for this image is 60 x 60 pixels. Clear to reset to the default image.",
                FileSelectionMode.FILES_ONLY, BeanInfoHelper.imageExtensions, "Image files")));
        // Uses the descriptor's own chained setParentProperty rather than BeanInfoHelper, and gets
        // no category, so it appears only as a child of the header image property.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(PROPERTY_HEADER_ICON_OVERLAP, getBeanClass(), "Icon can overlap text", "If selected, the icon can overlap the title and subtitle text. In this case, the " +
                "icon should be suitable as a background upon which black text can be read. If not " +
                "selected, the image will be aligned at the right side of the screen, otherwise the anchor property below will be used.").setParentProperty(PROPERTY_CUSTOM_HEADER_IMAGE).setVisibilityDiscriminator(new VisibilityDiscriminator() {
            // Shown only while a header image is set; clearing the image makes the value null and
            // hides this checkbox, and the anchor property nested under it along with it.
            public boolean isVisible(Bean bean, Object value) {
                return value != null;
            }
        }));
        // Nested under headerIconOverlap, which makes it two levels below customHeaderImage.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(PROPERTY_HEADER_ICON_ANCHOR, getBeanClass(), "Icon anchor", "The anchor where the icon will be fixed in the title bar area.").setParentProperty(PROPERTY_HEADER_ICON_OVERLAP));
        addPropertyDescriptor(categoryGuiOptions(Install4JPropertyDescriptor.create(PROPERTY_HEADER_BACKGROUND, getBeanClass(), "Background color for title bar", "With this property, you can adjust the background color of the " +
                "title bar, the default value is suitable for the standard icon. Set to \"None\" in order to reset to the default value.")));
        addPropertyDescriptor(categoryGuiOptions(Install4JPropertyDescriptor.create(PROPERTY_HEADER_FOREGROUND, getBeanClass(), "Foreground color for title bar", "With this property, you can adjust the foreground color of the " +
                "title bar used for text, the default value is suitable for the standard background color. Set to \"None\" in order to reset to the default value.")));
        // The numbers 500 and 390 appear only in the help texts; these descriptors do not set any
        // defaults.
        addPropertyDescriptor(categoryGuiOptions(Install4JPropertyDescriptor.create(PROPERTY_FRAME_WIDTH, getBeanClass(), "Window width", "The width of the window displayed by the installer application. The default value is 500. " +
                "If the \"Size client area\" property is selected, this does not include the size of the window frame border.")));
        addPropertyDescriptor(categoryGuiOptions(Install4JPropertyDescriptor.create(PROPERTY_FRAME_HEIGHT, getBeanClass(), "Window height", "The height of the window displayed by the installer application. The default value is 390." +
                "If the \"Size client area\" property is selected, this does not include the size of the window frame border.")));
        addPropertyDescriptor(categoryGuiOptions(Install4JPropertyDescriptor.create(PROPERTY_FRAME_SIZE_CLIENT_AREA, getBeanClass(), "Size client area", "If selected, the supplied size for the window will not be applied to the " +
                "outer dimensions of the window, but to the actually usable area inside the window. Unusually large window frame borders can occur " +
                "due to user settings (accessibility, window themes, etc.) and may interfere with banner images or introduce unwanted scroll bars to form screens.")));
        addPropertyDescriptor(categoryGuiOptions(Install4JPropertyDescriptor.create(PROPERTY_RESIZABLE, getBeanClass(), "Resizable", "If selected, the window displayed by the installer application is resizable.")));
        addPropertyDescriptor(categoryGuiOptions(Install4JPropertyDescriptor.create(PROPERTY_WATERMARK, getBeanClass(), "Add install4j watermark to installer screens", "If selected, install4j watermarks will be added to the divider that separates the navigation buttons on every screen of the installer application.")));
        // Custom watermark text is nested under the watermark checkbox.
        addPropertyDescriptor(BeanInfoHelper.setParentProperty(PROPERTY_WATERMARK, Install4JPropertyDescriptor.create(PROPERTY_CUSTOM_WATERMARK_TEXT, getBeanClass(), "Custom watermark text", "By default, the watermark text is \"install4j\". If you would like to display a different text instead, you can enter it here.")));
        // VM parameters and fixed arguments share the Execution Options category; the help text
        // says command-line arguments are appended after these.
        addPropertyDescriptor(categoryExecutionOptions(Install4JPropertyDescriptor.create(PROPERTY_VM_PARAMETERS, getBeanClass(), "VM parameters", "If you need to pass special VM parameters to the installer application, you can " +
                "enter them here.A common case would be to raise the maximum heap size with a different " +
                "-Xmx parameter if your installers require a lot of memory.")));
        addPropertyDescriptor(categoryExecutionOptions(Install4JPropertyDescriptor.create(PROPERTY_ARGUMENTS, getBeanClass(), "Arguments", "If you need to pass fixed default arguments to the installer application, you can enter them here. " +
                "For example, if you want to display a splash screen in unattended mode by default, you can set the arguments to" +
                " <tt>-splash \"Installing ...\"</tt>. Please note that command line arguments will be appended to this list, so it is not possible to \"override\" a fixed argument from the command line.")));
        // Parent of the five version info fields below; all five pass the same trailing
        // noInstallerVariables argument that the executable name and directory descriptors also
        // use.
        addPropertyDescriptor(categoryWindows(Install4JPropertyDescriptor.create(PROPERTY_CUSTOMIZE_VERSION_INFO, getBeanClass(), "Customize version info", "If selected, you can customize the fields of the Windows version info in the nested properties. A windows version info is always generated for the executable " +
                "with default values for product name and file version taken from the general settings.")));
        addPropertyDescriptor(BeanInfoHelper.setParentProperty(PROPERTY_CUSTOMIZE_VERSION_INFO, Install4JPropertyDescriptor.create(PROPERTY_VERSION_INFO_PRODUCT_NAME, getBeanClass(), "Product name", "The product name field in the version resource. If empty, the full name from the general settings is used.", "noInstallerVariables")));
        addPropertyDescriptor(BeanInfoHelper.setParentProperty(PROPERTY_CUSTOMIZE_VERSION_INFO, Install4JPropertyDescriptor.create(PROPERTY_VERSION_INFO_FILE_VERSION, getBeanClass(), "File version", "The file version field in the version resource. If empty, the version from the general settings is used. The file version must " +
                "consist of 4 numbers separated " +
                " by spaces, commas or dots.", "noInstallerVariables")));
        addPropertyDescriptor(BeanInfoHelper.setParentProperty(PROPERTY_CUSTOMIZE_VERSION_INFO, Install4JPropertyDescriptor.create(PROPERTY_VERSION_INFO_INTERNAL_NAME, getBeanClass(), "Internal name", "The internal name field in the version resource. If empty, the short name from the general settings is used.", "noInstallerVariables")));
        addPropertyDescriptor(BeanInfoHelper.setParentProperty(PROPERTY_CUSTOMIZE_VERSION_INFO, Install4JPropertyDescriptor.create(PROPERTY_VERSION_INFO_FILE_DESCRIPTION, getBeanClass(), "File description", "The file description field in the version resource. If empty, the full name from the general settings is used.", "noInstallerVariables")));
        addPropertyDescriptor(BeanInfoHelper.setParentProperty(PROPERTY_CUSTOMIZE_VERSION_INFO, Install4JPropertyDescriptor.create(PROPERTY_VERSION_INFO_COPYRIGHT, getBeanClass(), "Copyright", "The copyright field in the version resource. If empty, the publisher name from the general settings is used.", "noInstallerVariables")));

        // Registered with empty display name and description and no category; validateBean still
        // reads both properties, the flag through the Application getter and the file list by
        // name.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(PROPERTY_USE_CUSTOM_ICON, getBeanClass(), "", ""));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(PROPERTY_CUSTOM_ICON_IMAGE_FILES, getBeanClass(), "", ""));
    }

    /**
     * Like the other category helpers below, sets the category on the descriptor it gets and
     * returns the same object, so create calls can be wrapped inline; the category strings are the
     * labels the descriptors are grouped under.
     */
    protected Install4JPropertyDescriptor categoryExecutionModes(Install4JPropertyDescriptor descriptor) {
        descriptor.setPropertyCategory("Execution Modes");
        return descriptor;
    }

    protected Install4JPropertyDescriptor categoryGuiOptions(Install4JPropertyDescriptor descriptor) {
        descriptor.setPropertyCategory("GUI Options");
        return descriptor;
    }

    protected Install4JPropertyDescriptor categoryExecutionOptions(Install4JPropertyDescriptor descriptor) {
        descriptor.setPropertyCategory("Execution Options");
        return descriptor;
    }

    protected Install4JPropertyDescriptor categoryCustomizationOptions(Install4JPropertyDescriptor descriptor) {
        descriptor.setPropertyCategory("General Customization Options");
        return descriptor;
    }

    /**
     * Used for the version info here and for the execution level in CustomApplicationBeanInfo.
     */
    protected Install4JPropertyDescriptor categoryWindows(Install4JPropertyDescriptor descriptor) {
        descriptor.setPropertyCategory("Windows");
        return descriptor;
    }

    /**
     * Not used in this class; ApplicationWithPathBeanInfo uses it for the Unix mode property.
     */
    protected Install4JPropertyDescriptor categoryUnix(Install4JPropertyDescriptor descriptor) {
        descriptor.setPropertyCategory("Unix");
        return descriptor;
    }

    /**
     * Casts the bean to Application, so a bean of any other type causes a ClassCastException here.
     * It rejects a custom icon that has no image files, and requires a splash message when the
     * mode shows a progress dialog.
     */
    @Override
    public void validateBean(Bean value) throws BeanValidationException {
        Application application = (Application) value;
        // Both conditions must hold: with useCustomIcon false, an empty file list passes.
        if (application.isUseCustomIcon() && isEmpty(PROPERTY_CUSTOM_ICON_IMAGE_FILES, value)) {
            // The second argument is a fixed key rather than a property-name constant, unlike the
            // Unix mode error in ApplicationWithPathBeanInfo.
            throw new BeanValidationException("Please enter at least one cross-platform image file for the icon.", "__install4j$icon");
        }
        // Same reference comparison as the splash message visibility rule, so the title is
        // required exactly when it is shown.
        if (application.getExecutionMode()== ExecutionMode.UNATTENDED_WITH_PROGRESS) {
            checkNotEmpty(PROPERTY_SPLASH_MESSAGE, value);
        }
    }
}

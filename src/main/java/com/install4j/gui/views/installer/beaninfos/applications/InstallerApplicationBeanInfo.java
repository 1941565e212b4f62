/*
 * Describes the installer application bean for the design-time property editor. The constructor
 * hands a display name, a description and InstallerApplication to the superclass, registers three
 * property descriptors and then sets two icons. Each descriptor is built with getBeanClass() and
 * passed through an inherited category wrapper before addPropertyDescriptor. The language script
 * descriptor also declares a String result and one String parameter.
 */
package com.install4j.gui.views.installer.beaninfos.applications;

import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.api.beaninfo.ScriptPropertyDescriptor;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.LookAndFeelSetup;
import com.install4j.runtime.beans.applications.InstallerApplication;

import javax.swing.Icon;

@BeanInfoMarker
public class InstallerApplicationBeanInfo extends ApplicationBeanInfo {
    /**
     * Loaded once when the class is initialised, so every instance hands the same two Icon objects
     * to setIcons.
     */
    private static final Icon ICON_16 = LookAndFeelSetup.loadIcon("install_16.png");
    private static final Icon ICON_24 = LookAndFeelSetup.loadIcon("install_24.png");

    /**
     * These strings are the property keys handed to the descriptor factories together with
     * getBeanClass(); renaming one changes which bean property its descriptor refers to.
     */
    private static final String PROPERTY_SUPPRESS_PROGRESS_DIALOG = "suppressProgressDialog";
    private static final String PROPERTY_CREATE_STDERR_LOG = "createStderrLog";

    /**
     * Public, unlike the two keys above, so code outside this class can refer to the script
     * property by the same key.
     */
    public static final String PROPERTY_LANGUAGE_SELECTION_SCRIPT = "languageSelectionScript";

    public InstallerApplicationBeanInfo() {
        // Java runs the superclass constructor first, so the descriptor calls below come after the
        // name, description and bean class have been handed over.
        super("Installer", "The installer is the sequence of screens and actions that are executed when the user " +
                "invokes the media file.", InstallerApplication.class);

        addPropertyDescriptor(
                categoryExecutionOptions(
                        Install4JPropertyDescriptor.create(
                                PROPERTY_SUPPRESS_PROGRESS_DIALOG,
                                getBeanClass(),
                                "Suppress initial progress dialog",
                                "If selected, the initial native progress dialog of the installer is not displayed."
                        )
                )
        );
        // Wrapped by categoryWindows instead of categoryExecutionOptions, which is its only
        // difference from the descriptor above apart from its strings.
        addPropertyDescriptor(
                categoryWindows(
                        Install4JPropertyDescriptor.create(
                                PROPERTY_CREATE_STDERR_LOG,
                                getBeanClass(),
                                "Create log file for stderr output",
                                "If selected, and output on stderr is detected, an file named error.log will be " +
                                        "created next to the installer and all output to stderr will be redirected to" +
                                        " that file."
                        )
                )
        );

        // After the name and help text, this descriptor declares String.class for the script's
        // result and one ScriptParameter named languageCode of type String. The help text is HTML.
        // Per that text, a script that returns null keeps the language selection dialog. Returning
        // a configured code such as de skips the dialog and runs in that language.
        addPropertyDescriptor(
                categoryCustomizationOptions(
                        ScriptPropertyDescriptor.create(
                                PROPERTY_LANGUAGE_SELECTION_SCRIPT,
                                getBeanClass(),
                                "Replacement script for language code",
                                "With this script you can replace the language that the installer will run with. "
                                        + "<p><b>Parameters:</b> The parameter <tt>languageCode</tt> contains the "
                                        + "2-letter ISO 639 code of the auto-detected language. If auto-detection has "
                                        + "not been enabled on the languages tab of the general settings, "
                                        + "the parameter will be <tt>null</tt>. "
                                        + "<p><b>Return value:</b> "
                                        + "If you return <tt>null</tt>, the language selection dialog will be shown, "
                                        + "if you return a language code, the language selection dialog will not be "
                                        + "shown and the returned language will be used. If the returned language "
                                        + "code is a language that is not configured for this installer, the "
                                        + "language selection dialog will be shown.",
                                String.class,
                                new ScriptParameter[] {new ScriptParameter("languageCode", String.class)}
                        )
                )
        );

        // Hands over the shared icons loaded in the static fields.
        setIcons(ICON_16, ICON_24);
    }
}

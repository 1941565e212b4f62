/*
 * Adapts the generic Java page for launchers. It supplies the step key, the dialog key prefix, a
 * class path chooser backed by the main frame, and the installation directory variable name, and
 * it declares that no class path is required.
 */
package com.install4j.gui.views.launcher2;

import com.torsara.config.ClassPathVisitor;
import com.melmedor.wizard.dialogs.JavaPage;
import com.install4j.config.fragment.ClasspathChooser;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.launcher.LauncherWizard;

public class LauncherJavaStep extends JavaPage {
    private static final String JAVA_KEY = "install4j.steps.launcher.wizard.java";
    /**
     * The key ends with a dot because getDialogPackage returns it as a prefix.
     */
    private static final String DIALOGS_KEY = "install4j.steps.launcher.wizard.dialogs.";

    private MainFrame wizardContext;

    public LauncherJavaStep(LauncherWizard wizard, MainFrame wizardContext) {
        super(wizard, false);
        this.wizardContext = wizardContext;
        initPage();
    }

    @Override
    public String getKey() {
        return JAVA_KEY;
    }

    @Override
    public String getDialogPackage() {
        return DIALOGS_KEY;
    }

    @Override
    protected ClassPathVisitor createInputProvider() {
        // Each call builds a new chooser bound to the main frame.
        return new ClasspathChooser(wizardContext);
    }

    @Override
    protected String getExeDirVariableName() {
        return "installer:sys.installationDir";
    }

    @Override
    protected boolean requiresClassPath() {
        return false;
    }
}

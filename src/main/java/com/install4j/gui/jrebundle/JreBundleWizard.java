/*
 * Drives the six-step JRE bundle wizard and serves as the callback for the JreBundler it starts.
 * definePages registers the step names, createPages builds one page per step, and showPage
 * activates the page for a step. Entering the create step builds a new JreBundler with this wizard
 * as its callback and starts it. The bundler reads its inputs back through getJrePath,
 * getOutputDirectory, getJavaVersion and getJreVersion. It reports through the progress page and
 * through small Runnable tasks posted to the Swing event thread, which move the wizard forward on
 * success and back on errors or a declined overwrite.
 */
package com.install4j.gui.jrebundle;

import com.melmedor.ProgressListener;
import com.welneria.framework.wizard.StepListener;
import com.welneria.framework.wizard.WizardContext2;
import com.install4j.jrebundle.JreBundleCallback;
import com.install4j.jrebundle.JreBundler;
import com.install4j.gui.MainFrame;
import com.install4j.gui.jrebundle.pages.BundleFileNamePage;
import com.install4j.gui.jrebundle.pages.BundleProgressPage;
import com.install4j.gui.jrebundle.pages.FinishedPage;
import com.install4j.gui.jrebundle.pages.JavaHomePage;
import com.install4j.gui.jrebundle.pages.OutputDirectoryPage;
import com.install4j.gui.jrebundle.pages.WelcomePage;

import java.io.File;

import javax.swing.SwingUtilities;

public class JreBundleWizard extends WizardContext2 implements StepListener, JreBundleCallback
{
    private static final String WELCOME_STEP = "welcome";
    private static final String JRE_SELECTION_STEP = "jreSelection";
    private static final String OUTPUT_DIRECTORY_STEP = "outputDirectory";
    private static final String BUNDLE_FILE_NAME_STEP = "bundleFileName";
    private static final String CREATE_BUNDLE_STEP = "createBundle";
    private static final String FINISHED_STEP = "finished";

    private WelcomePage welcomePage;
    private JavaHomePage jreSelectionPage;
    private OutputDirectoryPage outputDirectoryPage;
    /**
     * This field and progressPage are package-private so OverwriteConfirmTask and ShowErrorTask
     * can reach them.
     */
    BundleFileNamePage bundleFileNamePage;
    BundleProgressPage progressPage;
    private FinishedPage finishedPage;
    /**
     * Null until the create step is first shown, and replaced by a new bundler each time that step
     * is entered.
     */
    private JreBundler bundler;
    private MainFrame frame;

    public JreBundleWizard(MainFrame frame)
    {
        super(null, "Create JRE Bundle For install4j");
        this.frame = frame;
    }

    public MainFrame getFrame()
    {
        return frame;
    }

    public void setVisible(boolean b)
    {
        // Each time the wizard is shown, this clears the JRE path, the text of both custom name
        // fields and the progress display. The page fields must already have been set by
        // createPages.
        if (b)
        {
            jreSelectionPage.reset();
            bundleFileNamePage.reset();
            progressPage.resetProgress();
        }
        super.setVisible(b);
    }

    public void showPage(String stepName)
    {
        if (stepName.equals(WELCOME_STEP))
        {
            welcomePage.activate();
        }
        else if (stepName.equals(JRE_SELECTION_STEP))
        {
            jreSelectionPage.activate();
        }
        else if (stepName.equals(OUTPUT_DIRECTORY_STEP))
        {
            outputDirectoryPage.activate();
        }
        else if (stepName.equals(BUNDLE_FILE_NAME_STEP))
        {
            bundleFileNamePage.activate();
        }
        else if (stepName.equals(CREATE_BUNDLE_STEP))
        {
            // A new bundler is made on every entry, so coming back to this step after an error or
            // a declined overwrite starts a fresh run.
            progressPage.activate();
            bundler = new JreBundler(this);
            bundler.start();
        }
        else if (stepName.equals(FINISHED_STEP))
        {
            finishedPage.activate();
        }
    }

    public void cancel()
    {
        // Cancels the last bundler that was started, if any, before the wizard itself cancels;
        // before the create step there is no bundler to cancel.
        if (bundler != null)
        {
            bundler.cancel();
        }
        super.cancel();
    }

    protected void definePages()
    {
        addStep(WELCOME_STEP, "Welcome");
        addStep(JRE_SELECTION_STEP, "Select JRE");
        addStep(OUTPUT_DIRECTORY_STEP, "Output directory");
        addStep(BUNDLE_FILE_NAME_STEP, "Bundle file name");
        addStep(CREATE_BUNDLE_STEP, "Create bundle");
        addStep(FINISHED_STEP, "Finished");
    }

    protected void createPages() {
        super.createPages();
        welcomePage = new WelcomePage(this);
        jreSelectionPage = new JavaHomePage(this);
        outputDirectoryPage = new OutputDirectoryPage(this);
        bundleFileNamePage = new BundleFileNamePage(this);
        progressPage = new BundleProgressPage(this);
        finishedPage = new FinishedPage(this);

        addPage(welcomePage);
        addPage(jreSelectionPage);
        addPage(outputDirectoryPage);
        addPage(bundleFileNamePage);
        addPage(progressPage);
        addPage(finishedPage);
    }

    /**
     * Only the create step is marked as not navigable.
     */
    protected boolean isNavigable(String s)
    {
        return !s.equals(CREATE_BUNDLE_STEP);
    }

    public String getBundlePath()
    {
        // Valid only once a bundler exists, that is, from the create step on; FinishedPage reads
        // it when it is activated.
        return bundler.getArchivePath();
    }

    public void logMessage(String s)
    {
        progressPage.setStatus(s);
    }

    public void setStatusText(String message)
    {
        progressPage.setMessage(message);
    }

    public ProgressListener getProgressListener()
    {
        return progressPage;
    }

    /**
     * Called by the bundler when the target file already exists. The dialog runs on the event
     * thread through invokeAndWait, and the one-element array carries the answer back. If
     * invokeAndWait throws, the stack trace is printed and the array's default, false, is
     * returned.
     */
    public boolean confirmOverwrite(File outFile)
    {
        boolean[] result = new boolean[1];
        try
        {
            SwingUtilities.invokeAndWait(new OverwriteConfirmTask(this, result, outFile));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result[0];
    }

    public void onFileWritten(File outFile)
    {
        // Posted with invokeLater so that the move from the create step to the finished page
        // happens on the event thread.
        SwingUtilities.invokeLater(new ShowWizardTask(this));
    }

    public void reportError(Throwable throwable, File outFile)
    {
        // Builds a multi-line message from the file path and the throwable's message, then shows
        // it the same way as any other warning.
        logWarning("There was an error when writing the JRE bundle to\n" + outFile.getPath() + "\n" +
                "The error message was: " + throwable.getMessage());
    }

    public void logWarning(String errorMessage)
    {
        SwingUtilities.invokeLater(new ShowErrorTask(this, errorMessage));
    }

    public String getJrePath()
    {
        return jreSelectionPage.getJavaHome();
    }

    /**
     * Null unless the custom version box is checked.
     */
    public String getJavaVersion()
    {
        return bundleFileNamePage.getCustomVersion();
    }

    /**
     * Returns the custom bundle ID from the file name page, or null when its box is unchecked.
     */
    public String getJreVersion()
    {
        return bundleFileNamePage.getCustomId();
    }

    public String getOutputDirectory()
    {
        // Null when the default storage directory is selected.
        return outputDirectoryPage.getOutputDirectory();
    }
}

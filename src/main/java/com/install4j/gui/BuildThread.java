/*
 * Runs one media build on its own thread and reports progress as messages to the build step view.
 * The constructor captures the build options and selected media files from the view. run fills a
 * new ProjectConfig2 from the owner's configuration, maps each selected file to the media set with
 * the same id in it, and hands these and the variable overrides to a MediaFileBuilder2. cancel
 * shares the object lock with the builder assignment and the finished flag, and the outcome is
 * posted back to the Swing thread.
 */
package com.install4j.gui;

import com.melmedor.ProgressListener;
import com.melmedor.compiler.BuildException2;
import com.welneria.framework.util.HtmlUtils;
import com.install4j.Install4JApplication;
import com.install4j.config.ProjectConfig2;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.gui.views.BuildStepView;
import com.install4j.media.BuildOptions;
import com.install4j.media.MediaFileBuilder2;
import com.install4j.archive2.Messages2;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

public class BuildThread extends Thread {
    MainFrame owner;
    private ProgressListener output;
    private MediaFileBuilder2 builder;
    private boolean canceled = false;
    private boolean finished = false;
    boolean verbose;
    private long startTime = 0;
    private List items;
    private static final String CAUSE_PREFIX = "Cause: ";
    private BuildOptions options;

    public BuildThread(MainFrame owner, BuildStepView buildStepView, boolean verbose) {
        this.owner = owner;
        this.output = buildStepView;
        this.verbose = verbose;
        options = buildStepView.createBuildConfig(this.verbose);
        this.items = buildStepView.getSelectedFiles();
        // The priority is one step below normal, so the interface thread is favoured where the
        // scheduler honours priorities.
        setPriority(Thread.NORM_PRIORITY - 1);
    }

    public boolean isCanceled() {
        return canceled;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Stops the builder if it already exists, and always sets the flag so run skips compile when
     * the builder is not created yet. Returns true if the build had not finished.
     */
    public synchronized boolean cancel() {
        if (builder != null) {
            builder.cancel();
        }
        canceled = true;
        return !finished;
    }

    @Override
    public void run() {
        startTime = System.currentTimeMillis();
        output.onMessage("Preparing configuration", false);
        ProjectConfig2 projectConfig = new ProjectConfig2();
        projectConfig.copyFrom(owner.getProjectConfig());
        List items;
        // A null selection reaches the builder as null; otherwise the builder sees only media sets
        // looked up in the new configuration.
        if (this.items == null)
            items = null;
        else {
            items = new ArrayList(this.items.size());
            for (Iterator iterator = this.items.iterator(); iterator.hasNext();) {
                InstallerMediaConfig mediaFile = (InstallerMediaConfig)iterator.next();
                items.add(projectConfig.getMediaSection().findMediaSetById(mediaFile.getId()));
            }
        }
        output.onMessage("", false);
        Map overrides = Install4JApplication.getInstance().getVariableOverrides(owner.getProjectConfig().getFile());
        // Assigned under the same lock as cancel, so a cancel request either reaches the builder or is seen here.
        synchronized (this) {
            builder = new MediaFileBuilder2(projectConfig, output, options, items, overrides);
        }
        boolean error = false;
        try {
            // A cancel before this point skips compile; a flag set during compile is seen once
            // compile returns.
            if (!canceled) {
                builder.compile();
            }
            if (canceled) {
                output.onMessage("", false);
                output.onMessage(Messages2.decorateButton("Build was canceled."), false);
            } else {
                // elapsed time in seconds, rounded to one decimal place
                float seconds = Math.round((float)(System.currentTimeMillis() - startTime) / 100f) * 1f / 10f;
                // With 12,345 ms elapsed: 12345 / 100 = 123.45, rounded to 123 tenths, printed as
                // 12.3.
                output.onMessage("", false);
                output.onMessage("To check your settings, you can " + Messages2.decorateWithKey("$REPORT", "generate a project report"), false);
                output.onMessage("", false);
                output.onMessage(Messages2.decorateError("Build was completed in "+seconds+" seconds."), false);
            }
        } catch (BuildException2 e) {
            output.onMessage("", false);
            output.onMessage(Messages2.decorateButton("Build failed."), false);
            // A fatal exception prints only "Build failed."; other exceptions add the cause chain,
            // the stack trace and hints.
            if (!e.isFatal()) {
                output.onMessage("", false);
                // Returns the innermost cause, which decides whether the file-not-found hint below
                // appears.
                Throwable cause = logCauseChain(e);
                String trace = HtmlUtils.getStackTrace(e);
                output.onMessage(Messages2.decorateButton("Stack trace:"), true);
                output.onMessage("", true);
                for (String line : trace.split("\n")) {
                    output.onMessage(Messages2.decorateButton(line), true);
                }
                if (cause instanceof FileNotFoundException) {
                    output.onMessage("", false);
                    output.onMessage("To search for file names in the project, please " + Messages2.decorateWithKey("$REPORT", "generate a project report"), false);
                }
                if (!options.isVerbose()) {
                    output.onMessage("", false);
                    output.onMessage("You can select the \"Enable extra verbose output\" option to get more information, including a stack trace.", false);
                }
            }
            error = true;
        } catch (InterruptedException e) {
            output.onMessage("", false);
            output.onMessage(Messages2.decorateButton("Build was canceled."), false);
        }
        synchronized (this) {
            finished = true;
        }
        notifyCompletion(error);
    }

    /**
     * Recurses to the innermost cause and returns it. A level is printed, with its class name and
     * its message lines indented by seven spaces, when it has no cause, or when its message is not
     * null and does not end with its cause's message. Example: "Reading failed: disk.cfg" over a
     * cause with message "disk.cfg" is skipped, and only the cause is printed.
     */
    private Throwable logCauseChain(Throwable e) {
        String message = e.getMessage();
        Throwable cause = e.getCause();
        String causeMessage = cause != null ? cause.getMessage() : null;
        if (cause == null || message != null && (causeMessage == null || !message.endsWith(causeMessage))) {
            output.onMessage(Messages2.decorateButton(CAUSE_PREFIX + e.getClass().getName()), false);
            if (message != null && message.length() > 0) {
                String[] messageLines = message.split( "\n");
                for (String messageLine : messageLines) {
                    output.onMessage(HtmlUtils.repeat(" ", CAUSE_PREFIX.length()) + Messages2.decorateButton(messageLine), false);
                }
            }
        }
        if (cause == null) {
            return e;
        } else {
            return logCauseChain(cause);
        }
    }

    private void notifyCompletion(final boolean error) {
        // An error outranks a cancel in the status text; the update runs later on the Swing event
        // thread, since run executes on this build thread.
        String message = "Build " + (error ? "failed." : (canceled ? "canceled." : "completed."));
        SwingUtilities.invokeLater(new StatusUpdateTask(this, message));
    }
}

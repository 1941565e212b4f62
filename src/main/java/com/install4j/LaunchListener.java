package com.install4j;

import com.install4j.api.launcher.ApplicationLauncher;

import java.awt.EventQueue;

/**
 * Listens to the application that the IDE started (the updater). When it asks the IDE to shut
 * down, the project windows are closed on the event dispatch thread.
 */
class LaunchListener implements ApplicationLauncher.Callback {
    final Install4JApplication application;

    LaunchListener(Install4JApplication application) {
        this.application = application;
    }

    @Override
    public void exited(int exitValue) {
        // Nothing to do: the IDE keeps running after the started application has exited.
    }

    @Override
    public void prepareShutdown() {
        EventQueue.invokeLater(new CloseWindowsTask(this));
    }
}

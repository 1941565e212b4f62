/*
 * Runnable that asks the application singleton to close all its open project windows, newest
 * first.
 */
package com.install4j;

class CloseWindowsTask implements Runnable {
    final LaunchListener launchListener;

    CloseWindowsTask(LaunchListener launchListener) {
        this.launchListener = launchListener;
    }

    @Override
    public void run() {
        Install4JApplication.getInstance().closeWindows();
    }
}

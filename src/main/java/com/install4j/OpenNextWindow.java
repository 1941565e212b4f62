/*
 * Runnable that removes the first pending project path from the application's queue and opens it;
 * the queue must not be empty.
 */
package com.install4j;

class OpenNextWindow implements Runnable {
    final Install4JApplication application;

    OpenNextWindow(Install4JApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        application.openProject((String) application.pendingProjects.remove(0));
    }
}

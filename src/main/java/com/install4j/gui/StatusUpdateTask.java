/*
 * A Runnable that ends a build in the build thread's owning frame and then shows the given text in
 * that frame's status bar.
 */
package com.install4j.gui;

class StatusUpdateTask implements Runnable {
    final String text;
    final BuildThread owner;

    StatusUpdateTask(BuildThread owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        owner.owner.finishBuild(owner.verbose);
        owner.owner.getStatusBar().setMessage(text);
    }
}

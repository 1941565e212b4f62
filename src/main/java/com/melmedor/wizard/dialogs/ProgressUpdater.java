/*
 * Queued by CompilePage on the event thread; sets the bar to the fraction times 100, so 0.5 gives
 * 50.
 */
package com.melmedor.wizard.dialogs;

class ProgressUpdater implements Runnable {
    final float progressValue;

    final CompilePage owner;

    ProgressUpdater(CompilePage owner, float progressValue) {
        this.owner = owner;
        this.progressValue = progressValue;
    }

    @Override
    public void run() {
        owner.progressBar.setValue((int)(progressValue*100));
    }
}

/*
 * Runs the executable build on a background thread for a compile page and moves the wizard to its
 * next step when the build ends, unless it was cancelled. cancel and run lock this object, so a
 * cancel before the builder exists stops run from creating it. Failures other than interruption
 * are printed and shown on the page, and the wizard still moves on.
 */
package com.melmedor.wizard;

import com.melmedor.compiler.ExeBuilder;
import com.melmedor.wizard.dialogs.CompilePage;

public class CompileThread extends Thread {
    private CompilePage owner;
    private ExeBuilder compiler;
    private boolean cancelled = false;
    private boolean finished = false;

    public CompileThread(CompilePage owner) {
        this.owner = owner;
    }

    public synchronized boolean cancel() {
        if (compiler != null) {
            compiler.cancel();
        }
        cancelled = true;
        // True means the build had not yet finished when cancel was called.
        return !finished;
    }

    @Override
    public void run() {
        synchronized (this) {
            if (cancelled) {
                return;
            }
            compiler = new ExeBuilder(owner.getConfiguration(), owner);
        }
        try {
            compiler.compile();
        } catch (InterruptedException e) {
            return;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            owner.showError("Compilation failed. Reason: " + throwable.getMessage());
        }
        synchronized (this) {
            finished = true;
            if (!cancelled) {
                owner.getWizard().goNext();
            }
        }
    }
}

/*
 * Wraps another progress listener and maps the fractions it reports into a ProgressRange of the
 * parent's progress, forwarding start, finish and done calls unchanged.
 */
package com.install4j.archive3;

import com.welneria.framework.util.ProgressRange;
import com.melmedor.ProgressListener;

public class ScaledProgressListener implements ProgressListener {

    private ProgressListener delegate;

    private ProgressRange weight;

    private boolean suppressFine = false;

    public ScaledProgressListener(ProgressListener delegate, ProgressRange weight, boolean suppressFine) {
        this.delegate = delegate;
        this.weight = weight;
        this.suppressFine = suppressFine;
    }

    public ScaledProgressListener(ProgressListener delegate, ProgressRange weight) {
        this.delegate = delegate;
        this.weight = weight;
    }

    @Override
    public void onMessage(String message, boolean fine) {
        // With suppressFine set, only messages flagged fine are passed on; otherwise every message
        // is.
        if (!suppressFine || fine) {
            delegate.onMessage(message, fine);
        }
    }

    @Override
    public void onProgress(String status, float progress) {
        // The status text is dropped and the fraction is converted through the range before
        // forwarding.
        delegate.onProgress(null, weight.toAbsolute(progress));
    }

    @Override
    public void onFinish(String status) {
        delegate.onFinish(status);
    }

    @Override
    public void onStart(String status) {
        delegate.onStart(status);
    }

    @Override
    public void onDone() {
        delegate.onDone();
    }
}

package com.install4j.runtime.installer.frontend;

/**
 * A task that returns a result and may throw, run through GUIHelper.invokeOnEDT.
 */
public interface Invokable {
    Object invoke() throws Throwable;
}

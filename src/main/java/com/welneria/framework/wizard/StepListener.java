package com.welneria.framework.wizard;

/**
 * Implemented by a wizard that wants to know which step is shown; it is told after each change
 * and with "dialogCompleted" when the wizard is about to close after its last step.
 */
public interface StepListener {
    public void showPage(String stepName);
}

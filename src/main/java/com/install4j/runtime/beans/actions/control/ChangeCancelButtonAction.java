package com.install4j.runtime.beans.actions.control;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Configuration of the "change cancel button" action as the IDE edits and stores it.
 */
public class ChangeCancelButtonAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    private ButtonState buttonState = ButtonState.DISABLED;

    public ButtonState getButtonState() {
        return buttonState;
    }

    public void setButtonState(ButtonState buttonState) {
        this.buttonState = buttonState;
    }
}

// Stand-in for com.apple.eawt.ApplicationEvent (macOS application menu events), with only the
// members the project calls.
package com.apple.eawt;

import java.util.EventObject;

/**
 * An About or Quit request from the application menu. A listener marks it handled to tell the
 * platform it was dealt with (for Quit: that the application may quit).
 */
public class ApplicationEvent extends EventObject {
    private boolean handled;

    ApplicationEvent(Object source) {
        super(source);
    }

    public boolean isHandled() {
        return handled;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }
}

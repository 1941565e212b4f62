package com.app.splash;

import java.util.EventListener;

/**
 * Listener of a configuration holder.
 */
public interface Selectable extends EventListener {
    public void stateChanged(MoveEvent event);
}

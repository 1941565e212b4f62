package com.app.splash;

import java.util.EventObject;

/**
 * Change of a configuration holder: either its configuration was replaced by another one
 * (isMove, with the old and the new configuration), or its modified flag changed (isModified
 * gives the new flag).
 */
public class MoveEvent extends EventObject {
    private final ConfigContext oldValue;
    private final ConfigContext newValue;
    private final boolean move;
    private final boolean modified;

    public MoveEvent(Object source, ConfigContext oldValue, ConfigContext newValue, boolean move, boolean modified) {
        super(source);
        this.oldValue = oldValue;
        this.newValue = newValue;
        this.move = move;
        this.modified = modified;
    }

    public ConfigContext getOldValue() {
        return oldValue;
    }

    public ConfigContext getNewValue() {
        return newValue;
    }

    /**
     * True if the configuration was replaced.
     */
    public boolean isMove() {
        return move;
    }

    public boolean isModified() {
        return modified;
    }
}

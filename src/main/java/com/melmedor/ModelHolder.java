package com.melmedor;

import com.app.splash.ConfigContext;
import com.app.splash.MoveEvent;
import com.app.splash.Selectable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the configuration a window edits and its modified ("dirty") flag, and tells its
 * listeners when the configuration is replaced or the flag changes.
 */
public class ModelHolder {
    private ConfigContext model;
    private boolean dirty;
    private final List listeners = new ArrayList();

    public ConfigContext getModel() {
        return model;
    }

    /**
     * Replaces the configuration; the new one starts unmodified.
     */
    public void setModel(ConfigContext model) {
        ConfigContext oldModel = this.model;
        this.model = model;
        this.dirty = false;
        fire(new MoveEvent(this, oldModel, model, true, false));
    }

    public boolean isDirty() {
        return dirty || (model != null && model.isModified());
    }

    public void setDirty(boolean dirty) {
        boolean old = isDirty();
        this.dirty = dirty;
        if (!dirty && model != null) {
            model.setModified(false);
        }
        // the configuration's own flag is set by its changes without an event, so marking it
        // modified is reported even when it was modified already
        if (old != dirty || dirty) {
            fire(new MoveEvent(this, model, model, false, dirty));
        }
    }

    public void addListener(Selectable listener) {
        listeners.add(listener);
    }

    public void removeListener(Selectable listener) {
        listeners.remove(listener);
    }

    private void fire(MoveEvent event) {
        for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext();) {
            ((Selectable) it.next()).stateChanged(event);
        }
    }
}

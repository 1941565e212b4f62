package com.welneria.framework.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

/**
 * Action that shows and performs another action, optionally under another name and icon, and
 * then calls a follow-up listener. Its values and its enabled state follow the delegate.
 */
public class DelegatingAction extends AbstractAction {

    private final Action delegate;
    private final String name;
    private final ActionListener followUp;
    private final Icon icon;

    /**
     * @param name a name to show instead of the delegate's, or null
     * @param followUp called after the delegate has been performed, or null
     * @param icon an icon to show instead of the delegate's, or null
     */
    public DelegatingAction(Action delegate, String name, ActionListener followUp, Icon icon) {
        this.delegate = delegate;
        this.name = name;
        this.followUp = followUp;
        this.icon = icon;
        for (Object key : new Object[] {NAME, SHORT_DESCRIPTION, LONG_DESCRIPTION, SMALL_ICON, LARGE_ICON_KEY, ACCELERATOR_KEY, MNEMONIC_KEY, "largeIcon", "toolbarText"}) {
            copyValue((String) key);
        }
        setEnabled(delegate.isEnabled());
        delegate.addPropertyChangeListener(new DelegateListener(this));
    }

    public Action getDelegate() {
        return delegate;
    }

    public void actionPerformed(ActionEvent e) {
        delegate.actionPerformed(e);
        if (followUp != null) {
            followUp.actionPerformed(e);
        }
    }

    void copyValue(String key) {
        if (NAME.equals(key) && name != null) {
            putValue(NAME, name);
        } else if (SMALL_ICON.equals(key) && icon != null) {
            putValue(SMALL_ICON, icon);
        } else {
            putValue(key, delegate.getValue(key));
        }
    }

    private static class DelegateListener implements PropertyChangeListener {
        private final WeakReference<DelegatingAction> ownerRef;
        private final Action delegate;

        DelegateListener(DelegatingAction owner) {
            this.ownerRef = new WeakReference<DelegatingAction>(owner);
            this.delegate = owner.delegate;
        }

        public void propertyChange(PropertyChangeEvent evt) {
            DelegatingAction owner = ownerRef.get();
            if (owner == null) {
                delegate.removePropertyChangeListener(this);
                return;
            }
            if ("enabled".equals(evt.getPropertyName())) {
                owner.setEnabled(owner.delegate.isEnabled());
            } else if (evt.getPropertyName() != null) {
                owner.copyValue(evt.getPropertyName());
            }
        }
    }
}

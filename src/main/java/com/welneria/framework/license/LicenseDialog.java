package com.welneria.framework.license;

import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.BaseFrame;
import java.awt.Component;
import javax.swing.JComponent;

/**
 * The dialog in which the user enters or changes the licence. OK commits the entry handler's
 * input and then stores the settings.
 */
public abstract class LicenseDialog extends BaseDialog {

    private LicenseEntryHandler entryHandler;
    private boolean initialized;

    public LicenseDialog() {
        setTitle("License");
    }

    /**
     * Registers the dialog's help.
     */
    protected abstract void setupHelp();

    protected abstract LicenseEntryHandler createEntryHandler();

    /**
     * Writes the settings that hold the licence.
     */
    protected abstract void storeLicense();

    /**
     * Shows the dialog modally.
     * @return whether the user committed a licence
     */
    public boolean showDialog() {
        return showRelativeTo(null);
    }

    public boolean showForFrame(BaseFrame frame) {
        return showRelativeTo(frame);
    }

    public boolean showForDialog(BaseDialog dialog) {
        return showRelativeTo(dialog);
    }

    private boolean showRelativeTo(Component component) {
        if (!initialized) {
            initialized = true;
            initDialog();
        }
        entryHandler.reset();
        setLocationRelativeTo(component);
        setVisible(true);
        return !isCanceled();
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        entryHandler = createEntryHandler();
    }

    @Override
    protected JComponent createContent() {
        return entryHandler;
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        setupHelp();
    }

    @Override
    protected void okPressed() {
        if (entryHandler.commit()) {
            storeLicense();
            super.okPressed();
        }
    }
}

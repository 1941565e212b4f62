/*
 * License entry dialog with context help, whose entry handler is a ProductLicenseErrors with this
 * dialog as its parent. It persists an accepted license by storing the project context.
 */
package com.app.splash.license;

import com.melmedor.MelmedorResources;
import com.app.splash.ProjectContextHolder;
import com.welneria.framework.license.LicenseDialog;
import com.welneria.framework.license.LicenseEntryHandler;

public class LicenseFrame extends LicenseDialog {

    private static final String BUNDLE_LICENSING_BASE_KEY = "melmedor.licensing";

    @Override
    protected void setupHelp() {
        // The same key is returned by getHelpId, so the help binding and the help id point at one
        // topic.
        MelmedorResources.enableHelpKey(getRootPane(), BUNDLE_LICENSING_BASE_KEY);
    }

    @Override
    protected LicenseEntryHandler createEntryHandler() {
        return new ProductLicenseErrors(this);
    }

    @Override
    protected String getHelpId() {
        return BUNDLE_LICENSING_BASE_KEY;
    }

    @Override
    protected void storeLicense() {
        try {
            // Any failure while storing is ignored, so the dialog carries on as if the license had
            // been saved.
            ProjectContextHolder.getInstance().store();
        } catch (Exception e) {
            // IGNORE
        }
    }
}

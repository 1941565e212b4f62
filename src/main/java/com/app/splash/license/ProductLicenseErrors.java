/*
 * Concrete error handler that fills in the product name, website URL, support details and entry
 * options for the license dialog. It reads the same license manager from ProjectContextHolder that
 * ProductLicensePanel displays.
 */
package com.app.splash.license;

import com.melmedor.MelmedorApplication;
import com.app.splash.ProjectContextHolder;
import com.welneria.framework.license.LicenseManager;

import java.awt.Component;

public class ProductLicenseErrors extends LicenseErrorHandler {

    public ProductLicenseErrors(Component parent) {
        // The trial URL becomes the website URL, so it is what showPreviousRelease opens.
        super(parent, MelmedorApplication.programName, MelmedorApplication.trialUrl);
    }

    @Override
    public LicenseManager getLicenseManager() {
        return ProjectContextHolder.getInstance().getLicenseManager();
    }

    @Override
    public String getSupportEmail() {
        return "support@product.example";
    }

    @Override
    protected String getProductId() {
        return "melmedor";
    }

    @Override
    protected boolean isNameEditable() {
        return true;
    }

    @Override
    protected String getPresetKey() {
        // Returning null means the dialog gets no preset key.
        return null;
    }

    @Override
    protected int getDefaultLicenseType() {
        return 0;
    }

    @Override
    protected boolean isServerLicenseSupported() {
        // Server licenses are turned off for this product.
        return false;
    }
}

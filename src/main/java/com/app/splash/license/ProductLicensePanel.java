/*
 * Concrete license panel that keeps its buttons on the same row and opens a LicenseFrame. It shows
 * the license manager held by ProjectContextHolder and links to the application's website.
 */
package com.app.splash.license;

import com.melmedor.MelmedorApplication;
import com.app.splash.ProjectContextHolder;
import com.welneria.framework.license.LicenseDialog;
import com.welneria.framework.license.LicenseManager;

import java.net.URL;

import javax.swing.JComponent;

public class ProductLicensePanel extends LicensePanel {

    public ProductLicensePanel(JComponent parent) {
        // Passing false means no newline constraint is added to the buttons.
        super(parent, false);
    }

    @Override
    protected LicenseDialog createLicenseFrame() {
        return new LicenseFrame();
    }

    @Override
    protected String getVersion() {
        return "4.6.1";
    }

    @Override
    protected LicenseManager getLicenseInfo() {
        // Must return a non-null manager from the first call on, since LicensePanel calls this
        // during its constructor.
        return ProjectContextHolder.getInstance().getLicenseManager();
    }

    @Override
    protected URL getLicenseUrl() {
        return MelmedorApplication.websiteUrl;
    }
}

/*
 * Base handler for license entry that shows a specific dialog for each kind of rejected key.
 * Subclasses supply the license manager, support email and product id. Where a dialog offers a
 * second button, choosing it opens a support request, the website or the purchase page.
 */
package com.app.splash.license;

import com.melmedor.MelmedorApplication;
import com.melmedor.MelmedorResources;
import com.welneria.framework.license.LicenseEntryHandler;
import com.welneria.framework.license.LicenseManager;
import com.install4j.api.Util;

import java.awt.Component;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;

public abstract class LicenseErrorHandler extends LicenseEntryHandler {
    private String productName;
    private URL websiteUrl;

    public LicenseErrorHandler(Component parent, String productName, URL websiteUrl) {
        super(parent);
        this.productName = productName;
        this.websiteUrl = websiteUrl;
    }

    @Override
    public abstract LicenseManager getLicenseManager();

    protected abstract String getSupportEmail();

    protected abstract String getProductId();

    @Override
    protected void showExpired() {
        MelmedorResources.showMessage(parentComponent, "The license key you entered has already expired.",
                0);
    }

    @Override
    protected void showInvalid() {
        // showOptions returns the chosen button's index, so 1 means "Send mail" and 0 means "Enter
        // new key", which takes no further action here.
        int status = MelmedorResources.showOptions(parentComponent, 
                "The license key you have entered is invalid for this version of "
                + productName + ".\nIf you believe that this is an error, please\nsend the license key to "
                + getSupportEmail(),
                new String[]{"Enter new key", "Send mail"}, 0);
        if (status == 1) {
            try {
                // The entered key is placed between > and < so that leading or trailing spaces
                // stay visible. The description is URL-encoded as ISO-8859-1 before it goes into
                // the query string.
                MelmedorApplication.markStart().openRedirectUrl("support",
                        "product=" + getProductId() + "&type=installation&description=" +
                        URLEncoder.encode("Problem with invalid licence key\nLicense Key: >" + getEnteredKey() + "<", "ISO-8859-1"));
            } catch (UnsupportedEncodingException e) {
                ;
            }
        }
    }

    @Override
    protected void showPreviousRelease() {
        int status = MelmedorResources.showOptions(parentComponent,
                "The license key you have entered is only valid for a previous major release of "
                + productName + ".\nYou can get an evaluation key for the current version at " + MelmedorApplication.purchaseUrl.toString(),
                new String[]{"Enter new key", "Visit web site"}, 0);
        if (status == 1) {
            // Opens the URL given to the constructor, unlike showNewerRelease, which opens the
            // purchase URL.
            Util.showUrl(websiteUrl);
        }
    }

    @Override
    protected void showNewerRelease() {
        int status = MelmedorResources.showOptions(parentComponent,
                "The license key you have entered is only valid for a more recent major release of "
                + productName + ".\nYou can download it on " + MelmedorApplication.purchaseUrl.toString(),
                new String[]{"Enter new key", "Visit web site"}, 0);
        if (status == 1) {
            Util.showUrl(MelmedorApplication.purchaseUrl);
        }
    }

    @Override
    protected void showWrongProduct() {
        int status = MelmedorResources.showOptions(parentComponent, "The license key you have entered is only valid for a different product.\n" +
                "If you believe that this is an error, please send the license key to\n" +
                "support@product.example",
                new String[]{"Enter new key", "Send mail"}, 0);
        if (status == 1) {
            try {
                // Unlike showInvalid, the product parameter here is the product name rather than
                // getProductId().
                MelmedorApplication.markStart().openRedirectUrl("support",
                        "product=" + productName + "&type=installation&description=" +
                        URLEncoder.encode("Problem with license key for different product\nLicense Key: >" + getEnteredKey() + "<", "ISO-8859-1"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void showError(String messageText) {
        MelmedorResources.showMessage(parentComponent, messageText, 2);
    }
}

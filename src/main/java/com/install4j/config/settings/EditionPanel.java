/*
 * A license-entry panel that adds a choice between the multi-platform and Windows editions to the
 * base license handler. It builds two separate radio groups over the same Edition values:
 * multiPlatformSelector sits in the main layout with descriptions and feeds the order parameters,
 * while windowsSelector sits beside the key field and drives commit, reset and storeLicense.
 * commit turns the selected edition into a pending floating code on LicenseManager before the base
 * commit, reset restores the selection from UserSettings, and storeLicense saves it back.
 */
package com.install4j.config.settings;

import com.app.splash.license.LicenseErrorHandler;
import com.welneria.framework.gui.RadioButtonGroup;
import com.welneria.framework.gui.HtmlLabel;
import com.welneria.framework.license.LicenseEntryHandler;
import com.install4j.Install4JApplication;
import com.install4j.config.UserSettings;

import java.awt.Component;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class EditionPanel extends LicenseErrorHandler {
    /**
     * The two groups are not linked here, so a choice in one does not change the other.
     */
    private RadioButtonGroup multiPlatformSelector;
    private RadioButtonGroup windowsSelector;

    public EditionPanel(Component parentWindow) {
        super(parentWindow, "install4j", Install4JApplication.TRIAL_URL);
    }

    @Override
    public com.welneria.framework.license.LicenseManager getLicenseManager() {
        return UserSettings.getInstance().getLicenseManager();
    }

    @Override
    protected String getSupportEmail() {
        return "support@vendor.example";
    }

    @Override
    protected String getProductId() {
        return "install4j";
    }

    @Override
    protected boolean showsTrialOption() {
        return false;
    }

    /**
     * The pending code is set before super.commit because LicenseManager.getFloatingCode and
     * licenseCheckFinished read it. For example, choosing MULTI_PLATFORM sets 95 and choosing
     * WINDOWS sets 85. The cast expects UserSettings to hold this package's LicenseManager
     * subclass.
     */
    @Override
    public boolean commit() {
        ((LicenseManager) getLicenseManager()).setPendingCode(windowsSelector.isSelected(Edition.MULTI_PLATFORM) ?
                LicenseManager.MULTI_PLATFORM_CODE : LicenseManager.WINDOWS_CODE);
        return super.commit();
    }

    @Override
    public void reset() {
        super.reset();
        // The selection comes from the stored floating-multi-platform flag, which storeLicense
        // writes, so the panel shows the edition saved last.
        Edition edition = UserSettings.getInstance().isFloatingMultiPlatform() ? Edition.MULTI_PLATFORM : Edition.WINDOWS;
        windowsSelector.setSelectedValue(edition);
    }

    @Override
    protected void storeLicense(String license, String key, String orderEmail) {
        super.storeLicense(license, key, orderEmail);
        // The edition flag is saved after the base class has stored the license, and it is read
        // from the key-side group rather than the order-side group.
        UserSettings.getInstance().setFloatingMultiPlatform(windowsSelector.isSelected(Edition.MULTI_PLATFORM));
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        // Both groups must exist before layoutComponents and addKeyComponents run, because both of
        // those methods read them.
        multiPlatformSelector = new RadioButtonGroup(Edition.values());
        windowsSelector = new RadioButtonGroup(Edition.values());
    }

    @Override
    protected void layoutComponents(String prefix) {
        super.layoutComponents(prefix);

        add(indent(multiPlatformSelector.getButton(Edition.MULTI_PLATFORM)), "split" + prefix);
        add(indent(new HtmlLabel("<html>All media file types for all platforms can be built with this edition.<br><br>The install4j IDE and compiler can run on any platform")));

        add(indent(multiPlatformSelector.getButton(Edition.WINDOWS)));
        add(indent(new HtmlLabel(
                "<html>Only the \"Windows installer\" and the \"Windows archive\" media file types<br>" +
                        "can be generated with the Windows Edition.<br><br>The install4j IDE and compiler can run on any platform.")),
                "wrap");
    }

    @Override
    protected void addKeyComponents(JPanel keyPanel) {
        keyPanel.add(new JLabel("Edition: "), "newline para");
        keyPanel.add(windowsSelector.getButton(Edition.MULTI_PLATFORM), "split");
        keyPanel.add(windowsSelector.getButton(Edition.WINDOWS));
    }

    @Override
    protected int getLicenseCode() {
        return 90;
    }

    @Override
    protected String getProductKey() {
        return "install4j";
    }

    @Override
    protected void fillOrderParameters(Map map) {
        super.fillOrderParameters(map);
        Edition edition = (Edition) multiPlatformSelector.getSelectedValue();
        // Only the order-side group's edition goes into the order parameters, under the key
        // "edition".
        map.put("edition", edition.getValue());
    }
}

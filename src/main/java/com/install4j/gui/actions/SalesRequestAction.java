/*
 * Mail action for sales requests; its query string carries the type sales and the encoded license
 * name from the UserSettings license manager.
 */
package com.install4j.gui.actions;

import com.install4j.config.UserSettings;

public class SalesRequestAction extends MailAction
{
    public SalesRequestAction(String text)
    {
        super(text, "sales");
    }

    protected String getQuery()
    {
        com.welneria.framework.license.LicenseManager info = UserSettings.getInstance().getLicenseManager();
        return "type=sales&name=" + encode(info.getName());
    }
}

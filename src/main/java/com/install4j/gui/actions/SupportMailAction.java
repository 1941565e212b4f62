/*
 * Support mail link whose redirect target key is "support". Its query carries the product,
 * platform id, license serial number, licensee name and version.
 */
package com.install4j.gui.actions;

import com.welneria.framework.license.LicenseManager;
import com.welneria.framework.util.SystemInfo;
import com.install4j.config.UserSettings;

public class SupportMailAction extends MailAction {
  public SupportMailAction(String text) {
    super(text, "support");
  }

  protected String getQuery() {
    LicenseManager licenseInfo = UserSettings.getInstance().getLicenseManager();
    StringBuffer query = new StringBuffer();
    query.append("product=install4j");
    // Only the serial number, name and version go through encode. The platform id is appended as
    // is, and a null license field becomes an empty value such as "name=".
    query.append("&platform=").append(SystemInfo.getPlatformId(false));
    query.append("&serialno=").append(encode(licenseInfo.getSerialNumber()));
    query.append("&name=").append(encode(licenseInfo.getName()));
    query.append("&version=").append(encode("5.1.15"));
    return query.toString();
  }
}

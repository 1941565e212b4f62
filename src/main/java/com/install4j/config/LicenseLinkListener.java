/*
 * Handles activated links in the license dialog's message. The order URL is shown through
 * Util.showUrl, and the sales contact link requests a new evaluation key; hover events and any
 * other link are ignored.
 */
package com.install4j.config;

import com.install4j.Install4JApplication;
import com.install4j.api.Util;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class LicenseLinkListener implements HyperlinkListener {
  final LicenseDialog owner;

  LicenseLinkListener(LicenseDialog owner) {
    this.owner = owner;
  }

  public void hyperlinkUpdate(HyperlinkEvent hyperlinkEvent) {
    if (hyperlinkEvent.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
      String description = hyperlinkEvent.getDescription();
      if (description.equals(Install4JApplication.ORDER_URL.toExternalForm())) {
        Util.showUrl(Install4JApplication.ORDER_URL);
      } else if (description.equals("sales@vendor.example")) {
        Install4JApplication.getInstance().requestNewEvaluationKey();
      }
    }
  }
}

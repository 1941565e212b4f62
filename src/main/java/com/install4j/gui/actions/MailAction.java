/*
 * Base action for mail-style links. On a click it asks the application singleton to open a
 * redirect URL built from a target key and an optional query; subclasses change these by
 * overriding getTarget and getQuery.
 */
package com.install4j.gui.actions;

import com.welneria.framework.gui.BaseAction;
import com.install4j.Install4JApplication;
import com.install4j.LookAndFeelSetup;

import java.awt.event.ActionEvent;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.swing.Icon;

public class MailAction extends BaseAction {

  private final static Icon smallIcon = LookAndFeelSetup.loadIcon("mail_16.png");

  private String target;

  public MailAction(String text, String target) {
    this.target = target;

    putValue(NAME, text);
    putValue(SMALL_ICON, smallIcon);
  }

  public void actionPerformed(ActionEvent e) {
    Install4JApplication.getInstance().openRedirectUrl(getTarget(), getQuery());
  }

  protected String getTarget() {
    return target;
  }

  protected String getQuery() {
    // Returns no query by default; SupportMailAction overrides this to build a parameter string.
    return null;
  }

  /**
   * Null or empty input yields "". Otherwise the value is URL-encoded as ISO-8859-1, so "a b"
   * becomes "a+b". An unsupported charset also yields "".
   */
  protected String encode(final String source) {
    if (source == null || source.length() == 0) {
      return "";
    }
    try {
      return URLEncoder.encode(source, "ISO-8859-1");
    } catch (UnsupportedEncodingException e) {
      return "";
    }
  }
}

/*
 * Wraps message text in TextStyles markup when the application runs in GUI mode, and returns it
 * unchanged otherwise, including when no application instance exists. Loading the class queues
 * InitGuiTask on the event dispatch thread to create the text styles. Every decorate method checks
 * isGuiActive first, so console output never carries markup.
 */
package com.install4j.archive2;

import com.welneria.framework.gui.text.TextStyles;
import com.install4j.Install4JApplication;
import com.install4j.runtime.installer.frontend.GUIHelper;

public class Messages2 {

  // the text styles are initialized on the event dispatch thread
  static {
    GUIHelper.invokeOnEDT(new InitGuiTask());
  }

  private Messages2() {
  }

  public static String decorateDefault(String s) {
    if (!isGuiActive())
      return s;

    return TextStyles.defaultStyle + s + "";
  }

  public static String decorateBold(String s) {
    if (!isGuiActive())
      return s;

    return TextStyles.startTag("" + s) + s + "";
  }

  public static String decorateHeading(String s) {
    if (!isGuiActive())
      return s;

    return TextStyles.headingStyle + s + "";
  }

  public static String decorateTip(String s) {
    if (!isGuiActive())
      return s;

    return TextStyles.startStyle("") + s + "";
  }

  public static String decorateNote(String s) {
    if (!isGuiActive())
      return s;

    return "" + s + "";
  }

  public static String decorateLabel(String s) {
    if (!isGuiActive())
      return s;

    return "" + s + "";
  }

  public static String decorateButton(String s) {
    if (!isGuiActive())
      return s;

    return TextStyles.headingStyle + s + "";
  }

  public static String decorateTitle(String s) {
    if (!isGuiActive())
      return s;

    return TextStyles.titleStyle + s + "";
  }

  public static String decorateError(String s) {
    if (!isGuiActive())
      return s;

    return TextStyles.errorStyle + s + "";
  }

  /**
   * The key passed in selects the opening tag through TextStyles.startTag.
   */
  public static String decorateWithKey(String key, String s) {
    if (!isGuiActive())
      return s;

    return TextStyles.startTag(key) + s + "";
  }

  /**
   * True only when an application instance exists and reports GUI mode.
   */
  private static boolean isGuiActive() {
    return Install4JApplication.getInstance() != null && Install4JApplication.getInstance().isGuiMode();
  }
}

package com.welneria.framework.util;

/**
 * Static string helpers.
 */
public class HtmlUtils {

  private HtmlUtils() {
  }

  /**
   * Pads the string on the left with padChar up to the given length. Longer strings are
   * returned unchanged.
   */
  public static String padLeft(String s, char padChar, int length) {
    if (s.length() >= length) {
      return s;
    }
    StringBuilder builder = new StringBuilder(length);
    for (int i = s.length(); i < length; i++) {
      builder.append(padChar);
    }
    return builder.append(s).toString();
  }
}

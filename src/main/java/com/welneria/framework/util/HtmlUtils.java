package com.welneria.framework.util;

import com.jidesoft.swing.StyleRange;
import com.jidesoft.swing.StyledLabel;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.tree.TreePath;

/**
 * Static string helpers, and the pieces of the HTML reports (escaped text, images, tree lines).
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

  /**
   * Client property of a label: a String[] of the HTML tag names that may stay in its text when
   * it is written to a report; all other markup is escaped.
   */
  public static final String ALLOWED_TAGS = "htmlUtils.allowedTags";

  /** Resource folders searched by copyImage for an image name. */
  private static final String[] IMAGE_FOLDERS = {"/com/install4j/images/", "/com/melmedor/images/", "/com/welneria/framework/gui/images/"};

  private static final String TREE_LINE = "tree_line.png";
  private static final String TREE_TEE = "tree_tee.png";
  private static final String TREE_CORNER = "tree_corner.png";
  private static final String TREE_BLANK = "tree_blank.png";
  private static final int TREE_IMAGE_SIZE = 16;

  /**
   * The string with its first character in upper case.
   */
  public static String capitalize(String s) {
    if (s == null || s.isEmpty()) {
      return s;
    }
    return Character.toUpperCase(s.charAt(0)) + s.substring(1);
  }

  /**
   * The string with the first character of each word in upper case, for titles and menu items:
   * "installer variable" gives "Installer Variable".
   */
  public static String capitalizeWords(String s) {
    if (s == null) {
      return null;
    }
    StringBuilder builder = new StringBuilder(s.length());
    boolean wordStart = true;
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      builder.append(wordStart ? Character.toUpperCase(c) : c);
      wordStart = Character.isWhitespace(c);
    }
    return builder.toString();
  }

  /**
   * "an" before a word that starts with a vowel, otherwise "a".
   */
  public static String indefiniteArticle(String word) {
    if (word != null && !word.isEmpty() && "aeiouAEIOU".indexOf(word.charAt(0)) >= 0) {
      return "an";
    }
    return "a";
  }

  /**
   * The string repeated count times.
   */
  public static String repeat(String s, int count) {
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < count; i++) {
      builder.append(s);
    }
    return builder.toString();
  }

  /**
   * Equality that allows null for either string.
   */
  public static boolean isEqual(String s1, String s2) {
    return s1 == null ? s2 == null : s1.equals(s2);
  }

  /**
   * Replaces every occurrence of the literal search string.
   */
  public static String replaceAll(String s, String search, String replacement) {
    if (s == null || search.isEmpty()) {
      return s;
    }
    return s.replace(search, replacement);
  }

  /**
   * How often c occurs in s.
   */
  public static int countOccurrences(char c, String s) {
    int count = 0;
    for (int i = 0; i < s.length(); i++) {
      if (s.charAt(i) == c) {
        count++;
      }
    }
    return count;
  }

  /**
   * The elements' strings separated by the separator.
   */
  public static String join(List list, String separator) {
    StringBuilder builder = new StringBuilder();
    for (Iterator it = list.iterator(); it.hasNext();) {
      builder.append(it.next());
      if (it.hasNext()) {
        builder.append(separator);
      }
    }
    return builder.toString();
  }

  /**
   * Splits the string at each occurrence of the delimiter and adds the trimmed, non-empty parts
   * to the list.
   */
  public static void split(List list, String s, String delimiter) {
    if (s == null) {
      return;
    }
    int start = 0;
    while (start <= s.length()) {
      int end = s.indexOf(delimiter, start);
      if (end < 0) {
        end = s.length();
      }
      String part = s.substring(start, end).trim();
      if (!part.isEmpty()) {
        list.add(part);
      }
      start = end + delimiter.length();
    }
  }

  /**
   * Splits a command line into arguments at white space; double quotes group an argument that
   * contains white space and are removed.
   */
  public static List<String> splitArguments(String commandLine) {
    List<String> arguments = new ArrayList<String>();
    splitArguments(arguments, commandLine);
    return arguments;
  }

  /**
   * Adds the arguments of the command line to the list, as splitArguments(String) splits them.
   */
  public static void splitArguments(List arguments, String commandLine) {
    if (commandLine == null) {
      return;
    }
    StringBuilder current = new StringBuilder();
    boolean inQuotes = false;
    boolean inArgument = false;
    for (int i = 0; i < commandLine.length(); i++) {
      char c = commandLine.charAt(i);
      if (c == '"') {
        inQuotes = !inQuotes;
        inArgument = true;
      } else if (Character.isWhitespace(c) && !inQuotes) {
        if (inArgument) {
          arguments.add(current.toString());
          current.setLength(0);
          inArgument = false;
        }
      } else {
        current.append(c);
        inArgument = true;
      }
    }
    if (inArgument) {
      arguments.add(current.toString());
    }
  }

  /**
   * Joins arguments into a command line, quoting those that contain white space or are empty.
   */
  public static String joinArguments(String[] arguments) {
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < arguments.length; i++) {
      if (i > 0) {
        builder.append(' ');
      }
      String argument = arguments[i];
      if (argument.isEmpty() || argument.matches(".*\\s.*")) {
        builder.append('"').append(argument).append('"');
      } else {
        builder.append(argument);
      }
    }
    return builder.toString();
  }

  /**
   * The stack trace of the throwable as printed by printStackTrace.
   */
  public static String getStackTrace(Throwable t) {
    StringWriter writer = new StringWriter();
    PrintWriter printWriter = new PrintWriter(writer);
    t.printStackTrace(printWriter);
    printWriter.flush();
    return writer.toString();
  }

  /**
   * The file's path, shortened to at most maxLength characters by replacing its beginning with
   * "...".
   */
  public static String shortenPath(File file, int maxLength) {
    String path = file.getPath();
    if (path.length() <= maxLength) {
      return path;
    }
    return "..." + path.substring(path.length() - Math.max(0, maxLength - 3));
  }

  /**
   * Whether version is the same as or later than minimum; versions are compared number by number,
   * "1.6.0_10" as 1, 6, 0, 10, and missing numbers count as 0.
   */
  public static boolean isAtLeast(String version, String minimum) {
    int[] v = versionNumbers(version);
    int[] m = versionNumbers(minimum);
    for (int i = 0; i < Math.max(v.length, m.length); i++) {
      int a = i < v.length ? v[i] : 0;
      int b = i < m.length ? m[i] : 0;
      if (a != b) {
        return a > b;
      }
    }
    return true;
  }

  /**
   * Whether min and max make a version range: either may be empty, otherwise max must not be
   * lower than min.
   */
  public static boolean isValidVersionRange(String min, String max) {
    if (min == null || max == null || min.trim().isEmpty() || max.trim().isEmpty()) {
      return true;
    }
    return isAtLeast(max.trim(), min.trim());
  }

  private static int[] versionNumbers(String version) {
    String[] parts = version.trim().split("[^0-9]+");
    List<Integer> numbers = new ArrayList<Integer>();
    for (String part : parts) {
      if (!part.isEmpty()) {
        try {
          numbers.add(Integer.valueOf(part));
        } catch (NumberFormatException e) {
          numbers.add(Integer.MAX_VALUE);
        }
      }
    }
    int[] result = new int[numbers.size()];
    for (int i = 0; i < result.length; i++) {
      result[i] = numbers.get(i);
    }
    return result;
  }

  /**
   * The text with &amp;, &lt;, &gt; and &quot; escaped for HTML; null gives an empty string.
   */
  public static String escapeHtml(String text) {
    return escapeXml(text, false, true);
  }

  /**
   * The text with &amp;, &lt; and &gt; escaped for XML; null gives an empty string.
   * @param escapeNonAscii whether characters beyond ASCII become numeric references
   * @param escapeQuotes whether double quotes are escaped too, for attribute values
   */
  public static String escapeXml(String text, boolean escapeNonAscii, boolean escapeQuotes) {
    if (text == null) {
      return "";
    }
    StringBuilder builder = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '&':
          builder.append("&amp;");
          break;
        case '<':
          builder.append("&lt;");
          break;
        case '>':
          builder.append("&gt;");
          break;
        case '"':
          builder.append(escapeQuotes ? "&quot;" : "\"");
          break;
        default:
          if (escapeNonAscii && c > 127) {
            builder.append("&#").append((int)c).append(';');
          } else {
            builder.append(c);
          }
      }
    }
    return builder.toString();
  }

  /**
   * Copies an image of the application's resources into the report directory under its name.
   * An unknown name copies nothing.
   */
  public static void copyImage(String imageName, File exportDir) {
    try {
      copyImageFile(imageName, exportDir);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  private static void copyImageFile(String imageName, File exportDir) throws IOException {
    File target = new File(exportDir, imageName);
    if (target.exists()) {
      return;
    }
    for (String folder : IMAGE_FOLDERS) {
      URL url = HtmlUtils.class.getResource(folder + imageName);
      if (url != null) {
        InputStream in = url.openStream();
        try {
          OutputStream out = new FileOutputStream(target);
          try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) >= 0) {
              out.write(buffer, 0, count);
            }
          } finally {
            out.close();
          }
        } finally {
          in.close();
        }
        return;
      }
    }
  }

  /**
   * Writes a one-pixel image of the color into the report directory, to be stretched as a
   * placeholder, and returns its file name.
   */
  public static String createColorImage(Color color, File exportDir) {
    String name = "color_" + Integer.toHexString(color.getRGB()) + ".png";
    File file = new File(exportDir, name);
    if (!file.exists()) {
      BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
      image.setRGB(0, 0, color.getRGB());
      try {
        ImageIO.write(image, "png", file);
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
    return name;
  }

  /**
   * Writes an img tag for an image of the report directory.
   * @param spaceAfter whether a non-breaking space follows the image
   */
  public static void writeImage(PrintWriter pw, String imageName, int width, int height, boolean spaceAfter) {
    writeAlignedImage(pw, imageName, width, height, spaceAfter, null);
  }

  /**
   * Writes an img tag with an align attribute (if align is not null).
   * @param spaceAfter whether a non-breaking space follows the image
   */
  public static void writeAlignedImage(PrintWriter pw, String imageName, int width, int height, boolean spaceAfter, String align) {
    pw.print("<img src=\"" + escapeHtml(imageName) + "\" width=\"" + width + "\" height=\"" + height + "\" border=\"0\"");
    if (align != null) {
      pw.print(" align=\"" + align + "\"");
    }
    pw.print(">");
    if (spaceAfter) {
      pw.print("&nbsp;");
    }
  }

  /**
   * Writes the label's text; styled labels keep their bold, italic and colored ranges.
   */
  public static void writeLabelText(JLabel label, PrintWriter pw) {
    String text = label.getText();
    if (text == null) {
      return;
    }
    if (label instanceof StyledLabel) {
      StyleRange[] ranges = ((StyledLabel)label).getStyleRanges();
      Arrays.sort(ranges, (r1, r2) -> r1.getStart() - r2.getStart());
      int position = 0;
      for (StyleRange range : ranges) {
        int start = Math.max(position, Math.min(range.getStart(), text.length()));
        int end = range.getLength() < 0 ? text.length() : Math.min(text.length(), range.getStart() + range.getLength());
        pw.print(escapeHtml(text.substring(position, start)));
        if (end > start) {
          pw.print(openTags(range));
          pw.print(escapeHtml(text.substring(start, end)));
          pw.print(closeTags(range));
          position = end;
        } else {
          position = start;
        }
      }
      pw.print(escapeHtml(text.substring(position)));
    } else {
      pw.print(filterTags(text, (String[])label.getClientProperty(ALLOWED_TAGS)));
    }
  }

  private static String openTags(StyleRange range) {
    StringBuilder builder = new StringBuilder();
    if ((range.getFontStyle() & java.awt.Font.BOLD) != 0) {
      builder.append("<b>");
    }
    if ((range.getFontStyle() & java.awt.Font.ITALIC) != 0) {
      builder.append("<i>");
    }
    if (range.getFontColor() != null) {
      builder.append("<font color=\"#").append(String.format("%06x", range.getFontColor().getRGB() & 0xffffff)).append("\">");
    }
    return builder.toString();
  }

  private static String closeTags(StyleRange range) {
    StringBuilder builder = new StringBuilder();
    if (range.getFontColor() != null) {
      builder.append("</font>");
    }
    if ((range.getFontStyle() & java.awt.Font.ITALIC) != 0) {
      builder.append("</i>");
    }
    if ((range.getFontStyle() & java.awt.Font.BOLD) != 0) {
      builder.append("</b>");
    }
    return builder.toString();
  }

  /**
   * Escapes the text but keeps the tags named in allowedTags; an "html" wrapper is dropped.
   */
  private static String filterTags(String text, String[] allowedTags) {
    String body = text;
    if (body.regionMatches(true, 0, "<html>", 0, 6)) {
      body = body.substring(6);
      if (body.regionMatches(true, Math.max(0, body.length() - 7), "</html>", 0, 7)) {
        body = body.substring(0, body.length() - 7);
      }
    }
    if (allowedTags == null || allowedTags.length == 0) {
      return escapeHtml(body);
    }
    StringBuilder builder = new StringBuilder();
    int position = 0;
    while (position < body.length()) {
      int open = body.indexOf('<', position);
      if (open < 0) {
        break;
      }
      int close = body.indexOf('>', open);
      if (close < 0) {
        break;
      }
      String tag = body.substring(open + 1, close).trim();
      String name = (tag.startsWith("/") ? tag.substring(1).trim() : tag).split("[\\s/]", 2)[0];
      builder.append(escapeHtml(body.substring(position, open)));
      if (Arrays.asList(allowedTags).contains(name.toLowerCase())) {
        builder.append('<').append(tag).append('>');
      } else {
        builder.append(escapeHtml(body.substring(open, close + 1)));
      }
      position = close + 1;
    }
    builder.append(escapeHtml(body.substring(position)));
    return builder.toString();
  }

  /**
   * Writes the label's icon (copied into the report directory if it has a resource image) and
   * its text.
   */
  public static void writeLabel(PrintWriter pw, JLabel label, File exportDir) {
    Icon icon = label.getIcon();
    if (icon instanceof com.welneria.framework.gui.ResourceImageIcon) {
      String imageName = ((com.welneria.framework.gui.ResourceImageIcon)icon).getImageName();
      copyImage(imageName, exportDir);
      writeImage(pw, imageName, icon.getIconWidth(), icon.getIconHeight(), true);
    }
    writeLabelText(label, pw);
  }

  /**
   * Writes the tree line images into the report directory that writeTreePath and
   * writeTreeConnector refer to.
   */
  public static void prepareTreeImages(File exportDir) {
    try {
      writeTreeImage(new File(exportDir, TREE_LINE), true, true, false);
      writeTreeImage(new File(exportDir, TREE_TEE), true, true, true);
      writeTreeImage(new File(exportDir, TREE_CORNER), true, false, true);
      writeTreeImage(new File(exportDir, TREE_BLANK), false, false, false);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  private static void writeTreeImage(File file, boolean up, boolean down, boolean right) throws IOException {
    BufferedImage image = new BufferedImage(TREE_IMAGE_SIZE, TREE_IMAGE_SIZE, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = image.createGraphics();
    try {
      g.setColor(Color.GRAY);
      g.setStroke(new BasicStroke(1));
      int middle = TREE_IMAGE_SIZE / 2;
      if (up) {
        g.drawLine(middle, 0, middle, middle);
      }
      if (down) {
        g.drawLine(middle, middle, middle, TREE_IMAGE_SIZE - 1);
      }
      if (right) {
        g.drawLine(middle, middle, TREE_IMAGE_SIZE - 1, middle);
      }
    } finally {
      g.dispose();
    }
    ImageIO.write(image, "png", file);
  }

  /**
   * Writes the vertical lines left of a tree node: for each ancestor below the root, a line if
   * that ancestor has a following sibling, else blank space.
   */
  public static void writeTreePath(PrintWriter pw, TreePath path) {
    Object[] nodes = path.getPath();
    for (int i = 1; i < nodes.length - 1; i++) {
      boolean hasNextSibling = nodes[i] instanceof javax.swing.tree.DefaultMutableTreeNode
          && ((javax.swing.tree.DefaultMutableTreeNode)nodes[i]).getNextSibling() != null;
      writeImage(pw, hasNextSibling ? TREE_LINE : TREE_BLANK, TREE_IMAGE_SIZE, TREE_IMAGE_SIZE, false);
    }
  }

  /**
   * Writes the connector of a tree node to its parent's line: a tee if a sibling follows, else
   * a corner.
   * @param leaf whether the node has no children; the connector's shape does not depend on it
   * @param spaceAfter whether a non-breaking space follows
   */
  public static void writeTreeConnector(PrintWriter pw, boolean leaf, boolean hasNextSibling, boolean spaceAfter) {
    writeImage(pw, hasNextSibling ? TREE_TEE : TREE_CORNER, TREE_IMAGE_SIZE, TREE_IMAGE_SIZE, spaceAfter);
  }
}

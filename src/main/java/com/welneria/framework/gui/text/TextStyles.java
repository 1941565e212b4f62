package com.welneria.framework.gui.text;

import java.awt.Color;

import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * Inline style markers for text that is appended to a LinkTextPane. A marker switches the style
 * of the following text up to the next marker or the end of the appended text. Markers consist
 * of control characters that do not occur in normal text.
 * <p>
 * The Style objects are created by the constructor, which has to run on the event dispatch
 * thread before styled text is shown.
 */
public class TextStyles {
    static final char MARKER_START = '\u0001';
    static final char MARKER_END = '\u0002';
    static final String LINK_PREFIX = "link:";

    static final String DEFAULT = "default";
    static final String HEADING = "heading";
    static final String TITLE = "title";
    static final String ERROR = "error";
    static final String LINK = "link";

    public static final String defaultStyle = startStyle(DEFAULT);
    public static final String headingStyle = startStyle(HEADING);
    public static final String titleStyle = startStyle(TITLE);
    public static final String errorStyle = startStyle(ERROR);

    private static volatile StyleContext styleContext;

    public TextStyles() {
        init();
    }

    /**
     * Marker for the named style; an unknown or empty name means the default style.
     */
    public static String startStyle(String name) {
        return MARKER_START + name + MARKER_END;
    }

    /**
     * Marker for a link: the following text is shown as a link whose click reports the key as
     * action command.
     */
    public static String startTag(String key) {
        return MARKER_START + LINK_PREFIX + key + MARKER_END;
    }

    static synchronized void init() {
        if (styleContext != null) {
            return;
        }
        StyleContext context = new StyleContext();
        Style base = context.getStyle(StyleContext.DEFAULT_STYLE);

        Style defaultStyle = context.addStyle(DEFAULT, base);

        Style heading = context.addStyle(HEADING, base);
        StyleConstants.setBold(heading, true);

        Style title = context.addStyle(TITLE, base);
        StyleConstants.setBold(title, true);
        StyleConstants.setFontSize(title, StyleConstants.getFontSize(defaultStyle) + 2);

        Style error = context.addStyle(ERROR, base);
        StyleConstants.setForeground(error, new Color(200, 0, 0));
        StyleConstants.setBold(error, true);

        Style link = context.addStyle(LINK, base);
        StyleConstants.setForeground(link, new Color(6, 69, 173));
        StyleConstants.setUnderline(link, true);

        styleContext = context;
    }

    static Style getStyle(String name) {
        init();
        Style style = styleContext.getStyle(name);
        return style != null ? style : styleContext.getStyle(DEFAULT);
    }
}

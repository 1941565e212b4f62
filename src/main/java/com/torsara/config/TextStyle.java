/*
 * Configuration for one positioned piece of text: coordinates, text, font name, size, color string
 * and numeric weight. Each setter fires a property change with the old value before storing the
 * new one. The settings are written to and read from a child XML element whose name is given at
 * construction, so several instances can share one parent element. findWeight maps any number to
 * the first entry in WEIGHTS at or above it.
 */
package com.torsara.config;

import com.app.splash.ConfigBase;
import com.app.splash.ConfigContext;

import org.jdom.Element;

public class TextStyle extends ConfigBase {
    public static final String X_KEY = "x";
    public static final String Y_KEY = "y";
    public static final String TEXT_KEY = "text";
    public static final String FONT_KEY = "font";
    public static final String FONT_SIZE_KEY = "fontSize";
    public static final String FONT_COLOR_KEY = "fontColor";
    public static final String FONT_WEIGHT_KEY = "fontWeight";

    /**
     * Weights in steps of 100 from 100 to 900; WEIGHTS lists them in ascending order, which
     * findWeight relies on.
     */
    public static final int WEIGHT_THIN = 100;
    public static final int WEIGHT_EXTRA_LIGHT = 200;
    public static final int WEIGHT_LIGHT = 300;
    public static final int WEIGHT_NORMAL = 400;
    public static final int WEIGHT_MEDIUM = 500;
    public static final int WEIGHT_SEMI_BOLD = 600;
    public static final int WEIGHT_BOLD = 700;
    public static final int WEIGHT_EXTRA_BOLD = 800;
    public static final int WEIGHT_HEAVY = 900;

    public static final FontWeight[] WEIGHTS = new FontWeight[]{
        new FontWeight(WEIGHT_THIN, "Thin"),
        new FontWeight(WEIGHT_EXTRA_LIGHT, "Extra light"),
        new FontWeight(WEIGHT_LIGHT, "Light"),
        new FontWeight(WEIGHT_NORMAL, "Normal"),
        new FontWeight(WEIGHT_MEDIUM, "Medium"),
        new FontWeight(WEIGHT_SEMI_BOLD, "Semi bold"),
        new FontWeight(WEIGHT_BOLD, "Bold"),
        new FontWeight(WEIGHT_EXTRA_BOLD, "Extra bold"),
        new FontWeight(WEIGHT_HEAVY, "Heavy")
    };

    /**
     * Indexes WEIGHTS, so it must stay below WEIGHTS.length (9). Index 4 holds 500.
     */
    public static final int DEFAULT_WEIGHT_INDEX = 4;

    /**
     * Scans in ascending order and returns the first entry whose weight is at least w; for w above
     * 900 it falls back to the last entry. For example, 450 gives Medium (500), 400 gives Normal,
     * 50 gives Thin and 950 gives Heavy.
     */
    public static FontWeight findWeight(int w) {
        for (FontWeight weight : WEIGHTS) {
            if (weight.getWeight() >= w) return weight;
        }
        return WEIGHTS[WEIGHTS.length - 1];
    }

    private int xPosition = 20;
    private int yPosition = 0;
    private String text = "";
    private String font = "Arial";
    private int fontSize = 8;
    private String fontColor = "0,0,0";
    /**
     * Starts at 500, the weight at DEFAULT_WEIGHT_INDEX.
     */
    private int fontWeight = WEIGHTS[DEFAULT_WEIGHT_INDEX].getWeight();
    /**
     * Name of the child XML element this style reads and writes, so styles with different names
     * can sit under one parent.
     */
    private String elementName;

    public TextStyle(ConfigContext configContext, String elementName) {
        super(configContext);
        this.elementName = elementName;
    }

    public int getXPosition() {
        return xPosition;
    }

    public void setXPosition(int xPosition) {
        firePropertyChange(X_KEY, this.xPosition, xPosition);
        this.xPosition = xPosition;
    }

    public int getYPosition() {
        return yPosition;
    }

    public void setYPosition(int yPosition) {
        firePropertyChange(Y_KEY, this.yPosition, yPosition);
        this.yPosition = yPosition;
    }

    public String getText(boolean expandVariables) {
        // The expandVariables flag is handed on to resolve from the base class.
        return resolve(text, expandVariables);
    }

    public void setText(String text) {
        firePropertyChange(TEXT_KEY, this.text, text);
        this.text = text;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        firePropertyChange(FONT_KEY, this.font, font);
        this.font = font;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        firePropertyChange(FONT_SIZE_KEY, this.fontSize, fontSize);
        this.fontSize = fontSize;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        firePropertyChange(FONT_COLOR_KEY, this.fontColor, fontColor);
        this.fontColor = fontColor;
    }

    public int getFontWeight() {
        return fontWeight;
    }

    public void setFontWeight(int fontWeight) {
        firePropertyChange(FONT_WEIGHT_KEY, this.fontWeight, fontWeight);
        this.fontWeight = fontWeight;
    }

    @Override
    public void writeXml(Element element) {
        // Each call adds a new child element, so writing twice into the same parent leaves two of
        // them.
        Element text = new Element(elementName);
        writeInt(text, X_KEY, xPosition);
        writeInt(text, Y_KEY, yPosition);
        writeString(text, TEXT_KEY, this.text);
        writeString(text, FONT_KEY, font);
        writeInt(text, FONT_SIZE_KEY, fontSize);
        writeString(text, FONT_COLOR_KEY, fontColor);
        writeInt(text, FONT_WEIGHT_KEY, fontWeight);
        element.addContent(text);
    }

    @Override
    public void readXml(Element element) {
        Element text = element.getChild(elementName);
        // Without the child element, every field keeps its current value.
        if (text == null) return;
        // Each read passes the current value as the default, so a missing attribute leaves that
        // field unchanged.
        xPosition = readInt(text, X_KEY, xPosition);
        yPosition = readInt(text, Y_KEY, yPosition);
        // keep the current text only when the attribute is missing
        this.text = readString(text, TEXT_KEY, text.getAttribute(TEXT_KEY) == null ? this.text : "");
        font = readString(text, FONT_KEY, font);
        fontSize = readInt(text, FONT_SIZE_KEY, fontSize);
        fontColor = readString(text, FONT_COLOR_KEY, fontColor);
        fontWeight = readInt(text, FONT_WEIGHT_KEY, fontWeight);
    }
}

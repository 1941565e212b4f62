/*
 * Holds the appearance and step list of a wizard index configured on a screen. This covers sizing,
 * numbering, colours, a background image with its anchor, an initial key, and an ordered map from
 * step keys to names. Defaults come from a WizardIndex built with one empty step, and every setter
 * fires a property change before assigning. All fields map to one wizardIndex child element with a
 * nested steps list. updatePaths rewrites the background-image path when the project file moves.
 */
package com.install4j.config.beans;

import com.app.splash.ConfigBase;
import com.app.splash.ConfigContext;
import com.install4j.api.beans.Anchor;
import com.install4j.api.context.WizardIndex;
import com.install4j.config.ProjectConfig2;

import java.awt.Color;
import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class WizardIndexSettings extends ConfigBase {

    /**
     * Used only to seed the field defaults below; it is built with a single empty step name.
     */
    private final static WizardIndex DEFAULTS = new WizardIndex(new String[] {""});

    /**
     * Maps String keys to String names. Its insertion order is the order in which steps are
     * written, and reading rebuilds them in file order.
     */
    private LinkedHashMap steps = new LinkedHashMap();
    private boolean partiallyDefined = DEFAULTS.isPartiallyDefined();
    private int maxWidth = DEFAULTS.getMaxWidth();
    private int minWidth = DEFAULTS.getMinWidth();
    private boolean numbered = DEFAULTS.isNumbered();
    /**
     * Both colours start as null, meaning no colour is set until one is configured or read.
     */
    private Color background;
    private Color foreground;
    private String backgroundImage = "";
    /**
     * readXml keeps this value when the stored number does not correspond to any Anchor.
     */
    private Anchor backgroundImageAnchor = DEFAULTS.getBackgroundImageAnchor();
    private String initialKey = "";

    public WizardIndexSettings(ConfigContext configContext) {
        super(configContext);
    }

    public boolean isPartiallyDefined() {
        return partiallyDefined;
    }

    public void setPartiallyDefined(boolean partiallyDefined) {
        firePropertyChange("partiallyDefined", this.partiallyDefined, partiallyDefined);
        this.partiallyDefined = partiallyDefined;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(int maxWidth) {
        firePropertyChange("maxWidth", this.maxWidth, maxWidth);
        this.maxWidth = maxWidth;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public void setMinWidth(int minWidth) {
        firePropertyChange("minWidth", this.minWidth, minWidth);
        this.minWidth = minWidth;
    }

    public boolean isNumbered() {
        return numbered;
    }

    public void setNumbered(boolean numbered) {
        firePropertyChange("numbered", this.numbered, numbered);
        this.numbered = numbered;
    }

    public Color getBackground() {
        return background;
    }

    public void setBackground(Color background) {
        firePropertyChange("background", this.background, background);
        this.background = background;
    }

    public Color getForeground() {
        return foreground;
    }

    public void setForeground(Color foreground) {
        firePropertyChange("foreground", this.foreground, foreground);
        this.foreground = foreground;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        firePropertyChange("backgroundImage", this.backgroundImage, backgroundImage);
        this.backgroundImage = backgroundImage;
    }

    public Anchor getBackgroundImageAnchor() {
        return backgroundImageAnchor;
    }

    public void setBackgroundImageAnchor(Anchor backgroundImageAnchor) {
        firePropertyChange("backgroundImageAnchor", this.backgroundImageAnchor, backgroundImageAnchor);
        this.backgroundImageAnchor = backgroundImageAnchor;
    }

    public String getInitialKey() {
        return initialKey;
    }

    public void setInitialKey(String initialKey) {
        firePropertyChange("initialKey", this.initialKey, initialKey);
        this.initialKey = initialKey;
    }

    /**
     * Returns the live map, so changes made through it fire no property-change event.
     */
    public LinkedHashMap getSteps() {
        return steps;
    }

    public void setSteps(LinkedHashMap steps) {
        firePropertyChange("steps", this.steps, steps);
        this.steps = steps;
    }

    @Override
    public void writeXml(Element element) {
        // writeWizardIndex takes the background-image path as a parameter, so a caller can write a
        // different path without changing the field; this overload writes the stored one.
        writeWizardIndex(element, this.backgroundImage);
    }

    public void writeWizardIndex(Element element, String backgroundImagePath) {
        Element wizardIndexElement = new Element("wizardIndex");
        writeBoolean(wizardIndexElement, "partiallyDefined", partiallyDefined);
        writeInt(wizardIndexElement, "maxWidth", maxWidth);
        writeInt(wizardIndexElement, "minWidth", minWidth);
        writeBoolean(wizardIndexElement, "numbered", numbered);
        writeColor(wizardIndexElement, "background", background);
        writeColor(wizardIndexElement, "foreground", foreground);
        writePath(wizardIndexElement, "backgroundImage", backgroundImagePath);
        // The anchor is stored as its int value, so the field must be non-null here or getValue
        // throws.
        writeInt(wizardIndexElement, "backgroundImageAnchor", backgroundImageAnchor.getValue());
        writeString(wizardIndexElement, "initialKey", initialKey);
        writeSteps(wizardIndexElement);

        element.addContent(wizardIndexElement);
    }

    private void writeSteps(Element wizardIndexElement) {
        Element stepsElement = new Element("steps");
        // Each entry becomes a step element with key and name attributes, in map order. Keys and
        // values must be Strings, or the casts fail.
        for (Iterator iterator= steps.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Element stepElement = new Element("step");
            writeString(stepElement, "key", (String) entry.getKey());
            writeString(stepElement, "name", (String) entry.getValue());
            stepsElement.addContent(stepElement);
        }
        wizardIndexElement.addContent(stepsElement);
    }

    @Override
    public void readXml(Element element) {
        Element wizardIndexElement = element.getChild("wizardIndex");
        // Without a wizardIndex child, every field, including the steps, keeps its current value.
        if (wizardIndexElement == null)
            return;
        partiallyDefined = readBoolean(wizardIndexElement, "partiallyDefined", partiallyDefined);
        maxWidth = readInt(wizardIndexElement, "maxWidth", maxWidth);
        minWidth = readInt(wizardIndexElement, "minWidth", minWidth);
        numbered = readBoolean(wizardIndexElement, "numbered", numbered);
        background = readColor(wizardIndexElement, "background", background);
        foreground = readColor(wizardIndexElement, "foreground", foreground);
        backgroundImage = readPath(wizardIndexElement, "backgroundImage", backgroundImage);
        // The stored int is mapped back through Anchor.getByValue, with the current anchor's value
        // as the default. An unrecognised number yields null, which is ignored, so the anchor
        // stays unchanged.
        final Anchor backgroundImageAnchor = Anchor.getByValue(readInt(wizardIndexElement, "backgroundImageAnchor", this.backgroundImageAnchor.getValue()));
        if (backgroundImageAnchor != null) {
            this.backgroundImageAnchor = backgroundImageAnchor;
        }
        initialKey = readString(wizardIndexElement, "initialKey", initialKey);
        readSteps(wizardIndexElement);
    }

    private void readSteps(Element parentElement) {
        Element stepsElement = parentElement.getChild("steps");
        // A missing steps element keeps the current map; a present one clears it and rebuilds it.
        if (stepsElement == null)
            return;
        steps.clear();
        final List<Element> stepsList = stepsElement.getChildren("step");
        Iterator iterator = stepsList.iterator();
        while (iterator.hasNext()) {
            Element stepElement = (Element) iterator.next();
            String key = readString(stepElement, "key", "");
            String value = readString(stepElement, "name", "");
            // Steps with an empty key or an empty name are dropped. A repeated key keeps its first
            // position but takes the last name read, because putting an existing key into a
            // LinkedHashMap does not change its order.
            if (key.length() > 0 && value.length() > 0) {
                steps.put(key, value);
            }
        }
    }

    /**
     * ProjectConfig2.resolvePath computes the path relative to the new project file. Only a
     * changed result goes through setBackgroundImage, which notifies listeners, and returns true
     * so that ScreenItem.relocateFiles reports a change.
     */
    public boolean updatePaths(File oldProjectFile, File newProjectFile) {
        String newPath = ProjectConfig2.resolvePath(backgroundImage, oldProjectFile, newProjectFile);
        if (!newPath.equals(backgroundImage)) {
            setBackgroundImage(newPath);
            return true;
        }
        return false;
    }
}

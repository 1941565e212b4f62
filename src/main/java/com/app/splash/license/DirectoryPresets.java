/*
 * Saves and loads one preset configuration path as a directoryPresets element. Subclasses add more
 * values through the two hook methods, which are called inside that element.
 */
package com.app.splash.license;

import com.welneria.framework.xml.XmlBean;

import org.jdom.Element;

public class DirectoryPresets extends XmlBean {
    private static final String DIRECTORY_PRESETS_TAG = "directoryPresets";
    private static final String CONFIG_TAG = "config";

    private String presetConfig = "";

    public String getPresetConfig() {
        return presetConfig;
    }

    public void setPresetConfig(String presetPath) {
        this.presetConfig = presetPath;
    }

    @Override
    public void writeXml(Element parentElement) {
        Element dirPresetsElement = new Element(DIRECTORY_PRESETS_TAG);
        writeString(dirPresetsElement, CONFIG_TAG, presetConfig);
        // Called before the element is attached to the parent, so a subclass can still add
        // children to it.
        writeExtraPresets(dirPresetsElement);
        parentElement.addContent(dirPresetsElement);
    }

    /**
     * Does nothing by default; subclasses override it to write extra values.
     */
    protected void writeExtraPresets(Element dirPresetsElement) {
    }

    protected void readExtraPresets(Element dirPresetsElement) {
    }

    @Override
    public void readXml(Element parentElement) {
        Element element = parentElement.getChild(DIRECTORY_PRESETS_TAG);
        // A missing element leaves presetConfig unchanged and skips readExtraPresets.
        if (element == null) {
            return;
        }
        presetConfig = readString(element, CONFIG_TAG, presetConfig);
        readExtraPresets(element);
    }
}

/*
 * Holds how a launcher's vmoptions file is produced: the mode, the literal content, the overwrite
 * mode and the Unix file mode. It saves these settings to and loads them from one vmOptionsFile
 * child element, with the content stored as element text.
 */
package com.install4j.config.fragment;

import com.app.splash.ConfigBase;
import com.app.splash.ConfigContext;
import com.welneria.framework.util.KeyedEnum;
import com.install4j.api.context.OverwriteMode;

import org.jdom.Element;

public class VmOptionsConfig extends ConfigBase {

  private static final String ELEMENT_NAME = "vmOptionsFile";

  private static final String MODE_ATTRIBUTE = "mode";
  private static final String OVERWRITE_MODE_ATTRIBUTE = "overwriteMode";
  private static final String FILE_MODE_ATTRIBUTE = "fileMode";
  private static final String CONTENT_ELEMENT = "content";

  /**
   * Defaults apply until readXml finds a saved element: a template file, no overwrite, and
   * permission 644.
   */
  private VmOptionsMode mode = VmOptionsMode.TEMPLATE;
  private String content = "";
  private OverwriteMode overwriteMode = OverwriteMode.NEVER;
  private String fileMode = "644";

  public VmOptionsConfig(ConfigContext parent) {
    super(parent);
  }

  public VmOptionsMode getMode() {
    return mode;
  }

  public void setMode(VmOptionsMode mode) {
    firePropertyChange("mode", this.mode, mode);
    this.mode = mode;
  }

  public String getContent(boolean resolve) {
    return resolve(content, resolve);
  }

  public void setContent(String content) {
    firePropertyChange("content", this.content, content);
    this.content = content;
  }

  public OverwriteMode getOverwriteMode() {
    return overwriteMode;
  }

  public void setOverwriteMode(OverwriteMode overwriteMode) {
    firePropertyChange("overwriteMode", this.overwriteMode, overwriteMode);
    this.overwriteMode = overwriteMode;
  }

  public String getFileMode() {
    return fileMode;
  }

  public void setFileMode(String fileMode) {
    firePropertyChange("fileMode", this.fileMode, fileMode);
    this.fileMode = fileMode;
  }

  @Override
  public void readXml(Element parent) {
    Element el = parent.getChild(ELEMENT_NAME);
    // With no saved element, all current values are kept unchanged.
    if (el == null) {
      return;
    }

    mode = (VmOptionsMode)readEnum(el, MODE_ATTRIBUTE, (Enum)mode);
    // The overwrite mode is stored as its int value and converted back here; a missing attribute
    // keeps the current mode.
    overwriteMode = OverwriteMode.getFromIntValue(readInt(el, OVERWRITE_MODE_ATTRIBUTE, overwriteMode.getIntValue()));
    fileMode = readString(el, FILE_MODE_ATTRIBUTE, fileMode);
    Element contentElement = el.getChild(CONTENT_ELEMENT);
    // A missing content element leaves the content unchanged, while an empty one sets it to "".
    if (contentElement != null) {
      content = contentElement.getText();
    }
  }

  @Override
  public void writeXml(Element parent) {
    Element el = new Element(ELEMENT_NAME);
    writeEnum(el, MODE_ATTRIBUTE, mode);
    writeInt(el, OVERWRITE_MODE_ATTRIBUTE, overwriteMode.getIntValue());
    writeString(el, FILE_MODE_ATTRIBUTE, fileMode);
    // The content element is always written, even when empty, and readXml reads it back as plain
    // text.
    Element contentElement = new Element(CONTENT_ELEMENT);
    contentElement.setText(content);
    el.addContent(contentElement);
    parent.addContent(el);
  }
}

/*
 * Shared base for macOS exporters: addProjectSpecificContent builds a macSpecific element holding
 * the runtime directory parent, the minimum Java version, the subclass's single-bundle flag and
 * the Apple launcher flag. The subclass then appends its own settings through addSections, and the
 * finished element is attached to root.
 */
package com.install4j.export.config;

import com.welneria.framework.util.XmlUtil;
import com.install4j.config.jre.AppleJreOption;
import com.install4j.media.LauncherCompiler;
import com.install4j.archive2.InstallerPaths;

import org.jdom.Element;

public abstract class MacSpecificBase extends AbstractConfigExporter {

  protected MacSpecificBase(LauncherCompiler context) {
    super(context);
  }

  protected abstract boolean getJdkDirectory();

  protected abstract void addSections(Element macSpecific);

  @Override
  protected void addProjectSpecificContent(Element root) {
    Element macSpecific = new Element("macSpecific");
    XmlUtil.addSetting(macSpecific, "runtimeDirParent", getPathPrefix());
    XmlUtil.addSetting(macSpecific, "minJavaVersion", InstallerPaths.getMinJreVersion(getProject()));
    XmlUtil.addSetting(macSpecific, "singleBundle", getJdkDirectory());
    // The JRE source must be an AppleJreOption here; any other type throws ClassCastException.
    XmlUtil.addSetting(macSpecific, "appleLauncher", ((AppleJreOption)getConfig().getJreSource()).isAppleJre());
    // addSections runs before attachment, so subclasses fill the element while it is still
    // detached.
    addSections(macSpecific);
    root.addContent(macSpecific);
  }

  
}

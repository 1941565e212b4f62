/*
 * Exporter for platforms that need no platform-specific XML; it leaves the root element untouched
 * and inherits all other behavior.
 */
package com.install4j.export.config;

import com.install4j.media.LauncherCompiler;

import org.jdom.Element;

public class NoOpSpecific extends AbstractConfigExporter {

  public NoOpSpecific(LauncherCompiler context) {
    super(context);
  }

  @Override
  protected void addProjectSpecificContent(Element root) {
  }

}

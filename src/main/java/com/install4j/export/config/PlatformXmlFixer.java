/*
 * Post-processes bean XML before it is exported. processElementTree walks an element tree
 * recursively, resolving variables in each string element and handing object elements to
 * processScriptProperty. That method rewrites ExternalFile and File arguments into output paths
 * and replaces ScriptProperty values with the owner's compiled script. Objects of other classes
 * are descended into like any other element. removeUnusedCustomIcons drops the
 * customIconImageFiles property when the application does not use a custom icon.
 */
package com.install4j.export.config;

import com.welneria.framework.util.BeanAttributes;
import com.melmedor.compiler.BuildException2;
import com.app.splash.ValueResolver;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.api.beans.ExternalFile;
import com.install4j.api.beans.ScriptProperty;
import com.install4j.config.beans.ApplicationType;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanType;
import com.install4j.config.beans.ScreenItem;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.media.LauncherCompiler;
import com.install4j.runtime.beans.applications.Application;
import com.install4j.archive2.Messages2;

import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

public class PlatformXmlFixer {

  /**
   * Element and attribute names used in the bean XML.
   */
  private static final String TYPE_STRING = "string";
  private static final String TYPE_VOID = "void";
  private static final String TYPE_OBJECT = "object";
  private static final String TYPE_BOOLEAN = "boolean";
  private static final String TYPE_CLASS = "class";
  private static final String TYPE_PROPERTY = "property";

  /**
   * Supplies configuration, build context, path resolution and script compilation for every
   * rewrite.
   */
  private AbstractConfigExporter owner;

  public PlatformXmlFixer(AbstractConfigExporter owner) {
    this.owner = owner;
  }

  /**
   * objectElement must have an object child. customIconImageFiles is removed unless the
   * application's useCustomIcon flag is true; the flag is read from the application itself, since
   * the encoder may write its value as a reference to an earlier result instead of a boolean.
   */
  public void removeUnusedCustomIcons(Element objectElement, Application application) {
    // Scans the void children of the object child and keeps the last one whose property is
    // customIconImageFiles; with no object child, getChild returns null and this throws
    // NullPointerException.
    List children = objectElement.getChild(TYPE_OBJECT).getChildren(TYPE_VOID);
    Iterator iter = children.iterator();
    Element customIconFiles = null;
    Object iconPath = null;
    while (iter.hasNext()) {
      Element element = (Element) iter.next();
      if ("customIconImageFiles".equals(element.getAttributeValue(TYPE_PROPERTY))) {
        customIconFiles = element;
      }
    }
    if (!application.isUseCustomIcon()) {
      if (customIconFiles != null) {
        customIconFiles.detach();
      }
    }
  }

  public void processElementTree(Element element, BeanConfig beanConfig, BeanType bean, ApplicationType appType, BeanInfo info, ScreenItem screenItem) throws IOException, BuildException2 {
    Iterator iter = element.getChildren().iterator();
    ValueResolver valueResolver = getPlatformContext().getBuildContext().getConfig().getEnvironment();
    while (iter.hasNext()) {
      Element child = (Element) iter.next();
      // An object handled by processScriptProperty is not descended into, and neither is a string
      // element once its text is resolved in place; unhandled objects and all other elements are
      // walked recursively.
      if (child.getName().equals(TYPE_OBJECT)) {
        if (processScriptProperty(child, element, beanConfig, bean, appType, info, screenItem)) {
          continue;
        }
      } else if (child.getName().equals(TYPE_STRING)) {
        String text = valueResolver.resolve(child.getText());
        child.setText(text);
        continue;
      }
      processElementTree(child, beanConfig, bean, appType, info, screenItem);
    }
  }

  private boolean processScriptProperty(Element child, Element element, BeanConfig beanConfig, BeanType bean, ApplicationType appType, BeanInfo info, ScreenItem screenItem) throws IOException, BuildException2 {
    ValueResolver valueResolver = getPlatformContext().getBuildContext().getConfig().getEnvironment();
    String className = child.getAttributeValue(TYPE_CLASS);
    // An ExternalFile path that still starts with ${installer: after resolution keeps its original
    // text; any other is replaced by the owner's resolved external-file path.
    if (ExternalFile.class.getName().equals(className)) {
      Element arg = child.getChild(TYPE_STRING);
      String resolvedPath = valueResolver.resolve(arg.getText());
      if (!resolvedPath.startsWith("${installer:")) {
        arg.setText(owner.resolveExternalFile(resolvedPath, beanConfig.getContext()));
      }
      return true;
    } else if (File.class.getName().equals(className)) {
      Element arg = child.getChild(TYPE_STRING);
      String resolvedPath = valueResolver.resolve(arg.getText());
      arg.setText(owner.resolveText(resolvedPath));
      return true;
    } else if (ScriptProperty.class.getName().equals(className)) {
      // The script text is the string inside the ScriptProperty's void value child, while the
      // property name comes from the parent element; the bean info descriptor supplies the return
      // type and script parameters. Without a descriptor only a warning is sent and the element
      // stays unchanged, yet true is still returned so it is not walked.
      Element valueElement = findVoidPropertyString("value", child);
      String text = valueResolver.resolve(valueElement.getText());
      String property = element.getAttributeValue(TYPE_PROPERTY);
      String propertyName = property;
      PropertyDescriptor descriptor = BeanAttributes.getPropertyDescriptor(propertyName, info);
      if (descriptor != null) {
        Class returnType = BeanAttributes.getAttribute(descriptor, "returnType", null, Class.class);
        ScriptParameter[] params = BeanAttributes.getAttribute(descriptor, "scriptParameters", null, ScriptParameter[].class);

        valueElement.setText(owner.compileScript(text, beanConfig, bean, descriptor.getDisplayName(), screenItem, appType, returnType, params));
      } else {
        getPlatformContext().getBuildContext().getListener().onMessage(Messages2.decorateHeading("Warning: Could not compile script property '" + propertyName + "' due to missing beaninfo context."), false);
      }
      return true;
    } else {
      // Returning false makes processElementTree descend into this object.
      return false;
    }
  }

  /**
   * Returns the string child of the first void child with a matching property, or null if none
   * matches or that child has no string element.
   */
  private Element findVoidPropertyString(String property, Element element) {
    Iterator iter = element.getChildren(TYPE_VOID).iterator();
    while (iter.hasNext()) {
      Element child = (Element) iter.next();
      String attribute = child.getAttributeValue(TYPE_PROPERTY);
      if (attribute != null && attribute.equals(property)) {
        return child.getChild(TYPE_STRING);
      }
    }
    return null;
  }

  private InstallerMediaConfig getInstallerConfig() {
    return owner.getConfig();
  }

  private LauncherCompiler getPlatformContext() {
    return owner.getContext();
  }

}

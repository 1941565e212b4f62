/*
 * Shared helpers for bean-info classes: canned help-text fragments, help and category values for
 * property descriptors, registration of enumeration mappers, property converters and persistence
 * delegates, and checks on property values. Registration first reads any array or map already
 * stored on the bean descriptor. It merges the new entries with it and writes the combined result
 * back through the bean info setter, so repeated calls add to what is there rather than replace
 * it. The descriptor helpers return their argument, so calls can be nested around the creation of
 * a descriptor.
 */
package com.install4j.gui.views.installer.beaninfos.common;

import com.welneria.framework.util.BeanAttributes;
import com.welneria.framework.util.HtmlUtils;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.EnumerationMapper;
import com.install4j.api.beaninfo.Install4JBeanInfo;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.PropertyConverter;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.converters.ConstantsEnumerationMapper;
import com.install4j.gui.views.installer.beaninfos.persistence.StaticFieldPersistenceDelegate;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BeanInfoHelper {

  /**
   * Extensions without dots, meant to be offered together with imageFilesLabel in an image file
   * chooser.
   */
  public final static String[] imageExtensions = new String[]{"png", "gif"};
  public final static String imageFilesLabel = "Image files";

  public final static String uninstallFilesLabel = "Uninstall files";

  /**
   * These notes, and variableValueNote, start with a space so they can be appended directly after
   * a finished sentence of help text.
   */
  public final static String autoRevertedNote = " This action will be automatically reverted by the 'Uninstall files' action.";
  public final static String revertibleNote = " This action can be automatically reverted by the 'Uninstall files' action.";


  /**
   * Starts a new HTML paragraph, so it belongs after HTML help text; helperProcessNote is built
   * the same way.
   */
  public final static String elevatedProcessNote = "<p>If the main installation process has been elevated by the \"Request privileges\" action, " +
      "this action is pushed to the original process with limited rights. Please see the help topic on " +
      "\"Elevation Of Privileges\" for more information.";

  public final static String variableValueNote = " The variable value takes precedence, so this value will only be used if the variable value is undefined. Can be empty.";

  public final static String helperProcessNote = "<p>If a helper process with elevated privileges has been created by the \"Request privileges\" action, " +
      "this action is pushed to the helper process. Please see the help topic on \"Elevation Of Privileges\" for more information.";

  /**
   * Wraps the single help and tooltip strings into one-element arrays, stored under the
   * helpDisplayNames and helpShortDescriptions keys; returns the same descriptor.
   */
  public static Install4JPropertyDescriptor withHelp(Install4JPropertyDescriptor pd, String help, String tooltip) {
    return setHelpValues(pd, new String[]{help}, new String[]{tooltip});
  }

  private static Install4JPropertyDescriptor setHelpValues(Install4JPropertyDescriptor pd, String[] help, String[] tooltip) {
    pd.setValue("helpDisplayNames", help);
    pd.setValue("helpShortDescriptions", tooltip);
    return pd;
  }

  /**
   * The result begins with a space and is meant to be appended to a property description; it ends
   * with the array-variable sentence for the same item name.
   */
  public static String listHelpText(String itemName) {
    return " The items in the list must be separated by semicolons followed by a space. If you click on the edit button in the property editor, you can enter one item per line in a separate dialog." +
           variableArrayHelpText(itemName);
  }

  /**
   * Uses the item name twice, capitalized at the start and as given later; with "files" this
   * yields " Files that are installer variables with array values ... are expanded as separate
   * files, this allows you to build a variable length list of files at runtime."
   */
  public static String variableArrayHelpText(String itemName) {
    return " " + HtmlUtils.capitalize(itemName) + " that are installer variables with array values (e.g. String[],  Object[] or File[]) are expanded as separate " + itemName + ", this allows you to build a variable length list of " + itemName + " at runtime.";
  }

  /**
   * Unlike the other two fragments, this starts with "The" and no leading space, so it can serve
   * as a whole description; text is inserted verbatim after the item name.
   */
  public static String fileListHelpText(String itemName, String text) {
    return "The " + itemName + " " + text + ". Multiple files are separated by semicolons. Use the chooser button " +
           "to the right side of the text field to display a dialog where you can conveniently choose files from the distribution tree." +
           variableArrayHelpText(itemName);
  }

  public static void registerBeanClasses(Class[] classes, Install4JBeanInfo beanInfo) {
    registerBeanClassesWithMap(classes, null, beanInfo);
  }

  /**
   * Enumeration mappers are appended before persistence delegates are set, both for the same
   * classes; a null enumMap is handed unchanged to every ConstantsEnumerationMapper.
   */
  public static void registerBeanClassesWithMap(Class[] classes, Map enumMap, Install4JBeanInfo beanInfo) {
    appendBeanDelegates(classes, beanInfo, enumMap);
    setPersistenceDelegates(classes, beanInfo);
  }

  /**
   * A one-element list lets the shared append logic merge the mapper with those already
   * registered.
   */
  public static void addEnumerationMapper(EnumerationMapper enumerationMapper, Install4JBeanInfo beanInfo) {
    List l = new ArrayList();
    l.add(enumerationMapper);
    appendEnumerationMappers(beanInfo, l);
  }

  private static void appendEnumerationMappers(Install4JBeanInfo beanInfo, List mappers) {
    EnumerationMapper[] existingMappers = BeanAttributes.getAttribute(beanInfo.getBeanDescriptor(), "enumerationMapper", null, EnumerationMapper[].class);
    // Existing mappers are added after the new ones, so new mappers come first: existing [A] plus
    // new [B] gives [B, A].
    if (existingMappers != null)
      mappers.addAll(Arrays.asList(existingMappers));

    beanInfo.setEnumerationMappers((EnumerationMapper[]) mappers.toArray(new EnumerationMapper[mappers.size()]));
  }

  public static void addPropertyConverter(PropertyConverter converter, Install4JBeanInfo beanInfo) {
    List l = new ArrayList();
    l.add(converter);
    appendPropertyConverters(beanInfo, l);
  }

  private static void appendPropertyConverters(Install4JBeanInfo beanInfo, List mappers) {
    PropertyConverter[] converters = BeanAttributes.getAttribute(beanInfo.getBeanDescriptor(), "propertyConverters", null, PropertyConverter[].class);
    // As with enumeration mappers, the new converters come before those already stored on the bean
    // descriptor.
    if (converters != null)
      mappers.addAll(Arrays.asList(converters));

    beanInfo.setPropertyConverters((PropertyConverter[]) mappers.toArray(new PropertyConverter[mappers.size()]));
  }

  private static void setPersistenceDelegates(Class[] classes, Install4JBeanInfo beanInfo) {
    // One StaticFieldPersistenceDelegate per class is created first, keyed by the class.
    Map delegateMap = new HashMap();
    for (int i = 0; i < classes.length; i++) {
      Class aClass = classes[i];
      delegateMap.put(aClass, new StaticFieldPersistenceDelegate(aClass));
    }
    Map bdMap = BeanAttributes.getAttribute(beanInfo.getBeanDescriptor(), "persistenceDelegateMap", null, Map.class);
    // Entries already in the descriptor's map are copied in afterwards, so for a class present in
    // both the existing delegate wins and the new ones only fill in classes not yet mapped.
    if (bdMap != null) {
      for (Iterator iterator = bdMap.entrySet().iterator(); iterator.hasNext();) {
        Map.Entry entry = (Map.Entry)iterator.next();
        delegateMap.put(entry.getKey(), entry.getValue());
      }
    }
    beanInfo.setPersistenceDelegateMap(delegateMap);
  }

  private static void appendBeanDelegates(Class[] classes, Install4JBeanInfo beanInfo, Map enumMap) {
    List l = new ArrayList();
    // One ConstantsEnumerationMapper per class, all sharing the same enumMap.
    for (int i = 0; i < classes.length; i++) {
      Class aClass = classes[i];
      ConstantsEnumerationMapper mapper = new ConstantsEnumerationMapper(aClass, enumMap);
      l.add(mapper);
    }

    appendEnumerationMappers(beanInfo, l);
  }

  public static void validateUrl(String propertyName, Install4JBeanInfo beanInfo, Bean bean) throws BeanValidationException {
    String url = (String) beanInfo.getPropertyValue(propertyName, bean);
    // Blank values and values containing a "${" variable reference are not parsed, so "${x}/setup"
    // passes; anything else must parse as a java.net.URL, and a value without a protocol, such as
    // "downloads/setup", fails with an error tied to propertyName.
    if (url.trim().length() > 0 && !url.contains("${")) {
      try {
        new URL(url);
      } catch (MalformedURLException e) {
        throw new BeanValidationException("The url is not valid.", propertyName);
      }
    }
  }

  /**
   * Returns the same descriptor so the call can wrap its creation.
   */
  public static Install4JPropertyDescriptor setErrorHandlingCategory(Install4JPropertyDescriptor pd) {
    pd.setPropertyCategory("Error Handling");
    return pd;
  }

  public static Install4JPropertyDescriptor setParentProperty(String parentProperty, Install4JPropertyDescriptor pd) {
    // A null parent leaves the descriptor unchanged, so callers can pass null when there is no
    // parent property.
    if (parentProperty != null)
      pd.setParentProperty(parentProperty);
    return pd;
  }

  /**
   * If the first property has no value, the second and third properties must not be empty;
   * otherwise the first property must not be empty.
   */
  public static void checkOneOfNotEmpty(String propertyName1, String propertyName2, String propertyName3, Bean bean, Install4JBeanInfo beanInfo) throws BeanValidationException {
    // Only null counts as no value here; an empty string takes the else branch, where
    // checkNotEmpty is applied to the first property.
    String value1 =  (String) beanInfo.getPropertyValue(beanInfo.findPropertyDescriptor(propertyName1), bean);
    if (value1 == null) {
      beanInfo.checkNotEmpty(propertyName2, bean);
      beanInfo.checkNotEmpty(propertyName3, bean);
    } else {
      beanInfo.checkNotEmpty(propertyName1, bean);
    }
  }
}

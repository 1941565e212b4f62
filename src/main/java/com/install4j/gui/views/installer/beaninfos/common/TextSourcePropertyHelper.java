/*
 * Adds a three-property group for text that comes either from a file or from direct entry: a text
 * source selector, a file property and a direct text property. The file and direct properties are
 * nested under the selector. Each one is shown only while the selector holds its matching
 * TextSource value, through TextSourceVisibility. TextSource is then registered so that it gets an
 * enumeration mapper and a persistence delegate. validateDisplayedText checks only the property
 * that matches the chosen source.
 */
package com.install4j.gui.views.installer.beaninfos.common;

import com.welneria.framework.util.HtmlUtils;
import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.FileContentType;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.Install4JBeanInfo;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.runtime.beans.screens.components.TextSource;
import com.install4j.runtime.installer.frontend.components.HtmlDisplay;

public class TextSourcePropertyHelper {
  private final static String textSourceProperty = "textSource";
  private static final String displayedTextProperty = "displayedText";
  private static final String displayedTextFileProperty = "displayedTextFile";

  /**
   * The label is used in display names and help texts, e.g. "readme" gives the display names
   * "Readme file" and "Readme"; the category is set only on the selector.
   */
  public static void addTextSourceProperties(Install4JBeanInfo beanInfo, String label, String category) {
    Class c = beanInfo.getBeanClass();
    beanInfo.addPropertyDescriptor(setTextCategory(Install4JPropertyDescriptor.create(textSourceProperty,
        c,
        "Text source",
        "The source from which the " + label + " is loaded. For multi-language installers, the \"File\" source is recommended since it is more easily localizable than the direct entry."),
        category));
    // The chooser accepts only files, with html, htm, txt or utf8 extensions; the last argument is
    // passed as given.
    FilePropertyDescriptor textFile = FilePropertyDescriptor.create(displayedTextFileProperty,
        c,
        HtmlUtils.capitalize(label) + " file",
        "The file from which the " + label + " is loaded.",
        FileSelectionMode.FILES_ONLY,
        new String[] {"html", "htm", "txt", "utf8"},
        "HTML and text files",
        "externalOrInternal");
    textFile.setFileContentType(FileContentType.HTML);
    // Visible only while the selector holds TextSource.FILE.
    beanInfo.addPropertyDescriptor(setTextSourceVisibility(textFile,
        TextSource.FILE));

    beanInfo.addPropertyDescriptor(setTextSourceVisibility(Install4JPropertyDescriptor.create(displayedTextProperty,
        c,
        HtmlUtils.capitalize(label),
        "The " + label + " that is displayed in the screen, either plain text or HTML. For HTML, the value should start with <tt>&lt;html&gt;</tt>, otherwise the plain text will be displayed. The text is displayed in a scrollable text area.",
        "html"),
        TextSource.DIRECT)
        );
    // Registered after the descriptors are added; registration merges with mappers and delegates
    // already on the bean descriptor.
    BeanInfoHelper.registerBeanClasses(new Class[]{TextSource.class}, beanInfo);
  }

  private static Install4JPropertyDescriptor setTextCategory(Install4JPropertyDescriptor pd, String category) {
    pd.setPropertyCategory(category);
    return pd;
  }

  /**
   * Sets parent and visibility rule together, so each child is nested under the selector and
   * hidden while it holds another value.
   */
  private static Install4JPropertyDescriptor setTextSourceVisibility(Install4JPropertyDescriptor pd, TextSource source) {
    pd.setParentProperty(textSourceProperty);
    pd.setVisibilityDiscriminator(new TextSourceVisibility(source));
    return pd;
  }

  public static void validateDisplayedText(Bean bean, Install4JBeanInfo beanInfo) throws BeanValidationException {
    // The bean must implement HtmlDisplay.HtmlTextProvider, otherwise the cast throws
    // ClassCastException.
    HtmlDisplay.HtmlTextProvider textProvider = (HtmlDisplay.HtmlTextProvider) bean;
    TextSource ts = textProvider.getTextSource();
    // For any other source value, including null, nothing is checked.
    if (ts == TextSource.FILE) {
      beanInfo.checkNotEmpty(displayedTextFileProperty, bean);
    } else if (ts == TextSource.DIRECT) {
      beanInfo.checkNotEmpty(displayedTextProperty, bean);
    }
  }
}

/*
 * Describes the XPath replace action. It inherits the XML parser options and the elevation default
 * from AbstractModifyXmlFileActionBeanInfo. On top of those it registers the files to modify, the
 * XPath expression that selects nodes, a match expression with its replacement, and two flags. The
 * property added by AbstractModifyTextFileActionBeanInfo.addLogReplacementProperty is appended
 * last.
 */
package com.install4j.gui.views.installer.beaninfos.actions.xml;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;
import com.install4j.gui.views.installer.beaninfos.actions.text.AbstractModifyTextFileActionBeanInfo;
import com.install4j.runtime.beans.actions.xml.XPathReplaceAction;

@BeanInfoMarker
public class XPathReplaceActionBeanInfo extends AbstractModifyXmlFileActionBeanInfo implements BeanValidator {
  private static final String PROPERTY_FILES = "files";
  /**
   * Same key string as the protected constant in AbstractXPathReadActionBeanInfo. It is declared
   * again here because this class extends the modify base instead.
   */
  private static final String PROPERTY_XPATH_EXPRESSION = "xpathExpression";
  private static final String PROPERTY_REGEX = "regex";
  private static final String PROPERTY_REPLACEMENT = "replacement";
  private static final String PROPERTY_REPLACE_ALL = "replaceAll";
  private static final String PROPERTY_QUOTE_VARIABLES = "quoteVariables";

  public XPathReplaceActionBeanInfo() {
    super("Replace text in XML files", "Modify installed XML files by selecting nodes with an XPath expression and applying a regular expression on the selected values.", XPathReplaceAction.class);

    // The help text is built by BeanInfoHelper.fileListHelpText from the label and purpose passed
    // here.
    addPropertyDescriptor(FilePropertyDescriptor.create(PROPERTY_FILES, getBeanClass(), "XML files", BeanInfoHelper.fileListHelpText("XML files", "that should be modified"), FileSelectionMode.FILES_ONLY));

    // The help text on this XPath property also documents the (?s) and (?i) prefixes, which apply
    // to the match expression registered next.
    addPropertyDescriptor(Install4JPropertyDescriptor.create(PROPERTY_XPATH_EXPRESSION, getBeanClass(), "XPath expression", "The XPath expression to selected DOM nodes that have a value (this includes attributes and text). " +
      "Example for replacing text in an attribute: <tt>/myRootNode/myChildNode/@myAttribute</tt>. Example for replacing text in an element: <tt>/myRootNode/myChildNode/text()</tt>. " +
      "If you want to match line breaks with the dot as well, prefix the regular expression with <tt>(?s)</tt>. If you want the comparison to be case insensitive, prefix it with <tt>(?i)</tt>."));
    addPropertyDescriptor(Install4JPropertyDescriptor.create(PROPERTY_REGEX, getBeanClass(), "Match expression", "The match expression."));
    // The extra "multiline" argument sits in the position where the variable properties pass
    // "variableName".
    addPropertyDescriptor(Install4JPropertyDescriptor.create(PROPERTY_REPLACEMENT, getBeanClass(), "Replacement", "The replacement.", "multiline"));
    addPropertyDescriptor(Install4JPropertyDescriptor.create(PROPERTY_REPLACE_ALL, getBeanClass(), "Replace all", "If all occurrences should be replaced or only the first one."));
    addPropertyDescriptor(Install4JPropertyDescriptor.create(PROPERTY_QUOTE_VARIABLES, getBeanClass(), "Quote variables", "If values of installer variables in the match and replacement expressions should be quoted. " +
      "This means that the characters of replaced installer variables will be treated literally instead of modifying the search or replace expressions with special characters such as \\ or $."));
    // A static helper from the text-file action descriptors. It is called last, so its property
    // follows all the others registered here.
    AbstractModifyTextFileActionBeanInfo.addLogReplacementProperty(this);
  }

  /**
   * Only the files, the XPath expression and the match expression are required. The replacement
   * may be empty, which removes the matched text.
   */
  public void validateBean(Bean bean) throws BeanValidationException {
    // The checks run in the order files, expression, pattern, so the first missing one is the one
    // reported. replaceAll and quoteVariables are plain flags and get no check.
    checkNotEmpty(PROPERTY_FILES, bean);
    checkNotEmpty(PROPERTY_XPATH_EXPRESSION, bean);
    checkNotEmpty(PROPERTY_REGEX, bean);
  }
}

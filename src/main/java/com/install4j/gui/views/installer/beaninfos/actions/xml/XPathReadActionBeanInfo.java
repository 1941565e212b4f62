/*
 * Describes the value-reading action. Besides the inherited file property and validation, it
 * registers an XPath expression and two output variables: one for the matched node's string value
 * and one for the DOM Node itself. Validation accepts any configuration in which at least one of
 * the two variables is named.
 */
package com.install4j.gui.views.installer.beaninfos.actions.xml;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.runtime.beans.actions.xml.XPathReadAction;

import org.w3c.dom.Node;

@BeanInfoMarker
public class XPathReadActionBeanInfo extends AbstractXPathReadActionBeanInfo {
    private static final String PROPERTY_NODE_VARIABLE_NAME = "nodeVariableName";

    public XPathReadActionBeanInfo() {
        super("Read value from XML file", "Read a string value from an XML file specified by an XPath expression and save the result to an installer variable.", XPathReadAction.class);

        addCommonProperties();

        addPropertyDescriptor(Install4JPropertyDescriptor.create(
                PROPERTY_XPATH_EXPRESSION, getBeanClass(),
                "XPath expression",
                "The XPath expression to the DOM node whose string value should be read. Example for reading text from an attribute: <tt>/myRootNode/myChildNode/@myAttribute</tt>. Example for reading text from an element: <tt>/myRootNode/myChildNode/text()</tt>"));

        // Typed as String. The help text notes that it can be set to null when the matched node
        // has no node value.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(
                PROPERTY_VARIABLE_NAME, getBeanClass(),
                "Variable name for string value",
                "The name of the variable that will be set with the string value of the matched node. Enter the variable without the installer prefix and the percent signs. If the XPath expression cannot be found, the variable value will not be set. If the XPath expression matches a node with a null node value, such as en element, the variable will be set to <tt>null</tt>.", "variableName").setVariableValueClass(String.class));

        // Typed as org.w3c.dom.Node, so the editor knows this variable carries the DOM node rather
        // than its text.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(
                PROPERTY_NODE_VARIABLE_NAME, getBeanClass(),
                "Variable name for node",
                "The name of the variable that will be set with the node as an <tt>org.w3c.dom.Node</tt> instance. Enter the variable without the installer prefix and the percent signs. If the XPath expression cannot be found, the variable value will not be set.", "variableName").setVariableValueClass(Node.class));
    }

   public void validateBean(Bean bean) throws BeanValidationException {
        // The base checks for the file and the expression run first, so their errors take
        // precedence over the variable check.
        super.validateBean(bean);
        // Example: with variableName empty and nodeVariableName set, validation passes. With both
        // empty it throws, and the error is attached to the string-value property.
        if (isEmpty(PROPERTY_VARIABLE_NAME, bean) && isEmpty(PROPERTY_NODE_VARIABLE_NAME, bean)) {
            throw new BeanValidationException("Set at least one of the variable name properties", PROPERTY_VARIABLE_NAME);
        }
    }
}

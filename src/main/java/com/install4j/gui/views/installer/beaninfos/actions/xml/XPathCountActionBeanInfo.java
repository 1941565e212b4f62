/*
 * Describes the node-count action. It reuses the read base for the file property and for
 * validation, then adds an XPath expression and a result variable typed as Integer.
 */
package com.install4j.gui.views.installer.beaninfos.actions.xml;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.runtime.beans.actions.xml.XPathCountAction;

@BeanInfoMarker
public class XPathCountActionBeanInfo extends AbstractXPathReadActionBeanInfo {
    public XPathCountActionBeanInfo() {
        super("Count nodes in XML file", "Count the occurrences of an XPath expression in an XML file and save the result to an installer variable.", XPathCountAction.class);

        // Called before the properties below, so the XML file comes first in registration order.
        addCommonProperties();

        addPropertyDescriptor(Install4JPropertyDescriptor.create(
                PROPERTY_XPATH_EXPRESSION, getBeanClass(),
                "XPath expression",
                "The XPath expression whose occurrences should be counted. Example for counting attributes: <tt>/myRootNode/myChildNode/@myAttribute</tt>. Example for counting regular nodes: <tt>/myRootNode/myChildNode</tt>"));

        // The variable is declared to hold an Integer. According to the help text, no match yields
        // zero rather than leaving the variable unset.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(
                PROPERTY_VARIABLE_NAME, getBeanClass(),
                "Variable name",
                "The name of the variable that will be set to the result of the count as a <tt>java.lang.Integer</tt>. Enter the variable without the installer prefix and the percent signs. If the XPath expression cannot be found, the variable value will be zero.", "variableName").setVariableValueClass(Integer.class));
    }

    public void validateBean(Bean bean) throws BeanValidationException {
        // The base checks for the file and the expression run first. After that the result
        // variable is also required, because unlike the read action there is no second variable
        // that could stand in for it.
        super.validateBean(bean);
        checkNotEmpty(PROPERTY_VARIABLE_NAME, bean);
    }
}

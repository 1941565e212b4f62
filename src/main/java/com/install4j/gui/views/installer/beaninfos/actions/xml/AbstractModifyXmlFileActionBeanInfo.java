/*
 * Abstract base for actions that modify XML files. It fixes the "XML files" category, sets the
 * elevation default and registers the two XML parser options shared by its subclasses, such as
 * XPathReplaceActionBeanInfo. Subclasses add their own properties after this constructor has run.
 */
package com.install4j.gui.views.installer.beaninfos.actions.xml;

import com.install4j.api.beaninfo.ActionElevationType;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.gui.views.installer.beaninfos.actions.SystemActionBeanInfo;

public abstract class AbstractModifyXmlFileActionBeanInfo extends SystemActionBeanInfo {
    private static final String PROPERTY_DOWNLOAD_EXTERNAL_ENTITIES = "downloadExternalEntities";
    private static final String PROPERTY_VALIDATING = "validating";

    protected AbstractModifyXmlFileActionBeanInfo(String name, String description, Class beanClass) {
        super(name, description, "XML files", true, true, null, beanClass);

        setDefaultActionElevationType(ActionElevationType.ELEVATE);

        // Both parser options are grouped under the "XML parser" category by setXmlParserCategory.
        // The read-only XPath actions extend a different base and do not get these options.
        addPropertyDescriptor(setXmlParserCategory(
          Install4JPropertyDescriptor.create(PROPERTY_DOWNLOAD_EXTERNAL_ENTITIES, getBeanClass(), "Download external entities", "If selected, a DTD referenced with an HTTP system ID will be downloaded as the document is parsed. " +
            "The success of the action requires a direct internet connection in that case.")));

        addPropertyDescriptor(setXmlParserCategory(
          Install4JPropertyDescriptor.create(PROPERTY_VALIDATING, getBeanClass(), "Validate XML file", "If selected, the XML parser will validate the document according to a associated DTD or XML schema. " +
            "If the validation is unsuccessful, the action will fail.")));
    }

    /**
     * Sets the category in place and returns the same descriptor, so the call can be nested
     * directly inside addPropertyDescriptor.
     */
    private Install4JPropertyDescriptor setXmlParserCategory(Install4JPropertyDescriptor dtdCheck) {
        dtdCheck.setPropertyCategory("XML parser");
        return dtdCheck;
    }
}

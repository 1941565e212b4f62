/*
 * A configuration item that holds no data and writes only an empty element with the name given at
 * construction.
 */
package com.torsara.config;

import org.jdom.Element;

import com.app.splash.ConfigBase;
import com.app.splash.ConfigContext;

public class ElementConfig extends ConfigBase {
    private String elementName;

    public ElementConfig(ConfigContext context, String elementName) {
        super(context);
        this.elementName = elementName;
    }

    @Override
    public void writeXml(Element element) {
        element.addContent(new Element(elementName));
    }
}

/*
 * One name/value pair stored as an attribute element: NamedConfig handles the name, and this class
 * adds a value attribute written and read after the base attributes. equals compares class, name
 * and value.
 */
package com.install4j.config.settings;

import com.app.splash.ConfigContext;
import com.torsara.config.NamedConfig;
import com.welneria.framework.gui.model.NameValuePair;

import org.jdom.Element;

public class CustomAttribute extends NamedConfig implements NameValuePair
{
  public static final String ELEMENT_NAME = "attribute";
  private static final String VALUE_KEY = "value";
  private String value = "";

  public CustomAttribute(ConfigContext paramConfigContext) {
    // The literal passed here is the same string as ELEMENT_NAME, which AutoUpdateSettings uses to
    // find these elements when reading.
    super(paramConfigContext, "attribute");
  }

  @Override
  public String getValue() {
    return this.value;
  }

  public String getEscapedValue(boolean paramBoolean) {
    // Unlike getValue, which returns the raw text, this passes the value through resolve with the
    // caller's flag.
    return resolve(this.value, paramBoolean);
  }

  @Override
  public void setValue(String paramString) {
    firePropertyChange("value", this.value, paramString);
    this.value = paramString;
  }

  @Override
  public String getName() {
    // Satisfies NameValuePair by forwarding false to NamedConfig's getName(boolean).
    return getName(false);
  }

  @Override
  protected void writeAttributes(Element paramElement) {
    super.writeAttributes(paramElement);
    // The base attributes are written first and the value last; readAttributes reads them in the
    // same order.
    writeString(paramElement, "value", this.value);
  }

  @Override
  protected void readAttributes(Element paramElement) {
    super.readAttributes(paramElement);
    this.value = readString(paramElement, "value", this.value);
  }

  public boolean equals(Object paramObject) {
    if (this == paramObject) return true;
    if ((paramObject == null) || (getClass() != paramObject.getClass())) return false;
    CustomAttribute localCustomAttribute = (CustomAttribute)paramObject;
    // Compares the names from getName() and the raw values, so two attributes with the same name
    // but different values are not equal.
    return (getName().equals(localCustomAttribute.getName())) && (this.value.equals(localCustomAttribute.value));
  }
}

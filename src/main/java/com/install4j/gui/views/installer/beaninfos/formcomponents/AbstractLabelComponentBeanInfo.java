/*
 * Adds the five standard label properties, text, icon, icon-text gap, font color and font, to a
 * form component's bean info, all in one "Label" category. Both constructors call the same setup
 * after the superclass constructor, so every subclass gets these properties first. An optional
 * category prefix from getLabelCategoryPrefix is lowercased into the descriptions and kept as
 * written in the category name, and isFocusable decides whether mnemonic help is appended to the
 * text description. Subclasses with more than one label can call addLabelProperties again with
 * their own property names and prefix.
 */
package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.gui.views.installer.beaninfos.common.BeanInfoHelper;

public abstract class AbstractLabelComponentBeanInfo extends SystemFormComponentBeanInfo {

    protected static final String PROPERTY_LABEL_TEXT = "labelText";
    protected static final String PROPERTY_LABEL_ICON_FILE = "labelIconFile";
    private static final String PROPERTY_ICON_TEXT_GAP = "iconTextGap";
    private static final String PROPERTY_LABEL_COLOR = "labelColor";
    private static final String PROPERTY_LABEL_FONT = "labelFont";

    protected AbstractLabelComponentBeanInfo(String displayName, String shortDescription, String componentName, Integer componentVersion, Class componentClass) {
        super(displayName, shortDescription, componentName, componentVersion, componentClass);
        // Runs inside the constructor, so overrides of getLabelCategoryPrefix and isFocusable are
        // called before subclass fields are initialized and should return fixed values.
        initLabelProperties();
    }

    protected AbstractLabelComponentBeanInfo(String displayName, String shortDescription, String componentName, Integer componentVersion, Class componentClass, Class variableValueClass) {
        super(displayName, shortDescription, componentName, componentVersion, componentClass, variableValueClass);
        initLabelProperties();
    }

    private void initLabelProperties() {
        // Uses the fixed property names above, so the bean class must expose properties with these
        // names.
        addLabelProperties(getLabelCategoryPrefix(), PROPERTY_LABEL_TEXT, PROPERTY_LABEL_ICON_FILE, PROPERTY_ICON_TEXT_GAP, PROPERTY_LABEL_COLOR, PROPERTY_LABEL_FONT);
    }

    protected void addLabelProperties(String categoryPrefix, String labelTextProperty, String iconFileProperty, String iconTextGapProperty, String colorProperty, String fontProperty) {
        // A prefix of "Leading" gives "leading " in descriptions, such as "The text of the leading
        // label", while null gives plain "label".
        String prefix = categoryPrefix == null ? "" : categoryPrefix.toLowerCase() + " ";

        // Mnemonic help is appended only when isFocusable returns true.
        addPropertyDescriptor(categoryLabel(Install4JPropertyDescriptor.create(labelTextProperty, getBeanClass(), "Text", "The text of the " + prefix + "label. Can be empty." +
                (isFocusable() ? FormComponentUtil.getMnemonicHelp("label text", "form component") : "")), categoryPrefix));
        // Limited to single files with the shared image extensions.
        addPropertyDescriptor(categoryLabel(FilePropertyDescriptor.create(iconFileProperty, getBeanClass(), "Icon", "An image file with an icon for the " + prefix + "label. Can be empty.", FileSelectionMode.FILES_ONLY, BeanInfoHelper.imageExtensions, "Image files"), categoryPrefix));
        addPropertyDescriptor(categoryLabel(Install4JPropertyDescriptor.create(iconTextGapProperty, getBeanClass(), "Icon-text gap", "The gap between the " + prefix + "label icon and the " +
                prefix + "label text in pixels."), categoryPrefix));
        addPropertyDescriptor(categoryLabel(Install4JPropertyDescriptor.create(colorProperty, getBeanClass(), "Font color", "The color of the " +
                prefix + "label font. If empty, the default color will be used."), categoryPrefix));
        addPropertyDescriptor(categoryLabel(Install4JPropertyDescriptor.create(fontProperty, getBeanClass(), "Font", "The font of the " + prefix + "label." +
                " If empty, the default font is used. Use the font name \"dialog\" for the default label font and a \"0\" size value for the default size."), categoryPrefix));
    }

    /**
     * False means no mnemonic help in the label text description unless a subclass overrides it.
     */
    protected boolean isFocusable() {
        return false;
    }

    protected Install4JPropertyDescriptor categoryLabel(Install4JPropertyDescriptor propertyDescriptor, String prefix) {
        // The prefix keeps its case here: "Leading" yields the category "Leading Label", and null
        // yields "Label".
        propertyDescriptor.setPropertyCategory((prefix == null ? "" : prefix + " ") + "Label");
        return propertyDescriptor;
    }

    /**
     * Null means an unprefixed "Label" category and unprefixed descriptions.
     */
    protected String getLabelCategoryPrefix() {
        return null;
    }
}

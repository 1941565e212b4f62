/*
 * Describes the multi-line text area form component. It builds on TextComponentBeanInfo, which
 * adds the variable, validators, initial text and font. On top of that it adds columns, rows,
 * vertical fill, wrapping and label-font options under the "Text area" category, and gives
 * "multiline" as the initial-text context. validateBean runs the inherited variable check and then
 * requires a rows value above zero.
 */
package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.BeanInfoMarker;
import com.install4j.runtime.beans.formcomponents.TextAreaComponent;

@BeanInfoMarker
public class TextAreaComponentBeanInfo extends TextComponentBeanInfo {
    private static final Class COMPONENT_CLASS = TextAreaComponent.class;

    private static final String PROPERTY_COLUMNS = "columns";
    private static final String PROPERTY_ROWS = "rows";
    private static final String PROPERTY_LINE_WRAP = "lineWrap";
    private static final String PROPERTY_WRAP_WORD_STYLE = "wrapWordStyle";
    private static final String PROPERTY_USE_LABEL_FONT = "useLabelFont";

    public TextAreaComponentBeanInfo() {
        // There is no category argument because TextComponentBeanInfo always uses "Text fields".
        super("Text area", "A text area with an optional leading label. The user input is saved to a variable.", null, COMPONENT_CLASS);

        addPropertyDescriptor(categoryText(Install4JPropertyDescriptor.create(PROPERTY_COLUMNS, getBeanClass(), "Text area columns", "The width of the text area, expressed as a multiple of the width of the character 'm'. " +
                "If zero, the text area will fill the entire horizontal space.")));

        addPropertyDescriptor(categoryText(Install4JPropertyDescriptor.create(PROPERTY_ROWS, getBeanClass(), "Text area rows", "The height of the text area, expressed as a multiple of line heights. Must be greater than zero.")));
        // The vertical fill descriptor is given the same category string that categoryText
        // applies, so it is grouped with the other text area options.
        FormComponentUtil.addFillVerticalDescriptor(this, getTextCategory());
        addPropertyDescriptor(categoryText(Install4JPropertyDescriptor.create(PROPERTY_LINE_WRAP, getBeanClass(), "Wrap lines", "If selected, lines will wrap at the end of the text area. Otherwise a horizontal scroll bar will be show when needed.")));
        addPropertyDescriptor(categoryText(Install4JPropertyDescriptor.create(PROPERTY_WRAP_WORD_STYLE, getBeanClass(), "Wrap entire words", "This property is only relevant when lines are wrapped. If set, lines will wrap on word boundaries if possible.")));
        addPropertyDescriptor(categoryText(Install4JPropertyDescriptor.create(PROPERTY_USE_LABEL_FONT, getBeanClass(), "Use label font", "If selected, the default label font is used and other font settings are ignored.")));
    }

    /**
     * The superclass constructor already calls this to place its descriptors, before this
     * constructor body runs. It must return a constant.
     */
    @Override
    protected String getTextCategory() {
        return "Text area";
    }

    /**
     * Replaces the superclass's null, so the initial-text and empty-check descriptors are created
     * with the "multiline" context.
     */
    @Override
    protected String getInitialTextContext() {
        return "multiline";
    }

    /**
     * The inherited check runs first. Then the rows value is read through its descriptor and
     * unboxed: rows 0 or -1 throw with PROPERTY_ROWS as the property, and rows 5 passes.
     */
    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        super.validateBean(bean);
        if ((Integer) getPropertyValue(findPropertyDescriptor(PROPERTY_ROWS), bean) <= 0) {
            throw new BeanValidationException("The number of rows must be greater than zero.", PROPERTY_ROWS);
        }
    }
}

/*
 * Popup entry for one variable kind, with label and icon taken from that kind; choosing it runs
 * the button's insertVariable for that kind.
 */
package com.install4j.gui.views.variables;

import com.welneria.framework.gui.ActionMenuItem;
import com.welneria.framework.util.HtmlUtils;
import com.install4j.config.variable.VariableKind;

import java.awt.event.ActionEvent;

class VariableMenuItem extends ActionMenuItem
{
    private VariableKind variable;
    private VariableChooserButton button;

    VariableMenuItem(VariableKind variable, VariableChooserButton button)
    {
        // The kind's singular name goes through HtmlUtils.capitalizeWords before being used as menu
        // text.
        super("Insert " + HtmlUtils.capitalizeWords(variable.getSingularName()), variable.getIcon());
        // The kind's type code also serves as the mnemonic key.
        setMnemonic(variable.getTypeCode());
        this.variable = variable;
        this.button = button;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        button.insertVariable(variable);
    }
}

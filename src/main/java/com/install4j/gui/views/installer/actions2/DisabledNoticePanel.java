/*
 * Shows a centred HTML notice telling the user that a bean of a given type is disabled and how to
 * enable it again; the label text is replaced on each showDisabledMessage call.
 */
package com.install4j.gui.views.installer.actions2;

import com.welneria.framework.gui.BasePanel;
import com.welneria.framework.gui.HtmlLabel;

import com.install4j.config.beans.BeanType;

import net.miginfocom.swing.MigLayout;

public class DisabledNoticePanel extends BasePanel {
    private HtmlLabel label;

    public DisabledNoticePanel() {
        // A single growing row and column, with the label aligned at 50%/50%, keep the message
        // centred as the panel resizes.
        setLayout(new MigLayout("", "[grow]", "[grow]"));
        label = new HtmlLabel("");
        add(label, "align 50% 50%");
    }

    public void showDisabledMessage(BeanType beanType) {
        // Passes false for the singular form of the type name, matching GroupRenderer, which
        // passes true only when the count exceeds one.
        String name = beanType.getName(false);
        label.setText("<html><center>"
                + "This  " + name + " is <b>disabled</b> and is not included in the installer.<br><br>"
                + "To enable it, please right-click the " + name + " and choose<br><b>Enable Selected</b> from the context menu.");

    }

}

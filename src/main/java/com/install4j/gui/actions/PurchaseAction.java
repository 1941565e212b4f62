/*
 * Link action whose target is Install4JApplication.ORDER_URL, handed to the LinkAction superclass.
 * The constructor adds only the menu name, the tooltip and the small and large icons.
 */
package com.install4j.gui.actions;

import com.welneria.framework.gui.LinkAction;
import com.install4j.Install4JApplication;
import com.install4j.LookAndFeelSetup;

import javax.swing.Action;
import javax.swing.Icon;

public class PurchaseAction extends LinkAction
{
    private static final Icon SMALL_ICON = LookAndFeelSetup.loadIcon("purchase_16.png");
    private static final Icon LARGE_ICON = LookAndFeelSetup.loadIcon("purchase_24.png");

    public PurchaseAction()
    {
        // The superclass receives the URL; the lines below set only display values.
        super(Install4JApplication.ORDER_URL);
        putValue(NAME, "Purchase install4j Online");
        putValue(Action.SMALL_ICON, SMALL_ICON);
        putValue("largeIcon", LARGE_ICON);
        putValue(SHORT_DESCRIPTION, "Opens a web browser with the online shop for install4j");
    }
}

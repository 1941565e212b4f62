/*
 * Supplies the fixed form-component icon to the item renderer in either of two sizes, whatever the
 * tree value is.
 */
package com.install4j.gui.views.installer.formcomponents;

import com.install4j.LookAndFeelSetup;
import com.install4j.gui.views.editors.FlagSource;
import com.install4j.gui.views.installer.actions2.ItemRenderer;

import javax.swing.Icon;

public class FormComponentIconProvider extends ItemRenderer {
    /**
     * Public, so other code can use the small icon without creating a renderer.
     */
    public final static Icon ICON_16 = LookAndFeelSetup.loadIcon("formcomponent_16.png");
    private static final Icon ICON_24 = LookAndFeelSetup.loadIcon("formcomponent_24.png");

    public FormComponentIconProvider(boolean large, FlagSource flagSource) {
        super(large, flagSource);
    }

    /**
     * The choice depends only on the large argument; treeValue is ignored, so every entry gets the
     * same icon.
     */
    public Icon getIcon(boolean large, Object treeValue) {
        return large ? ICON_24 : ICON_16;
    }
}

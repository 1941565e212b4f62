/*
 * Base class for editable list panels that can show or hide IDs through one toggle action whose
 * state is stored in UserSettings under the subclass's config key. createActions builds the
 * toggle, initState loads its saved state, registerActions binds it while the panel has focus, and
 * configureLayout places it in the toolbar's view section. Each toggle calls saveIds, which writes
 * the state back and repaints. getFlag reads the same toggle, so it needs createActions to have
 * run first.
 */
package com.install4j.gui.views.editors;

import com.welneria.framework.gui.KeyBindings;
import com.welneria.framework.gui.KeyStrokes;
import com.welneria.framework.gui.actions.ActionContainer;
import com.welneria.framework.gui.lists.editing.EditableListPanel;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.UserSettings;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public abstract class AbstractIdView extends EditableListPanel implements FlagSource {
    public static final Icon idIcon = LookAndFeelSetup.loadIcon("id_16.png");
    /**
     * Menu shortcut modifier plus Shift with K; ShowIdsAction2 installs it as the toggle's
     * accelerator.
     */
    public static final KeyStroke idShortcut = KeyStroke.getKeyStroke(KeyEvent.VK_K, KeyStrokes.MENU_SHORTCUT_MASK | InputEvent.SHIFT_MASK);

    private ShowIdsAction2 idAction;

    public AbstractIdView(Component object) {
        super(object);
    }

    protected abstract String getConfigKey();

    protected abstract String getIdTypeName();

    @Override
    public boolean getFlag() {
        return idAction.isSelected();
    }

    @Override
    protected void createActions() {
        super.createActions();
        idAction = new ShowIdsAction2(this, this);
    }

    @Override
    protected void initState() {
        super.initState();
        // Runs after createActions has set idAction, and restores the per-key setting.
        idAction.setSelected(UserSettings.getInstance().isShowId(getConfigKey()));
    }

    @Override
    protected void registerActions() {
        super.registerActions();
        KeyBindings.register(
                JComponent.WHEN_FOCUSED, this,
                idAction);
    }

    @Override
    protected void configureLayout(com.welneria.framework.gui.toolbar.ToolBarBuilder actions) {
        super.configureLayout(actions);
        actions.addAction(idAction, ActionContainer.VIEW_SECTION);
    }

    public void saveIds() {
        // Stores the current toggle state under getConfigKey(), then repaints so rows redraw with
        // or without IDs.
        UserSettings.getInstance().setShowId(idAction.isSelected(), getConfigKey());
        repaint();
    }

}

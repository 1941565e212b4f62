/*
 * A panel for a form screen with two buttons. One edits the screen's form components in a
 * FormComponentsDialog, the other shows a structural preview. One dialog per MainFrame is cached
 * in a static weak map and reused. showDialog duplicates each current config as a snapshot, runs
 * the dialog, and puts the snapshot back on cancel. It stores the dialog's configs only when OK
 * was pressed with modifications. Finally it repaints the tree and rebuilds the editor, keeping
 * the editor's selected tab.
 */
package com.install4j.gui.views.installer.formcomponents;

import com.welneria.framework.gui.BasePanel;
import com.welneria.framework.gui.HintLabel;
import com.install4j.LookAndFeelSetup;
import com.install4j.api.screens.Screen;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.ScreenItem;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.installer.actions2.BeanPropertyPanel;
import com.install4j.gui.views.installer.application.ScreensAndActionsPanel;
import com.install4j.gui.views.installer.preview.PreviewDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class FormComponentsPanel2 extends BasePanel implements ActionListener {
    public static final Icon previewIcon = LookAndFeelSetup.loadIcon("form_edit_16.png");
    public static final Icon editIcon = LookAndFeelSetup.loadIcon("form_preview_16.png");
    private ScreensAndActionsPanel screen;
    private ScreenItem config;
    private JButton editButton;
    private JButton previewButton;
    /**
     * Static and keyed by MainFrame, so every panel of one frame shares a dialog. An entry can be
     * dropped once its frame is no longer strongly referenced.
     */
    private static WeakHashMap dialogs = new WeakHashMap();

    public FormComponentsPanel2(ScreensAndActionsPanel screen) {
        this.screen = screen;
        createButtons();
        layoutPanel();
        addListeners();
    }

    /**
     * Every cached dialog is reset, not just this frame's, so no dialog keeps rows of the
     * previously shown screen.
     */
    public void setConfig(ScreenItem config) {
        this.config = config;
        Iterator iterator = this.dialogs.values().iterator();
        while (iterator.hasNext()) {
            FormComponentsDialog dialog = (FormComponentsDialog) iterator.next();
            if (dialog != null) {
                dialog.reset();
            }
        }
    }

    /**
     * downPath reaches the dialog's setup as the tree route to reopen. Passing null opens the
     * dialog with the default selection.
     */
    public void openDialog(List downPath, String generationId) {
        showDialog(downPath, generationId);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == editButton) {
            showDialog(null, null);
        } else if (source == previewButton) {
            openPreview();
        }
    }

    private void createButtons() {
        editButton = new JButton("Configure Form Components", previewIcon);
        previewButton = new JButton("Preview Form", editIcon);
    }

    private void layoutPanel() {
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(new HintLabel("The form displays a list of form components along the vertical axis. Form components can save user input to variables.\n\nThe form components are configured in a separate dialog.\n"),
                gbc);
        gbc.gridy++;
        gbc.weightx = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets.left = 10;
        add(editButton, gbc);
        gbc.gridy++;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets.left = 0;
        add(new HintLabel("\nYou can display a structural preview of the form. Please note that no scripts are executed and that the actual layout of the screen may be different.\n"),
                gbc);
        gbc.gridy++;
        gbc.weightx = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets.left = 10;
        add(previewButton, gbc);
        gbc.gridy++;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.VERTICAL;
        // An empty filler with weighty 1.0 takes up the spare height and pushes the labels and
        // buttons to the top.
        add(new JPanel(), gbc);
        LookAndFeelSetup.setPanelBorder(this);
    }

    private void addListeners() {
        editButton.addActionListener(this);
        previewButton.addActionListener(this);
    }

    private void showDialog(List downPath, String generationId) {

        MainFrame context = screen.getOwner();
        FormComponentsDialog dialog = (FormComponentsDialog) dialogs.get(context);
        if (dialog == null) {
            dialog = new FormComponentsDialog(context, screen);
            dialogs.put(context, dialog);
        }
        // The copy is taken before setup because the step works on the screen's own list and
        // configs. For example, converting rows back replaces each group's children, so only
        // duplicates can undo that.
        List oldConfig = copyConfigNodes();
        dialog.setup(config, downPath, generationId);
        dialog.setVisible(true);
        // On cancel, the snapshot replaces whatever edits the dialog made in place.
        if (dialog.isCanceled()) {
            config.setFormComponents(oldConfig);
        } else if (dialog.hasModifications()) {
            List newConfig = dialog.getFormComponentConfigs();
            config.setFormComponents(newConfig);
            screen.refresh();
        }
        BeanPropertyPanel editor = screen.getCurrentEditor();
        // The tab index is read before refreshEditor and set afterwards, so the user stays on the
        // same editor tab.
        int selectedTabIndex = editor.getSelectedTabIndex();
        screen.getElementTree().repaint();
        screen.refreshEditor();
        editor.setSelectedTabIndex(selectedTabIndex);
    }

    private List copyConfigNodes() {
        List copiedConfigs = new ArrayList();
        // Each top-level config is duplicated; how deep that copy goes depends on
        // BeanConfig.duplicate.
        for (BeanConfig beanConfig : (List<BeanConfig>) config.getFormComponents()) {
            copiedConfigs.add(beanConfig.duplicate());
        }
        return copiedConfigs;
    }

    private void openPreview() {
        // The preview reads the screen's stored list, so unsaved dialog edits are not shown here.
        new PreviewDialog(config.getFormComponents(), (Screen) config.getBean(), screen.getOwner()).setVisible(true);
    }
}

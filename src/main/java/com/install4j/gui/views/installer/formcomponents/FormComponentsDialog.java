/*
 * A modal dialog that edits the form components of one screen through an embedded
 * FormComponentsStep. setup loads the screen's list into the step, restores an optional tree path
 * and clears the modified flag. OK commits pending cell edits, validates, closes, and then
 * detaches context and form environment from every component bean. Cancel asks for confirmation
 * only when the step reports changes. The preview button runs the same validation and shows a
 * PreviewDialog, then reattaches the environment. After the dialog closes, callers read
 * getFormComponentConfigs and hasModifications.
 */
package com.install4j.gui.views.installer.formcomponents;

import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.DialogOption;
import com.install4j.Install4JApplication;
import com.install4j.LookAndFeelSetup;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.screens.Screen;
import com.install4j.config.beans.ApplicationType;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.FormComponentConfig;
import com.install4j.config.beans.GroupConfig;
import com.install4j.config.beans.ScreenItem;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.InstallerStepView;
import com.install4j.gui.views.installer.actions2.ActionRow;
import com.install4j.gui.views.installer.application.ScreensAndActionsPanel;
import com.install4j.gui.views.installer.preview.PreviewDialog;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class FormComponentsDialog extends BaseDialog {
    private static final String STEP_KEY = "install4j.steps.installer.formComponents";
    private static final int PREFERRED_WIDTH = 1000;
    private static final int PREFERRED_HEIGHT = 800;
    private MainFrame context;
    private ScreensAndActionsPanel installerPanel;
    private FormComponentsStep step;
    private JButton previewButton;
    /**
     * Set by setup and cleared by reset. The step's getSelectedId reads it, so it must be non-null
     * while the step is in use.
     */
    private ScreenItem screenConfig;

    public FormComponentsDialog(MainFrame context, ScreensAndActionsPanel installerPanel) {
        super(context);
        this.context = context;
        this.installerPanel = installerPanel;
        initDialog();
    }

    public ScreenItem getConfig() {
        return screenConfig;
    }

    public ApplicationType getFormSettings() {
        // The application type comes from the row selected in the outer screens-and-actions tree,
        // not from this dialog.
        return installerPanel.getElementTree().getSelectedActionType();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == previewButton) {
            openPreview();
        } else {
            super.actionPerformed(e);
        }
    }

    public MainFrame getContext() {
        return context;
    }

    public boolean hasModifications() {
        return step.isModified();
    }

    @Override
    protected String getHelpId() {
        return STEP_KEY;
    }

    @Override
    protected String getDialogTitle() {
        return "Configure Form Components";
    }

    @Override
    protected void createComponents() {
        // super runs first so the base dialog's buttons exist before the step and the preview
        // button are created.
        super.createComponents();
        step = new FormComponentsStep(
                (InstallerStepView) getContext().getWorkspace().findView(InstallerStepView.class),
                this
        );
        previewButton = new JButton("Preview Form", FormComponentsPanel2.editIcon);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        previewButton.addActionListener(this);
    }

    @Override
    protected JComponent createContent() {
        final JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.NORTHWEST;

        c.gridx = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;

        Box hbox = Box.createHorizontalBox();
        final JLabel diskSelectionLabel = new JLabel("Form components:");
        diskSelectionLabel.setAlignmentY(Component.TOP_ALIGNMENT);
        hbox.add(diskSelectionLabel);
        hbox.add(Box.createHorizontalGlue());
        hbox.add(previewButton);
        // The 8-pixel side insets apply only to the label row and are undone before the step is
        // added, so the step fills the full width.
        c.insets.right += 8;
        c.insets.left += 8;
        panel.add(hbox, c);
        c.insets.right -= 8;
        c.insets.left -= 8;
        c.gridy++;
        // weighty 1.0 and BOTH fill give the step all the extra vertical space.
        c.weighty = 1.0;
        c.fill = GridBagConstraints.BOTH;

        panel.add(step, c);
        c.gridy++;

        return panel;
    }

    @Override
    protected int getPreferredWidth() {
        return Install4JApplication.isScreencast() ? 1000 : PREFERRED_WIDTH;
    }

    @Override
    protected int getPreferredHeight() {
        // In screencast mode the height becomes 780; the width is 1000 either way.
        return Install4JApplication.isScreencast() ? 780 : PREFERRED_HEIGHT;
    }

    public void setup(ScreenItem config, List treeRowRoute, String generationId) {
        this.screenConfig = config;
        List formComponents = config.getFormComponents();
        // The order matters. The components are set first, then resetSelection applies the
        // environment and expands the tree, and only then is the modified flag cleared, so loading
        // does not count as an edit.
        step.resetComponents(formComponents);
        step.resetSelection();
        step.clearModified();

        // A null route leaves the selection as resetSelection made it. Otherwise the tree reopens
        // the given row path for generationId.
        if (treeRowRoute != null) {
            step.getElementTree().apply(treeRowRoute, generationId);
        }

    }

    public List getFormComponentConfigs() {
        // getElements rebuilds rows from the current components on each call; castElements then
        // yields their configs as BeanConfig.
        return step.castElements(step.getElements(), BeanConfig.class);
    }

    @Override
    protected void okPressed() {
        // Editing is stopped first so a value still in a cell editor is committed before the
        // elements are refreshed and validated.
        step.getElementTree().stopEditing();
        step.refreshElements();
        // If validation fails, the dialog stays open. The step reports the problem through
        // showError.
        if (!step.isContentValid()) {
            return;
        }
        super.okPressed();
        // Only top-level rows are iterated; clearComponents descends into groups itself.
        for (ActionRow row : (List<ActionRow>) step.getElements()) {
            clearComponents(row.getAction());
        }

    }

    @Override
    protected void onCancel() {
        // Closing without changes needs no prompt. Answering No returns early and keeps the dialog
        // open.
        if (step.isModified() && !(LookAndFeelSetup.showConfirmDialog(this, "Discard modifications?", DialogOption.YES, DialogOption.NO, JOptionPane.QUESTION_MESSAGE)).isYes()) {
            return;
        }
        super.onCancel();
    }

    /**
     * Recursion through GroupConfig means components nested at any depth have their context and
     * form environment set to null.
     */
    private void clearComponents(BeanConfig bc) {
        if (bc instanceof FormComponentConfig) {
            FormComponent fc = (FormComponent) ((FormComponentConfig) bc).getBean();
            fc.setContext(null);
            fc.setFormEnvironment(null);
        } else if (bc instanceof GroupConfig) {
            Iterator iterator = ((GroupConfig) bc).getBeanConfigs().iterator();
            while (iterator.hasNext()) {
                BeanConfig beanConfig = (BeanConfig) iterator.next();
                clearComponents(beanConfig);
            }
        }
    }

    private void openPreview() {
        // The editor and cell edits are flushed before validation, so the preview shows the latest
        // values.
        step.refreshEditor();
        step.getElementTree().stopEditing();
        step.refreshElements();
        if (!step.isContentValid()) {
            return;
        }
        new PreviewDialog(getFormComponentConfigs(), (Screen) screenConfig.getBean(), this, getContext()).setVisible(true);

        // After setVisible returns, the step's environment is set again on every component bean.
        step.applyEnvironment();
    }

    @Override
    protected String getDialogName() {
        return "FormComponentsDialog";
    }

    /**
     * Shows a validation error of the step over this dialog, then focuses the given component if
     * there is one.
     */
    public void showError(String text, JComponent component) {
        LookAndFeelSetup.showMessage(this, text, JOptionPane.WARNING_MESSAGE);
        if (component != null) {
            component.requestFocus();
        }
    }

    /**
     * resetComponents(null) also empties the tree rows, so no rows of a previous screen stay
     * visible.
     */
    public void reset() {
        screenConfig = null;
        step.resetComponents(null);
    }
}

/*
 * Lists the beans of the current project's installer section and returns the one the user picks.
 * create builds the dialog with a parent that fits the calling window. selectId fills the list
 * from the owner's project configuration, preselects the entry matching a given ID and returns the
 * choice once setVisible returns. release disposes the window. The list is rebuilt on each
 * selectId call, so it reflects project changes made between calls. The OK button is enabled only
 * while an entry is selected.
 */
package com.install4j.gui.views.installer.idselection;

import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.BaseFrame;
import com.install4j.config.CustomIdConfig;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanMatcher;
import com.install4j.gui.MainFrame;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

/**
 * Lets the user choose one of the project's configuration components (applications, screens,
 * actions, form components and groups) by its ID.
 */
public class IdSelectionDialog extends BaseDialog implements ListSelectionListener {
    private static final String DIALOG_KEY = "install4j.steps.installer.dialogs.idSelection";

    /**
     * A BaseFrame owner uses the frame constructor, a BaseDialog owner the dialog constructor.
     */
    public static IdSelectionDialog create(Window parent, MainFrame owner) {
        if (parent instanceof BaseFrame) {
            return new IdSelectionDialog((BaseFrame) parent, owner);
        } else if (parent instanceof BaseDialog) {
            return new IdSelectionDialog((BaseDialog) parent, owner);
        } else {
            // Any other window, and also null, falls back to the main frame itself as the parent.
            return new IdSelectionDialog(owner, owner);
        }
    }

    /**
     * Source of the project configuration that collectConfigs reads on each selectId call.
     */
    private MainFrame owner;
    private DefaultListModel listModel;
    private JList idList;

    private IdSelectionDialog(BaseFrame parent, MainFrame owner) {
        super(parent);
        this.owner = owner;
        initDialog();
    }

    private IdSelectionDialog(BaseDialog parent, MainFrame owner) {
        super(parent);
        this.owner = owner;
        initDialog();
    }

    /**
     * Lists the components of the current project and selects the one with the given ID, if any.
     * Returns the chosen component, or null if the dialog was canceled.
     */
    public CustomIdConfig selectId(String selectedId) {
        // Rebuilt from the project on every call, discarding the previous list.
        listModel.clear();
        for (Object config : collectConfigs()) {
            listModel.addElement(config);
        }
        // Stops a selection from an earlier call from surviving when selectedId is null or matches
        // nothing.
        idList.clearSelection();
        for (int i = 0; i < listModel.size(); i++) {
            // Assumes each collected BeanConfig is also a CustomIdConfig.
            CustomIdConfig config = (CustomIdConfig) listModel.get(i);
            // Matches either the stored ID or the displayed ID. The first match in tree order
            // wins, so later entries with the same ID are never preselected.
            if (selectedId != null && (selectedId.equals(config.getId()) || selectedId.equals(config.getDisplayedId()))) {
                idList.setSelectedIndex(i);
                // Scrolls a long list so the preselected entry is in view.
                idList.ensureIndexIsVisible(i);
                break;
            }
        }
        // Set explicitly because the selection may have changed without a listener event, for
        // example when nothing matched.
        updateOkButton();
        setVisible(true);
        if (isCanceled()) {
            return null;
        }
        // OK is enabled only with a selection, so an accepted dialog normally returns a component
        // here.
        return (CustomIdConfig) idList.getSelectedValue();
    }

    /**
     * Frees the dialog's window resources; it can be shown again afterwards.
     */
    public void release() {
        dispose();
    }

    // All components in the order of the screens and actions tree
    private List collectConfigs() {
        // Final so that the anonymous matcher can add to it.
        final List configs = new ArrayList();
        // The return value of findEntry is ignored, and the list filled as a side effect is the
        // result.
        owner.getProjectConfig().getInstallerSection().findEntry(new BeanMatcher() {
            public boolean matches(BeanConfig config) {
                configs.add(config);
                // never matches, so that the whole tree is visited
                return false;
            }
        });
        return configs;
    }

    @Override
    protected String getDialogTitle() {
        return "Select the ID of a Configuration Component";
    }

    @Override
    protected String getDialogName() {
        return DIALOG_KEY;
    }

    @Override
    protected int getPreferredWidth() {
        return 500;
    }

    @Override
    protected int getPreferredHeight() {
        return 450;
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        listModel = new DefaultListModel();
        idList = new JList(listModel);
        idList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        idList.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                BeanConfig config = (BeanConfig) value;
                // Example: displayed ID "7", toString "Welcome" and type name "Screen" render as
                // "7: Welcome (Screen)". A bean without a type shows just "7: Welcome".
                String type = config.getType() == null ? "" : " (" + config.getType().getName(false) + ")";
                // Passes the composed string instead of the bean, so the default renderer shows it
                // as plain text.
                return super.getListCellRendererComponent(list, config.getDisplayedId() + ": " + config + type, index, isSelected, cellHasFocus);
            }
        });
    }

    @Override
    protected JComponent createContent() {
        JPanel panel = new JPanel(new MigLayout("insets 0, fill", "[grow]", "[][grow]"));
        panel.add(new JLabel("Configuration components:"), "wrap");
        panel.add(new JScrollPane(idList), "grow");
        return panel;
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        idList.addListSelectionListener(this);
        idList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A double click accepts like OK, and the null check ignores double clicks when
                // nothing is selected.
                if (e.getClickCount() == 2 && idList.getSelectedValue() != null) {
                    okPressed();
                }
            }
        });
    }

    /**
     * Only the OK button follows the selection here.
     */
    public void valueChanged(ListSelectionEvent e) {
        updateOkButton();
    }

    private void updateOkButton() {
        getOkButton().setEnabled(idList.getSelectedValue() != null);
    }
}

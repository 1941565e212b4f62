package com.install4j.gui.preferences;

import com.welneria.framework.gui.AbstractPreferencesPage;
import com.welneria.framework.gui.HintLabel;
import com.install4j.Install4JApplication;
import com.install4j.api.update.UpdateSchedule;
import com.install4j.api.update.UpdateScheduleRegistry;
import com.install4j.gui.actions.CheckUpdateAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

/**
 * Update check schedule, plus a button for an immediate check.
 */
public class UpdatesPage extends AbstractPreferencesPage implements ActionListener {
    private JComboBox scheduleCombo;
    private JButton checkNowButton;
    private PreferencesDialog dialog;

    public UpdatesPage(PreferencesDialog dialog) {
        super(dialog);
        this.dialog = dialog;
        createComponents();
        layoutComponents();
        addListeners();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == checkNowButton) {
            checkNow();
        }
    }

    @Override
    public void loadSettings() {
        // Falls back to NEVER when update checks are not supported or no schedule is registered,
        // so the combo always gets a value.
        UpdateSchedule schedule = null;
        Install4JApplication application = Install4JApplication.getInstance();
        if (application.isUpdateCheckSupported()) {
            schedule = UpdateScheduleRegistry.getUpdateSchedule();
        }
        if (schedule == null) {
            schedule = UpdateSchedule.NEVER;
        }
        scheduleCombo.setSelectedItem(schedule);
    }

    @Override
    public boolean saveSettings() {
        Install4JApplication application = Install4JApplication.getInstance();
        // When update checks are not supported, the selected schedule is not stored.
        if (application.isUpdateCheckSupported()) {
            UpdateScheduleRegistry.setUpdateSchedule((UpdateSchedule)scheduleCombo.getSelectedItem());
        }
        return true;
    }

    private void createComponents() {
        scheduleCombo = new JComboBox(UpdateSchedule.ALL_VALUES);
        checkNowButton = new JButton("Check Now");
    }

    private void addListeners() {
        checkNowButton.addActionListener(this);
    }

    private void layoutComponents() {
        // "para" puts paragraph gaps between the three rows.
        setLayout(new MigLayout("wrap", "[grow]", "[]para[]para[]"));

        add(new HintLabel("install4j can check for updated versions of itself automatically. The check will be performed in the background and you will only be notified if a new version is available."), "spanx, growx");
        // "split" keeps the label and the combo in the same cell, and "wrap" ends that row.
        add(new JLabel("Check for updates:"), "split");
        add(scheduleCombo, "wrap");
        add(checkNowButton);
    }

    /**
     * Runs the main window's check action, so the check behaves as if started from there. The
     * event has id 0 and no command.
     */
    private void checkNow() {
        ((CheckUpdateAction)dialog.getMainWindow().getAction(CheckUpdateAction.class)).actionPerformed(new ActionEvent(this, 0, null));
    }
}

package com.install4j.gui.preferences;

import com.welneria.framework.gui.AbstractPreferencesPage;
import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.TabbedPaneUtils;
import com.welneria.framework.gui.text.TextField;
import com.install4j.config.UserSettings;
import com.install4j.runtime.installer.frontend.GUIHelper;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Startup, message and browser preferences.
 */
public class MiscPage extends AbstractPreferencesPage {
    private JCheckBox openLastProjectBox;
    private JCheckBox showNoticeBox;
    private JTextField browserField;

    public MiscPage(PreferencesDialog dialog) {
        super(dialog);
        createComponents();
        layoutComponents();
    }

    @Override
    public void loadSettings() {
        UserSettings config = UserSettings.getInstance();
        // The browser command is stored through GUIHelper, while the other values go to
        // UserSettings.
        browserField.setText(GUIHelper.getBrowserExecutable());
        openLastProjectBox.setSelected(config.isOpenLastProjectOnStartup());
        showNoticeBox.setSelected(config.isShowMultipleTabsNotice());
    }

    @Override
    public boolean saveSettings() {
        UserSettings config = UserSettings.getInstance();

        // Surrounding whitespace is trimmed, so input made only of blanks is stored as an empty
        // string.
        GUIHelper.setBrowserExecutable(browserField.getText().trim());
        config.setOpenLastProjectOnStartup(openLastProjectBox.isSelected());
        config.setShowMultipleTabsNotice(showNoticeBox.isSelected());

        return true;
    }

    private void createComponents() {
        browserField = new TextField(" ");
        openLastProjectBox = new JCheckBox("Open last project on startup");
        showNoticeBox = new JCheckBox("Show notice for multiple configuration tabs");
    }

    private void layoutComponents() {
        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        // RELATIVE stacks each section below the previous one in a single column.
        c.gridy = GridBagConstraints.RELATIVE;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;

        add(createStartupPanel(), c);
        add(createMessagesPanel(), c);
        add(createBrowserPanel(), c);
        // Only the final filler panel gets vertical weight, which keeps the sections at the top.
        c.weighty = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        add(new JPanel(), c);
    }


    private JPanel createStartupPanel() {
        JPanel result = getDialog().createSectionPanel("Startup");

        result.add(openLastProjectBox);

        return result;
    }

    private JPanel createMessagesPanel() {
        JPanel result = getDialog().createSectionPanel("Messages");

        result.add(showNoticeBox);

        return result;
    }

    private JPanel createBrowserPanel() {
        JPanel result = TabbedPaneUtils.createTitledPanel("Browser");
        result.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        c.gridy = GridBagConstraints.RELATIVE;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;

        // The same constraints are reused, so the hint sits above the field and both fill the
        // width.
        result.add(new HintLabel("Enter the command to start your browser. This is only relevant if the system default does not work.\n"), c);
        result.add(browserField, c);

        return result;
    }
}

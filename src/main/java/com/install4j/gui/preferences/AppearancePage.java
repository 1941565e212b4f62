package com.install4j.gui.preferences;

import com.welneria.framework.util.IconMode;
import com.welneria.framework.gui.AbstractPreferencesPage;
import com.welneria.framework.gui.RadioButtonGroup;
import com.welneria.framework.gui.TabbedPaneUtils;
import com.welneria.framework.gui.ToolbarIcons;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.UserSettings;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import net.miginfocom.swing.MigLayout;

/**
 * Preferences for look and feel, toolbar icon style and remembered window sizes.
 */
public class AppearancePage extends AbstractPreferencesPage {
    private JRadioButton alloyRadio;
    private JRadioButton javaRadio;
    private JRadioButton nativeRadio;
    private ButtonGroup lookAndFeelGroup;

    private RadioButtonGroup iconStyleSelector;
    private JCheckBox rememberSizesBox;
    private JButton clearCacheButton;

    public AppearancePage(PreferencesDialog dialog) {
        super(dialog);
        createComponents();
        layoutComponents();
        addListeners();
    }

    @Override
    protected void loadSettings() {
        UserSettings config = UserSettings.getInstance();

        // 1 = Alloy, 2 = Java, 3 = native look and feel
        int lookAndFeel = config.getLookAndFeel();
        // Only the radio matching the stored code is set. The group keeps the selection exclusive.
        alloyRadio.setSelected(lookAndFeel == 1);
        javaRadio.setSelected(lookAndFeel == 2);
        nativeRadio.setSelected(lookAndFeel == 3);

        iconStyleSelector.setSelectedValue(config.getMainFrameIconMode());

        rememberSizesBox.setSelected(config.isRememberWindowSizes());
        // The Clear Cache button follows the loaded checkbox state.
        updateClearCacheState();
    }

    @Override
    public boolean saveSettings() {
        // This has to be evaluated before the new value is written below, or it would always
        // compare equal.
        if (hasLookAndFeelChanged()) {
            LookAndFeelSetup.showMessage(getDialog(), "The selected look and feel will be activated when install4j is restarted.", JOptionPane.INFORMATION_MESSAGE);
        }

        int lookAndFeel = selectedLookAndFeel();
        UserSettings config = UserSettings.getInstance();
        if (lookAndFeel != config.getLookAndFeel()) {
            config.setLookAndFeel(lookAndFeel);
        }

        IconMode oldMode = config.getMainFrameIconMode();
        IconMode newMode = (IconMode) iconStyleSelector.getSelectedValue();
        // Icons are changed and refreshed only when the mode differs from the stored one.
        if (oldMode != newMode) {
            config.setMainFrameIconMode(newMode);
            ToolbarIcons.setIconMode(null, newMode);
            ToolbarIcons.refresh((String) null);
        }

        // Written on every save, whether changed or not.
        config.setRememberWindowSizes(rememberSizesBox.isSelected());

        // This page never rejects a save.
        return true;
    }

    private boolean hasLookAndFeelChanged() {
        UserSettings config = UserSettings.getInstance();
        return selectedLookAndFeel() != config.getLookAndFeel();
    }

    /**
     * Starts from the stored code, so that if no radio is selected, the stored value comes back
     * and saving changes nothing.
     */
    private int selectedLookAndFeel() {
        int result = UserSettings.getInstance().getLookAndFeel();

        if (alloyRadio.isSelected()) {
            result = 1;
        } else if (javaRadio.isSelected()) {
            result = 2;
        } else if (nativeRadio.isSelected()) {
            result = 3;
        }

        return result;
    }

    private void createComponents() {
        alloyRadio = new JRadioButton("Alloy look and feel");
        javaRadio = new JRadioButton("Java look and feel");
        nativeRadio = new JRadioButton("Native look and feel");
        // The group makes the three choices mutually exclusive.
        lookAndFeelGroup = new ButtonGroup();
        lookAndFeelGroup.add(alloyRadio);
        lookAndFeelGroup.add(javaRadio);
        lookAndFeelGroup.add(nativeRadio);

        iconStyleSelector = new RadioButtonGroup(IconMode.values());

        rememberSizesBox = new JCheckBox("Remember window sizes");
        clearCacheButton = new JButton("Clear Cache");
    }

    private void layoutComponents() {
        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        // RELATIVE places each added component in the row below the previous one.
        c.gridy = GridBagConstraints.RELATIVE;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;

        add(createLookAndFeelPanel(), c);
        add(createToolbarPanel(), c);
        add(createWindowSizePanel(), c);
        // Set only after the three sections, so that just the empty filler panel takes the extra
        // height and the sections stay at the top.
        c.weighty = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        add(new JPanel(), c);
    }

    private void addListeners() {
        clearCacheButton.addActionListener(new ClearCacheListener(this));
        rememberSizesBox.addActionListener(new RefreshStateListener(this));
    }

    /**
     * Clearing the cache is possible only while remembering sizes is checked.
     */
    final void updateClearCacheState() {
        clearCacheButton.setEnabled(rememberSizesBox.isSelected());
    }

    private JPanel createLookAndFeelPanel() {
        JPanel result = getDialog().createSectionPanel("Look And Feel");

        result.add(alloyRadio);
        result.add(javaRadio);
        result.add(nativeRadio);

        return result;
    }

    private JPanel createToolbarPanel() {
        JPanel result = TabbedPaneUtils.createTitledPanel("Toolbar Icons For Main Window");
        // Stacks the icon style radios vertically.
        result.setLayout(new BoxLayout(result, BoxLayout.Y_AXIS));

        iconStyleSelector.addTo(result);

        return result;
    }

    private JPanel createWindowSizePanel() {
        JPanel result = TabbedPaneUtils.createTitledPanel("Window Sizes");
        result.setLayout(new MigLayout("insets 0", "[][]", "[]"));

        result.add(rememberSizesBox);
        result.add(clearCacheButton);

        return result;
    }
}

package com.welneria.framework.wizard;

import com.welneria.framework.gui.table.rows.RowTablePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;
import javax.swing.UIManager;

/**
 * A page of a wizard: a title, the page's own panel and the buttons Back, Next, Finish (only if
 * the wizard allows it) and Cancel. initPage builds it from the hooks createComponents,
 * buildPanel and registerListeners; activate loads the page's values (loadSettings) each time it
 * is shown, and leaving it checks (validatePage) and stores them (saveSettings).
 */
public abstract class WizardController implements ActionListener {

    protected static final int indent = 20;
    protected static final int checkBoxIndent = iconWidth("CheckBox.icon") + 4;
    protected static final int radioButtonIndent = iconWidth("RadioButton.icon") + 4;
    protected static final int labelIndent = 10;

    private final WizardContext2 wizard;
    private final String name;
    private final JPanel component = new JPanel(new BorderLayout());
    private String stepName;
    private final Map<String, JLabel> errorLabels = new HashMap<String, JLabel>();

    protected JButton backButton;
    protected JButton nextButton;
    protected JButton restartButton;
    protected JButton cancelButton;
    /**
     * The page's title; it exists when createComponents runs, so a page can hide it there.
     */
    protected JLabel headerLabel;
    private boolean backAllowed = true;

    private static int iconWidth(String key) {
        Icon icon = UIManager.getIcon(key);
        return icon == null ? 16 : icon.getIconWidth();
    }

    protected WizardController(WizardContext2 wizard, String name) {
        this.wizard = wizard;
        this.name = name;
        component.setName(name);
    }

    public String getName() {
        return name;
    }

    /**
     * The page's component in the wizard window.
     */
    public JPanel getComponent() {
        return component;
    }

    public boolean isShowing() {
        return component.isShowing();
    }

    // ---- hooks

    protected abstract String getTitle();

    /**
     * Help topic of the page.
     */
    public String getKey() {
        return getName();
    }

    protected abstract JPanel buildPanel();

    /**
     * Creates the page's components; the buttons exist already.
     */
    protected void createComponents() {
    }

    protected void registerListeners() {
        backButton.addActionListener(this);
        nextButton.addActionListener(this);
        restartButton.addActionListener(this);
        cancelButton.addActionListener(this);
    }

    /**
     * Puts the values of the wizard's data into the page's components.
     */
    protected void loadSettings() {
    }

    /**
     * Stores the page's values into the wizard's data.
     */
    protected void saveSettings() {
    }

    /**
     * Stores the page's values now; the wizard's way to call saveSettings.
     */
    public void storeSettings() {
        saveSettings();
    }

    /**
     * True if the page's values may be stored.
     */
    public boolean validatePage() {
        return true;
    }

    /**
     * Called when the page has been shown.
     */
    public void onShow() {
    }

    /**
     * The Cancel button: cancels the wizard.
     */
    protected void cancel() {
        wizard.cancel();
    }

    /**
     * Reports missing or wrong input in a field: "Please enter WHAT." is shown and the field gets
     * the focus.
     */
    protected void showInputError(String what, JComponent field) {
        JOptionPane.showMessageDialog(getOwnerWindow(), "Please enter " + what + ".", "Error", JOptionPane.ERROR_MESSAGE);
        if (field != null) {
            field.requestFocus();
        }
    }

    /**
     * Called when the page has been added to its wizard.
     */
    protected void addedToWizard() {
    }

    /**
     * The Finish button: closes the wizard.
     */
    public void onFinish() {
        if (leave()) {
            wizard.close();
        }
    }

    // ---- building

    /**
     * Builds the page; subclasses call it at the end of their constructor.
     */
    protected void initPage() {
        backButton = new JButton("< Back");
        nextButton = new JButton("Next >");
        restartButton = new JButton("Finish");
        cancelButton = new JButton("Cancel");
        headerLabel = new JLabel(getTitle());
        headerLabel.setFont(headerLabel.getFont().deriveFont(Font.BOLD, headerLabel.getFont().getSize2D() * 1.2f));
        headerLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        // the wizard's default, which a page may change while it is built
        restartButton.setVisible(wizard.isFinishEnabled());
        createComponents();
        // a page that disables Back while it is built keeps it disabled
        backAllowed = backButton.isEnabled();

        if (stepName != null) {
            JPopupMenu stepMenu = new JPopupMenu();
            stepMenu.addPopupMenuListener(new PopupMenuPopulator(this, stepName, stepMenu));
            headerLabel.setComponentPopupMenu(stepMenu);
        }

        JPanel buttons = new JPanel();
        buttons.setLayout(new BoxLayout(buttons, BoxLayout.X_AXIS));
        buttons.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.LIGHT_GRAY),
                BorderFactory.createEmptyBorder(8, 0, 0, 0)));
        buttons.add(Box.createHorizontalGlue());
        buttons.add(backButton);
        buttons.add(Box.createHorizontalStrut(4));
        buttons.add(nextButton);
        buttons.add(Box.createHorizontalStrut(12));
        buttons.add(restartButton);
        buttons.add(Box.createHorizontalStrut(4));
        buttons.add(cancelButton);

        component.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        component.add(headerLabel, BorderLayout.NORTH);
        component.add(buildPanel(), BorderLayout.CENTER);
        component.add(buttons, BorderLayout.SOUTH);
        registerListeners();
    }

    /**
     * A panel with a titled border and the given layout.
     */
    protected JPanel createTitledPanel(String title, LayoutManager layout) {
        JPanel panel = new JPanel(layout);
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(title),
                BorderFactory.createEmptyBorder(2, 4, 4, 4)));
        return panel;
    }

    /**
     * A button that opens a menu of the sub-steps of the given step; choosing one goes there (if
     * the current page accepts leaving). The menu is filled each time it opens.
     */
    protected JButton createButton(final String stepName) {
        final JButton button = new JButton("Customize ...");
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JPopupMenu menu = new JPopupMenu();
                for (Object o : wizard.findComponentsByKey(stepName)) {
                    final WizardNode node = (WizardNode) o;
                    JMenuItem item = new JMenuItem(node.getDisplayName());
                    item.setEnabled(!node.isDisabled());
                    item.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            wizard.performCommand(node.getActionCommand());
                        }
                    });
                    menu.add(item);
                }
                if (menu.getComponentCount() > 0) {
                    menu.show(button, 0, button.getHeight());
                }
            }
        });
        return button;
    }

    /**
     * A button that shows the help of the given topic.
     */
    protected JComponent createHelpComponent(final String topic) {
        JButton button = new JButton("Help");
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showHelp(topic);
            }
        });
        return button;
    }

    /**
     * Shows the help of a topic; without a help system the topic is named in a message.
     */
    protected void showHelp(String topic) {
        JOptionPane.showMessageDialog(getOwnerWindow(), "No help is available for \"" + topic + "\".", "Help",
                JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * A label for the input errors of a step, empty until checkNotEmpty reports one.
     */
    protected JLabel createErrorLabel(String stepName) {
        JLabel label = new JLabel(" ");
        label.setForeground(Color.RED);
        errorLabels.put(stepName, label);
        return label;
    }

    /**
     * Checks that the field is not blank. If it is, the wizard shows the step, the field gets
     * the focus and the error is reported (in the step's error label, else in a message).
     */
    public boolean checkNotEmpty(String stepName, JTextComponent field, String description) {
        return checkInput(stepName, field.getText().trim().length() > 0, field, description);
    }

    /**
     * Checks that the table has at least one row; reported like checkNotEmpty.
     */
    public boolean checkField(String stepName, RowTablePanel table, String description) {
        return checkInput(stepName, table.getRows().size() > 0, table, description);
    }

    private boolean checkInput(String stepName, boolean present, JComponent field, String description) {
        if (present) {
            JLabel label = errorLabels.get(stepName);
            if (label != null) {
                label.setText(" ");
            }
            return true;
        }
        if (!isShowing()) {
            showSection(stepName);
        }
        String message = "Please enter the " + description + ".";
        JLabel label = errorLabels.get(stepName);
        if (label != null) {
            label.setText(message);
        } else {
            JOptionPane.showMessageDialog(getOwnerWindow(), message, "Error", JOptionPane.ERROR_MESSAGE);
        }
        field.requestFocus();
        return false;
    }

    /**
     * Shows the given step of the wizard.
     */
    public void showSection(String stepName) {
        wizard.showStep(stepName);
    }

    // ---- state

    public WizardContext2 getWizard() {
        return wizard;
    }

    public WizardContext2 getOwnerWindow() {
        return wizard;
    }

    /**
     * The component that gets the focus when the page is shown first; null for the default.
     */
    public JComponent getInitialFocusComponent() {
        return null;
    }

    public String getStepName() {
        return stepName;
    }

    void setStepName(String stepName) {
        this.stepName = stepName;
    }

    /**
     * Called by the wizard when the page is shown: loads the values and updates the buttons.
     */
    public void activate() {
        loadSettings();
        updateButtons();
        onShow();
    }

    /**
     * Loads the values again, e.g. after the wizard's data was replaced.
     */
    public void refresh() {
        loadSettings();
    }

    public void updateButtons() {
        if (backButton != null) {
            backButton.setEnabled(backAllowed && wizard.hasPrevious());
            nextButton.setEnabled(wizard.hasNext());
        }
    }

    /**
     * Checks and stores the page's values; false if they are not valid.
     */
    boolean leave() {
        if (!validatePage()) {
            return false;
        }
        saveSettings();
        return true;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == backButton) {
            wizard.goBack();
        } else if (source == nextButton) {
            wizard.goNext();
        } else if (source == restartButton) {
            onFinish();
        } else if (source == cancelButton) {
            cancel();
        }
    }
}

package com.welneria.framework.license;

import java.awt.Component;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import net.miginfocom.swing.MigLayout;

/**
 * The panel in which the user enters a licence: a licence key with the licensee's name and
 * company, or (if supported) a floating licence from the licence server, or (if offered) the
 * evaluation without a key. commit checks the input, stores it in the licence manager and
 * checks the licence again. Subclasses report refused keys to the user.
 */
public abstract class LicenseEntryHandler extends JPanel {

    /** Licence types of getDefaultLicenseType. */
    protected static final int KEY_LICENSE = 0;
    protected static final int SERVER_LICENSE = 1;
    protected static final int EVALUATION = 2;

    protected final Component parentComponent;

    private JRadioButton keyButton;
    private JRadioButton serverButton;
    private JRadioButton evaluationButton;
    private JTextField nameField;
    private JTextField companyField;
    private JTextField keyField;

    public LicenseEntryHandler(Component parentComponent) {
        super(new MigLayout("insets 0, wrap 1", "[grow, fill]"));
        this.parentComponent = parentComponent;
        createComponents();
        layoutComponents(" 2");
        reset();
    }

    public abstract LicenseManager getLicenseManager();

    protected abstract void showExpired();

    protected abstract void showInvalid();

    protected abstract void showPreviousRelease();

    protected abstract void showNewerRelease();

    protected abstract void showWrongProduct();

    protected abstract void showError(String messageText);

    /**
     * Whether the user can change the licensee's name and company.
     */
    protected boolean isNameEditable() {
        return true;
    }

    /**
     * A key filled in when no key has been stored yet, or null.
     */
    protected String getPresetKey() {
        return null;
    }

    /**
     * The choice selected when no key has been stored yet: KEY_LICENSE, SERVER_LICENSE or
     * EVALUATION.
     */
    protected int getDefaultLicenseType() {
        return KEY_LICENSE;
    }

    /**
     * Whether a floating licence from the licence server can be chosen.
     */
    protected boolean isServerLicenseSupported() {
        return true;
    }

    /**
     * Whether the user can choose to evaluate without a key.
     */
    protected boolean showsTrialOption() {
        return true;
    }

    /**
     * The product's code in orders.
     */
    protected int getLicenseCode() {
        return 0;
    }

    /**
     * The product's name in orders.
     */
    protected String getProductKey() {
        return "";
    }

    /**
     * Puts the parameters of an order of this product into the map.
     */
    protected void fillOrderParameters(Map map) {
        map.put("product", getProductKey());
        map.put("licenseCode", String.valueOf(getLicenseCode()));
    }

    /**
     * The parameters for an order of the product, e.g. for the order page's URL.
     */
    public Map getOrderParameters() {
        Map map = new LinkedHashMap();
        fillOrderParameters(map);
        return map;
    }

    protected void createComponents() {
        keyButton = new JRadioButton("License key");
        serverButton = new JRadioButton("Floating license from the license server");
        evaluationButton = new JRadioButton("Evaluate without a license key");
        ButtonGroup group = new ButtonGroup();
        group.add(keyButton);
        group.add(serverButton);
        group.add(evaluationButton);
        nameField = new JTextField(30);
        companyField = new JTextField(30);
        keyField = new JTextField(30);
        keyButton.addActionListener(e -> updateEnabledState());
        serverButton.addActionListener(e -> updateEnabledState());
        evaluationButton.addActionListener(e -> updateEnabledState());
    }

    /**
     * Lays out the components; prefix completes the "split" constraint of rows that subclasses
     * split into several cells.
     */
    protected void layoutComponents(String prefix) {
        JPanel keyPanel = new JPanel(new MigLayout("insets 0, wrap 2", "[][grow, fill]"));
        keyPanel.add(keyButton, "span 2");
        keyPanel.add(new JLabel("Name:"), "gapleft 20");
        keyPanel.add(nameField);
        keyPanel.add(new JLabel("Company:"), "gapleft 20");
        keyPanel.add(companyField);
        keyPanel.add(new JLabel("Key:"), "gapleft 20");
        keyPanel.add(keyField);
        if (isServerLicenseSupported()) {
            keyPanel.add(serverButton, "span 2, newline para");
        }
        if (showsTrialOption()) {
            keyPanel.add(evaluationButton, "span 2, newline para");
        }
        addKeyComponents(keyPanel);
        add(keyPanel);
    }

    /**
     * Adds further components to the panel with the licence fields.
     */
    protected void addKeyComponents(JPanel keyPanel) {
    }

    /**
     * The component with an indent on the left, for rows below a heading or choice.
     */
    protected JComponent indent(JComponent component) {
        component.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0), component.getBorder()));
        return component;
    }

    private void updateEnabledState() {
        boolean keyLicense = keyButton.isSelected();
        nameField.setEnabled(keyLicense && isNameEditable());
        companyField.setEnabled(keyLicense && isNameEditable());
        keyField.setEnabled(keyLicense);
    }

    public String getEnteredKey() {
        return keyField.getText().trim();
    }

    /**
     * Shows the licence that the licence manager holds.
     */
    public void reset() {
        LicenseManager manager = getLicenseManager();
        String key = manager.getKey();
        nameField.setText(manager.getName());
        companyField.setText(manager.getCompany());
        if (key.startsWith(LicenseManager.FLOATING_PREFIX) && isServerLicenseSupported()) {
            serverButton.setSelected(true);
            keyField.setText("");
        } else if (key.isEmpty()) {
            String preset = getPresetKey();
            keyField.setText(preset == null ? "" : preset);
            int type = getDefaultLicenseType();
            if (type == SERVER_LICENSE && isServerLicenseSupported()) {
                serverButton.setSelected(true);
            } else if (type == EVALUATION && showsTrialOption()) {
                evaluationButton.setSelected(true);
            } else {
                keyButton.setSelected(true);
            }
        } else {
            keyButton.setSelected(true);
            keyField.setText(key);
        }
        updateEnabledState();
    }

    /**
     * Checks the entered licence and tells the user what is wrong with it.
     * @return whether it can be stored
     */
    public boolean checkInput() {
        if (!keyButton.isSelected()) {
            return true;
        }
        if (isNameEditable() && nameField.getText().trim().isEmpty()) {
            showError("Please enter the name of the licensee.");
            return false;
        }
        String key = getEnteredKey();
        if (key.isEmpty()) {
            showError("Please enter a license key.");
            return false;
        }
        switch (getLicenseManager().checkKeyString(key)) {
            case LicenseManager.VALID:
                return true;
            case LicenseManager.EXPIRED:
                showExpired();
                break;
            case LicenseManager.PREVIOUS_RELEASE:
                showPreviousRelease();
                break;
            case LicenseManager.NEWER_RELEASE:
                showNewerRelease();
                break;
            case LicenseManager.WRONG_PRODUCT:
                showWrongProduct();
                break;
            default:
                showInvalid();
                break;
        }
        return false;
    }

    /**
     * Stores the entered licence in the licence manager.
     */
    public void storeLicenseKey() {
        String key;
        if (serverButton.isSelected()) {
            key = LicenseManager.FLOATING_PREFIX;
        } else if (evaluationButton.isSelected()) {
            key = "";
        } else {
            key = getEnteredKey();
        }
        storeLicense(nameField.getText().trim(), key, companyField.getText().trim());
    }

    protected void storeLicense(String name, String key, String company) {
        LicenseManager manager = getLicenseManager();
        manager.setName(name);
        manager.setCompany(company);
        manager.setKey(key);
    }

    /**
     * Checks the input, stores it and checks the licence again.
     * @return false if the input was refused and nothing was stored
     */
    public boolean commit() {
        if (!checkInput()) {
            return false;
        }
        storeLicenseKey();
        getLicenseManager().check();
        return true;
    }
}

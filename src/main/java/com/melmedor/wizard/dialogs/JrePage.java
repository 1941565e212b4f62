/*
 * Edits the JRE/JDK requirements: minimum and maximum version strings, whether beta VMs are
 * allowed, and whether only JDKs are allowed. loadSettings fills the fields from JavaConfig and
 * subscribes this page to its property changes, so a minVersion change made elsewhere rewrites the
 * minimum field. saveSettings writes trimmed values back. validatePage checks the required
 * minimum, then the optional maximum, then their order, and stops at the first failure.
 */
package com.melmedor.wizard.dialogs;

import com.welneria.framework.gui.text.TextField;
import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.util.HtmlUtils;
import com.melmedor.MelmedorResources;
import com.app.splash.JavaConfig;
import com.melmedor.wizard.ConfigWizard;
import com.melmedor.wizard.WizardPage;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.StringTokenizer;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Page to configure the JRE version
 */
public class JrePage extends WizardPage implements PropertyChangeListener {

    private static final String className = JrePage.class.getName();
    
    private static final String pageKey = "melmedor.wizard.jdk";

    private TextField minVersionField;
    private TextField maxVersionField;
    private JCheckBox betaCheckBox;
    private JCheckBox jdkOnlyCheckBox;

    public JrePage(ConfigWizard wizard) {
        super(wizard, className);
        initPage();
    }

    @Override
    public String getKey() {
        return pageKey;
    }

    @Override
    protected String getTitle() {
        return "Configure JRE";
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only minVersion is mirrored; this page ignores other JavaConfig properties.
        if (evt.getPropertyName().equals("minVersion")) {
            minVersionField.setText((String) evt.getNewValue());        
        }
    }

    @Override
    protected void loadSettings() {
        super.loadSettings();
        JavaConfig javaConfiguration = getConfiguration().getJavaConfig();
        // Removing before adding keeps repeated loads from registering this page twice.
        javaConfiguration.removePropertyChangeListener(this);
        javaConfiguration.addPropertyChangeListener(this);
        
        minVersionField.setText(javaConfiguration.getMinVersion(false));
        maxVersionField.setText(javaConfiguration.getMaxVersion(false));
        betaCheckBox.setSelected(javaConfiguration.isAllowBetaVM());
        jdkOnlyCheckBox.setSelected(javaConfiguration.isJdkOnly());
    }

    @Override
    protected void saveSettings() {
        super.saveSettings();
        JavaConfig javaConfiguration = getConfiguration().getJavaConfig();
        javaConfiguration.setMinVersion(minVersionField.getText().trim());
        javaConfiguration.setMaxVersion(maxVersionField.getText().trim());
        javaConfiguration.setAllowBetaVM(betaCheckBox.isSelected());
        javaConfiguration.setJdkOnly(jdkOnlyCheckBox.isSelected());
    }

    @Override
    public boolean validatePage() {
        // Short-circuits: a bad minimum stops before the maximum is parsed, and the range is
        // compared only when both versions parse.
        return (validateVersion(true, minVersionField, "minimum version for the JRE/JDK")
                 && validateVersion(false, maxVersionField, "maximum version for the JRE/JDK")) 
                 && validateVersionRange();
    }

    private boolean validateVersionRange() {
        // The order check is delegated to HtmlUtils with the field text as typed; a false result
        // shows the jre section and focuses the minimum field.
        if (!HtmlUtils.isValidVersionRange(minVersionField.getText(), maxVersionField.getText())) {
            showSection("jre");
            MelmedorResources.showMessage(getOwnerWindow(), "The minimum version must be lower than the maximum version.", JOptionPane.ERROR_MESSAGE);
            minVersionField.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        // Both fields are ten columns wide, select their text on focus and support undo.
        maxVersionField = new TextField(10);
        maxVersionField.setSelectAllOnFocus(true);
        maxVersionField.setUndoEnabled(true);
        minVersionField = new TextField(10);
        minVersionField.setSelectAllOnFocus(true);
        minVersionField.setUndoEnabled(true);
        betaCheckBox = new JCheckBox("Allow JREs with a beta version number");
        jdkOnlyCheckBox = new JCheckBox("Only allow JDKs and no JREs");
    }

    @Override
    protected JPanel buildPanel() {
        JPanel contentPane = new JPanel(new MigLayout("insets 0", "[][grow]", "[]para[][]unrel[][]para[]"));
        contentPane.add(new HintLabel("Please define the minimum version requirements for the JRE that your application "
                + "will be started with."), "growx, spanx");
        contentPane.add(new JLabel("Minimum version:"));
        contentPane.add(minVersionField, "split");
        contentPane.add(new JLabel("(e.g. 1.4)"), "gapleft 10");
        contentPane.add(new JLabel("Maximum version:"), "newline");
        contentPane.add(maxVersionField, "split");
        contentPane.add(new JLabel("(e.g. 1.6 or empty)"), "gapleft 10");

        contentPane.add(betaCheckBox, "newline, spanx");
        contentPane.add(jdkOnlyCheckBox, "spanx");
        contentPane.add(createHelpComponent("jre"));
        return contentPane;
    }

    private boolean validateVersion(boolean required, JTextField field, String text) {
        // Only the minimum is required; an empty maximum yields no tokens below and passes.
        if (required) {
            if (!checkNotEmpty("jre", field, text)) {
                return false;
            }
        }
        // Splits on dots and underscores and requires every piece to parse as an int: 1.6.0_20
        // gives 1, 6, 0 and 20 and passes, while 1.6b fails on 6b.
        StringTokenizer tokens = new StringTokenizer(field.getText().trim(), "._");
        while (tokens.hasMoreTokens()) {
            String token = tokens.nextToken();
            try {
                Integer.parseInt(token);
            }
            catch (NumberFormatException nfe) {
                MelmedorResources.showMessage(getOwnerWindow(), "Invalid version number for " + text + ".", JOptionPane.ERROR_MESSAGE);
                field.requestFocus();
                return false;
            }
        }
        return true;
    }
}

/*
 * Edits the project's Java version requirements, its JRE search sequence and its JDK bundling
 * settings on one form page. setActive pulls the values from the project config into the widgets
 * and registers the view as a listener on that config. checkContent copies the widget contents
 * back, trimming the version strings. isContentValid runs four checks in a fixed order and stops
 * at the first failure, so the user sees one error at a time. The view also acts as JDK context
 * and mode selection for the bundling and search panels, and it passes mode reads and writes
 * straight through to the config entry.
 */
package com.install4j.gui.views.general;

import com.melmedor.wizard.dialogs.searchsequence.SearchSequencePanel;
import com.welneria.framework.gui.text.TextField;
import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.util.HtmlUtils;
import com.welneria.jdk.bundle.gui.JdkBundlingPanel;
import com.welneria.common.java.jdk.JdkSelection;
import com.welneria.jdk.bundle.model.JdkConfigContext;
import com.welneria.common.java.jdk.JdkMode;
import com.welneria.script.editor.settings.EditorSettings;
import com.welneria.common.java.jdk.JdkModeSelection;
import com.install4j.config.ProjectConfig;
import com.install4j.config.UserSettings;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.FormPanel2;
import com.install4j.gui.views.TabbedNavigationPanel;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.StringTokenizer;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class JavaVersionView extends FormPanel2 implements JdkConfigContext, JdkModeSelection, PropertyChangeListener {
    private static final String JAVA_VERSION_KEY = "install4j.steps.general.javaVersion";
    public static final String CONFIGURE_JDKS_KEY = "install4j.steps.general.dialogs.configureJdks";
    /**
     * Prefix handed to the search sequence editor.
     */
    private static final String DIALOGS_PREFIX = "install4j.steps.general.dialogs.";

    private TextField minVersionField;
    private TextField maxVersionField;
    private HintLabel infoText;
    private SearchSequencePanel sequenceEditor;
    private HintLabel sequenceInfo;
    private JdkBundlingPanel jdkBundlingPanel;

    /**
     * Package-visible so that BetaToggleListener can read the current selection.
     */
    JCheckBox betaCheckBox;

    public JavaVersionView(TabbedNavigationPanel tabPanel) {
        super(tabPanel);
    }

    @Override
    public String getTabTitle() {
        return "Java Version";
    }

    @Override
    public String getDescription() {
        return "In this step, you can specify the version requirements for your application. These will also be used as version requirements for the generated installers. " +
                "Text field with bold labels must be filled in.";
    }

    /**
     * Only minimum version changes pushed from the config are mirrored into a widget; other
     * properties, including the maximum, are not refreshed here. The new value must be a String or
     * the cast fails.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("javaMinVersion"))
            minVersionField.setText((String) evt.getNewValue());
    }

    @Override
    public EditorSettings getJdkSettings() {
        // JDK settings come from the user-wide settings singleton, not from the project config.
        return UserSettings.getInstance();
    }

    @Override
    public JdkSelection getJdkConfig() {
        return getConfigEntry();
    }

    /**
     * The mode is not cached; every read and write goes to the config entry.
     */
    public JdkMode getOption() {
        return getConfigEntry().getJdkMode();
    }

    public void setOption(JdkMode mode) {
        getConfigEntry().setJdkMode(mode);
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);
        ProjectConfig configEntry = getOwner().getProjectConfig().getApplicationsSection();
        // Removing first means the view is registered at most once, however often setActive runs,
        // so each config change reaches propertyChange a single time. Registration happens whether
        // active is true or false.
        configEntry.removePropertyChangeListener(this);
        configEntry.addPropertyChangeListener(this);
        minVersionField.setText(configEntry.getJavaMinVersion(false));
        maxVersionField.setText(configEntry.getJavaMaxVersion(false));
        betaCheckBox.setSelected(configEntry.isAllowBetaVM());
        sequenceEditor.setEntries(configEntry.getJreSearchSettings().getEntries());
        jdkBundlingPanel.loadValues();
    }

    @Override
    public void checkContent() {
        super.checkContent();
        ProjectConfig configEntry = getOwner().getProjectConfig().getApplicationsSection();
        // The values are stored trimmed, matching the trimmed text that isContentValid checked.
        configEntry.setJavaMinVersion(minVersionField.getText().trim());
        configEntry.setJavaMaxVersion(maxVersionField.getText().trim());
        configEntry.setAllowBetaVM(betaCheckBox.isSelected());
        sequenceEditor.copyEntriesTo(configEntry.getJreSearchSettings().getEntries());
        jdkBundlingPanel.saveValues();
    }

    @Override
    public boolean isContentValid() {
        // The && chain short-circuits. A bad minimum stops before the maximum is checked, and the
        // search sequence is checked only when both versions pass.
        return validateField(true, minVersionField, "minimum Java version") &&
                validateField(false, maxVersionField, "maximum Java version") &&
                checkVersionOrder() &&
                checkSearchSequence();
    }

    private boolean checkVersionOrder() {
        // versions given as variables cannot be compared
        if (maxVersionField.getText().trim().startsWith("${") || minVersionField.getText().trim().startsWith("${"))
            return true;
        if (!HtmlUtils.isValidVersionRange(minVersionField.getText().trim(), maxVersionField.getText().trim())) {
            // The error is anchored on the minimum field whichever bound is off.
            showError("The minimum version must be lower than the maximum version.", minVersionField);
            return false;
        }
        return true;
    }

    @Override
    protected String getPageTitle() {
        return JAVA_VERSION_KEY;
    }

    @Override
    protected void createChildren() {
        super.createChildren();

        infoText = new HintLabel();
        infoText.setText("Please define the version requirements for the JRE that your application will be started with. " +
                "The maximum version is optional.\n");

        minVersionField = new TextField(10);
        minVersionField.setSelectAllOnFocus(true);
        minVersionField.setContextMenuEnabled(true);
        maxVersionField = new TextField(10);
        maxVersionField.setSelectAllOnFocus(true);
        maxVersionField.setContextMenuEnabled(true);

        betaCheckBox = new JCheckBox("Allow JREs with a beta version number");

        sequenceInfo = new HintLabel();
        sequenceInfo.setText("The JRE search sequence determines how your launchers find a suitable JRE. The default setting will be suitable for most cases. " +
                "Note that if you statically bundle a JRE in the media file wizard, that JRE will always be preferred.\n");

        MainFrame mainFrame = getOwner();
        // The view is passed both as the context and as the mode selection, and the main frame
        // fills two parameters.
        sequenceEditor = new SearchSequencePanel(this, DIALOGS_PREFIX, this, mainFrame, mainFrame);

        jdkBundlingPanel = new JdkBundlingPanel(mainFrame, this, this, this, "For JRE bundling, please see the media wizard.", CONFIGURE_JDKS_KEY);
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        GridBagConstraints c = new GridBagConstraints();

        // The three sections go into column 2, one per row, starting at row 0.
        c.gridx = 2;
        c.gridy = 0;

        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        c.insets = new Insets(3, 3, 3, 3);
        add(createVersionPanel(), c);

        c.gridy++;
        // Only the search sequence row gets extra vertical space, so the version and bundling
        // sections keep their preferred height.
        c.weighty = 1.0;
        c.fill = GridBagConstraints.BOTH;
        add(createSequencePanel(), c);

        c.gridy++;
        // weighty is reset so the bundling panel does not share the leftover height.
        c.weighty = 0.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        add(jdkBundlingPanel, c);

        c.gridy++;
    }

    private JPanel createVersionPanel() {
        JPanel panel = createTitledPanel("Java Version");
        GridBagConstraints c = new GridBagConstraints();

        // Grid: row 0 holds the info text across three columns; rows 1 and 2 hold the labels in
        // column 0, the fields in column 1 and the examples in column 2; row 3 holds the beta
        // check box.
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 3;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        c.insets = new Insets(3, 3, 0, 3);
        panel.add(infoText, c);
        c.gridy++;

        c.gridwidth = 1;
        c.gridx = 0;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0.0;
        // The minimum label is built with createLabel while the maximum gets a plain JLabel,
        // matching that validateField treats only the minimum as required.
        panel.add(createLabel("Minimum version:"), c);
        c.gridy++;
        panel.add(new JLabel("Maximum version:"), c);

        // Steps back up to row 1 so the fields sit beside their labels.
        c.gridy--;
        c.gridx = 1;
        panel.add(wrapTextField(minVersionField, true), c);
        c.gridy++;
        panel.add(wrapTextField(maxVersionField, true), c);

        c.gridy++;
        c.gridx = 0;
        c.gridwidth = 2;
        // The change is made in the shared Insets object. GridBagLayout copies the constraints
        // when a component is added, so the extra 5 pixels of top space reach only the check box,
        // provided it is undone right after.
        c.insets.top += 5;
        panel.add(betaCheckBox, c);
        c.insets.top -= 5;
        c.gridwidth = 1;

        // Goes from row 3 back to row 1 to put the examples in column 2, which takes the remaining
        // width through weightx 1.0.
        c.gridy -= 2;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        c.gridx = 2;
        panel.add(new JLabel(" [e.g. 1.4]"), c);

        c.gridy++;
        panel.add(new JLabel(" [e.g. 1.6]"), c);

        c.gridy++;
        return panel;
    }

    private JPanel createSequencePanel() {
        JPanel panel = createTitledPanel("JRE Search Sequence");
        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;

        panel.add(sequenceInfo, c);
        c.gridy++;
        c.fill = GridBagConstraints.BOTH;
        c.weighty = 1.0;
        panel.add(sequenceEditor, c);

        return panel;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // One focus listener instance is shared by both version fields.
        FocusListener focusListener = createFocusListener();
        minVersionField.addFocusListener(focusListener);
        minVersionField.addKeyListener(new MinVersionHint(this, getOwner()));
        maxVersionField.addFocusListener(focusListener);
        maxVersionField.addKeyListener(new MaxVersionHint(this, getOwner()));
        // A click on the check box writes to the config at once, in addition to the write in
        // checkContent.
        betaCheckBox.addActionListener(new BetaToggleListener(this));
        sequenceEditor.addPropertyChangeListener("configModified", new ConfigModifiedListener(this));
    }

    /**
     * Trims the text, then accepts it when every token split on dots and underscores parses as an
     * int. For example, "1.6.0_20" gives 1, 6, 0 and 20 and passes, while "1.6b" fails on "6b". An
     * empty optional field has no tokens and passes.
     */
    private boolean validateField(boolean required, JTextField field, String label) {
        String s = field.getText().trim();
        if (required && s.length() == 0) {
            showError("Please enter the " + label, field);
            return false;
        }
        // A value wrapped in ${...} is accepted as it stands, without any numeric check.
        if (s.startsWith("${") && s.endsWith("}"))
            return true;
        // Consecutive delimiters produce no empty tokens, so "1..6" passes as 1 and 6.
        StringTokenizer st = new StringTokenizer(s, "._");
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            try {
                // Signed values such as "-1" parse and pass, but a token too large for an int,
                // such as "99999999999", throws and fails.
                Integer.parseInt(token);
            } catch (NumberFormatException e) {
                showError("Please enter a valid " + label + ".", field);
                return false;
            }
        }
        return true;
    }

    private boolean checkSearchSequence() {
        if (sequenceEditor.getEntryCount() == 0) {
            // No field is passed to anchor the error, so focus moves to the sequence list instead.
            showError("Please add at least one search sequence entry.", null);
            sequenceEditor.focusList();
            return false;
        }
        return true;
    }

    @Override
    public void setJdkModeAsEnum(Enum value) {
        setOption((JdkMode) value);
    }

    @Override
    public Enum getJdkModeAsEnum() {
        return getOption();
    }
}

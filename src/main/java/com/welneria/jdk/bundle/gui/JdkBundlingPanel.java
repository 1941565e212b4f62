/*
 * Panel that chooses between the IDE's own JRE and one configured JDK for a project, and adds or
 * removes JDKs in the global editor settings. The radio buttons write the mode to the
 * JdkModeSelection, and the combo box writes the chosen JDK to the project's JdkSelection; each
 * such change then refreshes a Refreshable parent component. loadValues fills the controls from
 * the settings with the loading flag set, so the listeners ignore the events it causes. Adding or
 * removing a JDK stores the settings and reloads the panel.
 */
package com.welneria.jdk.bundle.gui;

import com.welneria.common.java.jdk.JdkEntry;
import com.welneria.common.java.jdk.JdkMode;
import com.welneria.common.java.jdk.JdkModeSelection;
import com.welneria.common.java.jdk.JdkSelection;
import com.welneria.common.jvm.jdk.JdkDefinition;
import com.welneria.framework.util.Refreshable;
import com.welneria.jdk.bundle.model.JdkConfigContext;
import com.welneria.script.editor.settings.EditorSettings;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Chooses the Java the project's code is edited and compiled against: the JRE of the IDE or one of
 * the configured JDKs, which it can also add and remove. Changes are written at once.
 */
public class JdkBundlingPanel extends JPanel {
    private final Window owner;
    private final JdkConfigContext context;
    private final JdkModeSelection modeSelection;
    private final Component parentComponent;
    private final String helpId;

    private JRadioButton runtimeJreButton;
    private JRadioButton jdkButton;
    private JComboBox jdkComboBox;
    private JButton addButton;
    private JButton removeButton;
    /**
     * Set while loadValues fills the controls, so the listeners do not write those values back.
     */
    private boolean loading;

    /**
     * @param parentComponent the component over which the panel's dialogs are opened; null for
     *                        the owner window
     * @param infoText        a note shown below the choice; may be empty
     */
    public JdkBundlingPanel(Window owner, JdkConfigContext context, JdkModeSelection modeSelection, Component parentComponent, String infoText, String helpId) {
        super(new GridBagLayout());
        this.owner = owner;
        this.context = context;
        this.modeSelection = modeSelection;
        this.parentComponent = parentComponent;
        this.helpId = helpId;
        setBorder(BorderFactory.createTitledBorder("Design time JDK"));
        // The controls must exist before layout, listeners and loading. Listeners are added before
        // loadValues, which relies on the loading flag to silence them.
        createComponents();
        layoutComponents(infoText);
        addListeners();
        loadValues();
    }

    public String getHelpId() {
        return helpId;
    }

    private void createComponents() {
        runtimeJreButton = new JRadioButton("Use the JRE of the IDE");
        jdkButton = new JRadioButton("Use a JDK:");
        ButtonGroup group = new ButtonGroup();
        group.add(runtimeJreButton);
        group.add(jdkButton);
        jdkComboBox = new JComboBox();
        jdkComboBox.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                // JdkEntry items are shown as the text built by describe; other values, such as
                // null, are passed through.
                return super.getListCellRendererComponent(list, value instanceof JdkEntry ? describe((JdkEntry)value) : value, index, isSelected, cellHasFocus);
            }
        });
        addButton = new JButton("Add JDK ...");
        removeButton = new JButton("Remove JDK");
    }

    private void layoutComponents(String infoText) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        // The first row spans all four columns. The second row holds the JDK button, the combo box
        // that takes the spare width, and the two buttons.
        c.gridwidth = 4;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(2, 2, 2, 2);
        add(runtimeJreButton, c);
        c.gridy++;
        c.gridwidth = 1;
        add(jdkButton, c);
        c.gridx = 1;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        add(jdkComboBox, c);
        c.gridx = 2;
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;
        add(addButton, c);
        c.gridx = 3;
        add(removeButton, c);
        // A null or empty note adds no third row.
        if (infoText != null && infoText.length() > 0) {
            c.gridx = 0;
            c.gridy++;
            c.gridwidth = 4;
            add(new JLabel(infoText), c);
        }
    }

    private void addListeners() {
        ActionListener modeListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!loading) {
                    modeSelection.setJdkModeAsEnum(jdkButton.isSelected() ? JdkMode.JDK : JdkMode.RUNTIME_JRE);
                    // The mode is written first; storeSelectedJdk then stores the chosen JDK in
                    // JDK mode, or null in JRE mode.
                    storeSelectedJdk();
                    updateEnabled();
                    contentChanged();
                }
            }
        };
        runtimeJreButton.addActionListener(modeListener);
        jdkButton.addActionListener(modeListener);
        jdkComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!loading) {
                    storeSelectedJdk();
                    updateEnabled();
                    contentChanged();
                }
            }
        });
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addJdk();
            }
        });
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeJdk();
            }
        });
    }

    /**
     * Shows the current mode, JDKs and selection.
     */
    public void loadValues() {
        loading = true;
        try {
            JdkMode mode = (JdkMode)modeSelection.getJdkModeAsEnum();
            jdkButton.setSelected(mode == JdkMode.JDK);
            runtimeJreButton.setSelected(mode != JdkMode.JDK);
            List jdks = context.getJdkSettings().getJdks();
            // The new model preselects its first entry, so the selection is cleared next and set
            // only to the JDK whose home path matches the stored name. If several match, the last
            // one stays selected; if none match, nothing is selected.
            jdkComboBox.setModel(new DefaultComboBoxModel(jdks.toArray()));
            String selectedPath = context.getJdkConfig().getJdkName();
            jdkComboBox.setSelectedItem(null);
            for (Object jdk : jdks) {
                if (((JdkEntry)jdk).getJavaHomePath().equals(selectedPath)) {
                    jdkComboBox.setSelectedItem(jdk);
                }
            }
        } finally {
            loading = false;
        }
        // Runs after loading is reset; it only changes enabled states.
        updateEnabled();
    }

    /**
     * Writes the shown mode and JDK selection; changes are also written as they are made.
     */
    public void saveValues() {
        modeSelection.setJdkModeAsEnum(jdkButton.isSelected() ? JdkMode.JDK : JdkMode.RUNTIME_JRE);
        storeSelectedJdk();
    }

    private void storeSelectedJdk() {
        JdkSelection selection = context.getJdkConfig();
        // Stores null in JRE mode, and also in JDK mode when no item is selected.
        selection.setSelectedJdk(jdkButton.isSelected() ? (JdkEntry)jdkComboBox.getSelectedItem() : null);
    }

    /**
     * A change made in the panel is told to the page that holds it (a Refreshable parent
     * component), which marks the project modified as its other edits do.
     */
    private void contentChanged() {
        if (parentComponent instanceof Refreshable) {
            ((Refreshable)parentComponent).refresh();
        }
    }

    private void updateEnabled() {
        jdkComboBox.setEnabled(jdkButton.isSelected());
        // Remove depends only on a selected item, so it stays usable in JRE mode while the combo
        // box is disabled.
        removeButton.setEnabled(jdkComboBox.getSelectedItem() != null);
    }

    private Component getDialogParent() {
        // Dialogs open over parentComponent, else the owner window, else this panel.
        return parentComponent != null ? parentComponent : (owner != null ? owner : this);
    }

    private void addJdk() {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle("Select the home directory of a JDK");
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (chooser.showOpenDialog(getDialogParent()) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File home = chooser.getSelectedFile();
        // A directory counts as a Java installation when bin/java or bin/java.exe is a file.
        // Without a javac next to it, the entry is marked JRE only.
        boolean hasJava = new File(home, "bin/java").isFile() || new File(home, "bin/java.exe").isFile();
        if (!hasJava) {
            JOptionPane.showMessageDialog(getDialogParent(), "The directory " + home + " does not contain a Java installation.", "Add JDK", JOptionPane.ERROR_MESSAGE);
            return;
        }
        boolean hasJavac = new File(home, "bin/javac").isFile() || new File(home, "bin/javac.exe").isFile();
        EditorSettings settings = context.getJdkSettings();
        JdkDefinition jdk = settings.createJdkSettings();
        // The absolute home path is used as both the name and the Java home.
        jdk.setName(home.getAbsolutePath());
        jdk.setJavaHome(home.getAbsolutePath());
        jdk.setVersion(readVersion(home));
        jdk.setJreOnly(!hasJavac);
        File docs = new File(home, "docs/api");
        if (docs.isDirectory()) {
            jdk.setJavadocDirectory(docs.getAbsolutePath());
        }
        // A copy is changed and set back, since getJdks returns the stored list itself.
        List jdks = new ArrayList(settings.getJdks());
        jdks.add(jdk);
        settings.setJdks(jdks);
        // Stores the settings before the panel is reloaded from them.
        settings.applyChanges();
        loadValues();
        // Runs with loading off, so the combo box listener stores the new JDK as the project's
        // choice when JDK mode is on, and refreshes the parent.
        jdkComboBox.setSelectedItem(jdk);
    }

    private void removeJdk() {
        Object selected = jdkComboBox.getSelectedItem();
        if (selected == null) {
            return;
        }
        EditorSettings settings = context.getJdkSettings();
        List jdks = new ArrayList(settings.getJdks());
        // Removes the first element equal to the chosen entry.
        jdks.remove(selected);
        settings.setJdks(jdks);
        settings.applyChanges();
        JdkSelection selection = context.getJdkConfig();
        // The project's choice is cleared, and the parent refreshed, only when the removed JDK's
        // home path equals the stored selection name.
        if (((JdkEntry)selected).getJavaHomePath().equals(selection.getJdkName())) {
            selection.setSelectedJdk(null);
            contentChanged();
        }
        // Reloading rebuilds the combo box from the shortened list.
        loadValues();
    }

    private static String describe(JdkEntry jdk) {
        String version = jdk.getVersion();
        // An empty home falls back to the home path. For example, version "17.0.2", home
        // "/opt/jdk" and a JRE only entry give "17.0.2 - /opt/jdk (JRE only)"; with no version,
        // the prefix is left out.
        String home = jdk.getJavaHome().length() > 0 ? jdk.getJavaHome() : jdk.getJavaHomePath();
        return (version != null && version.length() > 0 ? version + " - " : "") + home + (jdk.isJreOnly() ? " (JRE only)" : "");
    }

    /**
     * The version from the "release" file of a Java installation, or an empty string.
     */
    static String readVersion(File home) {
        File releaseFile = new File(home, "release");
        if (releaseFile.isFile()) {
            Properties properties = new Properties();
            try (InputStream in = Files.newInputStream(releaseFile.toPath())) {
                properties.load(in);
                // A release line such as JAVA_VERSION="17.0.2" gives 17.0.2 once the quotes are
                // removed; a missing key gives an empty string.
                return properties.getProperty("JAVA_VERSION", "").replace("\"", "");
            } catch (IOException e) {
                // no version then
            }
        }
        // Reached when there is no release file or it cannot be read.
        return "";
    }
}

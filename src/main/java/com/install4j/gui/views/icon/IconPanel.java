/*
 * Provides the editor panel for an icon: a checkbox that turns customisation on, a table of
 * cross-platform image files, and Windows and Mac OS X sections. Each section chooses between a
 * generated or standard icon and a specific ICO or ICNS file. Subclasses supply the label, storage
 * and validation through abstract hooks. loadFromSettings fills the controls from readSettings,
 * and saveToSettings collects them into an IconSettings passed to applySettings. Every action
 * event updates which controls are enabled and then calls refresh, and the static addSummaryRows
 * writes the same settings as label and value pairs for an HTML report.
 */
package com.install4j.gui.views.icon;

import com.welneria.framework.util.Refreshable;
import com.welneria.framework.gui.FileChooserUtil;
import com.welneria.framework.gui.TabbedPaneUtils;
import com.welneria.framework.gui.table.rows.RowTablePanel;
import com.welneria.framework.gui.text.TextField;
import com.welneria.framework.util.HtmlUtils;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.editors.FileChooserUtils;
import com.install4j.gui.views.launcher2.LauncherExecutableStep;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public abstract class IconPanel extends JPanel implements Refreshable, ActionListener {

    /**
     * File extensions offered by the ICNS chooser.
     */
    private static final String[] ICNS_EXTENSIONS = { "icns" };

    private JCheckBox iconCheckBox;
    private IconFileTable imageList;

    private JRadioButton generateRadio;
    private JRadioButton windowsFileRadio;
    private ButtonGroup windowsGroup;
    private JTextField windowsIcoField;
    private JButton windowsIcoButton;

    private JRadioButton macStandardRadio;
    private JRadioButton macIcnsRadio;
    private ButtonGroup macGroup;
    private JTextField macIcnsField;
    private JButton macIcnsButton;
    private MainFrame project;

    /**
     * Each report entry is a two-element array of a label and an HTML value. When customize is
     * false, only the checkbox row is added. Otherwise each path in files, which must be strings,
     * is escaped into an item of an HTML unordered list. A blank ICO or ICNS path is described by
     * fallback text instead of a path.
     */
    public static void addSummaryRows(List report, boolean customize, String label, List files, String icoPath, String icnsPath) {
        report.add(new String[]{label, HtmlReportExporter.checkboxImage(customize)});
        if (customize) {
            StringBuilder icoBuffer = new StringBuilder("<ul>");
            for (Iterator iterator = files.iterator(); iterator.hasNext();) {
                String path = (String) iterator.next();
                icoBuffer.append("<li>");
                icoBuffer.append(HtmlUtils.escapeHtml(path));
                icoBuffer.append("</li>");
            }
            icoBuffer.append("</ul>");
            report.add(new String[]{"Cross-platform image files", icoBuffer.toString()});

            String windowsIcoRow;
            if (icoPath.trim().length() > 0) {
                windowsIcoRow = HtmlUtils.escapeHtml(icoPath);
            } else {
                windowsIcoRow = "(generate from cross-platform image files)";
            }

            String macIcnsRow;
            if (icnsPath.trim().length() > 0) {
                macIcnsRow = HtmlUtils.escapeHtml(icnsPath);
            } else {
                macIcnsRow = "(use standard icon)";
            }

            report.add(new String[]{"Windows icon file", windowsIcoRow});
            report.add(new String[]{"Mac OS X icon file", macIcnsRow});
        }
    }

    public IconPanel(MainFrame project) {
        this.project = project;
        // Components must exist before layout and listener registration use them. createComponents
        // also calls the abstract getCheckBoxLabel before the subclass constructor body has run.
        createComponents();
        layoutComponents();
        registerListeners();
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        Object source = actionEvent.getSource();
        // Checkbox and radio changes only alter which controls are enabled; the browse buttons
        // open a file chooser.
        if (source == iconCheckBox || source == generateRadio || source == windowsFileRadio || source == macStandardRadio || source == macIcnsRadio) {
            updateEnabledState();
        } else if (source == windowsIcoButton) {
            chooseIcoFile();
        } else if (source == macIcnsButton) {
            chooseIcnsFile();
        }

        // Runs after every handled event, including a cancelled chooser, so the subclass sees any
        // change.
        refresh();
    }

    public void loadFromSettings() {
        IconSettings iconSettings = readSettings();

        iconCheckBox.setSelected(iconSettings.isCustomized());
        imageList.setFiles(iconSettings.getFiles());

        windowsIcoField.setText(iconSettings.getIcoPath());
        // A non-blank stored ICO path selects the file radio, and a blank one selects generation.
        // The Mac section below uses the same rule, with the standard icon as the fallback.
        if (windowsIcoField.getText().trim().length() > 0) {
            windowsFileRadio.setSelected(true);
        } else {
            generateRadio.setSelected(true);
        }

        macIcnsField.setText(iconSettings.getIcnsPath());
        if (macIcnsField.getText().trim().length() > 0) {
            macIcnsRadio.setSelected(true);
        } else {
            macStandardRadio.setSelected(true);
        }

        // Needed because setSelected on a button fires no action event, so actionPerformed does
        // not update the enabled state here.
        updateEnabledState();
    }

    protected abstract IconSettings readSettings();
    protected abstract void applySettings(IconSettings iconSettings);
    protected abstract String getCheckBoxLabel();
    protected abstract boolean validateTextField(JTextField windowsIcoField, String label);
    protected abstract boolean validateField(RowTablePanel component, String label);

    public void saveToSettings() {
        IconSettings iconSettings = new IconSettings();
        iconSettings.setCustomized(iconCheckBox.isSelected());
        iconSettings.setFiles(imageList.getFiles());
        // A path is stored only when its file radio is selected, otherwise an empty string;
        // loadFromSettings reads the empty string back as the generate or standard choice.
        iconSettings.setIcoPath(windowsFileRadio.isSelected() ? windowsIcoField.getText().trim() : "");
        iconSettings.setIcnsPath(macIcnsRadio.isSelected() ? macIcnsField.getText().trim() : "");
        applySettings(iconSettings);
    }

    public boolean isInputValid() {
        // With customisation off, the input is always valid. Otherwise the image list is checked
        // first, then the ICO field only when its file radio is selected, then the ICNS field
        // likewise; && stops at the first failing check.
        return !iconCheckBox.isSelected() || (validateField(imageList, "image files for the icon") &&
                (generateRadio.isSelected() || validateTextField(windowsIcoField, "Windows ICO file")) &&
                (macStandardRadio.isSelected() || validateTextField(macIcnsField, "Mac OS X ICNS file")));

    }

    protected MainFrame getProject() {
        return project;
    }

    private void createComponents() {
        iconCheckBox = new JCheckBox(getCheckBoxLabel());

        // The table gets this panel, so its change notifications come back as refresh calls.
        imageList = new IconFileTable(project, this);

        generateRadio = new JRadioButton("Generate from cross-platform image files");
        windowsFileRadio = new JRadioButton("Use ICO file:");
        // Button groups keep the two radios of each platform mutually exclusive.
        windowsGroup = new ButtonGroup();
        windowsGroup.add(generateRadio);
        windowsGroup.add(windowsFileRadio);
        windowsIcoField = new TextField(" ");
        windowsIcoButton = FileChooserUtil.createBrowseButton();

        macStandardRadio = new JRadioButton("Use standard icon");
        macIcnsRadio = new JRadioButton("Use ICNS file:");
        macGroup = new ButtonGroup();
        macGroup.add(macStandardRadio);
        macGroup.add(macIcnsRadio);
        macIcnsField = new TextField(" ");
        macIcnsButton = FileChooserUtil.createBrowseButton();
    }

    private void layoutComponents() {
        // A single growing column with wrap puts the checkbox, the images panel and both platform
        // panels on successive rows.
        setLayout(new MigLayout("insets 0, wrap", "[grow]", "[][][][]"));
        add(iconCheckBox);
        add(createImagesPanel(), "growx");
        add(createPlatformPanel("Windows", generateRadio, windowsFileRadio, windowsIcoField, windowsIcoButton), "growx");
        add(createPlatformPanel("Mac OS X", macStandardRadio, macIcnsRadio, macIcnsField, macIcnsButton), "growx");
    }

    private void registerListeners() {
        iconCheckBox.addActionListener(this);
        generateRadio.addActionListener(this);
        windowsFileRadio.addActionListener(this);
        windowsIcoButton.addActionListener(this);
        macStandardRadio.addActionListener(this);
        macIcnsRadio.addActionListener(this);
        macIcnsButton.addActionListener(this);
    }

    private JPanel createImagesPanel() {
        JPanel imagesPanel = new JPanel(new MigLayout("insets 5 0 10 0", "[grow]", "[][]"));
        imagesPanel.add(imageList, "growx");
        imagesPanel.add(new JLabel("Add image files of various sizes, recommended formats are 16x16, 32x32 and 48x48"), "newline, growx");
        return imagesPanel;
    }

    private JPanel createPlatformPanel(String title, JRadioButton firstRadio, JRadioButton secondRadio, JTextField textField, JButton button) {
        // The two radios span both grid columns in rows 0 and 1. The text field fills column 0 of
        // row 2 and takes the extra width, and the browse button sits beside it in column 1.
        JPanel windowsPanel = createTitledPanel(title, new GridBagLayout(), 3);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        windowsPanel.add(firstRadio, gbc);

        gbc.gridy++;
        windowsPanel.add(secondRadio, gbc);

        gbc.gridy++;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = 1;
        // The indent is removed again after adding because add copies the constraints, so only the
        // text field is indented and the button is not.
        gbc.insets.left += TabbedPaneUtils.INDENT;
        windowsPanel.add(project.wrapTextField(textField), gbc);
        gbc.insets.left -= TabbedPaneUtils.INDENT;

        gbc.weightx = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 1;
        windowsPanel.add(button, gbc);

        return windowsPanel;
    }

    private JPanel createTitledPanel(String label, LayoutManager layoutManager, int i) {
        JPanel windowsPanel = new JPanel();
        // The titled border sits outside, and an empty border of i pixels on every side sits
        // inside it.
        windowsPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(label), BorderFactory.createEmptyBorder(i, i, i, i)));
        // A null layout manager leaves the JPanel default layout in place.
        if (layoutManager != null) {
            windowsPanel.setLayout(layoutManager);
        }
        return windowsPanel;
    }

    private void updateEnabledState() {
        // Example: with the checkbox and Generate selected, the radios and the image list are
        // enabled, but the ICO field and its browse button stay disabled. Clearing the checkbox
        // disables every control except the checkbox.
        boolean iconEnabled = iconCheckBox.isSelected();
        boolean icoEnabled = iconEnabled && windowsFileRadio.isSelected();
        boolean icnsEnabled = iconEnabled && macIcnsRadio.isSelected();
        imageList.setEnabled(iconEnabled);
        generateRadio.setEnabled(iconEnabled);
        windowsFileRadio.setEnabled(iconEnabled);
        macStandardRadio.setEnabled(iconEnabled);
        macIcnsRadio.setEnabled(iconEnabled);
        windowsIcoField.setEnabled(icoEnabled);
        windowsIcoButton.setEnabled(icoEnabled);
        macIcnsField.setEnabled(icnsEnabled);
        macIcnsButton.setEnabled(icnsEnabled);
    }

    private void chooseIcoFile() {
        File icoFile = FileChooserUtils.chooseFile(getParentWindow(), project, "Choose ICO file", LauncherExecutableStep.ICON_EXTENSIONS,
                "Icon files");
        // The field is left unchanged when the chooser returns no file.
        if (icoFile != null) {
            windowsIcoField.setText(icoFile.toString());
        }
    }

    protected Window getParentWindow() {
        // Returns null when the panel is not yet inside a window.
        return (Window)SwingUtilities.getAncestorOfClass(Window.class, this);
    }

    private void chooseIcnsFile() {
        File icoFile = FileChooserUtils.chooseFile(getParentWindow(), project, "Choose ICNS file", ICNS_EXTENSIONS,
                "ICNS files");
        if (icoFile != null) {
            macIcnsField.setText(icoFile.toString());
        }
    }


}

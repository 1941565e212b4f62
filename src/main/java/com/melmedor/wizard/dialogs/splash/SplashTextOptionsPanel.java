/*
 * Editor for one splash screen text line: caption text, X/Y position, font name, weight, size and
 * color. loadFrom copies a TextStyle into the widgets and saveTo writes them back, so the two are
 * used as a pair around editing. isValidText checks the font name through the owning
 * SplashOptionsStep. The color button opens a JColorChooser whose choice is shown in a swatch, and
 * callers can read and set the position spinners directly.
 */
package com.melmedor.wizard.dialogs.splash;

import com.melmedor.wizard.dialogs.SplashOptionsStep;
import com.welneria.framework.gui.GuiUtils;
import com.welneria.framework.gui.ColorSwatch;
import com.welneria.framework.gui.TabbedPaneUtils;
import com.welneria.framework.gui.text.TextField;
import com.torsara.config.FontWeight;
import com.torsara.config.TextStyle;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

public class SplashTextOptionsPanel extends JPanel implements ActionListener {

    /**
     * Bounds of the font size spinner.
     */
    private static final int FONT_SIZE_MIN = 4;
    private static final int FONT_SIZE_MAX = 72;

    private JTextField textField;
    private JSpinner xSpinner, ySpinner;
    private JTextField fontField;
    private JSpinner sizeSpinner;
    private JLabel colorLabel;
    private ColorSwatch colorSwatch;
    private JButton colorButton;
    private JComboBox fontCombo;

    private SplashOptionsStep splashConfig;
    private String captionText;
    private String targetName;


    /**
     * The components must exist before they are laid out and wired, hence the order of these three
     * calls.
     */
    public SplashTextOptionsPanel(SplashOptionsStep splashConfig, String captionText, String targetName) {
        this.splashConfig = splashConfig;
        this.captionText = captionText;
        this.targetName = targetName;
        createComponents();
        layoutComponents();
        addListeners();
    }

    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource()==colorButton) {
            chooseColor();
        }
    }

    /**
     * The weight is matched to the first combo entry at or above it, not set exactly.
     */
    public void loadFrom(TextStyle textStyle) {
        textField.setText(textStyle.getText(false));
        xSpinner.setValue(textStyle.getXPosition());
        ySpinner.setValue(textStyle.getYPosition());
        fontField.setText(textStyle.getFont());
        sizeSpinner.setValue(textStyle.getFontSize());
        colorSwatch.setColor(GuiUtils.toColor(textStyle.getFontColor()));
        selectFontStyle(fontCombo, textStyle.getFontWeight());
    }

    /**
     * Spinner values are Integers from SpinnerNumberModel; the font name is trimmed, but the text
     * is stored as typed.
     */
    public void saveTo(TextStyle textStyle) {
        textStyle.setText(textField.getText());
        textStyle.setXPosition(((Integer)xSpinner.getValue()).intValue());
        textStyle.setYPosition(((Integer)ySpinner.getValue()).intValue());
        textStyle.setFont(fontField.getText().trim());
        textStyle.setFontSize(((Integer)sizeSpinner.getValue()).intValue());
        textStyle.setFontColor(GuiUtils.fromColor(colorSwatch.getColor()));
        textStyle.setFontWeight(((FontWeight)fontCombo.getSelectedItem()).getWeight());
    }

    /**
     * Only the font name is checked for being non-empty; the text and the numbers are not
     * validated here.
     */
    public boolean isValidText() {
        return validateFontName(" text line", fontField);
    }

    public Color getSwatchColor() {
        return colorSwatch.getColor();
    }

    public int getXPosition() {
        return ((Integer)xSpinner.getValue()).intValue();
    }

    public int getYPosition() {
        return ((Integer)ySpinner.getValue()).intValue();
    }

    public void setXPosition(int x) {
        xSpinner.setValue(x);
    }

    public void setYPosition(int y) {
        ySpinner.setValue(y);
    }

    /**
     * Toggles each input control; the color swatch label is left as it is.
     */
    public void setEnabled(boolean enabled) {
        textField.setEnabled(enabled);
        xSpinner.setEnabled(enabled);
        ySpinner.setEnabled(enabled);
        fontField.setEnabled(enabled);
        sizeSpinner.setEnabled(enabled);
        colorButton.setEnabled(enabled);
        fontCombo.setEnabled(enabled);
    }

    private void createComponents() {
        textField = new TextField();
        textField.putClientProperty("showI18nVariables", Boolean.TRUE);
        // Positions range from 0 to 1000 in steps of 1.
        xSpinner = createSpinner(0, 1000, 1);
        ySpinner = createSpinner(0, 1000, 1);
        fontField = new TextField(13);
        TabbedPaneUtils.fixPreferredSize(fontField);
        sizeSpinner = createSpinner(FONT_SIZE_MIN, FONT_SIZE_MAX, 1);
        colorLabel = new JLabel(colorSwatch = createColorSwatch());
        colorButton = GuiUtils.createEllipsisButton();
        fontCombo = new JComboBox(TextStyle.WEIGHTS);
    }

    private JSpinner createSpinner(int min, int max, int stepSize) {
        SpinnerNumberModel spinnerModel = new SpinnerNumberModel();
        spinnerModel.setMinimum(min);
        spinnerModel.setMaximum(max);
        spinnerModel.setStepSize(stepSize);
        JSpinner spinner = new JSpinner(spinnerModel);
        ((JSpinner.DefaultEditor)spinner.getEditor()).getTextField().setColumns(4);
        return spinner;
    }

    private void addListeners() {
        colorButton.addActionListener(this);
    }

    private void layoutComponents() {
        // Two columns, with labels on the left and a growing second column; "split" puts the
        // following controls into one cell and "newline" starts the next row.
        setLayout(new MigLayout("insets 0", "[][grow]", "[][][]"));
        add (TabbedPaneUtils.labelFor(new JLabel(captionText), textField));
        // The caption field is added through the wizard's wrapTextField rather than directly.
        add (splashConfig.getWizard().wrapTextField(textField), "growx");

        add (TabbedPaneUtils.labelFor(new JLabel("Position:"), xSpinner), "newline");
        add (GuiUtils.styleSecondaryLabel((JLabel)TabbedPaneUtils.labelFor(new JLabel("X"), xSpinner)), "split");
        add (xSpinner);
        add (TabbedPaneUtils.labelFor(new JLabel("/"), xSpinner), "gapleft 5");
        add (GuiUtils.styleSecondaryLabel((JLabel)TabbedPaneUtils.labelFor(new JLabel("Y"), ySpinner)), "gapleft 5");
        add (ySpinner);

        add (TabbedPaneUtils.labelFor(new JLabel("Font:"), fontField), "newline");
        add (fontField, "split");
        add (fontCombo);
        add (TabbedPaneUtils.labelFor(new JLabel("Size:"), sizeSpinner));
        add (sizeSpinner);
        add (TabbedPaneUtils.labelFor(new JLabel("Color:"), colorButton));
        add (colorLabel);
        add (colorButton);
    }

    private boolean validateFontName(String title, JTextField fontField) {
        // The "splashScreenOptions" key and a phrase naming the missing value go to
        // SplashOptionsStep.checkNotEmpty, which decides the result.
        if (!splashConfig.checkNotEmpty("splashScreenOptions", fontField, "font name for the " + title)) {
            return false;
        }
        return true;
    }

    private void chooseColor() {
        Color c = JColorChooser.showDialog(splashConfig.getOwnerWindow(),
                "Choose color for the " + targetName,
                colorSwatch.getColor());
        // A null result means the chooser was cancelled, so the color stays; the label is
        // repainted either way to show the swatch.
        if (c!=null) {
            colorSwatch.setColor(c);
        }
        colorLabel.repaint();
    }

    private ColorSwatch createColorSwatch() {
        ColorSwatch s = new ColorSwatch(Color.black, Color.black);
        // The swatch size is the height of a one-space text field minus 2, so it fits in a row of
        // text inputs.
        int size = new TextField(" ").getPreferredSize().height - 2;
        s.setIconWidth(size);
        s.setIconHeight(size);
        return s;
    }

    private void selectFontStyle(JComboBox fontCombo, int fontWeight) {
        // Selects the first entry in WEIGHTS order whose weight is at least fontWeight; with
        // entries 400 then 700, a weight of 500 selects 700, and a weight above every entry leaves
        // the selection unchanged.
        for (int i=0, n=TextStyle.WEIGHTS.length; i<n; i++) {
            FontWeight weight = TextStyle.WEIGHTS[i];
            if (weight.getWeight()>=fontWeight) {
                fontCombo.setSelectedItem(weight);
                break;
            }
        }
    }
}

/*
 * Base view that edits one text value in a word-wrapped area under a help hint, with an optional
 * variable-insertion button. preInit creates the components, buildUi lays them out and postInit
 * attaches a key listener. onActivate fills the area from getDescription.
 */
package com.install4j.gui.views.tree;

import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.text.TextArea;
import com.install4j.gui.views.variables.TextFieldVariableButton;

import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public abstract class AbstractTextPanel extends AbstractViewPanel {
    final static Rectangle EMPTY_BOUNDS = new Rectangle(0, 0, 0, 0);

    JTextArea textArea;
    private JScrollPane scrollPane;
    private JButton variableButton;

    public AbstractTextPanel(AbstractTabPanel handler) {
        super(handler);
    }

    protected abstract String getDescription();
    protected abstract String getHelpText();

    @Override
    public void onActivate() {
        textArea.setText(getDescription());

        // Deferred so the scroll to the top-left corner happens after setText and any layout it
        // causes.
        SwingUtilities.invokeLater(new ScrollRectRunnable(this));
    }

    protected String getTextValue() {
        // Leading and trailing whitespace is dropped from the edited value.
        return textArea.getText().trim();
    }

    @Override
    protected void preInit() {
        super.preInit();

        textArea = new TextArea();
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.putClientProperty("showI18nVariables", Boolean.TRUE);
        scrollPane = new JScrollPane(textArea);

        if (showsVariables()) {
            variableButton = new TextFieldVariableButton(textArea, getRootNode());
        }
    }

    @Override
    protected void buildUi() {
        super.buildUi();
        // Rows hold the hint, the growing text area and then the variable button if there is one.
        setLayout(new MigLayout("insets 0", "[grow]", "[]para[grow][]"));
        add(new HintLabel(getHelpText()), "growx");
        add(scrollPane, "newline, grow");

        if (variableButton != null) {
            add(variableButton, "newline");
        }
    }

    @Override
    protected void postInit() {
        super.postInit();

        textArea.addKeyListener(new TitledOwnerView(this, getRootNode(), this));
    }

    /**
     * Subclasses return false to build the panel without the variable button.
     */
    protected boolean showsVariables() {
        return true;
    }
}

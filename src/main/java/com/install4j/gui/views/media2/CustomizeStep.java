/*
 * Wizard page that explains how project defaults can be customized per media file and offers a
 * button for choosing a customization category. It adds no load, save or validation logic of its
 * own; only the panel text, the title strings and the button label are defined here.
 */
package com.install4j.gui.views.media2;

import com.welneria.framework.gui.HintLabel;
import com.install4j.gui.views.media.MediaFileWizard;
import com.install4j.gui.views.media.PlatformWizardStep;

import javax.swing.JButton;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class CustomizeStep extends PlatformWizardStep {

    private static final String stepId = CustomizeStep.class.getName();
    private static final String configKey = "install4j.steps.media.steps.customize";

    private JButton customizeButton;

    public CustomizeStep(MediaFileWizard wizard) {
        super(wizard, stepId);
        initPage();
    }

    public String getDisplayName() {
        return "Customize project defaults";
    }

    protected String getTitle() {
        return "Customize project default settings";
    }

    public String getKey() {
        return configKey;
    }

    protected void createComponents() {
        super.createComponents();
        // createButton receives this step's id, and the label it gets is replaced right
        // afterwards.
        customizeButton = createButton(stepId);
        customizeButton.setText("Choose a Customization Category");
    }

    protected JPanel buildPanel() {
        // A single growing column with wrap puts the hint and the button on separate rows.
        JPanel p = new JPanel(new MigLayout("insets 0, wrap", "[grow]"));

        p.add(new HintLabel("Several project defaults can be customized for this media file in by clicking on the " +
                "\"Choose a customization category\" button below " +
                "or choosing a sub-step in the index on the left side.\n\n"), "growx");

        p.add(customizeButton);
        return p;
    }

    public String getHelpText() {
        return "Customization categories:";
    }
}

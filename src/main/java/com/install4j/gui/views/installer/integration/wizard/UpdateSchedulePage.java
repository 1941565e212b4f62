package com.install4j.gui.views.installer.integration.wizard;

import com.welneria.framework.gui.RadioButtonGroup;
import com.welneria.framework.gui.HtmlTextPane;
import com.install4j.gui.views.installer.application.integration.CallFromCodeWizard;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * A wizard page that asks whether the generated invocation should depend on the update schedule
 * registry. A radio group built from the enum holds the choice, and isInvocationRequired reports
 * it to the wizard.
 */
public class UpdateSchedulePage extends IntegrationWizardPage {
    private static final String pageKey = UpdateSchedulePage.class.getName();

    private RadioButtonGroup scheduleSelector;

    public UpdateSchedulePage(CallFromCodeWizard wizard) {
        super(wizard, pageKey);
        initPage();
    }

    public boolean isInvocationRequired() {
        // True only when YES is selected; the default NO gives false.
        return scheduleSelector.isSelected(UpdateScheduleOption.YES);
    }

    @Override
    protected String getTitle() {
        return "Consult the update schedule registry";
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        // The buttons follow the enum's declaration order, NO then YES.
        scheduleSelector = new RadioButtonGroup(UpdateScheduleOption.values());
        scheduleSelector.setSelectedValue(UpdateScheduleOption.NO);
    }

    @Override
    protected JPanel buildPanel() {
        // With wrap and a single growing column, the hint and each radio button added by addTo
        // land on their own rows.
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", ""));
        HtmlTextPane hint = new HtmlTextPane("If your custom installer application contains auto-update functionality, you can choose to invoke the application <b>only if the update schedule registry requires such an invocation</b>." +
                "<br><br>The update schedule registry is configured with the \"Update schedule selector\" form component or via the API. By default, the frequency of update checks is set to \"Never\"." +
                "<br><br>");
        hint.setOpaque(false);
        panel.add(hint, "growx");
        scheduleSelector.addTo(panel);
        return panel;
    }
}

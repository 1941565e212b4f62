package com.install4j.gui.views.installer.integration.wizard;

import com.welneria.framework.gui.HtmlTextPane;
import com.install4j.gui.views.installer.application.integration.CallFromCodeWizard;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * The first page of the integration wizard, showing only a static HTML explanation of what the
 * generated snippet offers over a plain process launch. It has no inputs and adds no listeners or
 * getters. Its back button is hidden because no page precedes it.
 */
public class WelcomePage extends IntegrationWizardPage {
    private static final String pageKey = WelcomePage.class.getName();

    public WelcomePage(CallFromCodeWizard wizard) {
        super(wizard, pageKey);
        initPage();
    }

    @Override
    protected String getTitle() {
        return "Welcome";
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        // Runs after the base class has created the navigation buttons, so backButton exists here.
        backButton.setVisible(false);
    }

    @Override
    protected JPanel buildPanel() {
        // One growing column with a single component, so the hint text wraps to the dialog width.
        JPanel panel = new JPanel(new MigLayout("insets 0", "[grow]", ""));
        HtmlTextPane hint = new HtmlTextPane("<html>With this wizard, you can create a code snippet that you can paste into the Java code of your own application in order to call the selected custom installer application." +
                "<br><br>This has several advantages with respect to simply using <tt>Runtime.exec()</tt>:<br><br>" +
                "<table><tr><td valign=top>&bull;</td><td>It works as expected on all supported platforms, including Mac OS X</td></tr>" +
                "<tr><td valign=top>&bull;</td><td>It uses the ID of the application and not the path, so the code snippet still works when you rename the executable in your project</td></tr>" +
                "<tr><td valign=top>&bull;</td><td>It allows the \"Shut down calling launcher\" action to close your application</td></tr>" +
                "<tr><td valign=top>&bull;</td><td>It provides a callback to react to a shutdown of your application or an exit of the custom installer application</td></tr></table>");
        hint.setOpaque(false);
        panel.add(hint, "growx");
        return panel;
    }

}

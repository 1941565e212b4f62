/*
 * Last wizard page, which shows the path of the written bundle in bold and leaves only the restart
 * button visible. The path is fetched from the wizard each time the page is activated.
 */
package com.install4j.gui.jrebundle.pages;

import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.TextDisplayPanel;
import com.install4j.gui.jrebundle.JreBundlePage;
import com.install4j.gui.jrebundle.JreBundleWizard;

import java.awt.Font;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class FinishedPage extends JreBundlePage
{
    private static final String PAGE_NAME = FinishedPage.class.getName();

    private TextDisplayPanel pathField;

    public FinishedPage(JreBundleWizard wizard)
    {
        super(wizard, PAGE_NAME);
        initPage();
    }

    public void activate()
    {
        // The path is filled in before super.activate so it is in place when the page shows; this
        // needs the bundler created at the create step.
        pathField.getTextComponent().setText(getWizard().getBundlePath());
        super.activate();
    }

    protected String getTitle()
    {
        return "JRE bundle has been created";
    }

    protected void createComponents()
    {
        super.createComponents();

        // Shows the restart button again after JreBundlePage hid it.
        restartButton.setVisible(true);
        cancelButton.setVisible(false);
        nextButton.setVisible(false);
        backButton.setVisible(false);
    }

    protected JPanel buildPanel()
    {
        JPanel mainPanel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", ""));
        mainPanel.add(new HintLabel("The JRE bundle has been created and the .tar.gz file has been saved to\n"), "growx");
        // Created here rather than in createComponents, so activate depends on buildPanel having
        // run.
        pathField = new TextDisplayPanel(false);
        pathField.getTextComponent().setFont(pathField.getFont().deriveFont(Font.BOLD));
        mainPanel.add(pathField, "growx");
        mainPanel.add(new HintLabel("\n\nYou can now select this JRE in the \"Bundled JRE\" step in the media file wizard.\n"), "growx");
        return mainPanel;
    }

}

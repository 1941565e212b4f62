package com.install4j.gui.download.wizard;

import com.welneria.framework.gui.HintLabel;
import com.install4j.gui.jredownload.JreDownloadPage;
import com.install4j.gui.jredownload.JreDownloadWizard;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * First page of the wizard, with an explanatory text only.
 */
public class WelcomePage extends JreDownloadPage {
    private static final String className = WelcomePage.class.getName();

    public WelcomePage(JreDownloadWizard wizard) {
        super(wizard, className);
        initPage();
    }

    @Override
    protected String getTitle() {
        return "Welcome";
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        // Back is hidden because there is no earlier page.
        backButton.setVisible(false);
    }

    @Override
    protected JPanel buildPanel() {
        JPanel result = new JPanel(new MigLayout("insets 0", "[grow]", ""));

        final HintLabel welcomeLabel = new HintLabel(
                "With this wizard, you can download JREs for bundling with your applications.\n\n" +
                "A list of available JREs that have not already been downloaded is fetched from " +
                "Examplesoft's website. You can then make your selection and download the " +
                "JREs you require.\n");
        // The hint text fills the width of the growing column.
        result.add(welcomeLabel, "growx");

        return result;
    }
}

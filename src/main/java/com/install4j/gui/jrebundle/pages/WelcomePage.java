/*
 * First page of the JRE bundle wizard, showing only an introductory hint that explains what custom
 * bundles are for and that bundles can be made only for the running platform.
 */
package com.install4j.gui.jrebundle.pages;

import com.welneria.framework.gui.HintLabel;
import com.install4j.gui.jrebundle.JreBundlePage;
import com.install4j.gui.jrebundle.JreBundleWizard;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class WelcomePage extends JreBundlePage 
{
    private static final String PAGE_NAME = WelcomePage.class.getName();

    public WelcomePage(JreBundleWizard wizard)
    {
        super(wizard, PAGE_NAME);
        initPage();
    }

    protected String getTitle()
    {
        return "Welcome";
    }

    protected void createComponents()
    {
        super.createComponents();
        // Back is hidden because this is the first step; the restart button stays hidden as set up
        // by JreBundlePage.
        backButton.setVisible(false);
    }

    protected JPanel buildPanel()
    {
        // A single growing column holds the one hint label.
        JPanel mainPanel = new JPanel(new MigLayout("insets 0", "[grow]", ""));
        mainPanel.add(new HintLabel("With this wizard, you can create JRE bundles that can be used " +
                "by install4j.\n\nCustom JRE bundles are useful if you want to bundle a " +
                "JRE version that is not provided by Example Vendor or if you have to make non-standard " +
                "modifications to your JRE. To download a pre-made JRE bundle, please use the JRE download wizard instead.\n\n" +
                "Please note that the JRE bundle wizard can only create JRE bundles for the platform you're currently running on.\n"),
                "growx");
        return mainPanel;
    }
}

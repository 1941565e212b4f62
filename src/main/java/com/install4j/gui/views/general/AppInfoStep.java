/*
 * Form tab that edits the application's full name, short name, version, publisher and publisher
 * URL in the project's applications section. setActive copies the stored values into the text
 * fields, and checkContent writes the trimmed field texts back. isContentValid then checks the
 * stored values through getConfigEntry, not the fields, so input is validated only after
 * checkContent has stored it. Each field shares one focus listener and has its own key listener,
 * which reads the stored value of its property as original text.
 */
package com.install4j.gui.views.general;

import com.welneria.framework.gui.text.TextField;
import com.install4j.config.ProjectConfig;
import com.install4j.gui.views.FormPanel2;
import com.install4j.gui.views.GeneralStepView;

import java.awt.event.FocusListener;

import javax.swing.JLabel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class AppInfoStep extends FormPanel2 {
    private static final String HELP_ID = "install4j.steps.general.appInfo";

    private JTextField nameField;
    private JTextField shortNameField;
    private JTextField versionField;
    private JTextField publisherField;
    private JTextField publisherUrlField;

    public AppInfoStep(GeneralStepView parentPanel) {
        super(parentPanel);
    }

    @Override
    public String getTabTitle() {
        return "Application Info";
    }

    @Override
    public String getDescription() {
        return "In this step, you can enter general information about your application. This information will be used by other " +
                "parts of the configuration. Text field with bold labels must be filled in.";
    }

    /**
     * Refills all five fields from the config on every call, whatever the value of active, which
     * overwrites any text in them that was not yet stored.
     */
    @Override
    public void setActive(boolean active) {
        super.setActive(active);
        ProjectConfig projectConfig = getOwner().getProjectConfig().getApplicationsSection();
        nameField.setText(projectConfig.getApplicationName(false));
        shortNameField.setText(projectConfig.getShortName(false));
        versionField.setText(projectConfig.getVersion(false));
        publisherField.setText(projectConfig.getPublisher(false));
        publisherUrlField.setText(projectConfig.getPublisherWeb(false));
    }

    /**
     * Trims before storing, so " 3.1.1 " is saved as "3.1.1". A field holding only spaces is saved
     * as empty, and isContentValid rejects that for the three required properties.
     */
    @Override
    public void checkContent() {
        super.checkContent();
        ProjectConfig projectConfig = getOwner().getProjectConfig().getApplicationsSection();
        projectConfig.setApplicationName(nameField.getText().trim());
        projectConfig.setShortName(shortNameField.getText().trim());
        projectConfig.setVersion(versionField.getText().trim());
        projectConfig.setPublisher(publisherField.getText().trim());
        projectConfig.setPublisherWeb(publisherUrlField.getText().trim());
    }

    /**
     * Only full name, short name and version are required; publisher and URL may be empty. The
     * checks run in that order and stop at the first empty value, passing that property's field to
     * showError.
     */
    @Override
    public boolean isContentValid() {
        ProjectConfig projectConfig = getConfigEntry();

        if (projectConfig.getApplicationName(false).trim().length() == 0) {
            showError("Please enter the name of the application.", nameField);
            return false;
        }
        if (projectConfig.getShortName(false).trim().length() == 0) {
            showError("Please enter the short name of the application.", shortNameField);
            return false;
        }
        if (projectConfig.getVersion(false).trim().length() == 0) {
            showError("Please enter the version of the application.", versionField);
            return false;
        }
        return true;
    }

    @Override
    protected String getPageTitle() {
        return HELP_ID;
    }

    @Override
    protected void createChildren() {
        super.createChildren();
        nameField = new TextField();
        // The short name and version fields get a width of 15 columns. The other fields get no
        // column hint and rely on grow in the layout.
        shortNameField = new TextField(15);
        versionField = new TextField(15);
        publisherField = new TextField();
        publisherUrlField = new TextField();
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        // Three columns: label, field, and a bracketed example. The first row holds only the
        // "Examples:" heading, skipped past two cells so it sits above the example column.
        setLayout(new MigLayout("insets 3", "[][grow][]", "[]5[][][][][]"));

        add(createLabel("Examples:"), "skip 2");
        add(createLabel("Full Name:"), "newline");
        add(wrapTextField(nameField), "grow");
        add(new JLabel("[My Application]"));
        add(createLabel("Short Name:"), "newline");
        add(wrapTextField(shortNameField));
        add(new JLabel("[myapp]"));
        add(createLabel("Version:"), "newline");
        add(wrapTextField(versionField));
        add(new JLabel("[3.1.1]"));
        add(new JLabel("Publisher:"), "newline");
        add(wrapTextField(publisherField), "grow");
        add(new JLabel("[My Company]"));
        add(new JLabel("Publisher URL:"), "newline");
        add(wrapTextField(publisherUrlField), "grow");
        add(new JLabel("[http://mycompany.com]"));
    }

    /**
     * Every field uses the same focus listener from the base form. Each key listener gets this
     * step so it can read the stored value of its own property.
     */
    @Override
    protected void initListeners() {
        super.initListeners();
        FocusListener focusListener = createFocusListener();
        nameField.addFocusListener(focusListener);
        nameField.addKeyListener(new AppNameFieldListener(this, getOwner()));

        shortNameField.addFocusListener(focusListener);
        shortNameField.addKeyListener(new ShortNameFieldListener(this, getOwner()));

        versionField.addFocusListener(focusListener);
        versionField.addKeyListener(new VersionFieldListener(this, getOwner()));

        publisherField.addFocusListener(focusListener);
        publisherField.addKeyListener(new PublisherFieldListener(this, getOwner()));

        publisherUrlField.addFocusListener(focusListener);
        publisherUrlField.addKeyListener(new PublisherUrlFieldListener(this, getOwner()));
    }
}

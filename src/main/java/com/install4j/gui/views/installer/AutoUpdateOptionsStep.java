/*
 * Form step that edits the installer's auto-update descriptor settings: the updates.xml URL, an
 * optional base URL for installers, and a version range handled by UpdateVersionPanel. setActive
 * copies the installer config into the widgets and checkContent writes them back, so between those
 * calls the widgets hold unsaved edits. isContentValid checks the form fields. An empty descriptor
 * URL is rejected only when an enabled application has a Check for update action whose URL
 * mentions sys.updatesUrl. A checked base URL must be non-empty and parse as a URL unless it
 * contains a variable. The step also serves as the editor's warning display and as the base URL
 * checkbox's action listener.
 */
package com.install4j.gui.views.installer;

import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.text.TextField;
import com.install4j.api.beans.Bean;
import com.install4j.config.InstallerConfig;
import com.install4j.config.beans.ActionConfig;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.GroupConfig;
import com.install4j.config.beans.ScreenItem;
import com.install4j.gui.views.FormPanel2;
import com.install4j.gui.views.InstallerStepView;
import com.install4j.gui.views.installer.updates.UpdateVersionPanel;
import com.install4j.gui.views.installer.updates.WarningDisplay;
import com.install4j.runtime.beans.actions.update.CheckForUpdateAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class AutoUpdateOptionsStep extends FormPanel2 implements WarningDisplay, ActionListener {

  private static final String stepKey = "install4j.steps.installer.autoUpdateOptions";

  private JTextField updatesUrlField;
  private JCheckBox baseUrlCheckBox;
  private JTextField baseUrlField;

  /**
   * Edits the minimum and maximum updatable versions of the auto-update settings; its two version
   * fields get their own focus and key listeners in initListeners.
   */
  private UpdateVersionPanel editor;

  public AutoUpdateOptionsStep(InstallerStepView context) {
    super(context);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Toggling the base URL checkbox enables or disables the base URL field to match; events from
    // any other source are ignored.
    if (e.getSource() == baseUrlCheckBox) {
      refresh();
      updateBaseUrlEnabled();
    }
  }

  @Override
  public String getTabTitle() {
    return "Auto-Update Options";
  }

  @Override
  public String getDescription() {
    return "In this step, you can customize the update descriptor file \"updates.xml\" which is used by auto-" +
            "updaters that you can add on the Screens & Actions tab. Most settings can be overridden in the " +
            "\"Customize project defaults->Auto-update options\" step of the media file wizard.";
  }

  @Override
  public void showWarning(String message, JComponent component) {
    // Prefixes the editor's message, so a message such as "a minimum version" is shown as "Please
    // enter a minimum version" at the given component.
    showError("Please enter " + message, component);
  }

  @Override
  public void setActive(boolean isActive) {
    InstallerConfig config = getConfig();
    updatesUrlField.setText(config.getAutoUpdateDescriptorUrl(false));
    baseUrlCheckBox.setSelected(config.isUseAutoUpdateBaseUrl());
    baseUrlField.setText(config.getAutoUpdateBaseUrl(false));
    // The editor reads the auto-update settings object directly, and checkContent later saves into
    // that same object.
    editor.setConfig(config.getAutoUpdateSettings());
    // Runs after the checkbox is loaded, so the base URL field is enabled only when the stored
    // flag is set.
    updateBaseUrlEnabled();
  }

  /**
   * Package-private; BaseUrlHint, DescriptorHint, DescriptorNameHint and StepPanel read their
   * stored values through it.
   */
  final InstallerConfig getConfig() {
    return getConfiguration().getInstallerSection();
  }

  @Override
  public void checkContent() {
    InstallerConfig config = getConfig();
    // Field text is stored as typed, without trimming.
    config.setAutoUpdateDescriptorUrl(updatesUrlField.getText());
    config.setUseAutoUpdateBaseUrl(baseUrlCheckBox.isSelected());
    config.setAutoUpdateBaseUrl(baseUrlField.getText());
    editor.saveConfig(config.getAutoUpdateSettings());
  }

  @Override
  public boolean isContentValid() {
    // The descriptor URL may stay empty unless an enabled application still needs it, and disabled
    // applications are skipped; for each application the startup screen's actions are checked
    // before its screens.
    if (updatesUrlField.getText().isEmpty()) {
      for (ApplicationConfig app : (List<ApplicationConfig>) getConfiguration().getInstallerSection().getApplications()) {
        if (!app.isEnabled()) {
          continue;
        }
        if (!checkUpdateActions(app.getStartupScreen().getActions())) {
          return false;
        }
        if (!checkUpdateActions(app.getScreens())) {
          return false;
        }
      }
    }
    if (baseUrlCheckBox.isSelected()) {
      String baseUrl = baseUrlField.getText();
      if (baseUrl.isEmpty()) {
        showError("Please enter the base URL for the installers.", baseUrlField);
        return false;
      }
      if (!containsVariable(baseUrl)) {
        try {
          new URL(baseUrl);
        } catch (MalformedURLException e) {
          showError("Please enter a valid base URL that starts with http://", baseUrlField);
          return false;
        }
      }
    }
    // Reached only after both URL checks pass; the version range check is left to the editor.
    return editor.isInputValid();
  }

  // Walks screens and groups recursively; fails if a "Check for update" action relies on sys.updatesUrl.
  private boolean checkUpdateActions(List screenElements) {
    for (Iterator it1 = screenElements.iterator(); it1.hasNext();) {
      BeanConfig beanConfig = (BeanConfig) it1.next();
      // Screens and groups recurse into their children; only action entries are tested, and
      // entries of any other kind are skipped.
      if (beanConfig instanceof ScreenItem) {
        if (!checkUpdateActions(((ScreenItem) beanConfig).getActions())) {
          return false;
        }
      } else if (beanConfig instanceof GroupConfig) {
        if (!checkUpdateActions(((GroupConfig) beanConfig).getBeanConfigs())) {
          return false;
        }
      } else if (beanConfig instanceof ActionConfig) {
        Bean bean = beanConfig.getBean();
        if (bean instanceof CheckForUpdateAction) {
          CheckForUpdateAction checkForUpdateAction = (CheckForUpdateAction) bean;
          // A plain substring test, so the name matches anywhere in the URL text, for example
          // inside ${compiler:sys.updatesUrl}; the first match shows the error at the descriptor
          // URL field and ends the whole walk.
          if (checkForUpdateAction.getUpdateDescriptorUrl().indexOf("sys.updatesUrl") > -1) {
            showError("<html>There are \"Check for update\" actions in your project that use the<br>" +
                    "<br>" +
                    "<b>sys.updatesUrl</b><br>" +
                    "<br>" +
                    "compiler variable. Please define the URL for updates.xml.", updatesUrlField);
            return false;
          }
        }
      }
    }
    return true;
  }

  private boolean containsVariable(String baseUrl) {
    // True for any text containing ${, even without a closing brace.
    return baseUrl.indexOf("${") > -1;
  }

  @Override
  protected String getPageTitle() {
    return stepKey;
  }

  @Override
  protected void createChildren() {
    super.createChildren();
    updatesUrlField = new TextField();
    baseUrlCheckBox = new JCheckBox("Base URL for installers: ");
    baseUrlField = new TextField();
    // The step is passed four times as an argument; it implements both WarningDisplay and
    // ActionListener.
    editor = new UpdateVersionPanel(true, this, this, this, this);
  }

  @Override
  protected void initListeners() {
    super.initListeners();
    // One focus listener is shared by all four text fields.
    FocusListener focusListener = createFocusListener();
    updatesUrlField.addFocusListener(focusListener);
    baseUrlField.addFocusListener(focusListener);
    editor.getMinVersionField().addFocusListener(focusListener);
    editor.getMaxVersionField().addFocusListener(focusListener);
    // Each field's key listener reports the stored config value for that same field: the
    // descriptor URL, base URL, minimum version and maximum version, in that order.
    updatesUrlField.addKeyListener(new StepPanel(this, getOwner()));
    baseUrlField.addKeyListener(new BaseUrlHint(this, getOwner()));
    editor.getMinVersionField().addKeyListener(new DescriptorHint(this, getOwner()));
    editor.getMaxVersionField().addKeyListener(new DescriptorNameHint(this, getOwner()));
    baseUrlCheckBox.addActionListener(this);

  }

  @Override
  protected void initLayout() {
    super.initLayout();
    // A single filling column, with the download panel above the version editor.
    setLayout(new MigLayout("insets 3, wrap", "[grow, fill]", "[][][]"));

    add(createDownloadPanel());
    add(editor);
  }

  private JPanel createDownloadPanel() {
    // Two columns hold a label and a growing field; each hint label starts a new row, spans both
    // columns and is indented by checkBoxWidth.
    JPanel panel = new JPanel(new MigLayout("insets 3", "[][grow]", "[][]unrel[][]"));
    panel.setBorder(BorderFactory.createTitledBorder("Download Locations"));
    panel.add(new JLabel("URL for updates.xml:"));
    panel.add(wrapTextField(updatesUrlField), "growx");
    panel.add(new HintLabel("The full URL to which you will upload the generated update descriptor file <tt>updates.xml</tt> (for example <tt>http://www.server.com/download/updates.xml</tt>)"), "newline, growx, spanx, gapleft " + checkBoxWidth);
    panel.add(baseUrlCheckBox);
    panel.add(wrapTextField(baseUrlField), "growx");
    panel.add(new HintLabel("By default, new installers have to be located in the same directory as the <tt>updates.xml</tt> update descriptor file."), "newline, growx, spanx, gapleft " + checkBoxWidth);
    return panel;
  }

  private void updateBaseUrlEnabled() {
    // The field is only disabled, never cleared, so a typed base URL survives unchecking and is
    // still saved by checkContent.
    baseUrlField.setEnabled(baseUrlCheckBox.isSelected());
  }
}

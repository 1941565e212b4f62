/*
 * Form step that edits the list of custom code and resource entries kept in the installer
 * section's CustomCodeConfig, showing them in a CustomCodeListPanel. setActive loads the config's
 * items into the panel. checkContent copies the panel's entries back into that item list and then
 * refreshes the config's runtime loader. Below the list the page shows only a fixed help text.
 */
package com.install4j.gui.views.installer;

import com.welneria.framework.gui.HintLabel;
import com.welneria.framework.gui.TitledSeparator;
import com.install4j.config.beans.CustomCodeConfig;
import com.install4j.gui.views.FormPanel2;
import com.install4j.gui.views.InstallerStepView;
import com.install4j.gui.views.installer.customcode.CustomCodeListPanel;

import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

public class CustomCodeStep extends FormPanel2 {

  public static final String title = "Custom Code & Resources";

  private static final String stepKey = "install4j.steps.installer.customCode";

  private CustomCodeListPanel classpathEditor;

  public CustomCodeStep(InstallerStepView context) {
    super(context);
  }

  /**
   * Delegates to the list panel; unlike setActive, it does not read the config.
   */
  public void refresh() {
    classpathEditor.refresh();
  }

  @Override
  public String getTabTitle() {
    return title;
  }

  @Override
  public String getDescription() {
    return "In this step, you can configure the classpath for your custom code. Custom code is used for custom " +
      "screens, actions and form components on the \"Screens & Actions\" tab and can be used directly in all " +
      "scripts. Resource files in the custom code are immediately available at installation time.";
  }

  @Override
  public void setActive(boolean isActive) {
    CustomCodeConfig customCodeConfig = getCustomCodeConfig();
    classpathEditor.setEntries(customCodeConfig.getItems());
  }

  @Override
  public void checkContent() {
    CustomCodeConfig customCodeConfig = getCustomCodeConfig();
    // The copy must come first, so refreshRuntimeLoader runs after the config's items have been
    // replaced.
    classpathEditor.copyEntriesTo(customCodeConfig.getItems());
    customCodeConfig.refreshRuntimeLoader();
  }

  @Override
  protected String getPageTitle() {
    return stepKey;
  }

  @Override
  protected void createChildren() {
    super.createChildren();
    classpathEditor = new CustomCodeListPanel(this);
  }

  @Override
  protected void initListeners() {
    // Installs no listeners of its own; only the superclass ones are added.
    super.initListeners();
  }

  @Override
  protected void initLayout() {
    super.initLayout();
    // The second row, holding the list panel, is the only one that grows vertically.
    setLayout(new MigLayout("insets 3, wrap", "[grow]", "[][grow]unrel[]unrel[]"));
    add(new JLabel("Custom Code & Resources:"));
    add(classpathEditor, "grow");
    add(new TitledSeparator("Quick Help"), "growx");
    add(new HintLabel("Custom code & resources can contain class files, archives and resource files. It is used for<br><br>" +
      "<table border=0><tr><td valign=top>&bull;</td><td>Adding classes that you want to use in scripts and expressions in " +
      "the install4j IDE</td></tr>" +
      "<tr><td valign=top>&bull;</td><td>Adding custom screens, actions and form components that you have developed with the install4j API " +
      "that have not been packaged as an extension</td></tr>" +
      "<tr><td valign=top>&bull;</td><td>Making arbitrary files available at installation time before the \"Install files\" action has run. " +
      "Use the \"Resource file\" entry type for that purpose.</td></tr></table><br>" +
      "Note: Files that are present in both the custom code as well as the distribution tree will " +
      "<b>not be packaged twice</b>. All class files are packed into a single <tt>user.jar</tt> file, archives and resource file are " +
      "extracted to the <tt>user</tt> subdirectory in the working directory of the installer."), "growx");
  }

  /**
   * Reached through the owner's project config rather than getConfiguration(), unlike
   * AutoUpdateOptionsStep and UpdateOptionsStep.
   */
  private CustomCodeConfig getCustomCodeConfig() {
    return getOwner().getProjectConfig().getInstallerSection().getCustomCodeConfig();
  }

}

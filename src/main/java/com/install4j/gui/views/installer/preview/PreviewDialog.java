/*
 * Shows a modal preview of an installer screen inside the designer. Setup first switches
 * process-wide installer state (message bundle, i18n variable replacement and design-time variable
 * processor) to the project's settings, then builds a PreviewScreenEnvelope. Hiding the dialog
 * switches that state back and detaches form components from their contexts. The Close button,
 * Cancel, Escape and the window close box all end in setVisible(false), so the reset runs on every
 * way out. Window size comes from the project's application config when there is one.
 */
package com.install4j.gui.views.installer.preview;

import com.app.splash.MessageCatalog;
import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.KeyBindings;
import com.welneria.framework.gui.ErrorDialog;
import com.welneria.framework.util.HtmlUtils;
import com.welneria.framework.util.SystemInfo;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.screens.Screen;
import com.install4j.config.ProjectConfig2;
import com.install4j.config.VariableResolver;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.FormComponentConfig;
import com.install4j.config.beans.GroupConfig;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.InstallerStepView;
import com.install4j.runtime.beans.applications.Application;
import com.install4j.runtime.beans.screens.BannerScreen;
import com.install4j.runtime.installer.InstallerVariables;
import com.install4j.runtime.installer.frontend.Messages;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;

public class PreviewDialog extends BaseDialog {

  /**
   * Set only once content construction has succeeded. While it is false, setVisible(true) does
   * nothing, so a failed build never opens an empty dialog.
   */
  private boolean contentBuilt = false;

  /**
   * Package-private so PreviewOpenListener can reach the form panel. It stays null when
   * construction failed.
   */
  PreviewScreenEnvelope content;

  private Screen screen;

  private MainFrame gui;

  public PreviewDialog(List screens, Screen screen, MainFrame gui) {
    super(gui);
    setUpPreview(screens, screen, gui, gui);
  }

  public PreviewDialog(List screens, Screen screen, BaseDialog parent, MainFrame gui) {
    super(parent);
    setUpPreview(screens, screen, parent, gui);
  }

  /**
   * The shared installer state must be switched before createContent, because the envelope and its
   * form panel are built and initialized there, under whatever messages and variable processor are
   * installed at that moment.
   */
  private void setUpPreview(List screens, Screen screen, Window parent, MainFrame gui) {
    this.screen = screen;
    this.gui = gui;
    ProjectConfig2 config = gui.getProjectConfig();
    Messages.setMessages(config.getApplicationsSection().getLanguageConfig().getPrincipalLanguage().getBundle());
    InstallerVariables.setReplaceI18nVariables(true);
    final VariableResolver vs = config.getVariableSet();
    InstallerVariables.setDesignTimeVariableProcessor(new PreviewVariableProcessor(this, vs));

    content = createContent(screens, parent, gui);
    // On failure the shared state is restored at once, because no hide will follow to reset it.
    // The dialog is left without content, layout or listeners.
    if (content == null) {
      Messages.setMessages(MessageCatalog.getInstance().getDefaultBundle());
      InstallerVariables.setReplaceI18nVariables(false);
      InstallerVariables.setDesignTimeVariableProcessor(null);
      return;
    }

    contentBuilt = true;
    Container cp = getContentPane();
    cp.setLayout(new BorderLayout());
    cp.add(content, BorderLayout.CENTER);
    // Adds an 11-pixel empty bottom border on platforms that report needing a bottom inset.
    if (SystemInfo.needsDialogBottomInset()) {
      ((JComponent)cp).setBorder(BorderFactory.createEmptyBorder(0, 0, 11, 0));
    }
    // The close box is handled by PreviewDialogCloseListener instead, so that dismissal also goes
    // through setVisible(false) and its reset.
    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    addWindowListener(new PreviewDialogCloseListener(this));

    // Escape closes the preview
    KeyBindings.register(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, content, content, new PreviewButtonListener(this), KeyEvent.VK_ESCAPE, 0);

    setBounds(getInitialBounds());
    setTitle("Preview");
    // Modal, so the call that shows the dialog blocks until the preview is dismissed.
    setModal(true);
  }

  /**
   * Any exception while building the envelope is shown in an error dialog owned by the given
   * window, with the stack trace as details. Null is then returned for the caller to handle.
   */
  private PreviewScreenEnvelope createContent(List screens, Window comp, MainFrame gui) {
    PreviewScreenEnvelope content;
    try {
      content = new PreviewScreenEnvelope(screens, this, gui);
    } catch (Exception e) {
      ErrorDialog d = ErrorDialog.create(comp);
      d.setMessage("There was an error while building the preview dialog:");
      d.setDetails(HtmlUtils.getStackTrace(e));
      d.setVisible(true);
      return null;
    }
    return content;
  }

  public Screen getScreen() {
    return screen;
  }

  @Override
  protected int getPreferredWidth() {
    // Uses the frame width configured for the project's application, or 500 pixels when no
    // application config is found. The height below falls back to 390 in the same way.
    Application application = findApplication();
    if (application != null) {
      return application.getFrameWidth();
    }
    return 500;
  }

  @Override
  protected int getPreferredHeight() {
    Application application = findApplication();
    if (application != null) {
      return application.getFrameHeight();
    }
    return 390;
  }

  @Override
  protected boolean usesFixedSize() {
    return false;
  }

  @Override
  protected boolean isFrameSizeClientArea() {
    // Whether the frame size means the client area also comes from the application, falling back
    // to the base dialog's default.
    Application application = findApplication();
    if (application != null) {
      return application.isFrameSizeClientArea();
    }
    return super.isFrameSizeClientArea();
  }

  /**
   * Looked up afresh on every call. It finds the installer step view in the workspace and asks its
   * screens panel for the application config, returning null when that config is null. The
   * workspace must contain an InstallerStepView.
   */
  private Application findApplication() {
    Application application = null;
    InstallerStepView stepView = (InstallerStepView)gui.getWorkspace().findView(InstallerStepView.class);
    final ApplicationConfig applicationConfig = stepView.getScreensAndActionsPanel().createContentPanel();
    if (applicationConfig != null) {
      application = (Application)applicationConfig.getBean();
    }
    return application;
  }

  @Override
  public void setVisible(boolean b) {
    // Each successful show registers a new PreviewOpenListener, which activates the form panel
    // once the window opens.
    if (b) {
      if (!contentBuilt) {
        return;
      }

      addWindowListener(new PreviewOpenListener(this));
    }

    // The window is hidden first. The shared state is then put back to the default bundle, with
    // i18n replacement and the design-time processor switched off, undoing what setUpPreview
    // installed.
    super.setVisible(b);
    if (!b) {
      Messages.setMessages(MessageCatalog.getInstance().getDefaultBundle());
      InstallerVariables.setReplaceI18nVariables(false);
      InstallerVariables.setDesignTimeVariableProcessor(null);
      // Detaches the form components of the previewed screens so they no longer hold the preview's
      // context and form environment.
      clearComponentContexts(content.getScreenList());
    }
  }

  /**
   * Walks the bean list recursively. Disabled beans are skipped outright, so the children of a
   * disabled group are left as they are. Enabled form components get their context and form
   * environment set to null, enabled groups are descended into, and other bean types are ignored.
   */
  private void clearComponentContexts(List screens) {
    for (Iterator iterator = screens.iterator(); iterator.hasNext();) {
      BeanConfig beanConfig = (BeanConfig) iterator.next();
      if (!beanConfig.isEnabled()) {
        continue;
      }

      if (beanConfig instanceof FormComponentConfig) {
        FormComponent formComponent = (FormComponent)((FormComponentConfig)beanConfig).getBean();
        if (formComponent != null) {
          formComponent.setContext(null);
          formComponent.setFormEnvironment(null);
        }
      } else if (beanConfig instanceof GroupConfig) {
        GroupConfig group = (GroupConfig)beanConfig;
        clearComponentContexts(group.getBeanConfigs());
      }
    }
  }

  /**
   * True when the previewed screen is a BannerScreen. The envelope uses this to paint the banner
   * and to decide vertical filling of the form panel.
   */
  public boolean isBannerScreen() {
    return screen instanceof BannerScreen;
  }
}

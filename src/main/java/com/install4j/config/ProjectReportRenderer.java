/*
 * Writes an HTML report of one application configuration to a PrintWriter: a section header, the
 * general properties, the installer variables, the launcher integration when it applies, and then
 * a nested table of screens, actions, form components and groups. Each element row gets its icon
 * and label by running a reused Swing cell renderer against a scratch JTable. Captions and
 * formatted values come from a reused property panel model. Only properties whose values differ
 * from a freshly built default are written. A propertiesWritten flag is passed through every
 * writer so that the property table is opened before the first row and closed only when a row was
 * written.
 */
package com.install4j.config;

import com.welneria.framework.util.HtmlUtils;
import com.install4j.api.beaninfo.CustomizerCallback;
import com.install4j.api.beaninfo.ProjectReportProperty;
import com.install4j.api.beans.Bean;
import com.install4j.api.beans.ScriptProperty;
import com.install4j.config.beans.ActionConfig;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanType;
import com.install4j.config.beans.ConditionalConfig;
import com.install4j.config.beans.ElevationType;
import com.install4j.config.beans.FormComponentConfig;
import com.install4j.config.beans.GroupConfig;
import com.install4j.config.beans.MergedProjectLink;
import com.install4j.config.beans.ScreenItem;
import com.install4j.config.beans.WizardIndexChangeType;
import com.install4j.config.beans.WizardIndexSettings;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.gui.ExportOptions;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.editors.FlagSource;
import com.install4j.gui.views.installer.actions.ActionIconProvider;
import com.install4j.gui.views.installer.actions2.ActionRow;
import com.install4j.gui.views.installer.actions2.BeanPropertyPanel;
import com.install4j.gui.views.installer.actions2.GroupRenderer;
import com.install4j.gui.views.installer.application.LinkCellRenderer;
import com.install4j.gui.views.installer.application.ScreenCountRenderer;
import com.install4j.gui.views.installer.application.ScreensAndActionsPanel;
import com.install4j.gui.views.installer.beanprops.StartupScreenRenderer;
import com.install4j.gui.views.installer.formcomponents.FormComponentIconProvider;
import com.install4j.gui.views.installer.formcomponents.FormComponentLabelRenderer;
import com.install4j.gui.views.installer.formcomponents.FormComponentsStep;
import com.install4j.gui.views.installer.formcomponents.FormEnvironmentImpl2;
import com.install4j.gui.views.launcher2.LauncherIconEditor;
import com.install4j.runtime.beans.applications.Application;
import com.install4j.runtime.beans.applications.CustomApplication;
import com.install4j.runtime.beans.screens.StartupScreen;
import com.jidesoft.grid.StyledTableCellRenderer;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.Customizer;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTable;

/**
 * Passes itself as the FlagSource of every renderer it creates, so all of them read the flag from
 * getFlag.
 */
public class ProjectReportRenderer implements FlagSource {

  /**
   * Supplies the property panels used as data models for captions and formatting: the tree panel
   * for applications, and the screen, action and group panels.
   */
  private ScreensAndActionsPanel applicationPanel = new ScreensAndActionsPanel(null);
  /**
   * Reset with each screen's form components before they are written, and also supplies the data
   * model for form component properties.
   */
  private FormComponentsStep formComponentPanelModel = new FormComponentsStep(null, null);

  /**
   * Each renderer is reused for every element of its kind, so its icon and label reflect only the
   * last element it rendered.
   */
  private ScreenCountRenderer applicationRenderer = new ScreenCountRenderer(true, this);
  private StartupScreenRenderer screenRenderer = new StartupScreenRenderer(false, this);
  private ActionIconProvider actionRenderer = new ActionIconProvider(false, this);
  private FormComponentIconProvider formComponentRenderer = new FormComponentIconProvider(false, this);
  private LinkCellRenderer launcherRenderer = new LinkCellRenderer(false, this);
  private FormComponentLabelRenderer groupFormRenderer = new FormComponentLabelRenderer(false, this);
  private GroupRenderer groupRenderer  = new GroupRenderer(false, this);

  /**
   * Scratch table that is only passed to the renderers' getTableCellRendererComponent, so they can
   * configure their icon and text.
   */
  private JTable reportTable = new JTable();

  /**
   * Read for the print-IDs option and the parent frame, and handed to customizers that implement
   * ReportContextAware.
   */
  private ExportOptions parentFrame;

  public ProjectReportRenderer(ExportOptions parentFrame) {
    this.parentFrame = parentFrame;
  }

  @Override
  public boolean getFlag() {
    return false;
  }

  /**
   * Entry point for one application section, which ends with writeSectionFooter. The renderer has
   * to be configured first so that getIcon returns this application's icon in the header.
   */
  public void writeApplicationReport(PrintWriter pw, ApplicationConfig applicationConfig) {
    // Called only for its side effect of setting the renderer's icon and text; the returned
    // component is ignored.
    applicationRenderer.getTableCellRendererComponent(reportTable, new ActionRow(applicationConfig), false, false, 0, 0);
    String extraText = null;
    // When IDs are not requested, extraText stays null and the header carries no ID note.
    if (parentFrame.isPrintIds()) {
      extraText = " <font color=\"#888888\">[ID " + applicationConfig.getDisplayedId() + "]</font>";
    }
    HtmlReportExporter.writeSectionHeaderWithNote(pw, applicationConfig.toString(), applicationRenderer.getIcon(), extraText);
    pw.print("<small>Note: only properties with non-default values are shown<br/><br/></small>");
    pw.print("<br/><b>General properties:</b><br/><br/>");
    // isSubTable is false because the application already has its section header, so only the
    // property table is written and the returned flag is ignored.
    writeElementHeader(pw, applicationConfig, false);
    pw.print("<br/><b>Pre-defined installer variables:</b><br/><br/>");
    HtmlReportExporter.writeEntryTable(pw, applicationConfig.initializeBean().getVariables(), "no variables defined");
    pw.print("</br>");
    // The launcher integration block appears only for CustomApplication beans that have automatic
    // launcher integration turned on.
    if (applicationConfig.getBean() instanceof CustomApplication && applicationConfig.isAutomaticLauncherIntegration()) {
      pw.print("<br/><b>Automatic launcher integration:</b><br/><br/>");
      HtmlReportExporter.writeKeyValueArrayTable(pw, new String[][]{
              {"Launch schedule", applicationConfig.getLaunchSchedule().toString()},
              {"Launch mode", applicationConfig.getLaunchMode().toString()},
              {"Launch in a new process", HtmlReportExporter.checkboxImage(applicationConfig.isLaunchInNewProcess())},
              {"For launchers", describeLaunchers(applicationConfig)}
      });
    }
    pw.print("<br/><b>Screens and actions:</b><br/><br/>");
    // The startup screen comes first, then the remaining screens. Each element writes its own
    // table rows into this table.
    pw.print("<table border=\"0\">");
    writeScreen(pw, applicationConfig.getStartupScreen());
    writeElements(pw, applicationConfig.getScreens());
    pw.print("</table>");
    HtmlReportExporter.writeSectionFooter(pw);
  }

  /**
   * Returns a fixed marker when all launchers are selected, otherwise an HTML list of launcher
   * names. IDs that no launcher in the project matches are skipped, so an empty selection gives
   * "<ul></ul>".
   */
  private String describeLaunchers(ApplicationConfig applicationConfig) {
    if (applicationConfig.isAllLaunchers()) {
      return "[All launchers]";
    } else {
      StringBuilder launcherNames = new StringBuilder("<ul>");
      // Assumes that the application's context is a ProjectConfig2; any other context fails here
      // with a ClassCastException.
      final ProjectConfig2 projectConfig2 = (ProjectConfig2) applicationConfig.getContext();
      LauncherList launcherList = projectConfig2.getLauncherSection();
      for (String launcherId : (List<String>) applicationConfig.getLauncherIds()) {
        LauncherConfig launcher = launcherList.findLauncherById(launcherId);
        if (launcher != null) {
          launcherNames.append("<li>");
          launcherNames.append(launcher.getName(false));
          launcherNames.append("</li>");
        }
      }
      launcherNames.append("</ul>");
      return launcherNames.toString();
    }
  }

  /**
   * Dispatches each enabled element by its kind: screens, groups of screens, and merged project
   * links (which get only a header row). A disabled element is skipped together with everything
   * nested in it, and elements of any other kind are ignored.
   */
  private void writeElements(PrintWriter pw, List elementConfigs) {
    for (Object beanObj : elementConfigs) {
      BeanConfig beanConfig = (BeanConfig) beanObj;
      if (!beanConfig.isEnabled())
        continue;
      if (beanConfig instanceof ScreenItem) {
        writeScreen(pw, (ScreenItem) beanConfig);
      } else if (beanConfig instanceof GroupConfig) {
        writeGroupScreens(pw, (GroupConfig) beanConfig);
      } else if (beanConfig instanceof MergedProjectLink) {
        // A merged project link has no nested content, so its header is its whole entry.
        writeElementHeader(pw, beanConfig, true);
      }
    }
  }

  /**
   * Writes the group's header, closes the cell that the header left open, and opens a new cell
   * under a blank first column holding a nested table of the group's screens. Recursing through
   * writeElements lets nested groups produce nested tables.
   */
  private void writeGroupScreens(PrintWriter pw, GroupConfig groupConfig) {
    writeElementHeader(pw, groupConfig, true);
    pw.print("</td></tr><tr><td>&nbsp;</td><td>");
    pw.print("<br/><b>Screens in group:</b><br/><br/>");
    pw.print("<table border=\"0\">");
    writeElements(pw, groupConfig.getBeanConfigs());
    pw.print("</table>");
    pw.print("</td></tr>");
  }

  /**
   * Same layout as writeGroupScreens, but the children are written as actions, so nested action
   * groups recurse through writeActions.
   */
  private void writeGroupActions(PrintWriter pw, GroupConfig groupConfig) {
    writeElementHeader(pw, groupConfig, true);
    pw.print("</td></tr><tr><td>&nbsp;</td><td>");
    pw.print("<br/><b>Actions in group:</b><br/><br/>");
    pw.print("<table border=\"0\">");
    writeActions(pw, groupConfig.getBeanConfigs());
    pw.print("</table>");
    pw.print("</td></tr>");
  }

  /**
   * Same layout as writeGroupScreens for form component groups; the screen's form environment is
   * passed down so nested components get the same environment.
   */
  private void writeGroupFormComponents(PrintWriter pw, FormEnvironmentImpl2 formEnvironment, GroupConfig groupConfig) {
    writeElementHeader(pw, groupConfig, true);
    pw.print("</td></tr><tr><td>&nbsp;</td><td>");
    pw.print("<br/><b>Form components in group:</b><br/><br/>");
    pw.print("<table border=\"0\">");
    writeFormComponents(pw, formEnvironment, groupConfig.getBeanConfigs());
    pw.print("</table>");
    pw.print("</td></tr>");
  }

  /**
   * If the header reports that no default instance could be built, nothing is written for the
   * screen, neither its actions nor its form components nor its closing tags. Otherwise actions
   * and form components are nested inside the cell the header left open, and that cell is closed
   * at the end.
   */
  private void writeScreen(PrintWriter pw, ScreenItem screen) {
    if (!writeElementHeader(pw, screen, true) )
      return;
    List actions = screen.getActions();
    // The actions and form components headings appear only when the screen has at least one of
    // each.
    if (actions.size() > 0) {
      pw.print("<br/><b>Actions:</b><br/><br/>");
      pw.print("<table border=\"0\">");
      writeActions(pw, actions);
      pw.print("</table>");
    }
    List formComponents = screen.getFormComponents();
    if (formComponents.size() > 0) {
      // The shared model must hold this screen's components before the environment wraps it, or
      // the components would see the previous screen's set.
      formComponentPanelModel.resetComponents(formComponents);
      formComponentPanelModel.resetSelection();
      FormEnvironmentImpl2 formEnvironment = new FormEnvironmentImpl2(formComponentPanelModel);
      pw.print("<br/><b>Form components:</b><br/><br/>");
      pw.print("<table border=\"0\">");
      writeFormComponents(pw, formEnvironment, formComponents);
      pw.print("</table>");
    }
    pw.print("</td></tr>");
  }

  /**
   * Groups recurse into a nested table; every other enabled action gets a single header entry.
   */
  private void writeActions(PrintWriter pw, List actions) {
    for (Object actionObj : actions) {
      BeanConfig actionConfig = (BeanConfig) actionObj;
      if (!actionConfig.isEnabled())
        continue;
      if (actionConfig instanceof GroupConfig) {
        writeGroupActions(pw, (GroupConfig) actionConfig);
      } else {
        writeElementHeader(pw, actionConfig, true);
      }
    }
  }

  /**
   * Only groups and FormComponentConfig instances are written; enabled elements of other types are
   * skipped without output.
   */
  private void writeFormComponents(PrintWriter pw, FormEnvironmentImpl2 formEnvironment, List formComponents) {
    for (Object formComponentObj : formComponents) {
      BeanConfig beanConfig = (BeanConfig) formComponentObj;
      if (!beanConfig.isEnabled())
        continue;
      if (beanConfig instanceof GroupConfig) {
        writeGroupFormComponents(pw, formEnvironment, (GroupConfig) beanConfig);
      } else if (beanConfig instanceof FormComponentConfig) {
        FormComponentConfig formComponentConfig = (FormComponentConfig) beanConfig;
        // The screen's environment is attached to the component before writeElementHeader reads
        // its properties.
        formComponentConfig.getFormComponent().setFormEnvironment(formEnvironment);
        writeElementHeader(pw, formComponentConfig, true);
      }
    }
  }

  /**
   * Writes one element: when isSubTable is set, a row with its icon, bold label and optional ID;
   * then, for configs that support comments, an open cell containing the non-default properties,
   * and otherwise an empty row. Returns false only when a default bean cannot be instantiated, in
   * which case nothing at all is written.
   */
  private boolean writeElementHeader(PrintWriter pw, BeanConfig beanConfig, boolean isSubTable) {
    Bean bean;
    Bean defaultBean;

    BeanInfo beanInfo = beanConfig.getBeanInfo();
    // The default bean is a fresh instance, and every property is compared against it to decide
    // whether it is shown. Configs without comment support get no property section, so bean stays
    // null.
    if (beanConfig.supportsComments()) {
      bean = beanConfig.getBean();
      defaultBean = beanConfig.instantiate();
      if (defaultBean == null) {
        return false;
      }
    } else {
      defaultBean = null;
      bean = null;
    }

    StyledTableCellRenderer actionRenderer = rendererFor(beanConfig);
    if (isSubTable) {
      pw.println("<tr><td style=\"padding-top:5 padding-bottom:5\">");
      actionRenderer.getTableCellRendererComponent(reportTable, new ActionRow(beanConfig), false, false, 0, 0);
      Icon icon = actionRenderer.getIcon();
      HtmlUtils.writeImage(pw, HtmlReportExporter.exportIcon(icon), icon.getIconWidth(), icon.getIconHeight(), false);
      pw.print("</td><td style=\"padding-top:5 padding-bottom:5\"><b>");
      HtmlUtils.writeLabelText(actionRenderer, pw);
      pw.print("</b>");
      // IDs are not printed for startup screens. When bean is null because comments are
      // unsupported, the instanceof check fails and the ID is printed.
      if (parentFrame.isPrintIds() && !(bean instanceof StartupScreen)) {
        pw.print("<font color=\"#808080\"> [ID ");
        pw.print(beanConfig.getDisplayedId());
        pw.print("]</font>");
      }
      pw.print("</tr>\n");
    }
    if (beanConfig.supportsComments()) {
      BeanPropertyPanel dataModel = dataModelFor(beanConfig);
      // Points the data model at this config before any caption, type or format lookups.
      recordElement(dataModel, beanConfig);
      pw.print("<tr><td>&nbsp;</td><td>");
      boolean propertiesWritten = false;
      PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
      // The comment is compared against an empty string default, so an empty comment produces no
      // row. It is written before every other property.
      if (beanConfig.isCommentSet()) {
        propertiesWritten |= writePropertyRow(pw, null, beanConfig.getComment(), "", propertiesWritten, "Comment", dataModel);
      }
      for (PropertyDescriptor propertyDescriptor : propertyDescriptors) {
        // The |= keeps the flag true once any row has been written, so later rows do not open the
        // table again.
        propertiesWritten |= writeBeanProperty(pw, propertyDescriptor, dataModel, bean, defaultBean, propertiesWritten);
      }

      // Customizer rows and type-specific rows come after the bean properties, and each of them
      // receives the flag and returns it.
      propertiesWritten = writeCustomizerProperties(pw, beanInfo, bean, dataModel, propertiesWritten);
      propertiesWritten = writeElementProperties(pw, beanConfig, dataModel, propertiesWritten);

      // Closes the table only if some row opened it. Either way, the cell stays open for the
      // caller to close.
      if (propertiesWritten) {
        pw.print("\n</table>\n");
      }
    } else {
      pw.print("<tr><td>&nbsp;</td><td>&nbsp;</td></tr>");
    }

    return true;
  }

  /**
   * Instantiates the bean's customizer by reflection. Only customizers that implement
   * CustomizerCallback add rows. Any exception is printed and swallowed, and the returned flag
   * still counts the rows written before the failure.
   */
  private boolean writeCustomizerProperties(PrintWriter pw, BeanInfo beanInfo, Bean bean, BeanPropertyPanel beanPanel, boolean propertiesWritten) {
    BeanDescriptor beanDescriptor = beanInfo.getBeanDescriptor();
    Class customizerClass = beanDescriptor.getCustomizerClass();
    if (customizerClass == null)
      return propertiesWritten;


    try {
      Customizer customizer = (Customizer)customizerClass.newInstance();
      if (customizer instanceof CustomizerCallback) {
        CustomizerCallback callback = (CustomizerCallback) customizer;
        // The parent window and report context are set before the report properties are read.
        callback.setParentWindow(parentFrame.getFrame());
        customizer.setObject(bean);

        if (customizer instanceof ReportContextAware) {
          ((ReportContextAware) customizer).setReportContext(parentFrame);
        }

        ProjectReportProperty[] projectReportProperties = callback.getProjectReportProperties();
        if (projectReportProperties != null && projectReportProperties.length > 0) {
          for (ProjectReportProperty property : projectReportProperties) {
            // A null default means that only null report values are skipped. Escaping is off, so
            // report values are written as given.
            propertiesWritten |= writePropertyRowCore(pw, null, property.getReportValue(), null,
                    propertiesWritten , property.getPropertyName(), beanPanel, false);
          }
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
    return propertiesWritten;
  }

  /**
   * Adds the rows specific to the element's BeanType. When a config of type SCREEN, ACTION or
   * FORM_COMPONENT is not the matching subclass (a group, for example), the switch breaks out and
   * group rows are written if it is a GroupConfig. An unknown type throws AssertionError.
   */
  private boolean writeElementProperties(PrintWriter pw, BeanConfig beanConfig, BeanPropertyPanel dataModel, boolean propertiesWritten) {
    switch (beanConfig.getType()) {
      case APPLICATION:
        return writeApplicationProperties(pw, (ApplicationConfig)beanConfig, dataModel, propertiesWritten);
      case SCREEN:
        if (beanConfig instanceof ScreenItem) {
          return writeScreenProperties(pw, (ScreenItem) beanConfig, dataModel, propertiesWritten);
        }
        break;
      case ACTION:
        if (beanConfig instanceof ActionConfig) {
          return writeActionProperties(pw, (ActionConfig) beanConfig, dataModel, propertiesWritten);
        }
        break;
      case FORM_COMPONENT:
        if (beanConfig instanceof FormComponentConfig) {
          return writeFormComponentProperties(pw, (FormComponentConfig) beanConfig, dataModel, propertiesWritten);
        }
        break;
      default:
        throw new AssertionError(beanConfig.getType());
    }

    if (beanConfig instanceof GroupConfig) {
      propertiesWritten = writeGroupProperties(pw, (GroupConfig) beanConfig, dataModel, propertiesWritten);
    }

    return propertiesWritten;
  }

  /**
   * Always writes a file set row, and adds icon rows when a custom icon is used. Each row is
   * compared against an empty string default and written without further escaping.
   */
  private boolean writeApplicationProperties(PrintWriter pw, ApplicationConfig applicationConfig, BeanPropertyPanel dataModel, boolean propertiesWritten) {
    Application application = (Application) applicationConfig.getBean();

    List<String[]> filesAndIcon = new ArrayList<String[]>();
    // The file set description is escaped here because these rows are written with escapeValue
    // false.
    filesAndIcon.add(new String[]{"File set", HtmlUtils.escapeHtml(((ProjectConfig2) applicationConfig.getContext()).getFileSection().describeFileSet(applicationConfig.getFileset()))});
    if (application.isUseCustomIcon()) {
      List<String> imageFilePaths = new ArrayList<String>();
      for (File file : application.getCustomIconImageFiles()) {
        imageFilePaths.add(filePath(file));
      }
      // The list is passed along to receive the custom icon summary rows, and the icon file paths
      // are converted to strings first.
      LauncherIconEditor.addSummaryRows(filesAndIcon, application.isUseCustomIcon(), "Use custom icon", imageFilePaths, applicationConfig.getQualifiedCustomIcoFile(false), applicationConfig.getQualifiedCustomIcnsFile(false));
    }

    for (String[] strings : filesAndIcon) {
      writePropertyRowCore(pw, null, strings[1], "",
              propertiesWritten, strings[0], dataModel, false);
      // The flag is set after every row, whatever writePropertyRowCore returned.
      propertiesWritten = true;
    }

    // The elevation type is listed only when it differs from ElevationType.NONE.
    return propertiesWritten | writePropertyRow(pw, "__install4j$actionElevationType", applicationConfig.getElevationType(), ElevationType.NONE, propertiesWritten, null, dataModel);
  }

  /**
   * A null file becomes an empty string, so a missing icon image matches the empty default.
   */
  private String filePath(File file) {
    if (file == null)
      return "";
    else
      return file.getPath();
  }

  /**
   * Compares the screen's fields with those of a new ScreenItem in the same context. The wizard
   * index fields depend on the change type: STEP adds only the index key, NEW adds the whole index
   * settings, and any other type adds neither.
   */
  private boolean writeScreenProperties(PrintWriter pw, ScreenItem screen, BeanPropertyPanel dataModel, boolean propertiesWritten) {
    ScreenItem defaultScreen = new ScreenItem(screen.getContext());
    propertiesWritten = writeCommonProperties(pw, screen, defaultScreen, propertiesWritten, dataModel);
    propertiesWritten |= writePropertyRow(pw, "__install4j$preActivate", screen.getPreActivation(false), defaultScreen.getPreActivation(false), propertiesWritten, null, dataModel);
    propertiesWritten |= writePropertyRow(pw, "__install4j$postActivate", screen.getPostActivation(false), defaultScreen.getPostActivation(false), propertiesWritten, null, dataModel);
    propertiesWritten |= writePropertyRow(pw, "__install4j$validation", screen.getValidation(false), defaultScreen.getValidation(false), propertiesWritten, null, dataModel);
    propertiesWritten |= writePropertyRow(pw, "__install4j$finishScreen", screen.isFinishScreen(), defaultScreen.isFinishScreen(), propertiesWritten, null, dataModel);
    propertiesWritten |= writePropertyRow(pw, "__install4j$safeBackButton", screen.getBackButtonMode(), defaultScreen.getBackButtonMode(), propertiesWritten, null, dataModel);

    WizardIndexChangeType wizardIndexChangeType = screen.getWizardIndexChangeType();
    propertiesWritten |= writePropertyRow(pw, "__install4j$wizardIndexChangeType", wizardIndexChangeType, defaultScreen.getWizardIndexChangeType(), propertiesWritten, null, dataModel);

    if (wizardIndexChangeType == WizardIndexChangeType.STEP) {
      propertiesWritten |= writePropertyRow(pw, "__install4j$wizardIndexKey", screen.getWizardIndexKey(), defaultScreen.getWizardIndexKey(), propertiesWritten, null, dataModel);
    } else if (wizardIndexChangeType == WizardIndexChangeType.NEW) {
      WizardIndexSettings wizardIndex = screen.getWizardIndex();
      WizardIndexSettings defaultWizardIndex = defaultScreen.getWizardIndex();
      propertiesWritten |= writePropertyRow(pw, "__install4j$steps", wizardIndex.getSteps(), defaultWizardIndex.getSteps(), propertiesWritten, null, dataModel);
      propertiesWritten |= writePropertyRow(pw, "__install4j$initialKey", wizardIndex.getInitialKey(), defaultWizardIndex.getInitialKey(), propertiesWritten, null, dataModel);
      propertiesWritten |= writePropertyRow(pw, "__install4j$partiallyDefined", wizardIndex.isPartiallyDefined(), defaultWizardIndex.isPartiallyDefined(), propertiesWritten, null, dataModel);
      propertiesWritten |= writePropertyRow(pw, "__install4j$numbered", wizardIndex.isNumbered(), defaultWizardIndex.isNumbered(), propertiesWritten, null, dataModel);
      propertiesWritten |= writePropertyRow(pw, "__install4j$maxWidth", wizardIndex.getMaxWidth(), defaultWizardIndex.getMaxWidth(), propertiesWritten, null, dataModel);
      propertiesWritten |= writePropertyRow(pw, "__install4j$minWidth", wizardIndex.getMinWidth(), defaultWizardIndex.getMinWidth(), propertiesWritten, null, dataModel);
      propertiesWritten |= writePropertyRow(pw, "__install4j$background", wizardIndex.getBackground(), defaultWizardIndex.getBackground(), propertiesWritten, null, dataModel);
      propertiesWritten |= writePropertyRow(pw, "__install4j$foreground", wizardIndex.getForeground(), defaultWizardIndex.getForeground(), propertiesWritten, null, dataModel);
      // Both paths are wrapped in File so that they are compared and formatted as files.
      propertiesWritten |= writePropertyRow(pw, "__install4j$backgroundImage", new File(wizardIndex.getBackgroundImage()), new File(defaultWizardIndex.getBackgroundImage()), propertiesWritten, null, dataModel);
      propertiesWritten |= writePropertyRow(pw, "__install4j$backgroundImageAnchor", wizardIndex.getBackgroundImageAnchor(), defaultWizardIndex.getBackgroundImageAnchor(), propertiesWritten, null, dataModel);
    }
    return propertiesWritten;
  }

  /**
   * Compares against a new ActionConfig in the same context: first the common conditional fields,
   * then the execution, failure and error message fields.
   */
  private boolean writeActionProperties(PrintWriter pw, ActionConfig action, BeanPropertyPanel dataModel, boolean propertiesWritten) {
    ActionConfig defaultAction = new ActionConfig(action.getContext());
    propertiesWritten = writeCommonProperties(pw, action, defaultAction, propertiesWritten, dataModel);
    propertiesWritten |= writePropertyRow(pw, "__install4j$multiExec", action.isMultiExec(), defaultAction.isMultiExec(), propertiesWritten, null, dataModel);
    propertiesWritten |= writePropertyRow(pw, "__install4j$failureStrategy", action.getFailureStrategy(), defaultAction.getFailureStrategy(), propertiesWritten, null, dataModel);
    propertiesWritten |= writePropertyRow(pw, "__install4j$errorMessage", action.getQualifiedErrorMessage(false), defaultAction.getQualifiedErrorMessage(false), propertiesWritten, null, dataModel);
    return propertiesWritten;
  }

  /**
   * Compares the form component's script, reset and inset fields against a new FormComponentConfig
   * in the same context.
   */
  private boolean writeFormComponentProperties(PrintWriter pw, FormComponentConfig formComponent, BeanPropertyPanel dataModel, boolean propertiesWritten) {
    FormComponentConfig defaultFormComponent = new FormComponentConfig(formComponent.getContext());
    propertiesWritten |= writePropertyRow(pw, "__install4j$initScript", formComponent.getInitScript(false), defaultFormComponent.getInitScript(false), propertiesWritten, null, dataModel);
    propertiesWritten |= writePropertyRow(pw, "__install4j$visibilityScript", formComponent.getVisibilityScript(false), defaultFormComponent.getVisibilityScript(false), propertiesWritten, null, dataModel);
    propertiesWritten |= writePropertyRow(pw, "__install4j$initOnceOnly", formComponent.isResetInitOnPrevious(), defaultFormComponent.isResetInitOnPrevious(), propertiesWritten, null, dataModel);
    propertiesWritten |= writePropertyRow(pw, "__install4j$insets", formComponent.getInsets(), defaultFormComponent.getInsets(), propertiesWritten, null, dataModel);
    return propertiesWritten;
  }

  /**
   * Groups add only their elevation type, compared against a new GroupConfig's value.
   */
  private boolean writeGroupProperties(PrintWriter pw, GroupConfig groupConfig, BeanPropertyPanel dataModel, boolean propertiesWritten) {
    GroupConfig defaultGroup = new GroupConfig(groupConfig.getContext());
    propertiesWritten |= writePropertyRow(pw, "__install4j$actionElevationType", groupConfig.getElevationType(), defaultGroup.getElevationType(), propertiesWritten, null, dataModel);
    return propertiesWritten;
  }

  /**
   * Elevation, condition and rollback barrier fields that screens and actions share, each written
   * only when it differs from the given default.
   */
  private boolean writeCommonProperties(PrintWriter pw, ConditionalConfig beanConfig, ConditionalConfig defaultBeanConfig, boolean propertiesWritten, BeanPropertyPanel dataModel) {
    propertiesWritten |= writePropertyRow(pw, "__install4j$actionElevationType", beanConfig.getElevationType(), defaultBeanConfig.getElevationType(), propertiesWritten, null, dataModel);
    propertiesWritten |= writePropertyRow(pw, "__install4j$conditionExpression", beanConfig.getCondition(false), defaultBeanConfig.getCondition(false), propertiesWritten, null, dataModel);
    propertiesWritten |= writePropertyRow(pw, "__install4j$rollbackBarrier", beanConfig.isRollbackBarrier(), defaultBeanConfig.isRollbackBarrier(), propertiesWritten, null, dataModel);
    return propertiesWritten;
  }

  /**
   * A null data model is tolerated, and in that case nothing is recorded.
   */
  private void recordElement(BeanPropertyPanel dataModel, BeanConfig beanConfig) {
    if (dataModel != null) {
      dataModel.showEntity(beanConfig);
    }
  }

  private boolean writeBeanProperty(PrintWriter pw, PropertyDescriptor propertyDescriptor,
                                      BeanPropertyPanel dataModel, Bean bean, Bean defaultBean, boolean propertiesWritten) {
    // the property is not displayed
    String propertyCaption = propertyDescriptor.getDisplayName();
    // A blank display name hides the property, and false is returned without printing anything.
    if (propertyCaption.trim().length() == 0)
      return false;

    try {
      // Both values are read through the same getter. Any failure (a property without a read
      // method, or a getter that throws) skips the row.
      Object propertyValue = propertyDescriptor.getReadMethod().invoke(bean);
      Object defaultPropertyValue = propertyDescriptor.getReadMethod().invoke(defaultBean);
      return writePropertyRow(pw, propertyDescriptor.getName(), propertyValue, defaultPropertyValue, propertiesWritten, propertyCaption, dataModel);
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Variant that HTML-escapes raw values, used for every bean and configuration property.
   */
  private boolean writePropertyRow(PrintWriter pw, String propertyName, Object propertyValue, Object defaultValue, boolean propertiesWritten, String caption, BeanPropertyPanel dataModel) {
    return writePropertyRowCore(pw, propertyName, propertyValue, defaultValue, propertiesWritten, caption, dataModel, true);
  }

  /**
   * Writes the row for the given property if its value differs from the default value.
   *
   * @param pw                the PrintWriter.
   * @param propertyName      the name of the property.
   * @param propertyValue     the current value of the property.
   * @param defaultValue      the default value of the property.
   * @param propertiesWritten whether the property table has already been opened.
   * @param caption           the caption, or null to look it up in the data model.
   * @param dataModel         the data model.
   * @param escapeValue       whether the value should be HTML-escaped.
   * @return true if a row was written.
   */
  private boolean writePropertyRowCore(PrintWriter pw, String propertyName, Object propertyValue, Object defaultValue,
                                          boolean propertiesWritten, String caption, BeanPropertyPanel dataModel, boolean escapeValue) {
    // An unchanged value writes nothing and returns false, so the caller's flag stays as it was.
    if (valuesEqual(propertyValue, defaultValue))
      return false;

    String propertyCaption;
    // Without a caption, the name must be known to the data model. A null display name means the
    // property is not shown.
    if (caption == null) {
      propertyCaption = dataModel.getPropertyDisplayName(propertyName);
      if (propertyCaption == null) {
        return false;
      }
    } else {
      propertyCaption = caption;
    }

    Class propertyType = dataModel.getPropertyType(propertyName);
    // Script properties are wrapped in pre tags so that their line breaks and indentation are kept
    // in the HTML.
    boolean pre = propertyType != null && ScriptProperty.class.isAssignableFrom(propertyType);

    // The table is opened only by the first row, which is why every writer threads
    // propertiesWritten.
    if (!propertiesWritten)
      pw.print("<table border=\"0\" cellspacing=\"3\">\n");
    pw.print("<tr><td valign=\"top\">");
    pw.print("<nobr>");
    pw.print(propertyCaption);
    pw.print("</nobr>");
    pw.print(":</td><td valign=\"top\">");

    if (pre)
      pw.print("<pre>");
    writePropertyValue(pw, propertyName, propertyValue, dataModel, escapeValue);
    if (pre)
      pw.print("</pre>");

    pw.print("</td></tr>\n");
    return true;
  }

  /**
   * Booleans become checkbox images. Otherwise the data model's formatted string is preferred and
   * always escaped. Failing that, toString is used and escaped only when escapeValue is set, and a
   * null value prints "[null]".
   */
  private void writePropertyValue(PrintWriter pw, String propertyName, Object propertyValue, BeanPropertyPanel dataModel, boolean escapeValue) {
    if (propertyValue instanceof Boolean) {
      pw.print(HtmlReportExporter.checkboxImage(((Boolean) propertyValue).booleanValue()));
    } else {
      String stringValue = dataModel.formatPropertyValue(propertyName, propertyValue);
      if (stringValue != null) {
        pw.print(HtmlUtils.escapeHtml(stringValue));
      } else if (propertyValue != null) {
        if (escapeValue) {
          pw.print(HtmlUtils.escapeHtml(propertyValue.toString()));
        } else {
          pw.print(propertyValue.toString());
        }
      } else {
        pw.print("[null]");
      }
    }
  }

  /**
   * Null-safe equality: two nulls are equal, and one null is never equal to a value. For example,
   * a value of "" against a null default counts as different, so its row is written.
   */
  private boolean valuesEqual(Object propertyValue, Object defaultValue) {
    if (propertyValue == null && defaultValue == null)
      return true;
    if (propertyValue == null || defaultValue == null)
      return false;
    return propertyValue.equals(defaultValue);
  }

  /**
   * Merged project links use the launcher renderer, groups choose by whether they hold form
   * components, and other elements use the renderer for their BeanType. An unknown type throws
   * AssertionError.
   */
  private StyledTableCellRenderer rendererFor(BeanConfig beanConfig) {
    if (beanConfig instanceof MergedProjectLink) {
      return launcherRenderer;
    }

    if (beanConfig instanceof GroupConfig) {
      if (beanConfig.getType() == BeanType.FORM_COMPONENT) {
        return groupFormRenderer;
      } else {
        return groupRenderer;
      }
    }

    switch (beanConfig.getType()) {
      case APPLICATION:
        return applicationRenderer;
      case SCREEN:
        return screenRenderer;
      case ACTION:
        return actionRenderer;
      case FORM_COMPONENT:
        return formComponentRenderer;
      default:
        throw new AssertionError(beanConfig.getType());
    }
  }

  /**
   * All groups share the group panel. Applications get a newly created tree panel on each call,
   * and form components a content panel created from the form component model as last reset.
   */
  private BeanPropertyPanel dataModelFor(BeanConfig beanConfig) {
    if (beanConfig instanceof GroupConfig) {
      return applicationPanel.getGroupPanel();
    }

    switch (beanConfig.getType()) {
      case APPLICATION:
        return applicationPanel.createTreePanel();
      case SCREEN:
        return applicationPanel.getScreenPanel();
      case ACTION:
        return applicationPanel.getActionPanel();
      case FORM_COMPONENT:
        return formComponentPanelModel.createContentPanel();
      default:
        throw new AssertionError(beanConfig.getType());
    }
  }
}

/*
 * General-settings step with eight tabbed pages, each constructed with this view and added in
 * initComponents in a fixed order. Only the JavaVersionView and CompilerVariablesStep pages are
 * exposed to other code, through getters. The view adds a title and a label to what
 * TabbedNavigationPanel provides.
 */
package com.install4j.gui.views;

import com.install4j.gui.MainFrame;
import com.install4j.gui.actions.ViewSwitchAction;
import com.install4j.gui.views.general.AppInfoStep;
import com.install4j.gui.views.general.CodeSigningStep;
import com.install4j.gui.views.general.CompilerVariablesStep;
import com.install4j.gui.views.general.JavaVersionView;
import com.install4j.gui.views.general.LanguagesView;
import com.install4j.gui.views.general.MediaOptionsView;
import com.install4j.gui.views.general.MergedProjectsView;
import com.install4j.gui.views.general.ProjectOptionsStep;

public class GeneralStepView extends TabbedNavigationPanel {
  private static final String STEP_ID = "install4j.steps.general";
  private AppInfoStep applicationPanel;
  private JavaVersionView overviewPanel;
  private LanguagesView versionPanel;
  private MediaOptionsView vendorPanel;
  private CodeSigningStep directoryPanel;
  private CompilerVariablesStep infoPanel;
  private MergedProjectsView iconPanel;
  private ProjectOptionsStep languagePanel;

  public GeneralStepView(MainFrame context, ViewSwitchAction backwardAction,
                         ViewSwitchAction forwardAction, ViewSwitchAction submitAction) {
    super(context, backwardAction, forwardAction, submitAction);
  }

  /**
   * Returns the JavaVersionView page, which is null until initComponents runs.
   */
  public JavaVersionView getOverviewPanel() {
    return overviewPanel;
  }

  /**
   * Returns the CompilerVariablesStep page, which is null until initComponents runs.
   */
  public CompilerVariablesStep getInfoPanel() {
    return infoPanel;
  }

  @Override
  public String getTitle() {
    return STEP_ID;
  }

  @Override
  protected String getLabelText() {
    return "Enter general project settings";
  }

  @Override
  protected void initComponents() {
    super.initComponents();
    // Every page receives this view as its parent. The field names differ from the page types and
    // are kept as they are.
    applicationPanel = new AppInfoStep(this);
    overviewPanel = new JavaVersionView(this);
    versionPanel = new LanguagesView(this);
    vendorPanel = new MediaOptionsView(this);
    directoryPanel = new CodeSigningStep(this);
    infoPanel = new CompilerVariablesStep(this);
    iconPanel = new MergedProjectsView(this);
    languagePanel = new ProjectOptionsStep(this);
    // Pages are added in the order constructed: AppInfoStep, JavaVersionView, LanguagesView,
    // MediaOptionsView, CodeSigningStep, CompilerVariablesStep, MergedProjectsView,
    // ProjectOptionsStep.
    addPage(applicationPanel);
    addPage(overviewPanel);
    addPage(versionPanel);
    addPage(vendorPanel);
    addPage(directoryPanel);
    addPage(infoPanel);
    addPage(iconPanel);
    addPage(languagePanel);
  }
}

/*
 * Form tab that hosts a compiler-variables editor and forwards the form's lifecycle to it:
 * activation goes to the editor's setActive, and checkContent goes to its applyChanges. The editor
 * is built with this step as its second argument. validateContent is overridden to do nothing, so
 * the step adds no checks of its own on top of the editor.
 */
package com.install4j.gui.views.general;

import com.welneria.framework.util.Refreshable;
import com.install4j.gui.views.FormPanel2;
import com.install4j.gui.views.GeneralStepView;
import com.install4j.gui.views.variable.editor.compiler.CompilerVariablesController;

import net.miginfocom.swing.MigLayout;

public class CompilerVariablesStep extends FormPanel2 implements Refreshable {
    private static final String HELP_ID = "install4j.steps.general.variables";

    private CompilerVariablesController variablesEditor;

    public CompilerVariablesStep(GeneralStepView parentPanel) {
        super(parentPanel);
    }

    @Override
    public String getTabTitle() {
        return "Compiler Variables";
    }

    @Override
    public String getDescription() {
        return "install4j provides a number of predefined compiler variables. In this step, you can define your own compiler variables. Compiler variables can be used in many places in the install4j GUI to customize your build process.";
    }

    @Override
    public void setActive(boolean b) {
        super.setActive(b);
        variablesEditor.setActive(b);
    }

    @Override
    public void checkContent() {
        super.checkContent();
        variablesEditor.applyChanges();
    }

    @Override
    protected void validateContent() {
    }

    @Override
    protected String getPageTitle() {
        return HELP_ID;
    }

    @Override
    protected void createChildren() {
        super.createChildren();
        variablesEditor = new CompilerVariablesController(getOwner(), this);
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        // One growing column. The editor takes the first row, which is the one that grows, and the
        // second row is left empty.
        setLayout(new MigLayout("insets 3", "[grow]", "[grow][]"));

        add(variablesEditor, "grow");
    }
}

/*
 * Base panel for property customizers that holds the edited value and bean, the parent frame, the
 * report context and a modified flag. setParentWindow stores the frame and then builds the panel
 * through the initModel, initLayout and initActions hooks in that order, so subclasses create
 * models before laying them out. setValue stores the value and bean and resets the flag; refresh
 * sets it, so isModified reports whether anything changed since the last setValue.
 */
package com.install4j.gui.views.installer.beaninfos.customizers2;

import com.install4j.api.beaninfo.PropertyCustomizer;
import com.install4j.api.beans.Bean;
import com.install4j.config.ReportContextAware;
import com.install4j.gui.ExportOptions;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.variables.TextFieldVariableButton;

import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class AbstractBeanCustomizer extends JPanel implements PropertyCustomizer, ReportContextAware {

    private MainFrame parentWindow;
    private ExportOptions context;
    private boolean modified;
    private Object value;
    private Bean bean;


    @Override
    public void setParentWindow(Window parentWindow) {
        // The cast requires the window to be a MainFrame and throws ClassCastException otherwise.
        this.parentWindow = (MainFrame)parentWindow;
        // The hooks run here rather than in the constructor, so subclass fields are initialized
        // before the hooks use them.
        initModel();
        initLayout();
        initActions();
    }

    public void cancel() {
    }

    @Override
    public void setValue(Object value, Bean bean) {
        this.value = value;
        this.bean = bean;
        // Loading a new value always starts unmodified; only a later refresh sets the flag.
        this.modified = false;
    }

    @Override
    public boolean isModified() {
        return modified;
    }

    public MainFrame getParentWindow() {
        return parentWindow;
    }

    protected void initModel() {}

    protected void initLayout() {}

    protected void initActions() {}

    public void refresh() {
        // Only ever sets the flag; it is cleared again only by setValue.
        modified = true;
    }

    @Override
    public void setReportContext(ExportOptions context) {
        this.context = context;
    }

    public ExportOptions getContext() {
        return context;
    }

    protected JComponent createVariableButton(JTextField textField) {
        // Uses the stored parent window, so it is meaningful only after setParentWindow.
        return TextFieldVariableButton.createButton(textField, parentWindow);
    }

    protected Object getValue() {
        return value;
    }

    protected Bean getBean() {
        return bean;
    }
}

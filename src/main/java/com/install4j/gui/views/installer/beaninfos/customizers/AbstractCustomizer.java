/*
 * Serves as the base for tabbed bean customizers. setParentWindow stores the main frame and runs
 * the initComponents, initTabs and initBindings hooks that subclasses override. Only after those
 * hooks does it create the PropertyChangeSupport that subclasses fire through. stopEditing
 * forwards to the abstract applyChanges, where subclasses write edits back to the bean, and the
 * export options from setReportContext are kept for subclasses via getCallback.
 */
package com.install4j.gui.views.installer.beaninfos.customizers;

import com.install4j.api.beaninfo.CustomizerCallback;
import com.install4j.config.ReportContextAware;
import com.install4j.gui.ExportOptions;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.variables.TextFieldVariableButton;

import java.awt.Window;
import java.beans.Customizer;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public abstract class AbstractCustomizer extends JTabbedPane implements CustomizerCallback, ReportContextAware, Customizer {

    private MainFrame parentWindow;
    private PropertyChangeSupport propertyChangeSupport;
    private ExportOptions callback;

    protected abstract void applyChanges();

    /**
     * The window is the IDE's MainFrame, even in a dialog. The hooks run in a fixed order:
     * components, then tabs, then bindings, since tabs place components that must already exist.
     */
    @Override
    public void setParentWindow(Window parentWindow) {
        // Cast without a check, so any window that is not a MainFrame causes a ClassCastException
        // here.
        this.parentWindow = (MainFrame)parentWindow;
        initComponents();
        initTabs();
        initBindings();
        // Created after the hooks, so a subclass that calls getPropertyChangeSupport() while
        // initialising gets null.
        propertyChangeSupport = new PropertyChangeSupport(this);
    }

    @Override
    public void setReportContext(ExportOptions callback) {
        this.callback = callback;
    }

    public ExportOptions getCallback() {
        return callback;
    }

    @Override
    public void stopEditing() {
        applyChanges();
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Before setParentWindow the support is null. Listeners added then go to the inherited
        // JComponent mechanism and are not reached by events fired through
        // getPropertyChangeSupport(); this includes any that Swing adds while constructing the
        // tabbed pane.
        if (propertyChangeSupport == null) {
            super.addPropertyChangeListener(listener);
        } else {
            propertyChangeSupport.addPropertyChangeListener(listener);
        }
    }

    @Override
    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        // Uses the same branch as addPropertyChangeListener, so removal targets whichever
        // mechanism is active at that moment.
        if (propertyChangeSupport == null) {
            super.removePropertyChangeListener(listener);
        } else {
            propertyChangeSupport.removePropertyChangeListener(listener);
        }

    }

    public MainFrame getParentWindow() {
        return parentWindow;
    }

    protected void initComponents() {

    }

    protected void initTabs() {

    }

    protected void initBindings() {

    }

    protected PropertyChangeSupport getPropertyChangeSupport() {
        return propertyChangeSupport;
    }

    public JComponent createFieldComponent(JTextField field) {
        // Uses parentWindow, so it only works as intended after setParentWindow.
        return TextFieldVariableButton.createButton(field, parentWindow);
    }
}

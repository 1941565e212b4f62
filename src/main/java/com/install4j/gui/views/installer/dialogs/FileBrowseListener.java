/*
 * Lets the user pick an existing file, or a name for a new one, for a property-table row.
 * selectFile reads the row's FileEditorContext to choose between a plain chooser for external
 * files and the main frame's chooser. When the context allows either location, it first asks
 * through a mode dialog that is created lazily and then reused. selectDirectory opens a "Create"
 * chooser and adds a default extension. The property comes from setProperty when that has been
 * called, otherwise from the event source's client property stored under PROPERTY_KEY.
 */
package com.install4j.gui.views.installer.dialogs;

import com.welneria.framework.gui.FileChooserUtil;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.editors.FileSelector;
import com.jidesoft.grid.Property;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFileChooser;

public class FileBrowseListener implements FileSelector {
    /**
     * Client property key under which a cell editor attaches the row's Property to its browse
     * button.
     */
    public static final String PROPERTY_KEY = "property";

    private Window window;
    private Property               property;
    private MainFrame gui;
    private FileModeDialog dialog;

    public FileBrowseListener(MainFrame gui, Window window) {
        this.gui = gui;
        this.window = window;
    }

    public void setProperty(Property property) {
        this.property = property;
    }

    public File selectFile(ActionEvent event) {
        JComponent source = (JComponent) event.getSource();
        // A property set through setProperty takes precedence over the one attached to the clicked
        // component.
        Property property = this.property != null ? this.property : (Property) source.getClientProperty(PROPERTY_KEY);

        FileEditorContext editorContext = (FileEditorContext) property.getEditorContext();
        FileLocation location = editorContext.getLocation();
        FileLocation selectedLocation = location;
        if (location == FileLocation.INTERNAL_OR_EXTERNAL) {
            // The mode dialog is created on first need and reused by later calls.
            if (dialog == null) {
                dialog = FileModeDialog.create(window);
            }
            dialog.setVisible(true);
            // Cancelling the mode dialog aborts the whole selection and returns null.
            if (dialog.isCanceled()) {
                return null;
            }
            selectedLocation = dialog.getFileMode();
        }
        JFileChooser fileChooser;
        if (selectedLocation == FileLocation.EXTERNAL) {
            fileChooser = new JFileChooser();
        } else {
            fileChooser = gui.createFileChooser(false);
        }
        File target = FileChooserUtil.chooseFile(window, gui.getProjectFile(), "Choose " + property.getDisplayName(), editorContext.getExtensions(),
                editorContext.getDescription(), fileChooser, editorContext.getLimit(), null);
        if (target != null) {
            if (selectedLocation == FileLocation.EXTERNAL) {
                gui.writeProjectFile(target.getParentFile());
            } else if (location == FileLocation.INTERNAL_OR_EXTERNAL) {
                String path = target.getPath();
                // Paths without an installer variable are resolved against the content directory
                if (!path.startsWith("${installer:")) {
                    // Example: choosing lib/app.jar gives ${installer:sys.contentDir}, the
                    // platform separator, then lib/app.jar.
                    target = new File("${installer:sys.contentDir}" + File.separator + path);
                }
            }
        }
        return target;
    }

    public File selectDirectory(ActionEvent event) {
        // Unlike selectFile, this reads only the property set through setProperty, not the source
        // component's client property.
        FileEditorContext editorContext = (FileEditorContext) property.getEditorContext();
        String[] includedDescriptions = editorContext.getExtensions();
        File target = FileChooserUtil.chooseFile(window, gui.getProjectFile(), "New " + property.getDisplayName(), includedDescriptions,
                editorContext.getDescription(), null, editorContext.getLimit(), "Create");
        if (target != null) {
            String name = target.getName();
            // Example: with extensions {"txt"} and a chosen name "notes", the result is notes.txt
            // in the same directory. A name that already contains a dot, or a first extension
            // starting with "*", is left unchanged.
            if (!name.contains(".") && includedDescriptions != null && includedDescriptions.length > 0 && !includedDescriptions[0].startsWith("*")) {
                target = new File(target.getParentFile(), name + "." + includedDescriptions[0]);
            }
        }
        return target;
    }
}

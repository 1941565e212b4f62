/*
 * Edits the list of native library directories stored in the project's environment config.
 * loadSettings wraps each stored path string in a File for NativeDirChooser. saveSettings turns
 * the chooser's Files back into path strings and replaces the stored list as a whole. allowsBrowse
 * and addDirectory are hooks that change how entries are added.
 */
package com.melmedor.wizard.dialogs;

import com.welneria.framework.gui.HintLabel;
import com.melmedor.MelmedorResources;
import com.torsara.config.NativeLibraryConfig;
import com.melmedor.wizard.ConfigWizard;
import com.melmedor.wizard.WizardPage;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Page that allows the configuration of native libraries
 */
public class NativeLibPage extends WizardPage {

    private static final String className = NativeLibPage.class.getName();
    
    private static final String pageKey = "melmedor.wizard.native";
    
    /**
     * Loaded once for the class and shared by every NativeDirRenderer.
     */
    static final Icon dirIcon = MelmedorResources.loadIcon("sse_directory_16.png");
    private NativeDirChooser dirChooser;

    public NativeLibPage(ConfigWizard wizard) {
        super(wizard, className);
        initPage();
    }

    @Override
    public String getKey() {
        return pageKey;
    }

    @Override
    protected String getTitle() {
        return "Configure native library directories";
    }

    @Override
    protected void loadSettings() {
        super.loadSettings();
        NativeLibraryConfig nativeLibConfig = getConfiguration().getJavaConfig().getEnvironment();
        // The configuration keeps path strings, the chooser File entries.
        List dirs = new ArrayList();
        for (Iterator i = nativeLibConfig.getDirectories(false).iterator(); i.hasNext();) {
            dirs.add(new File((String)i.next()));
        }
        dirChooser.setEntries(dirs);
    }

    @Override
    protected void saveSettings() {
        super.saveSettings();
        List paths = new ArrayList();
        // getPath returns the path without resolving it against the working directory, so relative
        // entries stay relative.
        for (Iterator i = dirChooser.getEntries().iterator(); i.hasNext();) {
            paths.add(((File)i.next()).getPath());
        }
        getConfiguration().getJavaConfig().getEnvironment().setDirectories(paths);
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        // The chooser receives this page and its component; it calls back into the page for the
        // last directory, the file chooser and the project configuration.
        dirChooser = new NativeDirChooser(this, getComponent());
    }

    @Override
    protected JPanel buildPanel() {
        JPanel contentPanel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[][grow]"));
        contentPanel.add(new HintLabel("If your application uses native libraries that need to be in the library path, you "
            + "can add the library directories below."), "growx");
        contentPanel.add(dirChooser, "grow");
        return contentPanel;
    }

    /**
     * Read by NativeDirChooser.addEntry; false keeps the inherited add behavior.
     */
    protected boolean allowsBrowse() {
        return false;
    }

    /**
     * Adds a directory to the chooser list through its addFile.
     */
    protected void addDirectory(File dir) {
        dirChooser.addFile(dir);
    }

}

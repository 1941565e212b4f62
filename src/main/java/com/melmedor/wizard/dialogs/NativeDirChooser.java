/*
 * Adapts FileListChooser to a list of native library directories for NativeLibPage. The chooser
 * selects directories only, with no file filter. It keeps its last directory in the page's project
 * file, prefers a file chooser supplied by the page, and converts each picked directory before it
 * is listed. Entries cannot be edited in place and are drawn with NativeDirRenderer.
 */
package com.melmedor.wizard.dialogs;

import com.welneria.framework.gui.lists.chooser.FileListChooser;
import com.melmedor.MelmedorApplication;

import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.ListCellRenderer;
import javax.swing.filechooser.FileFilter;

/**
 * Implementation of a directory configuration list for native libraries
 */
class NativeDirChooser extends FileListChooser {

    final NativeLibPage page;

    public NativeDirChooser(NativeLibPage nativeLibPage, JComponent c) {
        super(c);
        page = nativeLibPage;
    }

    @Override
    public void addEntry() {
        // Delegates only when the page reports no browse support; NativeLibPage's default returns
        // false, so there it always delegates.
        if (!page.allowsBrowse()) {
            super.addEntry();
        }
    }

    @Override
    protected void addFile(File dir) {
        super.addFile(dir);
    }

    @Override
    protected String getEntryDescription() {
        return "native library directory";
    }

    @Override
    public String getEntryName(boolean multiple) {
        return multiple ? "native library directories" : "native library directory";
    }

    @Override
    protected int getFileSelectionMode() {
        return JFileChooser.DIRECTORIES_ONLY;
    }

    @Override
    protected FileFilter getFileFilter() {
        return null;
    }

    @Override
    protected File getLastDirectory() {
        return page.getProjectFile();
    }

    @Override
    protected void setLastDirectory(File dir) {
        page.setProjectFile(dir);
    }

    @Override
    protected JFileChooser createFileChooser() {
        JFileChooser chooser = page.createFileChooser(true);
        // Falls back to the inherited chooser when the page supplies none.
        if (chooser != null) {
            return chooser;
        }
        else {
            return super.createFileChooser();
        }
    }

    @Override
    protected File convertSelectedFile(File file) {
        // Names starting with % are kept as they are
        if (!MelmedorApplication.markStart().isEmbedded()) {
            if (file.getName().startsWith("%")) {
                return new File(file.getName());
            }
            else {
                return page.getConfiguration().makeRelative(file);
            }
        }
        return file;
    }

    @Override
    protected boolean isEditable() {
        return false;
    }

    @Override
    protected ListCellRenderer createCellRenderer() {
        return new NativeDirRenderer();
    }

}

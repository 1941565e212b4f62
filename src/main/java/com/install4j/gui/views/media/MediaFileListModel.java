/*
 * Exposes the project's media set list to a Swing list with one extra leading row taken from the
 * base model, so list row n shows media set n-1. Adding and editing go through a single
 * MediaFileWizard, built on first use and reused afterwards. Its discarded flag decides whether
 * the result is written back into the media section. Duplicate, rename, move and remove act
 * directly on the project's list.
 */
package com.install4j.gui.views.media;

import com.welneria.framework.gui.ProgressRunner;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.UserSettings;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.gui.views.MediaStepView;
import com.install4j.gui.views.editors.InputNameDialog;
import com.install4j.gui.views.items.ItemListModel;

import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

public class MediaFileListModel extends ItemListModel {

    private MediaFileWizard wizard;

    public MediaFileListModel(MediaStepView owner) {
        super(owner);
    }

    @Override
    public boolean isCustomIdAvailable(String id, Object ignore) {
        // The object passed as ignore is skipped by identity, so an item never clashes with its
        // own id.
        for (Iterator iterator = getMediaFiles().iterator(); iterator.hasNext();) {
            InstallerMediaConfig mediaFile = (InstallerMediaConfig) iterator.next();
            if (mediaFile != ignore && mediaFile.getCustomId().equals(id)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isNameAvailable(String name, Object ignore) {
        for (Iterator iterator = getMediaFiles().iterator(); iterator.hasNext();) {
            InstallerMediaConfig mediaFile = (InstallerMediaConfig) iterator.next();
            if (mediaFile != ignore && mediaFile.getName(false).equals(name)) {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public Object getElementAt(int index) {
        // Row 0 is the base model's element; the rest are media sets shifted by one, e.g. row 3
        // shows media set 2.
        if (index == 0)
            return super.getElementAt(0);
        return getMediaFiles().get(index - 1);
    }

    @Override
    public int getSize() {
        return 1 + getMediaFiles().size();
    }

    private List getMediaFiles() {
        return getFrame().getProjectConfig().getMediaSection().getMediaSets();
    }

    @Override
    protected boolean removeItem(int index) {
        getMediaFiles().remove(index);
        return true;
    }

    @Override
    protected boolean duplicateItem(int index) {
        List mediaFiles = getMediaFiles();
        InstallerMediaConfig mediaFileConfig = (InstallerMediaConfig) mediaFiles.get(index);
        // The copy is appended at the end of the list under a name that makeCopyName derives from
        // the source's name.
        InstallerMediaConfig copy = mediaFileConfig.copy(true);
        String copyName = makeCopyName(mediaFileConfig.getName(false));
        copy.setName(copyName);
        mediaFiles.add(copy);
        return true;
    }

    @Override
    protected boolean renameItem(int index) {
        InstallerMediaConfig mediaFile = (InstallerMediaConfig) getMediaFiles().get(index);
        boolean set = InputNameDialog.showDialog(getOwner().getContext(),
                "Please enter a name for the media file configuration:", mediaFile, this,
                false, getFrame(), false);
        // The project is marked modified only when the dialog reports that a name was set.
        if (set) {
            getFrame().setModified(true);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected String getItemNameAt(int index) {
        return ((InstallerMediaConfig) getMediaFiles().get(index)).getName(false);
    }
    
    @Override
    protected void resetItem(int index) {
        InstallerMediaConfig mediaFileConfig = (InstallerMediaConfig) getMediaFiles().get(index);
        // The wizard edits a copy, so cancelling leaves the stored configuration untouched; the
        // copy replaces it only when the wizard is not discarded.
        mediaFileConfig = mediaFileConfig.copy(false);

        // This is the same test the renderer uses to grey out the icon, so greyed entries are
        // exactly the ones refused here.
        boolean disabled = mediaFileConfig.isMultiPlatformOnly() && !UserSettings.getInstance().isCodeCompletionSupported();
        if (disabled) {
            LookAndFeelSetup.showMessage(getFrame(), "This media type can only be edited in the Multi-Platform Edition of install4j.", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        
        openWizard(mediaFileConfig);
        if (!wizard.isDiscarded()) {
            getFrame().getProjectConfig().getMediaSection().replaceMediaSet(index, wizard.getMediaFile());
            // The row index is one above the media set index because of the leading row.
            fireContentsChanged(this, index + 1, index + 1);
        }
    }
    
    @Override
    protected boolean canAddItem() {
        // Passing null opens the wizard in create mode, showing only the type step.
        openWizard(null);
        if (!wizard.isDiscarded()) {
            InstallerMediaConfig mediaFile = wizard.getMediaFile();
            String uniqueName = makeUniqueName(mediaFile.getName(false));
            mediaFile.setName(uniqueName);
            getFrame().getProjectConfig().getMediaSection().addMediaSet(mediaFile);

            // After the append, size equals the new item's row: with 3 sets before, the new one
            // has media index 3, size becomes 4, and row 4 shows it.
            int index = getMediaFiles().size();
            fireIntervalAdded(this, index, index);
            getFrame().setModified(true);
        }
        // Returns false in every case; the item and its list event are handled here.
        return false;
    }

    @Override
    protected boolean moveItemOrder(int fromIndex, int toIndex, boolean copy) {
        List items = getMediaFiles();
        try {
            int newIndex;
            InstallerMediaConfig item = (InstallerMediaConfig) items.get(fromIndex);
            if (copy) {
                InstallerMediaConfig orig = item;
                item = orig.copy(true);
                item.setName(makeCopyName(orig.getName(false)));
                newIndex = toIndex + 1;
            } else {
                // Moves without copy, traced: from 1 to 3 inserts at 4, then removes index 1,
                // leaving the item at 3; from 3 to 1 inserts at 1, which shifts the original to 4,
                // and index 4 is removed. A copy is placed just after the target.
                newIndex = (toIndex < fromIndex ? toIndex : toIndex + 1);
            }
            items.add(newIndex, item);
            if (!copy) {
                items.remove(toIndex < fromIndex ? fromIndex + 1 : fromIndex);
            }
            return true;
        } catch (IndexOutOfBoundsException e) {
            return false;
        }
    }

    private void openWizard(InstallerMediaConfig mediaFileConfig) {
        if (wizard == null) {
            // The first wizard is built under a progress dialog, and the callable hands the config
            // to setMediaFile; later calls reload the existing wizard with setMediaFile.
            wizard = (MediaFileWizard) ProgressRunner.runWithProgress(new MediaWizardCallable(this, mediaFileConfig),
                    "Initializing media file wizard ...", getFrame());
        } else {
            wizard.setMediaFile(mediaFileConfig);
        }
        wizard.showWizard(getOwner().getContext(), null);
    }

    public void disposeWizard() {
        // Clears the wizard's media file and resets every platform type; the wizard object itself
        // is kept for reuse.
        if (wizard != null)
            wizard.resetSteps();
    }
}

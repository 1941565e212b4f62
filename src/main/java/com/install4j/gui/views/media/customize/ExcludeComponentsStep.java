/*
 * Sets which installation components a content media file leaves out, reusing the tree step with
 * the project's top-level components as input. The checked IDs are read from, and written to, the
 * media configuration's excluded-component list.
 */
package com.install4j.gui.views.media.customize;

import com.install4j.config.media.ContentMediaConfig;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.gui.views.media.MediaFileWizard;

import java.util.List;

public class ExcludeComponentsStep extends AbstractTreeStep {
    private static final String KEY = ExcludeComponentsStep.class.getName();

    public ExcludeComponentsStep(MediaFileWizard wizard) {
        super(wizard, KEY);
    }

    @Override
    public String getDisplayName() {
        return "Exclude components";
    }

    @Override
    protected String getTitle() {
        return "Select excluded installation components";
    }

    @Override
    protected String getHeading() {
        return "Excluded installation components:";
    }

    @Override
    protected String getHintText() {
        return "In this step, you can exclude installation components that should not be distributed with this media file.";
    }

    @Override
    protected String getSectionTitle() {
        return "Excluded installation components";
    }

    @Override
    protected List getAllItems() {
        // Only top-level entries are passed; the tree model descends into folders itself.
        return getOwner().getProjectConfig().getFileSection().getComponents();
    }

    @Override
    protected void setItems(InstallerMediaConfig config, List selectedItems) {
        ((ContentMediaConfig) config).setExcludedComponents(selectedItems);
    }

    @Override
    protected List getItems(InstallerMediaConfig config) {
        // Like setItems, this cast needs the media file to be a ContentMediaConfig, or a
        // ClassCastException is thrown.
        return ((ContentMediaConfig) config).getExcludedComponents();
    }
}

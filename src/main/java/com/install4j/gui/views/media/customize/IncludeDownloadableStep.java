/*
 * Tree step that lets a media file include installation components the project marks as
 * downloadable. getAllItems offers only leaf components with the downloadable flag. getItems and
 * setItems read and write the media file's included-downloadable list. Both accessors cast the
 * config to ContentMediaConfig, so any other config type makes them throw ClassCastException.
 */
package com.install4j.gui.views.media.customize;

import com.install4j.config.components.Component2;
import com.install4j.config.media.ContentMediaConfig;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.gui.views.media.MediaFileWizard;

import java.util.ArrayList;
import java.util.List;

public class IncludeDownloadableStep extends AbstractTreeStep {
    private static final String STEP_ID = IncludeDownloadableStep.class.getName();

    public IncludeDownloadableStep(MediaFileWizard wizard) {
        super(wizard, STEP_ID);
    }

    @Override
    protected List getAllItems() {
        // Filters the project's leaf components. Non-leaf components and those without the
        // downloadable flag are never offered, so the result can be empty.
        List result = new ArrayList<>();
        for (Component2 component2 : (List<Component2>)getOwner().getProjectConfig().getFileSection().getLeafComponents()) {
            if (component2.isDownloadable()) {
                result.add(component2);
            }
        }
        return result;
    }

    @Override
    protected void setItems(InstallerMediaConfig mediaConfig, List includedComponents) {
        ((ContentMediaConfig)mediaConfig).setIncludedDownloadableComponents(includedComponents);
    }

    @Override
    protected List getItems(InstallerMediaConfig mediaConfig) {
        // Same cast as setItems; the list returned is the media file's stored
        // included-downloadable list.
        return ((ContentMediaConfig)mediaConfig).getIncludedDownloadableComponents();
    }

    @Override
    protected String getHeading() {
        return "Included downloadable components:";
    }

    @Override
    protected String getHintText() {
        return "In this step, you can include installation components that were marked as downloadable for the project." +
                "\n\n" +
               "This is useful if you have a net installer media file as well as a full installer media file " +
                "where some components should remain downloaded.";
    }

    @Override
    protected String getSectionTitle() {
        return "Included downloadable components";
    }

    @Override
    protected String getTitle() {
        return "Include downloadable components";
    }

    @Override
    public String getDisplayName() {
        return "Downloadable components";
    }
}

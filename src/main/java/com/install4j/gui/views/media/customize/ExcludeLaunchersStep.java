/*
 * Selection-list step that lets a media file leave out some of the project's launchers.
 * getAllItems supplies every launcher defined in the project's launcher section. getSelectedIds
 * returns the media file's own excluded-launcher list. Beyond those two lists, only the display
 * texts are defined here.
 */
package com.install4j.gui.views.media.customize;

import com.install4j.gui.views.media.MediaFileWizard;

import java.util.List;

public class ExcludeLaunchersStep extends AbstractSelectionListStep {
    private static final String STEP_ID = ExcludeLaunchersStep.class.getName();

    public ExcludeLaunchersStep(MediaFileWizard wizard) {
        super(wizard, STEP_ID);
    }

    @Override
    public String getDisplayName() {
        return "Exclude launchers";
    }

    @Override
    protected String getTitle() {
        return "Select excluded launchers";
    }

    @Override
    protected List getAllItems() {
        // Candidates come from the project-wide launcher section, not from the media file, so
        // every launcher is offered.
        return getOwner().getProjectConfig().getLauncherSection().getLaunchers();
    }

    @Override
    protected List getSelectedIds() {
        return getWizard().getMediaFile().getExcludedLaunchers();
    }

    @Override
    protected String getHintText() {
        return "In this step, you can exclude launcher that should not be generated and distributed for this media file. If they are already part " +
                "of an excluded installation component, you do not have to exclude them again.";
    }

    @Override
    protected String getSectionTitle() {
        return "Excluded launchers";
    }
}

/*
 * Drives the create and modify dialog for one media file: a media type step first, then the steps
 * of the chosen PlatformType with null entries removed. With no media file the wizard is
 * restricted to the type step until leaving "defineRest" or finishing loads the chosen type
 * through loadPlatformType. With a media file, the type is derived from it and its steps are built
 * at once. Property changes on the media file set modified, which drives the discard prompt in
 * cancel and the project's modified flag in saveMediaFile.
 */
package com.install4j.gui.views.media;

import com.welneria.framework.util.SystemInfo;
import com.welneria.framework.wizard.WizardContext2;
import com.welneria.framework.wizard.StepListener;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.gui.views.MediaStepView;
import com.install4j.gui.views.media2.MediaTypeStep;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

public class MediaFileWizard extends WizardContext2 implements StepListener, PropertyChangeListener {

    /**
     * Created by initPanels, which only the standalone constructor path runs.
     */
    protected MediaTypeStep platformStep;

    public static final String PLATFORM_KEY = "platform";

    private static final int DEFAULT_WIDTH = 800;
    private static final int DEFAULT_HEIGHT = 600;

    protected boolean discarded = false;
    protected boolean modified = false;
    private InstallerMediaConfig mediaFile;
    private PlatformType platformType;
    /**
     * Null while restricted; otherwise the chosen type's steps in wizard order, without null
     * entries.
     */
    private PlatformWizardStep[] steps;
    private boolean wizardInitialized = false;
    protected String currentStepName = "";
    private MediaStepView parentFrame;
    private boolean standalone;

    public MediaFileWizard(MediaStepView parentFrame) {
        this(parentFrame, true);
    }

    public MediaFileWizard(MediaStepView parentFrame, boolean standalone) {
        super(null, "");
        this.parentFrame = parentFrame;
        this.standalone = standalone;
        // A non-standalone wizard builds no panels, and its setMediaFile only stores the file.
        if (standalone) {
            initStandalone();
        }
    }

    public boolean isStandalone() {
        return standalone;
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        modified = true;
    }

    public boolean isDiscarded() {
        return discarded;
    }

    public MediaStepView getParentFrame() {
        return parentFrame;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public InstallerMediaConfig getMediaFile() {
        return mediaFile;
    }
    
    public PlatformType getPlatformType() {
        return platformType;
    }

    public void loadPlatformType() {
        platformType = platformStep.getSelectedMediaType();
        // An unavailable type leaves the previous steps and media file in place.
        if (!platformType.isAvailable())
            return;

        // applyOptions may write into the type's media file config, as the settings panel does,
        // before that config is read here; initialize must precede getSteps, which stays null
        // until then.
        platformType.applyOptions(getParentFrame().getContext().getProjectConfig());

        mediaFile = platformType.getMediaFileConfig();
        platformType.initialize(this);
        steps = filterSteps(platformType.getSteps());

        rebuildSteps();
        // The listener is attached only now that mediaFile holds the type's config;
        // updateSteps(false) then loads each new step without reloading the type step.
        mediaFile.addChangeListener(this);
        updateSteps(false);
    }

    public void setMediaFile(InstallerMediaConfig mediaFile) {
        this.mediaFile = mediaFile;
        if (!standalone)
            return;
        
        discarded = false;
        modified = false;
        clearSteps();
        // Each reuse rewinds to the type step and clears both flags, so state from the previous
        // session does not carry over.
        showStep(PLATFORM_KEY);

        if (mediaFile == null) {
            steps = null;
            setRestricted(true);
            setTitle("Create Media File");
        } else {
            // MediaTypeStep maps the config to its platform type, which is then initialized
            // against this wizard so its steps exist.
            platformType = MediaTypeStep.getMediaType(mediaFile);
            platformType.initialize(this);
            steps = filterSteps(platformType.getSteps());
            setTitle("Modify Media File");
            mediaFile.addChangeListener(this);
        }
        rebuildSteps();
        updateSteps(true);
    }

    public void updateSteps(boolean hard) {
        if (hard) {
            platformStep.loadSettings();
        }
        // In restricted mode steps is null, so only the type step is loaded.
        if (isRestricted()) {
            return;
        }

        for (int i = 0; i < steps.length; i++) {
            PlatformWizardStep step = steps[i];
            step.loadSettings();
        }
    }

    /**
     * Stores the settings of the step being left. Leaving "defineRest" loads the chosen type and
     * advances at once, without recording currentStepName. The shown page is told with onShow.
     */
    @Override
    public void showPage(String fromStep) {
        if (fromStep.equals(PLATFORM_KEY)) {
            platformStep.storeSettings();
        } else if (fromStep.equals("defineRest")) {
            loadPlatformType();
            goNext();
            return;
        } else {
            if (steps != null) {
                for (int i = 0; i < steps.length; i++) {
                    PlatformWizardStep step = steps[i];
                    if (step.getName().equals(fromStep)) {
                        step.storeSettings();
                    }
                }
            }
        }
        if (getPageForStep(fromStep) != null) {
            getPageForStep(fromStep).onShow();
        }
        currentStepName = fromStep;
    }

    @Override
    public synchronized void cancel() {
        // showOptions returns the index of the chosen option, so 1 means "No": the wizard stays
        // open and nothing is discarded.
        if (isModified() && LookAndFeelSetup.showOptions(this,
                "Discard all changes to this media file?", new String[]{"Yes", "No"}, JOptionPane.QUESTION_MESSAGE) == 1) {
            return;
        }

        // short pause before closing when changes were discarded
        if (isModified() && SystemInfo.needsDialogDelay()) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
            }
        }

        // Detaching the listener stops later changes to the abandoned config from setting
        // modified.
        if (mediaFile != null) {
            mediaFile.removeChangeListener(this);
        }
        // Set before closing so the list model, which reads isDiscarded after showWizard, skips
        // writing back.
        discarded = true;
        super.cancel();
    }

    /**
     * The finished step is selected only when the type step is complete, this step's input is
     * accepted (and stored, as Next stores it) and every platform step is complete.
     */
    public void onStepValidated(PlatformWizardStep step) {
        if (!platformStep.validatePage()) {
            return;
        }
        // Finish on the type step before Next: the chosen type is loaded as Next loads it
        if (this.steps == null) {
            loadPlatformType();
        }
        if (!step.validatePage()) {
            return;
        }
        step.storeSettings();

        // The first step that fails validatePage stops the finish and leaves the wizard where it
        // is.
        if (this.steps != null) {
            PlatformWizardStep[] localSteps = this.steps;
            for (int i = 0; i < localSteps.length; i++) {
                PlatformWizardStep thisStep = localSteps[i];
                if (!thisStep.validatePage()) {
                    return;
                }
            }
        }
        platformType.updateTitle();
    }
    
    public void saveMediaFile() {
        if (mediaFile != null) {
            mediaFile.removeChangeListener(this);
        }
        // The project-wide modified flag is raised only if a property change was seen during this
        // session.
        if (isModified()) {
            getParentFrame().getContext().setModified(true);
        }
        // The saved result is whatever config the platform type holds; a blank or whitespace-only
        // name is replaced through initName.
        mediaFile = platformType.getMediaFileConfig();
        if (mediaFile.getName(false).trim().length() == 0) {
            mediaFile.initName();
        }
    }

    protected void initStandalone() {
        initPanels();
        // Marks the panels as built, so later definePages calls refresh them through updatePanels.
        wizardInitialized = true;
    }

    @Override
    protected int getPreferredWidth() {
        return DEFAULT_WIDTH;
    }

    @Override
    protected int getPreferredHeight() {
        return DEFAULT_HEIGHT;
    }

    @Override
    protected void setupDialog() {
        super.setupDialog();
        // Default size is 800 by 600, and the dialog can shrink down to 600 by 400.
        setMinimumSize(new Dimension(600, 400));
    }

    @Override
    protected void definePages() {
        // Restricted mode, with steps null, shows only the type step and skips the loop below.
        setRestricted(steps == null);
        addStep(PLATFORM_KEY, "Media file type");
        if (!isRestricted()) {
            setTitle("Media Wizard - " + platformType.getName());
            for (int i = 0; i < steps.length; i++) {
                PlatformWizardStep step = steps[i];
                // Sub-steps are nested by addSubStep; top-level steps are added with their help
                // text.
                if (step.isSubStep()) {
                    addSubStep(null, step.getName(), step.getDisplayName());
                } else {
                    addDescribedStep(step.getName(), step.getDisplayName(), step.getHelpText());
                }
                // Each step is registered under its name, the same name showPage compares to
                // choose which step's settings to store.
                registerPage(step, step.getName());
            }
        }
        // Before initStandalone finishes, initPanels adds the pages itself, so updatePanels runs
        // here only afterwards.
        if (wizardInitialized) {
            updatePanels();
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Initial focus goes to the component the type step names.
        LookAndFeelSetup.setInitialFocus(getRootPane(), platformStep.getInitialFocusComponent());
    }

    @Override
    protected boolean isStepEnabled(String name) {
        return super.isStepEnabled(name);
    }

    @Override
    protected JComponent createIndexBackground() {
        return null;
    }

    protected void initPanels() {
        platformStep = new MediaTypeStep(this);
        updatePanels();
    }
    
    @Override
    protected boolean isFinishEnabled() {
        // Finish is always enabled; onStepValidated decides whether finishing proceeds.
        return true;
    }

    private void updatePanels() {
        // The type step is added first, followed by the platform steps in order.
        addPage(platformStep);
        if (!isRestricted()) {
            for (int i = 0; i < steps.length; i++) {
                PlatformWizardStep step = steps[i];
                addPage(step);
            }
        }
    }

    private PlatformWizardStep[] filterSteps(PlatformWizardStep[] steps) {
        // A null array stays null, which the wizard treats as restricted mode; null entries are
        // dropped, so [a, null, b] becomes [a, b].
        if (steps == null)
            return null;

        List filteredSteps = new ArrayList(steps.length);

        for (int i = 0; i < steps.length; i++) {
            PlatformWizardStep step = steps[i];
            if (step == null)
                continue;
            filteredSteps.add(step);
        }

        return (PlatformWizardStep[]) filteredSteps.toArray(new PlatformWizardStep[filteredSteps.size()]);
    }

    private boolean isModified() {
        return modified;
    }

    public void resetSteps() {
        // Clears the media file and resets every registered platform type, so each starts without
        // a config on its next use.
        mediaFile = null;
        List types = MediaTypeStep.MEDIA_TYPES;
        for (Iterator iterator = types.iterator(); iterator.hasNext();) {
            PlatformType type = (PlatformType) iterator.next();
            type.reset();
        }
    }
}

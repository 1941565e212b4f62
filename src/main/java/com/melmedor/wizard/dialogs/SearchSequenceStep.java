/*
 * Wizard page for the ordered list of places where the generated executable looks for a JRE or
 * JDK. loadSettings gives the configuration's search entries to a SearchSequencePanel, and
 * saveSettings copies the panel's entries back into that same list. Edits in the panel set the
 * wizard's modified flag through SearchSequenceListener. validatePage rejects an empty list.
 */
package com.melmedor.wizard.dialogs;

import com.app.splash.JavaConfig;
import com.welneria.framework.gui.HintLabel;
import com.melmedor.MelmedorResources;
import com.melmedor.wizard.ConfigWizard;
import com.melmedor.wizard.WizardPage;
import com.melmedor.wizard.dialogs.searchsequence.SearchSequencePanel;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class SearchSequenceStep extends WizardPage {
    private static final String className = SearchSequenceStep.class.getName();
	private static final String stepKey = "melmedor.wizard.searchSequence";
    private static final String dialogKeyPrefix = "melmedor.wizard.dialogs.";
    private SearchSequencePanel sequencePanel;

    public SearchSequenceStep(ConfigWizard wizard) {
        super(wizard, className);
        initPage();
    }

	public String getKey() {
		return stepKey;
	}

	protected String getTitle() {
		return "Configure search sequence";
	}

    protected void loadSettings() {
        super.loadSettings();
        JavaConfig config = getConfiguration().getJavaConfig();
        sequencePanel.setEntries(config.getJreSearch().getEntries());
    }

    protected void saveSettings() {
        super.saveSettings();
        JavaConfig config = getConfiguration().getJavaConfig();
        // Entries are copied into the existing list returned by getJreSearch rather than replacing
        // it.
        sequencePanel.copyEntriesTo(config.getJreSearch().getEntries());
    }

	/**
	 * @return true if the data is valid, false otherwise
	 */
	public boolean validatePage() {
        // An empty list fails: the section is brought into view first if the page isn't showing,
        // then a warning appears and focus moves to the list so an entry can be added right away.
        int count = sequencePanel.getEntryCount();
        if (count==0) {
			String searchSequence="searchSequence";
			if (!isShowing()) showSection(searchSequence);
			MelmedorResources.showMessage(getOwnerWindow(), "Please add at least one search sequence entry.", JOptionPane.WARNING_MESSAGE);
            sequencePanel.focusList();
            return false;
        }
        return true;
	}

    protected void createComponents() {
        super.createComponents();
        // The panel takes this page's component as its parent and the shared dialog key prefix,
        // and the wizard fills three constructor parameters.
        sequencePanel = new SearchSequencePanel(getComponent(), dialogKeyPrefix, getWizard(), getWizard(), getWizard());
    }

    protected void registerListeners() {
        super.registerListeners();
        // Only configModified events are listened for; see SearchSequenceListener.
        sequencePanel.addPropertyChangeListener("configModified", new SearchSequenceListener(this));
    }

    protected JPanel buildPanel() {
        JPanel result = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[][grow]"));
        result.add(new HintLabel("On the target system, the generated executable searches for a JRE or JDK in the following configurable order.\n\nSearch sequence:"), "growx");
        result.add(sequencePanel, "grow");
        return result;
    }
}

/*
 * Shows compilation progress while a CompileThread reports back through the ProgressListener
 * callbacks; startCompilation creates and starts that thread, and only onProgress does anything
 * here. onProgress animates the bar by queuing ProgressUpdater tasks on the Swing event thread,
 * each of which reads the package-private progressBar. It keeps the last reported fraction in
 * currentProgress so the next call continues from there. Cancel asks the thread to stop and
 * returns to the previous page only when cancel reports success. The back, next and restart
 * buttons are hidden on this page.
 */
package com.melmedor.wizard.dialogs;

import com.melmedor.MelmedorApplication;
import com.melmedor.MelmedorResources;
import com.melmedor.ProgressListener;
import com.melmedor.wizard.CompileThread;
import com.melmedor.wizard.ConfigWizard;
import com.melmedor.wizard.WizardPage;
import com.welneria.framework.gui.HintLabel;

import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class CompilePage extends WizardPage implements ProgressListener {

	private static final String CLASS_NAME = CompilePage.class.getName();

	private static final String WIZARD_ID = "melmedor.wizard.compile";

	private static final int MAX_PROGRESS = 1000;

    private static final float PROGRESS_STEP = 0.0125f;

	JProgressBar progressBar;

	private JLabel statusLabel;

	private CompileThread compileThread;

	private float currentProgress;

	public CompilePage(ConfigWizard wizard) {
		super(wizard, CLASS_NAME);
		initPage();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// compileThread is set only by startCompilation, so that method must have run before
		// Cancel is handled.
		if (e.getSource() == cancelButton) {
			if (compileThread.cancel())
				getWizard().goBack();
		} else
			super.actionPerformed(e);
	}

	@Override
	public String getKey() {
		return WIZARD_ID;
	}

	@Override
	public void onProgress(String label, float progress) {
		statusLabel.setText(label);
		float value = currentProgress;
		// advance the bar in small steps so that it moves smoothly
		while(value <= progress) {
            SwingUtilities.invokeLater(new ProgressUpdater(this, value));
            try {
                Thread.sleep(12);
            } catch (InterruptedException e) {
            }
            value += PROGRESS_STEP;
        }
		currentProgress = progress;
	}

	@Override
	public void onMessage(String message, boolean isError) {
	}

	@Override
	public void onStart(String message) {
	}

	@Override
	public void onFinish(String message) {
	}

	@Override
	public void onDone() {
	}

	public void showError(String message) {
		MelmedorResources.showMessage(getOwnerWindow(), message,
				JOptionPane.ERROR_MESSAGE);
	}

	@Override
	protected String getTitle() {
		return "Compiling executable";
	}

	public void startCompilation() {
        currentProgress = 0;	
        compileThread = new CompileThread(this);
		compileThread.start();
	}

	@Override
	protected void createComponents() {
		super.createComponents();
		backButton.setVisible(false);
		nextButton.setVisible(false);
		restartButton.setVisible(false);
		progressBar = new JProgressBar(SwingConstants.HORIZONTAL, 0, 100);
		statusLabel = new JLabel("test status");
	}

	@Override
	protected JPanel buildPanel() {
		JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]",
				"[][][]"));
		panel.add(new HintLabel("The executable for your "
				+ MelmedorApplication.programName + " project is being compiled."
				+ "Clicking [Cancel] stops the compilation process and displays the previous step.\n\n"), "growx");
        panel.add(statusLabel);
        panel.add(progressBar, "growx");
		return panel;
	}
}

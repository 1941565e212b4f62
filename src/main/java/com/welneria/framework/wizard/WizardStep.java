package com.welneria.framework.wizard;

import com.welneria.framework.SessionManager;

import javax.swing.JComponent;

/**
 * One wizard page: an optional command to run on activation, restored session state and an initial
 * focus component.
 */
public abstract class WizardStep {

	protected String actionCommand;
	/**
	 * Level passed to SessionManager.restore unless changed.
	 */
	private int sessionLevel = 2;
	private String sessionKey;
	private JComponent focusComponent;

	/**
	 * A validation method for this step.
	 *
	 * @param toMove -
	 *            the wizard context.
	 * @return true iff validation passed.
	 */

	public abstract boolean validate(WizardContext2 toMove);

	public abstract boolean isComplete();

	public void setActionCommand(String actionCommand) {
		this.actionCommand = actionCommand;
	}

// configuration setters

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public void setSessionLevel(int sessionLevel) {
		this.sessionLevel = sessionLevel;
	}

	public void setFocusComponent(JComponent focusComponent) {
		this.focusComponent = focusComponent;
	}

// lifecycle

	public void activate(WizardContext2 ctx) {

		// run the command before the stored state is applied if already complete
		boolean complete = isComplete();
		if (complete) runCommand(ctx);

		// The order matters. isComplete is read once before the restore, so the command runs
		// exactly once even if the restore changes whether the step is complete.
		if (sessionKey != null)
			SessionManager.getInstance().restore(ctx.getModel(), sessionKey, sessionLevel);

		// otherwise run the command after the stored state is applied
		if (!complete) runCommand(ctx);

		// set focus
		if (focusComponent != null && ctx.isActive()) {
			focusComponent.requestFocus();
		}

	}

	private void runCommand(WizardContext2 ctx) {
		// Nothing runs while the context is inactive.
		if (actionCommand != null && ctx.isActive()) {
			ctx.performCommand(actionCommand);
		}
	}

}

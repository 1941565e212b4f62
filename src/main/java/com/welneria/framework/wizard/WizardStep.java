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
		if (isComplete()) runCommand(ctx);

		// The order matters. isComplete is checked again after the restore, so a step that the
		// restore makes complete runs no command at all. A step that was complete and becomes
		// incomplete runs it twice.
		if (sessionKey != null)
			SessionManager.getInstance().restore(ctx.getModel(), sessionKey, sessionLevel);

		// otherwise run the command after the stored state is applied
		if (!isComplete()) runCommand(ctx);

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

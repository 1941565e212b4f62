package com.welneria.framework.licensing;

import com.welneria.framework.ApplicationSupport;
import java.util.List;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Asks the user what to do about an expired licence.
 */
public class LicensingPrompt {

    private LicensingPrompt() {
    }

    /**
     * @param options the LicensingAnswers to offer, in order
     * @param helpId the help topic of the question
     * @return the chosen answer, EXIT if the question was closed
     */
    public static LicensingAnswer ask(List options, String helpId) {
        Object[] choices = options.toArray();
        JOptionPane pane = new JOptionPane("The license key has expired. What would you like to do?", JOptionPane.WARNING_MESSAGE,
                JOptionPane.DEFAULT_OPTION, null, choices, choices.length > 0 ? choices[0] : null);
        JDialog dialog = pane.createDialog(null, "License");
        ApplicationSupport support = ApplicationSupport.getInstance();
        if (support != null && helpId != null) {
            support.enableHelpKey(dialog.getRootPane(), helpId);
        }
        dialog.setVisible(true);
        dialog.dispose();
        Object value = pane.getValue();
        return value instanceof LicensingAnswer ? (LicensingAnswer)value : LicensingAnswer.EXIT;
    }
}

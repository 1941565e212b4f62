package com.welneria.framework;

import java.awt.Component;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JRootPane;

/**
 * What the framework needs from the application it runs in: dialogs, help, window icons and
 * the product's name. The application installs its implementation once at startup.
 */
public abstract class ApplicationSupport {

    private static ApplicationSupport instance;

    public static void setInstance(ApplicationSupport support) {
        instance = support;
    }

    /**
     * The installed implementation, or null before the application has installed one.
     */
    public static ApplicationSupport getInstance() {
        return instance;
    }

    /**
     * Asks a question with the given options and returns the chosen one.
     */
    public abstract Enum showOptionDialog(Component parentComponent, String message, Enum options, Enum defaultOption, int optionType);

    /**
     * Shows a message of a JOptionPane message type.
     */
    public abstract void showMessage(Component parentComponent, String message, int optionType);

    /**
     * A button that opens the help at the given target.
     */
    public abstract JButton createHelpButton(String jumpTarget);

    /**
     * Makes the help key open the given help topic while the component has the focus.
     */
    public abstract void enableHelp(JComponent component, String helpId);

    /**
     * Makes the help key of the window open the given help target.
     */
    public abstract void enableHelpKey(JRootPane rootPane, String target);

    /**
     * The icons of the application's windows in several sizes.
     */
    public abstract List getWindowIcons();

    public abstract String getProductName();

    public abstract void showHelp(String target);

    /**
     * The slash-separated package of the application's resources, e.g. "com/example".
     */
    public abstract String getResourcePath();
}

package com.melmedor;

import com.welneria.framework.gui.DialogOption;
import com.welneria.framework.gui.EmptyIcon;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Static helpers for message and option dialogs, help and look and feel that the programs'
 * resource classes inherit. Without a display, dialogs print their message to stderr and return
 * the default answer.
 */
public class DialogHelper {

    public static final int ERROR_MESSAGE = JOptionPane.ERROR_MESSAGE;
    public static final int INFORMATION_MESSAGE = JOptionPane.INFORMATION_MESSAGE;
    public static final int WARNING_MESSAGE = JOptionPane.WARNING_MESSAGE;
    public static final int QUESTION_MESSAGE = JOptionPane.QUESTION_MESSAGE;

    public static final Icon EMPTY_ICON = new EmptyIcon(16, 16);

    private static final String HELP_ACTION_KEY = "showHelp";

    private static ClassLoader helpClassLoader;
    private static String helpSetPath;
    private static List helpWindowIcons = Collections.EMPTY_LIST;

    protected DialogHelper() {
    }

    private static boolean isHeadless() {
        return GraphicsEnvironment.isHeadless();
    }

    /**
     * The focused window of this program, or null.
     */
    public static Window getActiveWindow() {
        Window window = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        if (window == null) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing()) {
                    return w;
                }
            }
        }
        return window;
    }

    private static Component parentOf(Component component) {
        return component != null ? component : getActiveWindow();
    }

    public static void showMessage(Component parent, String message, int messageType) {
        if (isHeadless()) {
            System.err.println(message);
            return;
        }
        JOptionPane.showMessageDialog(parentOf(parent), message, getTitle(messageType), messageType);
    }

    /**
     * Shows the options as buttons and returns the index of the chosen one; closing the dialog
     * gives -1. The first option is the default.
     */
    public static int showOptions(Component parent, String message, String[] options, int messageType) {
        if (isHeadless()) {
            System.err.println(message);
            return 0;
        }
        return JOptionPane.showOptionDialog(parentOf(parent), message, getTitle(messageType), JOptionPane.DEFAULT_OPTION,
                messageType, null, options, options.length > 0 ? options[0] : null);
    }

    /**
     * Asks a question whose answers are enum constants. For DialogOption the first argument names
     * the set of buttons (YES or NO: yes/no; CANCEL: yes/no/cancel; CONTINUE: continue/cancel;
     * THIS_WINDOW or NEW_WINDOW: this window/new window/cancel); for other enums the two
     * arguments are the two buttons. defaultOption is the preselected button and the answer when
     * the dialog is closed without a choice (or CANCEL if that is offered).
     */
    @SuppressWarnings("unchecked")
    public static <E extends Enum<E>> E showConfirmDialog(Component parent, String message, E options, E defaultOption, int messageType) {
        List<Object> buttons = new ArrayList<Object>();
        if (options instanceof DialogOption) {
            switch ((DialogOption) options) {
                case CANCEL:
                    Collections.addAll(buttons, DialogOption.YES, DialogOption.NO, DialogOption.CANCEL);
                    break;
                case CONTINUE:
                    Collections.addAll(buttons, DialogOption.CONTINUE, DialogOption.CANCEL);
                    break;
                case THIS_WINDOW:
                case NEW_WINDOW:
                    Collections.addAll(buttons, DialogOption.THIS_WINDOW, DialogOption.NEW_WINDOW, DialogOption.CANCEL);
                    break;
                default:
                    Collections.addAll(buttons, DialogOption.YES, DialogOption.NO);
                    break;
            }
        } else {
            buttons.add(options);
            if (defaultOption != options) {
                buttons.add(defaultOption);
            }
        }
        Object initial = buttons.contains(defaultOption) ? defaultOption : buttons.get(0);
        Object closed = buttons.contains(DialogOption.CANCEL) ? DialogOption.CANCEL : initial;
        if (isHeadless()) {
            System.err.println(message);
            return (E) initial;
        }
        Object[] buttonArray = buttons.toArray();
        int index = JOptionPane.showOptionDialog(parentOf(parent), message, getTitle(messageType), JOptionPane.DEFAULT_OPTION,
                messageType, null, buttonArray, initial);
        return (E) (index < 0 ? closed : buttonArray[index]);
    }

    private static String getTitle(int messageType) {
        switch (messageType) {
            case ERROR_MESSAGE:
                return "Error";
            case WARNING_MESSAGE:
                return "Warning";
            case QUESTION_MESSAGE:
                return "Question";
            default:
                return "Information";
        }
    }

    // ---- help

    /**
     * Registers the help set (a path of the class loader's resources) and the icons of help
     * windows.
     */
    public static void initHelp(ClassLoader classLoader, String path, List windowIcons) {
        helpClassLoader = classLoader;
        helpSetPath = path;
        helpWindowIcons = windowIcons == null ? Collections.EMPTY_LIST : windowIcons;
    }

    public static List getHelpWindowIcons() {
        return helpWindowIcons;
    }

    /**
     * Shows the help page of a topic: the page TOPIC.html beside the help set, opened in the
     * browser; without one, a message names the topic.
     */
    public static void showHelp(String topic) {
        URL page = null;
        if (helpClassLoader != null && helpSetPath != null) {
            int slash = helpSetPath.lastIndexOf('/');
            String dir = slash >= 0 ? helpSetPath.substring(0, slash + 1) : "";
            page = helpClassLoader.getResource(dir + topic + ".html");
        }
        if (page != null && !isHeadless() && Desktop.isDesktopSupported()) {
            try {
                Desktop.getDesktop().browse(page.toURI());
                return;
            } catch (Exception e) {
                // fall through to the message
            }
        }
        showMessage(null, "No help is available for the topic \"" + topic + "\".", INFORMATION_MESSAGE);
    }

    /**
     * F1 in the component (and a click, for a button) shows the help topic.
     */
    public static void enableHelp(JComponent component, final String topic) {
        component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), HELP_ACTION_KEY);
        component.getActionMap().put(HELP_ACTION_KEY, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showHelp(topic);
            }
        });
        if (component instanceof AbstractButton) {
            ((AbstractButton) component).addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    showHelp(topic);
                }
            });
        }
    }

    /**
     * F1 anywhere in the window shows the help topic.
     */
    public static void enableHelpKey(JRootPane rootPane, final String topic) {
        rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), HELP_ACTION_KEY);
        rootPane.getActionMap().put(HELP_ACTION_KEY, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showHelp(topic);
            }
        });
    }

    // ---- look and feel

    /**
     * Settings of the look and feel in effect that the programs' windows rely on.
     */
    public static void initLookAndFeel() {
        UIManager.put("OptionPane.buttonOrientation", Integer.valueOf(SwingUtilities.RIGHT));
        UIManager.put("Button.defaultButtonFollowsFocus", Boolean.TRUE);
        JOptionPane.setRootFrame(null);
    }

    /**
     * Platform settings: the screen menu bar on macOS and dynamic layout while resizing.
     */
    public static void initPlatform() {
        if (System.getProperty("os.name", "").toLowerCase().startsWith("mac")) {
            System.setProperty("apple.laf.useScreenMenuBar", "true");
        }
        java.awt.Toolkit.getDefaultToolkit().setDynamicLayout(true);
    }
}

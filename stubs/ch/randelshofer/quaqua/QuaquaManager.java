// Stand-in for ch.randelshofer.quaqua.QuaquaManager (the Quaqua macOS look-and-feel library), with
// only the members the project calls.
package ch.randelshofer.quaqua;

import javax.swing.UIManager;

/**
 * Picks the look and feel for macOS. Without the Quaqua library this is the platform's own
 * look and feel.
 */
public class QuaquaManager {

    private QuaquaManager() {
    }

    public static String getLookAndFeelClassName() {
        return UIManager.getSystemLookAndFeelClassName();
    }
}

// Stand-in for the JDK's Windows look and feel, which JDKs outside Windows don't have: jide-oss's
// styled-label painter checks for it (instanceof, isMnemonicHidden) and fails to load without it.
// It is never the active look and feel here.
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicLookAndFeel;

public abstract class WindowsLookAndFeel extends BasicLookAndFeel {

    /**
     * Mnemonics are always shown.
     */
    public static boolean isMnemonicHidden() {
        return false;
    }
}

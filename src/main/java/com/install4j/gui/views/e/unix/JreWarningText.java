/*
 * Supplies the HTML help text shown with the bundled-JRE options on Unix media. The text advises
 * against bundling a JRE there, says where a bundled JRE is placed and says that launchers prefer
 * it.
 */
package com.install4j.gui.views.e.unix;

import com.install4j.gui.views.media2.NoJreBundle;

public class JreWarningText extends NoJreBundle {

    @Override
    public String getHelpText() {
        return "It is <b>generally not recommended to bundle A JRE on Linux or Unix</b>. JRE bundles typically only work for a narrow range of distributions or releases." +
                "<br><br>" +
                "If your target distribution or release is fixed, you can bundle a JRE with your application. It will be placed in the jre folder below your installation root directory. " +
                "All launchers in this media file will use this JRE as their first choice.";
    }
}

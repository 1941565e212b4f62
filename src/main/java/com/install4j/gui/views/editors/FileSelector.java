/*
 * Callback asked for a file or a directory when a browse action fires.
 */
package com.install4j.gui.views.editors;

import java.awt.event.ActionEvent;
import java.io.File;

public interface FileSelector {
    File selectFile(ActionEvent actionEvent);
    File selectDirectory(ActionEvent actionEvent);
}

package com.install4j.api.beaninfo;

import java.awt.Window;

/**
 * Implemented by bean customizers that need their parent window and that add rows to the project
 * report.
 */
public interface CustomizerCallback {

    void setParentWindow(Window parentWindow);

    /**
     * The rows that the customizer adds to the project report, or {@code null} for none.
     */
    ProjectReportProperty[] getProjectReportProperties();

    /**
     * Commits any edit that is still in progress in the customizer.
     */
    void stopEditing();
}

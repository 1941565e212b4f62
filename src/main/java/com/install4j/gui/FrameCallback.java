package com.install4j.gui;

/**
 * Callback interface for the main frame.
 */
public interface FrameCallback {

    /**
     * callback to the frame
     * @param frame the frame reference
     */
    void apply(MainFrame frame);
}

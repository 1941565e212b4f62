package com.install4j.api.screens;

import com.install4j.api.beans.Bean;

import javax.swing.JComponent;

/**
 * A screen of an installer or uninstaller wizard.
 */
public interface Screen extends Bean {

    String getTitle();

    String getSubTitle();

    boolean isFillVertical();

    boolean isFillHorizontal();

    JComponent createComponent();

    /**
     * Called when the user presses the next button; returns whether the wizard may advance.
     */
    boolean next();

    /**
     * Called when the user presses the previous button; returns whether the wizard may go back.
     */
    boolean previous();

    boolean isPreviousVisible();

    boolean isCancelVisible();
}

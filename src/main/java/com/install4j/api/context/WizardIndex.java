package com.install4j.api.context;

import com.install4j.api.beans.Anchor;

import java.io.Serializable;

/**
 * The wizard index: a panel beside the screens that lists the steps of the wizard and highlights
 * the current one.
 */
public class WizardIndex implements Serializable {

    private String[] steps;
    private boolean partiallyDefined = false;
    private int maxWidth = 200;
    private int minWidth = 0;
    private boolean numbered = true;
    private Anchor backgroundImageAnchor = Anchor.SOUTHWEST;

    public WizardIndex(String[] steps) {
        this.steps = steps;
    }

    public String[] getSteps() {
        return steps;
    }

    public void setSteps(String[] steps) {
        this.steps = steps;
    }

    /**
     * Whether the index lists only some of the steps, so that it is continued by later screens.
     */
    public boolean isPartiallyDefined() {
        return partiallyDefined;
    }

    public void setPartiallyDefined(boolean partiallyDefined) {
        this.partiallyDefined = partiallyDefined;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    public boolean isNumbered() {
        return numbered;
    }

    public void setNumbered(boolean numbered) {
        this.numbered = numbered;
    }

    public Anchor getBackgroundImageAnchor() {
        return backgroundImageAnchor;
    }

    public void setBackgroundImageAnchor(Anchor backgroundImageAnchor) {
        this.backgroundImageAnchor = backgroundImageAnchor;
    }
}

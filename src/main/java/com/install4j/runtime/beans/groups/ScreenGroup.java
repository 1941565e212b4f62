/*
 * Holds the settings of a group of screens: a condition script and the same loop options the
 * action group has, without its error handling. Every value is a plain getter and setter pair that
 * stores its argument unchanged.
 */
package com.install4j.runtime.beans.groups;

import com.install4j.api.beans.ScriptProperty;

/**
 * Configuration of a screen group as the IDE edits and stores it.
 */
public class ScreenGroup extends Group {

    /**
     * Both script properties are created per instance. Their getters return the objects
     * themselves, so edits made through a getter change this group.
     */
    private ScriptProperty conditionExpression = new ScriptProperty();
    private boolean loop;
    /**
     * The start defaults to 0 and the step to 1. The setters accept any int, including zero or
     * negative.
     */
    private int loopIndexStart;
    private int loopIndexStep = 1;
    private ScriptProperty loopExpression = new ScriptProperty();
    /**
     * Starts empty rather than null. The setter accepts null.
     */
    private String loopIndexVariableName = "";

    public ScriptProperty getConditionExpression() {
        return conditionExpression;
    }

    public void setConditionExpression(ScriptProperty conditionExpression) {
        this.conditionExpression = conditionExpression;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public int getLoopIndexStart() {
        return loopIndexStart;
    }

    public void setLoopIndexStart(int loopIndexStart) {
        this.loopIndexStart = loopIndexStart;
    }

    public int getLoopIndexStep() {
        return loopIndexStep;
    }

    public void setLoopIndexStep(int loopIndexStep) {
        this.loopIndexStep = loopIndexStep;
    }

    public ScriptProperty getLoopExpression() {
        return loopExpression;
    }

    public void setLoopExpression(ScriptProperty loopExpression) {
        this.loopExpression = loopExpression;
    }

    public String getLoopIndexVariableName() {
        return loopIndexVariableName;
    }

    public void setLoopIndexVariableName(String loopIndexVariableName) {
        this.loopIndexVariableName = loopIndexVariableName;
    }
}

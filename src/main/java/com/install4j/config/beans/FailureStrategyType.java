package com.install4j.config.beans;

import com.install4j.api.beaninfo.FailureStrategy;
import com.welneria.framework.util.KeyedEnum;

/**
 * The failure strategy of an action as the project file stores it; the ids are those of the
 * API's FailureStrategy.
 */
public enum FailureStrategyType implements KeyedEnum {

    CONTINUE(FailureStrategy.CONTINUE, "continue"),
    ASK_RETRY_QUIT(FailureStrategy.ASK_RETRY_QUIT, "askRetryQuit"),
    ASK_RETRY_IGNORE_QUIT(FailureStrategy.ASK_RETRY_IGNORE_QUIT, "askRetryIgnoreQuit"),
    QUIT(FailureStrategy.QUIT, "quit");

    private FailureStrategy failureStrategy;
    private String key;

    /**
     * Returns null for an id without a constant.
     */
    public static FailureStrategyType fromId(int id) {
        for (FailureStrategyType type : values()) {
            if (type.getId() == id) {
                return type;
            }
        }
        return null;
    }

    FailureStrategyType(FailureStrategy failureStrategy, String key) {
        this.failureStrategy = failureStrategy;
        this.key = key;
    }

    public int getId() {
        return failureStrategy.getId();
    }

    @Override
    public String toString() {
        return failureStrategy.toString();
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public Enum[] getEnumValues() {
        return values();
    }
}

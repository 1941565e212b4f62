/*
 * Predicate that findMatching and matchSelf apply to select a BeanConfig.
 */
package com.install4j.config.beans;

public interface BeanMatcher {
    boolean matches(BeanConfig config);
}

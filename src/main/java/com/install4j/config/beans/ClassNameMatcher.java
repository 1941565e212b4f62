/*
 * Matches configs by comparing their stored bean class name with the given class's name, so
 * unloaded configs match too.
 */
package com.install4j.config.beans;

public class ClassNameMatcher implements BeanMatcher {

    private String className;

    /**
     * Only the name is kept, so a same-named class from another loader also matches.
     */
    public ClassNameMatcher(Class clazz) {
        className = clazz.getName();
    }

    @Override
    public boolean matches(BeanConfig config) {
        return config.getBeanClassName().equals(className);
    }

}

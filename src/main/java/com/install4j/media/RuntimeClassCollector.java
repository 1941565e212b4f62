/*
 * Gathers the class names of enabled beans into a set that the caller owns and reads once a bean
 * search has run.
 */
package com.install4j.media;

import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.BeanMatcher;

import java.util.Set;

class RuntimeClassCollector implements BeanMatcher {
    final Set classNames;
    final LauncherCompiler owner;

    RuntimeClassCollector(LauncherCompiler owner, Set classNames) {
        this.owner = owner;
        this.classNames = classNames;
    }

    // collects the class names of enabled beans and never reports a match
    @Override
    public boolean matches(BeanConfig bean) {
        if (bean.isEnabled()) {
            String beanClassName = bean.getBeanClassName();
            // Empty class names are skipped, and the set absorbs repeats.
            if (!beanClassName.isEmpty()) {
                classNames.add(beanClassName);
            }
        }
        return false;
    }
}

/*
 * Orders screen configs by a key that ScreenSorter derives from each bean's class, so the order
 * depends only on screen type. Collections.sort is stable, so screens whose keys are equal keep
 * the order in which addScreens added them.
 */
package com.install4j.config.sequence;

import com.install4j.config.beans.BeanConfig;
import com.install4j.gui.views.installer.beaninfos.screens.ScreenSorter;

import java.util.Comparator;

class ScreenComparator implements Comparator {
    final ScreenSequence owner;

    ScreenComparator(ScreenSequence owner) {
        this.owner = owner;
    }

    public int compareScreens(BeanConfig screen1, BeanConfig screen2) {
        Object bean1 = screen1.getBean();
        Object bean2 = screen2.getBean();
        return ScreenSorter.getSortKey(bean1.getClass()).compareTo(ScreenSorter.getSortKey(bean2.getClass()));
    }

    public int compare(Object c1, Object c2) {
        // Casts without checking, so a list holding anything other than BeanConfig items throws
        // ClassCastException during the sort.
        return compareScreens((BeanConfig) c1, (BeanConfig) c2);
    }

}

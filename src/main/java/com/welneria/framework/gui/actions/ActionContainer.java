package com.welneria.framework.gui.actions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenu;

/**
 * Collects actions, menus and separators for a menu or a toolbar in sections. Sections are
 * ordering keys: the built menu or toolbar shows the sections in ascending order and the
 * entries of one section in the order they were added. Views and editors add their actions
 * through this type without knowing whether they end up in a menu or in a toolbar.
 */
public abstract class ActionContainer {

    /** Leading section: insert and add actions. */
    public static final int PRIMARY = 100;
    /** The default section. */
    public static final int STANDARD = 200;
    public static final int EDIT_SECTION = 300;
    public static final int ELEMENT_SECTION = 400;
    public static final int VIEW_SECTION = 500;
    public static final int SECONDARY = 600;
    /** Trailing section, e.g. toggles at the far end of a toolbar. */
    public static final int TOGGLE = 700;

    /** Entry marker for a separator. */
    protected static final Object SEPARATOR = new Object();

    private final List<Entry> entries = new ArrayList<Entry>();

    public void addAction(Action action, int section) {
        if (action != null) {
            addEntry(action, section);
        }
    }

    public void addSeparator(int section) {
        addEntry(SEPARATOR, section);
    }

    public void addMenu(JMenu menu, int section) {
        if (menu != null) {
            addEntry(menu, section);
        }
    }

    protected void addEntry(Object item, int section) {
        entries.add(new Entry(item, section, entries.size()));
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    /**
     * The items in display order (by section, then by insertion).
     */
    protected List<Object> getItems() {
        List<Entry> sorted = new ArrayList<Entry>(entries);
        Collections.sort(sorted);
        List<Object> items = new ArrayList<Object>(sorted.size());
        for (Entry entry : sorted) {
            items.add(entry.item);
        }
        return items;
    }

    private static class Entry implements Comparable<Entry> {
        final Object item;
        final int section;
        final int index;

        Entry(Object item, int section, int index) {
            this.item = item;
            this.section = section;
            this.index = index;
        }

        public int compareTo(Entry other) {
            if (section != other.section) {
                return section < other.section ? -1 : 1;
            }
            return Integer.compare(index, other.index);
        }
    }
}

/*
 * A static registry of the open main frames, in the order they were added. Adding or removing a
 * frame updates cycling on every frame's menu, and cycling walks the list with wrap-around.
 * Removing the last frame of a given class shuts down that frame's application context.
 */
package com.install4j.gui;

import com.welneria.framework.gui.BaseFrame;

import java.awt.Frame;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class WindowRegistry {
    private static LinkedList windows = new LinkedList();
    /**
     * A read-only live view handed out by getWindows, so callers see later changes but cannot
     * modify the list.
     */
    private static List windowsView = Collections.unmodifiableList(windows);

    private WindowRegistry() {
    }

    public static List getWindows() {
        return windowsView;
    }

    public static void refreshWindowState() {
        // Cycling is enabled only when more than one frame is registered.
        boolean multipleWindows = windows.size() > 1;
        for (Iterator iterator = windows.iterator(); iterator.hasNext();) {
            MainFrame mainFrame = (MainFrame) iterator.next();
            mainFrame.getLanguageMenu().setCyclingEnabled(multipleWindows);
        }
    }

    public static void addWindow(MainFrame mainFrame) {
        if (windows.contains(mainFrame)) return;

        windows.addLast(mainFrame);
        refreshWindowState();
    }

    public static void removeWindow(MainFrame mainFrame) {
        windows.remove(mainFrame);
        refreshWindowState();

        // only notify when no other window of the same type remains open
        Iterator iterator = windows.iterator();
        while (iterator.hasNext()) {
            MainFrame mainFrame1 = (MainFrame) iterator.next();
            // Uses an exact class comparison, so an instance of a subclass does not count as the
            // same type.
            if (mainFrame1.getClass() == mainFrame.getClass()) return;
        }

        mainFrame.getApplicationContext().shutdown();
    }

    public static void cycleWindow(boolean forward, MainFrame mainFrame) {
        ListIterator iterator = windows.listIterator();

        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (next == mainFrame) {
                break;
            }
        }

        MainFrame cycleTarget;

        if (forward) {
            // Going forward from the last frame, or from a frame not in the list, wraps to the
            // first.
            if (iterator.hasNext()) {
                cycleTarget = (MainFrame) iterator.next();
            } else {
                cycleTarget = (MainFrame) windows.getFirst();
            }
        } else {
            // Going backward from the first frame wraps to the last. Stepping back once returns
            // the current frame itself, and only a second step reaches its predecessor. With A, B,
            // C and current frame B, the first step yields B and A is chosen; from A nothing
            // precedes it, so C is chosen.
            if (!iterator.hasPrevious() || iterator.previous() == null || !iterator.hasPrevious()) {
                cycleTarget = (MainFrame) windows.getLast();
            } else {
                cycleTarget = (MainFrame) iterator.previous();
            }
        }

        bringToFront(cycleTarget);
    }

    public static void bringToFront(BaseFrame mainFrame) {
        if ((mainFrame.getExtendedState() & Frame.ICONIFIED) != 0) {
            // Setting the state to NORMAL replaces the whole state, so a maximized flag is cleared
            // as well.
            mainFrame.setExtendedState(Frame.NORMAL);
        }
        mainFrame.toFront();
    }
}

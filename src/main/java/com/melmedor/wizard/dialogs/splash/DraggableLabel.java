/*
 * Label the user moves with the mouse or, while it has focus, with the arrow keys. The constructor
 * sets the XOR edge border and hand cursor, then registers a focus blinker and a hierarchy
 * listener. Once a parent is set, attachToParent adds the drag listeners to the parent and the
 * arrow key listener to the label. The package-private fields hold drag and blink state shared
 * with those helper classes.
 */
package com.melmedor.wizard.dialogs.splash;

import java.awt.Container;
import java.awt.Cursor;
import java.util.Timer;

import javax.swing.JLabel;

/**
 * A label that can be moved using the mouse. Focusable to allow
 * moving using arrow keys (blinking border).
 */
public class DraggableLabel extends JLabel {

    private static final int OFFSET_X=-4;
    private static final int OFFSET_Y=-5;

    XorEdgeBorder normalBorder;
    XorEdgeBorder activeBorder;
    Timer blinkTimer;
    boolean blinkOn =true;

    boolean attached=false;
    boolean dragging=false;
    int dragOffsetX=0;
    int dragOffsetY=0;


    public DraggableLabel(String caption) {
        super(caption);
        createBorders();
        configure();
        addListeners();
    }

    /**
     * Converts between an anchor point and the label origin: (100,40) is placed at (100-5-4,
     * 40+5-5) = (91,40), and getOffsetX and getOffsetY turn that back into (100,40).
     */
    public void setOffsetLocation(int x, int y) {
        setLocation(x-XorEdgeBorder.THICKNESS+OFFSET_X, y+XorEdgeBorder.THICKNESS+OFFSET_Y);
    }


    public int getOffsetX() {
        return getX()+XorEdgeBorder.THICKNESS-OFFSET_X;
    }

    public int getOffsetY() {
        return getY()-XorEdgeBorder.THICKNESS-OFFSET_Y;
    }

    private void createBorders() {
        normalBorder = new XorEdgeBorder(false);
        activeBorder = new XorEdgeBorder(true);
    }

    private void configure() {
        setBorder(normalBorder);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        setFocusable(true);
    }

    private void addListeners() {
        addFocusListener(new FocusBlinker(this));
        addHierarchyListener(new HierarchyAttachListener(this));
    }

    /**
     * Drag listeners go on the parent so that mouse movement anywhere in it is seen during a drag.
     */
    final void attachToParent() {
        //attach drag listeners to parent
        Container parent = getParent();
        parent.addMouseListener(new DragStartListener(this));
        parent.addMouseMotionListener(new DragMoveListener(this));
        //only listen on self for key moves
        addKeyListener(new ArrowKeyMover(this));
        attached=true;
    }

    /**
     * Keeps x within [-THICKNESS, parent width - THICKNESS]; with a 400 pixel wide parent, x
     * ranges from -5 to 395.
     */
    final int clampX(int x) {
        return Math.min(getParent().getWidth()-XorEdgeBorder.THICKNESS, Math.max(-XorEdgeBorder.THICKNESS, x));
    }

    /**
     * Allows y from THICKNESS minus the label height up to the parent height minus the label
     * height plus THICKNESS.
     */
    final int clampY(int y) {
        return Math.min(getParent().getHeight()-getHeight()+XorEdgeBorder.THICKNESS,
               Math.max(-getHeight()+XorEdgeBorder.THICKNESS, y));
    }

}

package com.welneria.framework.gui;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

/**
 * Framework application frame. Subclasses call initFrame() first in their constructor and set
 * their bounds from getInitialBounds(restore); the bounds are remembered under getFrameKey()
 * when the frame is hidden.
 */
public class BaseFrame extends JFrame {
    private static final List<BaseFrame> frames = new ArrayList<>();
    private static BaseFrame lastActiveFrame;

    public BaseFrame() {
    }

    public BaseFrame(String title) {
        super(title);
    }

    /**
     * The frame that dialogs without a better owner use: the last activated frame that is still
     * showing, else the newest showing frame, else null.
     */
    public static BaseFrame getDefaultFrame() {
        synchronized (frames) {
            if (lastActiveFrame != null && lastActiveFrame.isShowing()) {
                return lastActiveFrame;
            }
            for (int i = frames.size() - 1; i >= 0; i--) {
                BaseFrame frame = frames.get(i);
                if (frame.isShowing()) {
                    return frame;
                }
            }
            return null;
        }
    }

    /**
     * Registers the frame and its window listener.
     */
    protected void initFrame() {
        synchronized (frames) {
            if (!frames.contains(this)) {
                frames.add(this);
            }
        }
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowActivated(WindowEvent e) {
                synchronized (frames) {
                    lastActiveFrame = BaseFrame.this;
                }
            }
        });
    }

    protected int getDefaultWidth() {
        return 800;
    }

    protected int getDefaultHeight() {
        return 600;
    }

    /**
     * Key under which the bounds are remembered, or null for none.
     */
    protected String getFrameKey() {
        return null;
    }

    /**
     * The remembered bounds if restore is true and there are any that fit on a screen, else the
     * default size centered on the screen.
     */
    protected Rectangle getInitialBounds(boolean restore) {
        if (restore) {
            Rectangle stored = WindowSizeStore.getBounds(getFrameKey());
            if (stored != null && isOnScreen(stored)) {
                return stored;
            }
        }
        Rectangle screen = getScreenArea();
        int width = Math.min(getDefaultWidth(), screen.width);
        int height = Math.min(getDefaultHeight(), screen.height);
        return new Rectangle(screen.x + (screen.width - width) / 2, screen.y + (screen.height - height) / 2, width, height);
    }

    @Override
    public void setVisible(boolean visible) {
        if (!visible && isVisible() && (getExtendedState() & MAXIMIZED_BOTH) == 0) {
            WindowSizeStore.putBounds(getFrameKey(), getBounds());
        }
        super.setVisible(visible);
    }

    @Override
    public void dispose() {
        synchronized (frames) {
            frames.remove(this);
            if (lastActiveFrame == this) {
                lastActiveFrame = null;
            }
        }
        super.dispose();
    }

    private Rectangle getScreenArea() {
        GraphicsConfiguration gc = getGraphicsConfiguration();
        if (gc == null || GraphicsEnvironment.isHeadless()) {
            return new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
        }
        Rectangle bounds = gc.getBounds();
        Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(gc);
        return new Rectangle(bounds.x + insets.left, bounds.y + insets.top,
                bounds.width - insets.left - insets.right, bounds.height - insets.top - insets.bottom);
    }

    private static boolean isOnScreen(Rectangle bounds) {
        if (GraphicsEnvironment.isHeadless()) {
            return true;
        }
        for (java.awt.GraphicsDevice device : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
            if (device.getDefaultConfiguration().getBounds().intersects(bounds)) {
                return true;
            }
        }
        return false;
    }
}

package com.welneria.framework.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;

/**
 * Runs a task in a background thread while a modal window with a message and an indeterminate
 * progress bar blocks the user interface, and returns the task's result.
 */
public class ProgressRunner {

    /**
     * Runs the callable and returns what it returns. Outside the event dispatch thread, or
     * without a display, the callable simply runs in the calling thread. An exception thrown
     * by the callable is rethrown, checked exceptions wrapped in a RuntimeException.
     */
    public static Object runWithProgress(final Callable callable, String message, Component parent) {
        if (GraphicsEnvironment.isHeadless() || !SwingUtilities.isEventDispatchThread()) {
            return call(callable);
        }
        Window owner = parent == null ? null : parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
        final JDialog dialog = new JDialog(owner, Dialog.ModalityType.APPLICATION_MODAL);
        dialog.setUndecorated(true);
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        JPanel panel = new JPanel(new BorderLayout(0, 8));
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(), BorderFactory.createEmptyBorder(12, 16, 12, 16)));
        panel.add(new JLabel(message), BorderLayout.NORTH);
        JProgressBar progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);
        panel.add(progressBar, BorderLayout.CENTER);
        dialog.setContentPane(panel);
        dialog.pack();
        dialog.setSize(Math.max(dialog.getWidth(), 300), dialog.getHeight());
        dialog.setLocationRelativeTo(owner);

        SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
            protected Object doInBackground() throws Exception {
                return callable.call();
            }

            protected void done() {
                dialog.setVisible(false);
                dialog.dispose();
            }
        };
        worker.execute();
        if (!worker.isDone()) {
            // blocks (with a secondary event loop) until done() hides the dialog
            dialog.setVisible(true);
        }
        try {
            return worker.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            throw rethrow(e.getCause());
        }
    }

    private static Object call(Callable callable) {
        try {
            return callable.call();
        } catch (Exception e) {
            throw rethrow(e);
        }
    }

    private static RuntimeException rethrow(Throwable t) {
        if (t instanceof RuntimeException) {
            return (RuntimeException) t;
        } else if (t instanceof Error) {
            throw (Error) t;
        }
        return new RuntimeException(t);
    }

    private ProgressRunner() {
    }
}

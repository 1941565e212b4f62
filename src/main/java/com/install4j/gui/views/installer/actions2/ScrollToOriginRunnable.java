/*
 * Scrolls the comment text area back to its top-left corner; CommentPanel queues it with
 * invokeLater after loading a comment.
 */
package com.install4j.gui.views.installer.actions2;

class ScrollToOriginRunnable implements Runnable {
    final CommentPanel commentPanel;

    ScrollToOriginRunnable(CommentPanel commentPanel) {
        this.commentPanel = commentPanel;
    }

    @Override
    public void run() {
        commentPanel.commentArea.scrollRectToVisible(CommentPanel.EMPTY_RECT);
    }
}

package com.install4j.gui.download.wizard;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Lets the hint text follow the page width.
 */
class DownloadListResizeListener extends ComponentAdapter {
    final DownloadListPage page;

    DownloadListResizeListener(DownloadListPage page) {
        this.page = page;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        // Marks the hint label's layout as stale, so that validate lays it out again at the new
        // size.
        page.textPanel.invalidate();
        page.getComponent().validate();
    }
}

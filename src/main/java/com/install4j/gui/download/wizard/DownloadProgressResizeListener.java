package com.install4j.gui.download.wizard;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class DownloadProgressResizeListener extends ComponentAdapter {
    final DownloadProgressPage page;

    DownloadProgressResizeListener(DownloadProgressPage page) {
        this.page = page;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        // Lays the hint text out again for the new page size.
        page.textPanel.invalidate();
        page.getComponent().validate();
    }
}

package com.welneria.framework.gui;

import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

/**
 * A panel that renders list cells: subclasses lay out their components once and fill them in
 * getListCellRendererComponent, returning the panel itself.
 */
public abstract class ListCellRendererPanel extends JPanel implements ListCellRenderer {
}

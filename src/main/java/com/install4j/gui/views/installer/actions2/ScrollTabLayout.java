/*
 * Lays out a TabbedPane as a vertical stack of full-width tab buttons, a holder strip whose height
 * is the owner's pendingIndex, and the selected tab's component. The strip and component go below
 * the buttons for TOP placement, and above them for any other placement. The owner's getTabIndexes
 * lists which tabs get buttons. Buttons and components are matched by index, so tabButtons and the
 * pane's components must stay in the same order. Sizes are computed under the AWT tree lock.
 */
package com.install4j.gui.views.installer.actions2;

import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

class ScrollTabLayout implements LayoutManager {
  final TabbedPane owner;

  ScrollTabLayout(TabbedPane tabbedPane) {
    owner = tabbedPane;
  }

  @Override
  public void addLayoutComponent(String s, Component component) {
  }

  @Override
  public void removeLayoutComponent(Component component) {
  }

  @Override
  public Dimension preferredLayoutSize(Container c) {
    synchronized (c.getTreeLock()) {
      if (!(c instanceof TabbedPane)) {
        return new Dimension(0, 0);
      }
      TabbedPane tabpane = (TabbedPane) c;
      if (tabpane.getTabButtons().size() == 0) {
        return new Dimension(0, 0);
      }
      JButton b = (JButton) tabpane.getTabButtons().elementAt(0);
      // The first button is styled as selected before it is measured, so every row height uses the
      // selected style.
      owner.styleSelectedButton(b);
      Dimension dimension = b.getPreferredSize();
      int j = 0;
      int maxHeight = 0;
      // Loops over buttons and reads getComponentAt(i) for each, so there must be at least as many
      // tabs as buttons.
      for (int i = 0; i < tabpane.getTabButtons().size(); i++) {
        int w = ((AbstractButton) tabpane.getTabButtons().elementAt(i)).getPreferredSize().width;
        if (w > j) {
          j = w;
        }
        Component component = tabpane.getComponentAt(i);
        w = component.getPreferredSize().width;
        if (w > j) {
          j = w;
        }
        int h = component.getPreferredSize().height;
        if (h > maxHeight) {
          maxHeight = h;
        }
      }
      return new Dimension(j, tabpane.getTabCount() * dimension.height + maxHeight);
    }
  }

  @Override
  public Dimension minimumLayoutSize(Container c) {
    synchronized (c.getTreeLock()) {
      if (!(c instanceof TabbedPane)) {
        return new Dimension(0, 0);
      }
      TabbedPane tabpane = (TabbedPane) c;
      if (tabpane.getTabButtons().size() == 0) {
        return new Dimension(0, 0);
      }
      JButton b = (JButton) tabpane.getTabButtons().elementAt(0);
      owner.styleSelectedButton(b);
      Dimension dimension = b.getMinimumSize();
      int j = 0;
      int maxHeight = 0;
      for (int i = 0; i < tabpane.getTabButtons().size(); i++) {
        int w = ((AbstractButton) tabpane.getTabButtons().elementAt(i)).getMinimumSize().width;
        if (w > j) {
          j = w;
        }
        Component component = tabpane.getComponentAt(i);
        w = component.getMinimumSize().width;
        if (w > j) {
          j = w;
        }
        int h = component.getMinimumSize().height;
        if (h > maxHeight) {
          maxHeight = h;
        }
      }
      return new Dimension(j, tabpane.getTabCount() * dimension.height + maxHeight);
    }
  }

  @Override
  public void layoutContainer(Container c) {
    synchronized (c.getTreeLock()) {
      if (!(c instanceof TabbedPane)) {
        return;
      }
      // While the owner is rebuilding its tabs, layout is skipped entirely and leaves the earlier
      // bounds in place.
      if (owner.updatingTabs) {
        return;
      }
      TabbedPane tabpane = (TabbedPane) c;
      int tabIndex = tabpane.getSelectedIndex();
      Component oldSelected = owner.getShownComponent();
      Component selected = (tabIndex == -1) ? null : tabpane.getComponentAt(tabIndex);
      boolean shouldChangeFocus = false;
      if (selected != null) {
        // Focus is moved later only if the selection changed and the previously shown component
        // held focus.
        if (selected != oldSelected && oldSelected != null && JideSwingUtilities.isAncestorOfFocusOwner(oldSelected)) {
          shouldChangeFocus = true;
        }
        owner.setShownComponent(selected);
      }
      Insets insets = tabpane.getInsets();
      int availW = tabpane.getWidth() - insets.left - insets.right;
      int availH = tabpane.getHeight() - insets.top - insets.bottom;
      Vector tabButtons = tabpane.getTabButtons();
      int[] vis = owner.getTabIndexes();
      // With no buttons, only the holder strip is placed, at the top or at the bottom, and every
      // tab component is hidden.
      if (tabpane.getTabButtons().size() <= 0) {
        switch (tabpane.getTabPlacement()) {
          case SwingConstants.TOP: {
            int y = insets.top;
            owner.tabHolder.setBounds(insets.left, y, availW, owner.pendingIndex);
            break;
          }
          default: {
            int y = insets.top + availH - owner.pendingIndex;
            owner.tabHolder.setBounds(insets.left, y, availW, owner.pendingIndex);
          }
        }
        for (int i = 0; i < tabpane.getTabCount(); i++) {
          Component component = tabpane.getComponentAt(i);
          component.setVisible(false);
        }
        return;
      }
      JButton b = (JButton) tabButtons.elementAt(0);
      owner.styleSelectedButton(b);
      int tabHeight = b.getPreferredSize().height;
      int numVisible = vis.length;
      int totalTabHeight = tabHeight * numVisible;
      // Example: 400 pixels available, 3 visible buttons of 24 and pendingIndex 30 leave 400-72-30
      // = 298 for the selected component.
      int tabAreaHeight = availH - totalTabHeight - owner.pendingIndex;
      int y;
      // For TOP, y starts at the top inset, the strip sits below the buttons and the component
      // below the strip. Otherwise the component fills the top, the strip follows, and y moves
      // past it so buttons start at the top inset plus 298+30 in the example.
      switch (tabpane.getTabPlacement()) {
        case SwingConstants.TOP: {
          y = insets.top;
          owner.tabHolder.setBounds(insets.left, y + totalTabHeight, availW, owner.pendingIndex);
          break;
        }
        default: {
          y = insets.top + tabAreaHeight;
          owner.tabHolder.setBounds(insets.left, y, availW, owner.pendingIndex);
          y += owner.pendingIndex;
        }
      }
      for (int i = 0; i < numVisible; i++) {
        AbstractButton tb = (AbstractButton) owner.tabButtons.elementAt(vis[i]);
        tb.setVisible(true);
        if ("".equals(tb.getText())) {
          // a button whose text was cleared is replaced by a new one carrying the tab title
          tb.setVisible(false);
          if (tb.getParent() != null) {
            tb.getParent().remove(tb);
          }
          String text = (String) owner.tabTitles.elementAt(vis[i]);
          Icon icon = tb.getIcon();
          String toolTip = tb.getToolTipText();
          int mnemo = tb.getMnemonic();
          // The replacement keeps the title from tabTitles, the icon, tooltip and mnemonic, and
          // goes back at the same index, so TabSelectAction's indexOf still maps it to the right
          // tab.
          owner.tabButtons.remove(vis[i]);
          tb = owner.createTabButton(owner.createTabAction(text, icon));
          tb.setToolTipText(toolTip);
          tb.setMnemonic(mnemo);
          tb.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
          owner.tabButtons.insertElementAt(tb, vis[i]);
          if (vis[i] == owner.getSelectedIndex()) {
            tb.setSelected(true);
          }
          owner.add(tb);
          tb.setBounds(insets.left, y, availW, tabHeight);
        } else {
          tb.setBounds(insets.left, y, availW, tabHeight);
        }
        y += tabHeight;
        Component component = tabpane.getComponentAt(vis[i]);
        // Only the selected tab's component gets the tabAreaHeight slot; its position mirrors the
        // strip placement chosen above.
        if (owner.getSelectedIndex() == vis[i]) {
          tb.setSelected(true);
          if (owner.getTabPlacement() == SwingConstants.TOP) {
            component.setBounds(insets.left, insets.top + totalTabHeight + owner.pendingIndex, availW, tabAreaHeight);
          } else {
            component.setBounds(insets.left, insets.top, availW, tabAreaHeight);
          }
          component.setVisible(true);
        } else {
          tb.setSelected(false);
          // Unselected components get zero height and are hidden, so they take no space and
          // receive no events.
          component.setBounds(insets.left, 0, availW, 0);
          component.setVisible(false);
        }
      }
      owner.selectionIndex = 0;
      int visibleWidth = availW;
      if (visibleWidth < (vis.length - numVisible) * 25) {
        int diff = (vis.length - numVisible) * 25 - visibleWidth;
        int remainder = 0;
        if (diff % 25 > 0) {
          remainder = 1;
        }
        owner.selectionIndex = diff / 25 + remainder;
      }
      for (int i = vis.length - owner.selectionIndex - 1; i >= numVisible; i--) {
        JButton invisB = (JButton) owner.tabButtons.elementAt(vis[i]);
        invisB.setText("");
        owner.styleUnselectedButton(invisB);
        invisB.setVisible(true);
        Component component = tabpane.getComponentAt(vis[i]);
        if (tabpane.getSelectedIndex() == vis[i]) {
          invisB.setSelected(true);
          if (owner.getTabPlacement() == SwingConstants.TOP) {
            component.setBounds(insets.left, tabpane.getHeight() - tabAreaHeight - insets.bottom, availW, tabAreaHeight);
          } else {
            component.setBounds(insets.left, insets.top, availW, tabAreaHeight);
          }
          component.setVisible(true);
        } else {
          invisB.setSelected(false);
          component.setBounds(insets.left, 0, availW, 0);
          component.setVisible(false);
        }
      }
      // When the old component had focus, focus goes to the selected component; if
      // focusSelectedComponent returns false, the pane itself requests focus.
      if (shouldChangeFocus && !owner.focusSelectedComponent()) {
        tabpane.requestFocus();
      }
    }
  }
}

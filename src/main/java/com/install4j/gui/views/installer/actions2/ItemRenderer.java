/*
 * Draws a table cell as a styled label with an icon for a bean configuration, given either
 * directly or through an ActionRow. The icon size follows the large flag. Subclasses supply the
 * default icon and can change the main text, add text for action rows, and suppress the gray ID
 * suffix that is shown while the FlagSource flag is on.
 */
package com.install4j.gui.views.installer.actions2;

import com.welneria.framework.util.BeanAttributes;
import com.welneria.framework.gui.render.AbstractStyledRenderer;
import com.install4j.LookAndFeelSetup;
import com.install4j.api.beaninfo.Install4JBeanInfo;
import com.install4j.api.beans.Bean;
import com.install4j.config.beans.BeanConfig;
import com.install4j.gui.views.editors.FlagSource;
import com.jidesoft.swing.StyledLabelBuilder;

import java.beans.BeanDescriptor;

import javax.swing.Icon;
import javax.swing.JTable;

public abstract class ItemRenderer extends AbstractStyledRenderer {
  public static final int ICON_TEXT_GAP = 8;

  public static final Icon ERROR_ICON_24 = LookAndFeelSetup.loadIcon("error_24.png");
  public static final Icon ERROR_ICON_16 = LookAndFeelSetup.loadIcon("error_16.png");
  private boolean large;
  private FlagSource context;

  protected ItemRenderer(boolean large, FlagSource context) {
    this.large = large;
    this.context = context;
    setIconTextGap(ICON_TEXT_GAP);
  }

  public void setLarge(boolean large) {
    this.large = large;
  }

  public abstract Icon getIcon(boolean b, Object value);

  @Override
  protected void customizeStyledLabel(JTable jTable, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    // The renderer is reused for each cell, so style ranges left from the previous cell are
    // cleared before new text is built.
    clearStyleRanges();
    StyledLabelBuilder labelBuilder = new StyledLabelBuilder();
    ActionRow row2 = null;
    BeanConfig beanConfig = null;
    if (value instanceof ActionRow) {
      row2 = (ActionRow) value;
      beanConfig = row2.getAction();
    } else if (value instanceof BeanConfig) {
      beanConfig = (BeanConfig) value;
    }
    Icon icon;
    if (beanConfig != null) {
      Bean bean = beanConfig.getBean();
      setEnabled(beanConfig.isEnabled());
      // A configuration whose bean could not be created shows "Error instantiating" plus its class
      // name and the error icon, and skips the subclass text hooks.
      if (bean == null) {
        labelBuilder.add("Error instantiating ");
        String unresolvedClassName = beanConfig.getBeanClassName();
        labelBuilder.add(unresolvedClassName);
        icon = this.large ? ERROR_ICON_24 : ERROR_ICON_16;
      } else {
        appendEntryText(labelBuilder, beanConfig);
        BeanDescriptor beanDescriptor = beanConfig.getBeanInfo().getBeanDescriptor();
        // The descriptor lookup uses the 24 or 16 pixel icon key according to large, and passes
        // the subclass icon from getIcon along with it.
        icon = BeanAttributes.getAttribute(beanDescriptor, this.large ? Install4JBeanInfo.ATTRIBUTE_ICON_24x24 : Install4JBeanInfo.ATTRIBUTE_ICON_16x16, getIcon(this.large, bean), Icon.class);
      }
      if (row2 != null) {
        appendExtra(labelBuilder, row2, row);
      }
      // With the flag on and showsId false (the default), an entry with displayed ID 7 gets " [ID
      // 7]" appended in gray.
      if (context.getFlag() && !showsId(beanConfig)) {
        labelBuilder.add(" [ID " + beanConfig.getDisplayedId() + "]", FlagSource.GRAY);
      }
    } else {
      setEnabled(true);
      icon = this.large ? ERROR_ICON_24 : ERROR_ICON_16;
    }
    labelBuilder.configure(this);
    setIcon(icon);
  }

  protected void appendEntryText(StyledLabelBuilder labelBuilder, BeanConfig entry) {
    labelBuilder.add(entry.toString());
  }

  /**
   * Subclasses return true when their own text already contains the ID, which prevents a duplicate
   * suffix.
   */
  protected boolean showsId(BeanConfig entry) {
    return false;
  }

  /**
   * Called only when the cell value is an ActionRow; the last argument is the table row index
   * being rendered.
   */
  protected void appendExtra(StyledLabelBuilder styledLabelBuilder, ActionRow row, int row1) {
  }
}

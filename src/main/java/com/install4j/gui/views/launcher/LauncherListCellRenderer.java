/*
 * Renders rows of the launcher list. Each LauncherConfig row shows its escaped name plus an ID
 * label and a 32-pixel icon chosen from the launcher's kind. Any other row value keeps the
 * superclass rendering. The static getLauncherIcon also offers the 16-pixel set to other callers.
 * All icons are loaded once, when the class is initialized.
 */
package com.install4j.gui.views.launcher;

import com.app.splash.ExecutableMode;
import com.welneria.framework.gui.StyledLabelUtil;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.gui.views.LauncherStepView;
import com.install4j.gui.views.items.ItemCellRenderer;
import com.jidesoft.swing.StyledLabelBuilder;

import javax.swing.Icon;
import javax.swing.JList;

public class LauncherListCellRenderer extends ItemCellRenderer {
  private static final Icon LAUNCHER_ICON_32 = LookAndFeelSetup.loadIcon("launcher_32.png");
  private static final Icon GUI_ICON_32 = LookAndFeelSetup.loadIcon("launcher_gui_32.png");
  private static final Icon SERVICE_ICON_32 = LookAndFeelSetup.loadIcon("launcher_service_32.png");
  private static final Icon CONSOLE_ICON_32 = LookAndFeelSetup.loadIcon("launcher_console_32.png");
  private static final Icon EXTERNAL_ICON_32 = LookAndFeelSetup.loadIcon("external_launcher_32.png");

  private static final Icon LAUNCHER_ICON_16 = LookAndFeelSetup.loadIcon("launcher_16.png");
  private static final Icon GUI_ICON_16 = LookAndFeelSetup.loadIcon("launcher_gui_16.png");
  private static final Icon SERVICE_ICON_16 = LookAndFeelSetup.loadIcon("launcher_service_16.png");
  private static final Icon CONSOLE_ICON_16 = LookAndFeelSetup.loadIcon("launcher_console_16.png");
  private static final Icon EXTERNAL_ICON_16 = LookAndFeelSetup.loadIcon("external_launcher_16.png");

  /**
   * The external flag is checked first, so an external launcher gets the external icon whatever
   * its executable mode. Otherwise the GUI, console and service modes map to their own icons, and
   * any other mode falls back to the generic launcher icon. When big is true, the 32-pixel
   * variants are chosen over the 16-pixel ones.
   */
  public static Icon getLauncherIcon(LauncherConfig launcher, boolean big) {
    Icon icon;
    if (launcher.isExternal()) {
      icon = big ? EXTERNAL_ICON_32 : EXTERNAL_ICON_16;
    } else {
      ExecutableMode executableMode = launcher.getExecutableConfig().getExecutableConfig().getExecutableMode();
      switch (executableMode) {
        case GUI:
          icon = big ? GUI_ICON_32 : GUI_ICON_16;
          break;
        case CONSOLE:
          icon = big ? CONSOLE_ICON_32 : CONSOLE_ICON_16;
          break;
        case SERVICE:
          icon = big ? SERVICE_ICON_32 : SERVICE_ICON_16;
          break;
        default:
          icon = big ? LAUNCHER_ICON_32 : LAUNCHER_ICON_16;
          break;
      }
    }
    return icon;
  }

  public LauncherListCellRenderer(LauncherStepView panel) {
    super(panel);
  }

  protected void customizeStyledLabel(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    super.customizeStyledLabel(list, value, index, isSelected, cellHasFocus);
    if (value instanceof LauncherConfig) {
      LauncherConfig item = (LauncherConfig)value;
      // The name is escaped because setStyledText parses style markup, so a name containing markup
      // characters would otherwise be shown as formatting instead of text.
      StyledLabelBuilder.setStyledText(this, StyledLabelUtil.escape(item.getName(false)) + getIdLabel(value));
      setIcon(getLauncherIcon(item, true));
    }
    // This runs for every row value, including rows that are not launchers.
    limitPreferredWidth();
  }
}

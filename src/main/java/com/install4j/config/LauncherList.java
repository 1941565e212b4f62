/*
 * Keeps the project's launcher configurations in order, saves and loads them under a launchers XML
 * element, and writes their section of the HTML report. Listeners registered through
 * addChangeListener are remembered in a side list. Each launcher added later by addLauncher,
 * replaceLauncher or readXml is then wired to them, and a launcher being replaced or cleared is
 * detached first. readXml clears the list before reading, so loading replaces the launchers rather
 * than merging them.
 */
package com.install4j.config;

import com.app.splash.ConfigBase;
import com.app.splash.ConfigContext;
import com.install4j.config.fragment.LauncherConfig;
import com.install4j.gui.ExportOptions;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.MainFrame;
import com.install4j.gui.actions.LaunchersViewAction;
import com.install4j.gui.actions.ViewSwitchAction;
import com.install4j.gui.views.launcher.LauncherListCellRenderer;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JList;

import org.jdom.Element;

public class LauncherList extends ConfigBase {
  private static final String LAUNCHERS_KEY = "launchers";

  /**
   * Copy of the listeners added through addChangeListener, used to attach and detach launchers as
   * the list changes. A listener added twice appears twice.
   */
  private ArrayList listeners = new ArrayList();
  private List launchers = new ArrayList();

  public LauncherList(ConfigContext configContext) {
    super(configContext);
  }

  public void relocateFiles(File oldVf, File newVf) {
    for (Iterator iterator = launchers.iterator(); iterator.hasNext(); ) {
      LauncherConfig launcherConfig = (LauncherConfig)iterator.next();
      launcherConfig.replacePathPrefix(oldVf, newVf);
    }
  }

  /**
   * The listener goes to this object, to the side list and to every current launcher; launchers
   * added later pick it up in addLauncher.
   */
  public void addChangeListener(PropertyChangeListener propertyChangeListener) {
    addPropertyChangeListener(propertyChangeListener);
    listeners.add(propertyChangeListener);

    for (Iterator it = launchers.iterator(); it.hasNext(); ) {
      LauncherConfig launcherConfig = (LauncherConfig)it.next();
      launcherConfig.addChangeListener(propertyChangeListener);
    }
  }

  /**
   * Undoes addChangeListener in all three places. ArrayList.remove drops only one occurrence if
   * the listener was added twice.
   */
  public void removeChangeListener(PropertyChangeListener propertyChangeListener) {
    removePropertyChangeListener(propertyChangeListener);
    listeners.remove(propertyChangeListener);

    for (Iterator it = launchers.iterator(); it.hasNext(); ) {
      LauncherConfig launcherConfig = (LauncherConfig)it.next();
      launcherConfig.removeChangeListener(propertyChangeListener);
    }
  }

  /**
   * index must be valid for the current list, otherwise get throws IndexOutOfBoundsException
   * before anything changes. Listeners move from the old launcher to the new one before the slot
   * is overwritten.
   */
  public void replaceLauncher(int index, LauncherConfig launcherConfig) {
    LauncherConfig oldLaucher = (LauncherConfig)launchers.get(index);
    for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
      PropertyChangeListener listener = (PropertyChangeListener)iterator.next();
      oldLaucher.removeChangeListener(listener);
    }

    for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
      PropertyChangeListener listener = (PropertyChangeListener)iterator.next();
      launcherConfig.addChangeListener(listener);
    }
    launchers.set(index, launcherConfig);
  }

  public List getLaunchers() {
    return launchers;
  }

  /**
   * A launcher matches on its id, or on a non-empty custom id equal to the argument. The first
   * match in list order wins; otherwise the result is null.
   */
  public LauncherConfig findLauncherById(String id) {
    for (Iterator it = launchers.iterator(); it.hasNext(); ) {
      LauncherConfig launcherConfig = (LauncherConfig)it.next();
      if (launcherConfig.getId().equals(id)) {
        return launcherConfig;
      }
      if (!launcherConfig.getCustomId().isEmpty() && launcherConfig.getCustomId().equals(id)) {
        return launcherConfig;
      }
    }
    return null;
  }

  public void addLauncher(LauncherConfig launcherConfig) {
    for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
      PropertyChangeListener listener = (PropertyChangeListener)iterator.next();
      launcherConfig.addChangeListener(listener);
    }
    launchers.add(launcherConfig);
  }

  @Override
  public void writeXml(Element element) {
    Element launchers_ = new Element(LAUNCHERS_KEY);

    for (Iterator iterator = launchers.iterator(); iterator.hasNext(); ) {
      LauncherConfig launcherConfig = (LauncherConfig)iterator.next();
      launcherConfig.writeXml(launchers_);
    }

    element.addContent(launchers_);
  }

  @Override
  public void readXml(Element xmlElement) {
    // Clearing first detaches the registered listeners from the old launchers. The new launchers
    // are then added through addLauncher so they get the same listeners.
    clearLaunchers();

    Element launchers_ = xmlElement.getChild(LAUNCHERS_KEY);
    // Without a launchers element the list is simply left empty.
    if (launchers_ == null) {
      return;
    }

    for (Iterator it = launchers_.getChildren("launcher").iterator(); it.hasNext(); ) {
      Element element = (Element)it.next();
      LauncherConfig launcherConfig = new LauncherConfig(getContext());
      launcherConfig.readXml(element);
      addLauncher(launcherConfig);
    }
  }

  /**
   * Removes through the iterator, so the list can shrink during the loop without a
   * ConcurrentModificationException.
   */
  private void clearLaunchers() {
    for (Iterator iterator = launchers.iterator(); iterator.hasNext(); ) {
      LauncherConfig launcherConfig = (LauncherConfig)iterator.next();
      for (Iterator it = listeners.iterator(); it.hasNext(); ) {
        PropertyChangeListener listener = (PropertyChangeListener)it.next();
        launcherConfig.removeChangeListener(listener);
      }
      iterator.remove();
    }
  }

  public void writeSummary(PrintWriter pw, MainFrame mainFrame, ExportOptions exportOptions) {
    HtmlReportExporter.writeActionHeader(pw, (ViewSwitchAction)mainFrame.getAction(LaunchersViewAction.class));
    HtmlReportExporter.writeTableStart(pw);
    // An empty list produces a single placeholder section instead of one section per launcher.
    if (launchers.size() == 0) {
      HtmlReportExporter.writeSectionHeader(pw, null, null);
      pw.print("(no launchers defined)");
      HtmlReportExporter.writeSectionFooter(pw);
    } else {
      LauncherListCellRenderer launcherListCellRenderer = new LauncherListCellRenderer(null);
      JList list = new JList();
      for (Iterator iterator = launchers.iterator(); iterator.hasNext(); ) {
        LauncherConfig launcher = (LauncherConfig)iterator.next();
        // The returned component is ignored: the call only sets up the renderer for this launcher
        // so its icon can be read for the section header.
        launcherListCellRenderer.getListCellRendererComponent(list, launcher, 0, false, false);

        String additionalSuffix = null;
        // When ID printing is on, a grey note with the displayed id follows the launcher's name.
        if (exportOptions.isPrintIds()) {
          additionalSuffix = " <font color=\"#888888\">[ID " + launcher.getDisplayedId() + "]</font>";
        }
        HtmlReportExporter.writeSectionHeaderWithNote(pw, launcher.getName(false), launcherListCellRenderer.getIcon(), additionalSuffix);
        launcher.writeSummary(pw);
        HtmlReportExporter.writeSectionFooter(pw);
      }
    }
    HtmlReportExporter.writeTableEnd(pw);
    HtmlReportExporter.writeHorizontalRule(pw);
  }
}

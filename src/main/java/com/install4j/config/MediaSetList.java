/*
 * Keeps the project's media set configurations, creates the matching configuration class for each
 * XML element type, saves and loads them under a mediaSets element, and writes their HTML report
 * section. As in the launcher list, listeners from addChangeListener are remembered. Media sets
 * added, replaced or read later are attached to them, and media sets being removed are detached.
 * readXml replaces the whole list and silently skips elements whose type name is not recognized.
 */
package com.install4j.config;

import com.app.splash.ConfigBase;
import com.app.splash.ConfigContext;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.config.media.LinuxDebMediaConfig;
import com.install4j.config.media.LinuxRpmMediaConfig;
import com.install4j.config.media.MacOsArchiveConfig;
import com.install4j.config.media.MacOsBundleConfig;
import com.install4j.config.media.MacOsFolderArchiveConfig;
import com.install4j.config.media.MacOsFolderConfig;
import com.install4j.config.media.UnixArchiveConfig;
import com.install4j.config.media.UnixInstallerConfig;
import com.install4j.config.media.WindowsArchiveConfig;
import com.install4j.config.media.WindowsConfig;
import com.install4j.gui.ExportOptions;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.MainFrame;
import com.install4j.gui.actions.MediaViewAction;
import com.install4j.gui.actions.ViewSwitchAction;
import com.install4j.gui.views.media.MediaTypeListCellRenderer;

import java.io.File;
import java.io.PrintWriter;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JList;

import org.jdom.Element;

public class MediaSetList extends ConfigBase {
  private static final String MEDIA_SETS_KEY = "mediaSets";

  /**
   * Lists the ten element names that createMediaSet recognizes. genericUnix is accepted too but is
   * not listed, because normalizeTypeName maps it to unixArchive.
   */
  public static List getMediaSetTypeNames() {
    return Arrays.asList("windows", "unixInstaller", "macos", "macosFolder", "windowsArchive", "unixArchive", "linuxRPM", "linuxDeb", "macosArchive", "macosFolderArchive");
  }

  /**
   * Chooses the configuration class from the element's own name after normalizing it, then lets
   * that instance read the element. For example, an element named genericUnix becomes a
   * UnixArchiveConfig. An unrecognized name returns null without reading anything.
   */
  public static InstallerMediaConfig createMediaSet(Element element, ConfigContext context) {
    String name = normalizeTypeName(element.getName());
    InstallerMediaConfig mediaSet = null;
    if (name.equals("windows")) {
      mediaSet = new WindowsConfig(context);
    } else if (name.equals("macos")) {
      mediaSet = new MacOsBundleConfig(context);
    } else if (name.equals("macosFolder")) {
      mediaSet = new MacOsFolderConfig(context);
    } else if (name.equals("unixInstaller")) {
      mediaSet = new UnixInstallerConfig(context);
    } else if (name.equals("windowsArchive")) {
      mediaSet = new WindowsArchiveConfig(context);
    } else if (name.equals("linuxRPM")) {
      mediaSet = new LinuxRpmMediaConfig(context);
    } else if (name.equals("linuxDeb")) {
      mediaSet = new LinuxDebMediaConfig(context);
    } else if (name.equals("unixArchive")) {
      mediaSet = new UnixArchiveConfig(context);
    } else if (name.equals("macosArchive")) {
      mediaSet = new MacOsArchiveConfig(context);
    } else if (name.equals("macosFolderArchive")) {
      mediaSet = new MacOsFolderArchiveConfig(context);
    }

    if (mediaSet != null) {
      mediaSet.readXml(element);
    }
    return mediaSet;
  }

  /**
   * Copy of the listeners added through addChangeListener, used to wire media sets as they enter
   * or leave the list.
   */
  private ArrayList listeners = new ArrayList();
  private List mediaSets = new ArrayList();

  public MediaSetList(ConfigContext configContext) {
    super(configContext);
  }

  public void relocateFiles(File oldVf, File newVf) {
    for (Iterator iterator = mediaSets.iterator(); iterator.hasNext(); ) {
      InstallerMediaConfig mediaSet = (InstallerMediaConfig)iterator.next();
      mediaSet.remapPaths(oldVf, newVf);
    }
  }

  public void addChangeListener(PropertyChangeListener propertyChangeListener) {
    addPropertyChangeListener(propertyChangeListener);
    listeners.add(propertyChangeListener);

    for (Iterator it = mediaSets.iterator(); it.hasNext(); ) {
      InstallerMediaConfig mediaSet = (InstallerMediaConfig)it.next();
      mediaSet.addChangeListener(propertyChangeListener);
    }
  }

  public void removeChangeListener(PropertyChangeListener propertyChangeListener) {
    removePropertyChangeListener(propertyChangeListener);
    listeners.remove(propertyChangeListener);

    for (Iterator it = mediaSets.iterator(); it.hasNext(); ) {
      InstallerMediaConfig mediaSet = (InstallerMediaConfig)it.next();
      mediaSet.removeChangeListener(propertyChangeListener);
    }
  }

  /**
   * Attaches all remembered listeners before appending, so the new media set reports changes right
   * away.
   */
  public void addMediaSet(InstallerMediaConfig mediaSet) {
    for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
      PropertyChangeListener listener = (PropertyChangeListener)iterator.next();
      mediaSet.addChangeListener(listener);
    }
    mediaSets.add(mediaSet);
  }

  /**
   * index must be valid, or get throws before anything changes. Listeners move from the old media
   * set to the new one before the slot is overwritten.
   */
  public void replaceMediaSet(int index, InstallerMediaConfig mediaSet) {
    InstallerMediaConfig oldMediaSet = (InstallerMediaConfig)mediaSets.get(index);
    for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
      PropertyChangeListener listener = (PropertyChangeListener)iterator.next();
      oldMediaSet.removeChangeListener(listener);
    }

    for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
      PropertyChangeListener listener = (PropertyChangeListener)iterator.next();
      mediaSet.addChangeListener(listener);
    }
    mediaSets.set(index, mediaSet);
  }

  /**
   * Listeners are detached even when the media set is not in the list; List.remove then drops its
   * first occurrence by equals.
   */
  public void removeMediaSet(InstallerMediaConfig mediaSet) {
    for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
      PropertyChangeListener listener = (PropertyChangeListener)iterator.next();
      mediaSet.removeChangeListener(listener);
    }
    mediaSets.remove(mediaSet);
  }

  public List getMediaSets() {
    return mediaSets;
  }

  /**
   * A media set matches on its id, or on a non-empty custom id equal to the argument. The first
   * match in list order wins; otherwise the result is null.
   */
  public InstallerMediaConfig findMediaSetById(String id) {
    for (Iterator it = mediaSets.iterator(); it.hasNext(); ) {
      InstallerMediaConfig mediaSet = (InstallerMediaConfig)it.next();
      if (mediaSet.getId().equals(id)) {
        return mediaSet;
      }
      if (!mediaSet.getCustomId().isEmpty() && mediaSet.getCustomId().equals(id)) {
        return mediaSet;
      }
    }
    return null;
  }

  @Override
  public void writeXml(Element element) {
    Element mediaSets_ = new Element(MEDIA_SETS_KEY);

    for (Iterator iterator = mediaSets.iterator(); iterator.hasNext(); ) {
      InstallerMediaConfig mediaSet = (InstallerMediaConfig)iterator.next();
      mediaSet.writeXml(mediaSets_);
    }

    element.addContent(mediaSets_);
  }

  @Override
  public void readXml(Element xmlElement) {
    // Clearing first detaches the remembered listeners, and addMediaSet later attaches them to the
    // new entries.
    clearMediaSets();

    Element mediaSets_ = xmlElement.getChild(MEDIA_SETS_KEY);
    if (mediaSets_ == null) {
      return;
    }

    // Every child element is tried, whatever its tag, because the tag name selects the media set
    // type; null results from unknown names are dropped.
    for (Iterator it = mediaSets_.getChildren().iterator(); it.hasNext(); ) {
      Element element = (Element)it.next();
      InstallerMediaConfig mediaSet = createMediaSet(element, getContext());
      if (mediaSet != null) {
        addMediaSet(mediaSet);
      }
    }
  }

  /**
   * Only genericUnix is renamed; any other name passes through unchanged.
   */
  private static String normalizeTypeName(String name) {
    if (name.equals("genericUnix")) {
      return "unixArchive";
    } else {
      return name;
    }
  }

  /**
   * Removes through the iterator, so the list can shrink during the loop without a
   * ConcurrentModificationException.
   */
  private void clearMediaSets() {
    for (Iterator iterator = mediaSets.iterator(); iterator.hasNext(); ) {
      InstallerMediaConfig mediaSet = (InstallerMediaConfig)iterator.next();
      for (Iterator it = listeners.iterator(); it.hasNext(); ) {
        PropertyChangeListener listener = (PropertyChangeListener)it.next();
        mediaSet.removeChangeListener(listener);
      }
      iterator.remove();
    }
  }

  public void writeSummary(PrintWriter pw, MainFrame mainFrame, ExportOptions exportOptions) {
    HtmlReportExporter.writeActionHeader(pw, (ViewSwitchAction)mainFrame.getAction(MediaViewAction.class));
    HtmlReportExporter.writeTableStart(pw);
    // An empty list produces a single placeholder section instead of one section per media set.
    if (mediaSets.size() == 0) {
      HtmlReportExporter.writeSectionHeader(pw, null, null);
      pw.print("(no media files defined)");
      HtmlReportExporter.writeSectionFooter(pw);
    } else {
      MediaTypeListCellRenderer listCellRenderer = new MediaTypeListCellRenderer(null);
      JList list = new JList();
      for (Iterator iterator = mediaSets.iterator(); iterator.hasNext(); ) {
        InstallerMediaConfig mediaSet = (InstallerMediaConfig)iterator.next();
        // The returned component is ignored: the call only sets up the renderer for this media set
        // so its icon can be read for the section header.
        listCellRenderer.getListCellRendererComponent(list, mediaSet, 0, false, false);

        String additionalSuffix = null;
        // When ID printing is on, a grey note with the displayed id follows the media set's name.
        if (exportOptions.isPrintIds()) {
          additionalSuffix = " <font color=\"#888888\">[ID " + mediaSet.getDisplayedId() + "]</font>";
        }
        HtmlReportExporter.writeSectionHeaderWithNote(pw, mediaSet.getName(false), listCellRenderer.getIcon(), additionalSuffix);
        // Unlike launchers, media sets receive the main frame for writing their own summary.
        mediaSet.writeHtmlSummary(pw, mainFrame);
        HtmlReportExporter.writeSectionFooter(pw);
      }
    }
    HtmlReportExporter.writeTableEnd(pw);
    HtmlReportExporter.writeHorizontalRule(pw);
  }
}

/*
 * Holds which installer media sets a build includes, plus four build option flags. Each boolean
 * setter fires a property change before it stores the new value. Media sets are kept as id strings
 * in buildIds: setBuildIds copies the ids out of media config objects, and getSelectedMediaSets
 * maps them back through the project's media section. writeXml stores a buildIds element with the
 * buildAll flag and one mediaSet per id, plus a buildOptions element; readXml reads both back and
 * keeps current values where something is missing. writeDescription adds an HTML report section
 * listing all media or the selected names.
 */
package com.install4j.config;

import com.app.splash.ConfigBase;
import com.app.splash.ConfigContext;
import com.welneria.framework.util.HtmlUtils;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.MainFrame;
import com.install4j.gui.actions.BuildViewAction;
import com.install4j.gui.actions.ViewSwitchAction;

import java.beans.PropertyChangeListener;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

import org.jdom.Element;

public class MediaBuildConfig extends ConfigBase {

    private final static String buildIdsTag = "buildIds";
    private final static String mediaSetTag = "mediaSet";
    private final static String buildAllTag = "buildAll";

    private final static String refIdTag = "refId";

    private final static String buildOptionsTag = "buildOptions";

    private final static String verboseTag = "verbose";
    private final static String fasterTag = "faster";
    private final static String disableSigningTag = "disableSigning";

    private final static String debugTag = "debug";

    /**
     * When buildAll is true, the report describes the build as all media files and does not look
     * at buildIds.
     */
    private boolean buildAll = true;
    /**
     * Holds media set id strings, not media config objects.
     */
    private ArrayList buildIds = new ArrayList();

    private boolean verbose = false;
    private boolean faster = false;
    private boolean disableSigning = false;
    private boolean debug;

    public MediaBuildConfig(ConfigContext context) {
        super(context);
    }

    public void addChangeListener(PropertyChangeListener l) {
        addPropertyChangeListener(l);
    }

    public void removeChangeListener(PropertyChangeListener l) {
        removePropertyChangeListener(l);
    }

    public boolean getBuildAll() {
        return buildAll;
    }

    public void setBuildAll(boolean buildAll) {
        firePropertyChange("buildAll", this.buildAll, buildAll);
        this.buildAll = buildAll;
    }

    public boolean getVerbose() {
        return verbose;
    }

    public void setVerbose(boolean verbose) {
        firePropertyChange("verbose", this.verbose, verbose);
        this.verbose = verbose;
    }

    public boolean getFaster() {
        return faster;
    }

    public void setFaster(boolean faster) {
        firePropertyChange("faster", this.faster, faster);
        this.faster = faster;
    }

    public boolean getDisableSigning() {
        return disableSigning;
    }

    public void setDisableSigning(boolean disableSigning) {
        firePropertyChange("disableSigning", this.disableSigning, disableSigning);
        this.disableSigning = disableSigning;
    }

    public boolean getDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        firePropertyChange("debug", this.debug, debug);
        this.debug = debug;
    }

    public void setBuildIds(List mediaConfigs) {
        // A shallow copy of the previous ids, used to tell whether the new list differs in content
        // or order.
        ArrayList old = (ArrayList) this.buildIds.clone();
        this.buildIds.clear();
        // A null argument leaves the id list empty, and still fires an event if ids were present
        // before.
        if (mediaConfigs != null) {
            Iterator iterator = mediaConfigs.iterator();
            while (iterator.hasNext()) {
                InstallerMediaConfig mediaConfig = (InstallerMediaConfig) iterator.next();
                this.buildIds.add(mediaConfig.getId());
            }
        }
        if (!old.equals(this.buildIds)) {
            // differing values force a change notification
            firePropertyChange("buildIds", true, false);
        }
    }

    /**
     * The result follows the order of the project's media sets, not the order of buildIds. Ids
     * with no matching media set are left out, so for example ids ["a","z"] where only "a" exists
     * return one config.
     */
    public List getSelectedMediaSets() {
        ArrayList selected = new ArrayList();
        List mediaSets = ((ProjectConfig2) getContext()).getMediaSection().getMediaSets();
        Iterator iterator = mediaSets.iterator();
        while (iterator.hasNext()) {
            InstallerMediaConfig mediaConfig = (InstallerMediaConfig) iterator.next();
            if (this.buildIds.contains(mediaConfig.getId())) {
                selected.add(mediaConfig);
                continue;
            }
        }
        return selected;
    }

    /**
     * The literal element names here match the tag constants declared above.
     */
    @Override
    public void writeXml(Element element) {
        Element mediaSets = new Element("buildIds");
        writeBoolean(mediaSets, "buildAll", this.buildAll);
        Iterator iterator = this.buildIds.iterator();
        while (iterator.hasNext()) {
            String refId = (String) iterator.next();
            Element mediaSet = new Element("mediaSet");
            writeString(mediaSet, "refId", refId);
            mediaSets.addContent(mediaSet);
        }
        element.addContent(mediaSets);

        Element buildOptionsElement = new Element("buildOptions");
        writeBoolean(buildOptionsElement, "verbose", this.verbose);
        writeBoolean(buildOptionsElement, "faster", this.faster);
        writeBoolean(buildOptionsElement, "disableSigning", this.disableSigning);
        writeBoolean(buildOptionsElement, "debug", this.debug);
        element.addContent(buildOptionsElement);
    }

    @Override
    public void readXml(Element element) {
        // Only the id list is reset. Every other field falls back to its current value when its
        // element or value is missing.
        this.buildIds.clear();

        Element mediaSets = element.getChild("buildIds");
        if (mediaSets != null) {
            this.buildAll = readBoolean(mediaSets, "buildAll", this.buildAll);
            List mediaSetElements = mediaSets.getChildren("mediaSet");
            Iterator iterator = mediaSetElements.iterator();
            while (iterator.hasNext()) {
                Element mediaSet = (Element) iterator.next();
                // Each mediaSet is read by its refId attribute, and elements without that
                // attribute are skipped.
                String refId = mediaSet.getAttributeValue("refId");
                if (refId == null) continue;
                this.buildIds.add(refId);
            }
        }

        Element buildOptionsElement = element.getChild("buildOptions");
        if (buildOptionsElement != null) {
            this.verbose = readBoolean(buildOptionsElement, "verbose", this.verbose);
            this.faster = readBoolean(buildOptionsElement, "faster", this.faster);
            this.disableSigning = readBoolean(buildOptionsElement, "disableSigning", this.disableSigning);
            this.debug = readBoolean(buildOptionsElement, "debug", this.debug);
        }
    }

    public void writeDescription(PrintWriter writer, MainFrame mainFrame) {
        HtmlReportExporter.writeActionHeader(writer, (ViewSwitchAction) mainFrame.getAction(BuildViewAction.class));
        HtmlReportExporter.writeTableStart(writer);
        HtmlReportExporter.writeSectionHeader(writer, (String) null, (Icon) null);
        String[][] data = new String[][]{{"Build media files", this.describeBuilds()}};
        HtmlReportExporter.writeKeyValueArrayTable(writer, data);

        HtmlReportExporter.writeSectionFooter(writer);
        HtmlReportExporter.writeTableEnd(writer);
        HtmlReportExporter.writeHorizontalRule(writer);
    }

    /**
     * Returns either the "all media files" text or an HTML list of the selected media set names,
     * each HTML-escaped. With buildAll off and nothing selected, the list is empty.
     */
    private String describeBuilds() {
        StringBuffer sb = new StringBuffer();
        if (this.buildAll) {
            sb.append("(all media files)");
        } else {
            sb.append("<ul>\n");
            List mediaSets = this.getSelectedMediaSets();
            Iterator iterator = mediaSets.iterator();
            while (iterator.hasNext()) {
                InstallerMediaConfig mediaSet = (InstallerMediaConfig) iterator.next();
                sb.append("<li>");
                sb.append(HtmlUtils.escapeHtml(mediaSet.getName(false)));
                sb.append("</li>\n");
            }
            sb.append("</ul>\n");
        }
        return sb.toString();
    }
}

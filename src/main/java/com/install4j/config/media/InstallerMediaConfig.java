/*
 * Holds the settings shared by every installer media file and saves them to and loads them from
 * XML. Concrete subclasses choose the platform, the builder that produces the media file and the
 * JRE source. The language, JRE and auto-update settings objects are created once in the
 * constructor and never replaced. That lets addChangeListener wire listeners to them and lets
 * readAttributes fill them in place. writeAttributes and readAttributes walk the same fields in
 * the same order, and copy reuses that pair to clone a configuration through XML.
 */
package com.install4j.config.media;

import com.install4j.config.CustomIdConfig;
import com.install4j.config.MediaSetList;
import com.install4j.config.ProjectConfig2;
import com.install4j.config.files.ExcludeList;
import com.install4j.config.jre.JreSource;
import com.install4j.config.settings.AutoUpdateSettings;
import com.install4j.config.variable.VariableList;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.MainFrame;
import com.install4j.gui.views.MediaStepView;
import com.install4j.gui.views.media.MediaFileWizard;
import com.install4j.gui.views.media.PlatformType;
import com.install4j.gui.views.media2.MediaTypeStep;
import com.install4j.media.LauncherCompiler;
import com.install4j.media.MediaFileBuilder2;
import com.app.splash.ConfigContext;
import com.torsara.config.LanguageSettings;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

public abstract class InstallerMediaConfig
    extends CustomIdConfig
{
    /**
     * Public property names, passed both to writeString and the other write and read helpers and
     * to firePropertyChange by the setters below.
     */
    public static final String MEDIA_FILE_NAME = "mediaFileName";
    public static final String INSTALL_DIR = "installDir";
    public static final String OVERRIDE_PRINCIPAL_LANGUAGE = "overridePrincipalLanguage";
    public static final String JRE_BIT_TYPE = "jreBitType";
    public static final String RUN_POST_PROCESSOR = "runPostProcessor";
    public static final String POST_PROCESSOR = "postProcessor";
    public static final String FAIL_ON_POST_PROCESSOR_ERROR = "failOnPostProcessorError";
    public static final String USE_LEGACY_MEDIA_FILE_IDS = "useLegacyMediaFileIds";
    public static final String LEGACY_MEDIA_FILE_IDS = "legacyMediaFileIds";

    /**
     * Element and attribute names for the nested lists and the language wrapper. Reading and
     * writing must use the same names, or the saved lists come back empty.
     */
    private static final String ID_ATTRIBUTE = "id";
    private static final String EXCLUDED_LAUNCHERS = "excludedLaunchers";
    private static final String LAUNCHER = "launcher";
    private static final String OVERRIDDEN_PRINCIPAL_LANGUAGE = "overriddenPrincipalLanguage";
    private static final String EXCLUDED_BEANS = "excludedBeans";
    private static final String BEAN = "bean";
    private static final String REF_ID = "refId";

    private String mediaFileName;
    private String installDir;
    private List<String> excludedLaunchers;
    private ExcludeList excludeList;
    private VariableList variableList;
    private List<String> excludedBeans;
    private LanguageSettings languageSettings;
    private boolean overridePrincipalLanguage;
    private JreSource jreSource;
    private JreBitType jreBitType;
    private boolean runPostProcessor;
    private String postProcessor;
    private boolean failOnPostProcessorError;
    private AutoUpdateSettings autoUpdateSettings;
    private boolean useLegacyMediaFileIds;
    private String legacyMediaFileIds;

    /**
     * Every string field starts as an empty string and every list as an empty mutable list, so a
     * fresh object returns no null from those getters.
     */
    protected InstallerMediaConfig(ConfigContext s, String name)
    {
        super(s, name);
        excludedBeans = new ArrayList<String>();
        overridePrincipalLanguage = false;
        mediaFileName = "";
        installDir = "";
        runPostProcessor = false;
        postProcessor = "";
        failOnPostProcessorError = false;
        useLegacyMediaFileIds = false;
        legacyMediaFileIds = "";
        excludedLaunchers =  new ArrayList<String>();
        excludeList = new ExcludeList(getContext());
        variableList = new VariableList(getContext());
        languageSettings = new LanguageSettings(getContext());
        // This overridable call runs before any subclass constructor body, so an override may use
        // only getContext and not its own fields. Every override shown does just that.
        jreSource = createSettings();
        // Also an overridable call made during construction. WindowsArchiveConfig overrides it to
        // start at ONLY_32, and the other shown classes keep ALL.
        jreBitType = getDefaultJreBitType();
        autoUpdateSettings = new AutoUpdateSettings(getContext());
    }

    /**
     * Each concrete class returns a new platform-specific compiler built from itself and the given
     * builder.
     */
    public abstract LauncherCompiler createBuilder(MediaFileBuilder2 mediaFileBuilder2);

    public abstract void initName();

    public abstract String getPlatform();

    public abstract JreSource createSettings();

    protected JreBitType getDefaultJreBitType()
    {
        return JreBitType.ALL;
    }

    /**
     * Rewrites stored paths when the project base directory moves from baseDirBefore to
     * baseDirAfter. Only the language, auto-update and JRE settings are handled here, and the Unix
     * subclasses extend this for their script fragments.
     */
    public void remapPaths(File baseDirBefore, File baseDirAfter)
    {
        languageSettings.setCustomLocalizationFile(ProjectConfig2.resolvePath(languageSettings.getCustomLocalizationFile(false), baseDirBefore, baseDirAfter));
        autoUpdateSettings.replacePaths(baseDirBefore, baseDirAfter);
        jreSource.remapPaths(baseDirBefore, baseDirAfter);
    }

    /**
     * The listener is also attached to the language, JRE and auto-update settings so that edits inside
     * them reach it. removeChangeListener must detach from the same objects.
     */
    public void addChangeListener(PropertyChangeListener cl)
    {
        addPropertyChangeListener(cl);
        languageSettings.addPropertyChangeListener(cl);
        jreSource.addPropertyChangeListener(cl);
        autoUpdateSettings.addPropertyChangeListener(cl);
    }

    public void removeChangeListener(PropertyChangeListener cl)
    {
        removePropertyChangeListener(cl);
        languageSettings.removePropertyChangeListener(cl);
        jreSource.removePropertyChangeListener(cl);
        autoUpdateSettings.removePropertyChangeListener(cl);
    }

    /**
     * String getters hand the stored text and the caller's flag to resolve and return its result.
     * Setters keep the text exactly as given.
     */
    public String getMediaFileName(boolean e)
    {
        return resolve(mediaFileName, e);
    }

    public void setMediaFileName(String mediaFileName)
    {
        // The event fires before the field changes, so a listener that reads the getter during the
        // event still sees the old value. Every setter shown keeps this order.
        firePropertyChange("mediaFileName", this.mediaFileName, mediaFileName);
        this.mediaFileName = mediaFileName;
    }

    public String getInstallDir(boolean e)
    {
        return resolve(installDir, e);
    }

    public void setInstallDir(String installDir)
    {
        firePropertyChange("installDir", this.installDir, installDir);
        this.installDir = installDir;
    }

    public boolean isRunPostProcessor()
    {
        return runPostProcessor;
    }

    public void setRunPostProcessor(boolean runPostProcessor)
    {
        firePropertyChange("runPostProcessor", this.runPostProcessor, runPostProcessor);
        this.runPostProcessor = runPostProcessor;
    }

    public String getPostProcessor(boolean e)
    {
        return resolve(postProcessor, e);
    }

    public void setPostProcessor(String postProcessor)
    {
        firePropertyChange("postProcessor", this.postProcessor, postProcessor);
        this.postProcessor = postProcessor;
    }

    public boolean isFailOnPostProcessorError()
    {
        return failOnPostProcessorError;
    }

    public void setFailOnPostProcessorError(boolean failOnPostProcessorError)
    {
        firePropertyChange("failOnPostProcessorError", this.failOnPostProcessorError, failOnPostProcessorError);
        this.failOnPostProcessorError = failOnPostProcessorError;
    }

    /**
     * Returns the live list, which readAttributes clears and refills in place.
     */
    public List<String> getExcludedLaunchers()
    {
        return excludedLaunchers;
    }

    public ExcludeList getExcludeList()
    {
        return excludeList;
    }

    public VariableList getVariableList()
    {
        return variableList;
    }

    public List<String> getExcludedBeans()
    {
        return excludedBeans;
    }
    /**
     * Unlike the component list setters in ContentMediaConfig, this one has no equals check before
     * firing. It stores the caller's list object.
     */
    public void setExcludedBeans(List<String> excludedBeans)
    {
        firePropertyChange("excludedBeans", this.excludedBeans, excludedBeans);
        this.excludedBeans = excludedBeans;
    }

    public boolean isOverridePrincipalLanguage()
    {
        return overridePrincipalLanguage;
    }

    public void setOverridePrincipalLanguage(boolean overridePrincipalLanguage)
    {
        firePropertyChange("overridePrincipalLanguage", this.overridePrincipalLanguage, overridePrincipalLanguage);
        this.overridePrincipalLanguage = overridePrincipalLanguage;
    }

    public LanguageSettings getLanguageSettings()
    {
        return languageSettings;
    }

    public JreBitType getJreBitType()
    {
        return jreBitType;
    }

    public void setJreBitType(JreBitType jreBitType)
    {
        firePropertyChange("jreBitType", this.jreBitType, jreBitType);
        this.jreBitType = jreBitType;
    }

    public boolean isUseLegacyMediaFileIds()
    {
        return useLegacyMediaFileIds;
    }

    public void setUseLegacyMediaFileIds(boolean useLegacyMediaFileIds)
    {
        firePropertyChange("useLegacyMediaFileIds", this.useLegacyMediaFileIds, useLegacyMediaFileIds);
        this.useLegacyMediaFileIds = useLegacyMediaFileIds;
    }

    public String getLegacyMediaFileIds()
    {
        return legacyMediaFileIds;
    }

    public void setLegacyMediaFileIds(String legacyMediaFileIds)
    {
        firePropertyChange("legacyMediaFileIds", this.legacyMediaFileIds, legacyMediaFileIds);
        this.legacyMediaFileIds = legacyMediaFileIds;
    }

    public JreSource getJreSource()
    {
        return jreSource;
    }

    public AutoUpdateSettings getAutoUpdateSettings()
    {
        return autoUpdateSettings;
    }

    /**
     * Clones the configuration by writing it into a throwaway temp element and letting
     * MediaSetList build a new configuration from that XML. The copy therefore holds exactly what
     * writeXml and readAttributes carry. With regenerateId false, generateId is not called, so the
     * copy keeps whatever id was read back.
     */
    public InstallerMediaConfig copy(boolean regenerateId)
    {
        Element e = new Element("temp");
        writeXml(e);
        // Relies on writeXml adding this configuration as the first child of temp. The cast is
        // needed because JDOM's getChildren returns a raw list.
        InstallerMediaConfig mc = MediaSetList.createMediaSet((Element)e.getChildren().get(0), getContext());
        if (regenerateId) {
            mc.generateId();
        }
        return mc;
    }

    @Override
    protected void writeAttributes(Element parentNode)
    {
        super.writeAttributes(parentNode);
        writeString(parentNode, "mediaFileName", mediaFileName);
        writeString(parentNode, "installDir", installDir);
        writeBoolean(parentNode, "overridePrincipalLanguage", overridePrincipalLanguage);
        writeEnum(parentNode, "jreBitType", jreBitType);
        writeBoolean(parentNode, "runPostProcessor", runPostProcessor);
        writeString(parentNode, "postProcessor", postProcessor);
        writeBoolean(parentNode, "failOnPostProcessorError", failOnPostProcessorError);
        writeBoolean(parentNode, "useLegacyMediaFileIds", useLegacyMediaFileIds);
        writeString(parentNode, "legacyMediaFileIds", legacyMediaFileIds);
        // Configurations that implement LauncherIdHolder keep one launcher id instead, so the
        // excluded-launchers list is neither written nor read for them. This check and the one in
        // readAttributes must stay in step.
        if (!(this instanceof LauncherIdHolder)) {
            writeStringList(excludedLaunchers, parentNode, EXCLUDED_LAUNCHERS, LAUNCHER);
        }
        // Nested data follows the attributes in a fixed order: excluded beans, the language
        // wrapper, then the exclude list, variables, JRE source and auto-update settings.
        writeExcludedBeans(parentNode);
        writeLanguageSettings(parentNode);

        excludeList.writeXml(parentNode);
        variableList.writeXml(parentNode);
        jreSource.writeXml(parentNode);
        autoUpdateSettings.writeXml(parentNode);
    }

    /**
     * Always adds the wrapper, even for an empty list, and stores each entry as the id attribute
     * of its own child. For example, [a, b] with the names excludedLaunchers and launcher becomes
     * one excludedLaunchers element holding two launcher children, with ids a and b.
     */
    protected void writeStringList(List<String> list, Element parent, String elementName, String childName)
    {
        Element l = new Element(elementName);
        for (String s : list) {
            Element e = new Element(childName);
            writeString(e, ID_ATTRIBUTE, s);
            l.addContent(e);
        }
        parent.addContent(l);
    }

    private void writeExcludedBeans(Element parentNode)
    {
        Element l = new Element(EXCLUDED_BEANS);
        for (String s : excludedBeans) {
            Element e = new Element(BEAN);
            writeString(e, REF_ID, s);
            l.addContent(e);
        }
        parentNode.addContent(l);
    }

    private void writeLanguageSettings(Element parentNode)
    {
        Element l = new Element(OVERRIDDEN_PRINCIPAL_LANGUAGE);
        languageSettings.writeXml(l);
        parentNode.addContent(l);
    }

    @Override
    protected void readAttributes(Element ise)
    {
        // Attributes are read in the order writeAttributes writes them, and each read passes the
        // current field value along with its key.
        super.readAttributes(ise);
        mediaFileName = readString(ise, "mediaFileName", mediaFileName);
        installDir = readString(ise, "installDir", installDir);
        overridePrincipalLanguage = readBoolean(ise, "overridePrincipalLanguage", overridePrincipalLanguage);
        jreBitType = readEnum(ise, "jreBitType", jreBitType);
        runPostProcessor = readBoolean(ise, "runPostProcessor", runPostProcessor);
        postProcessor = readString(ise, "postProcessor", postProcessor);
        failOnPostProcessorError = readBoolean(ise, "failOnPostProcessorError", failOnPostProcessorError);
        useLegacyMediaFileIds = readBoolean(ise, "useLegacyMediaFileIds", useLegacyMediaFileIds);
        legacyMediaFileIds = readString(ise, "legacyMediaFileIds", legacyMediaFileIds);

        if (!(this instanceof LauncherIdHolder)) {
            readStringList(ise, EXCLUDED_LAUNCHERS, excludedLaunchers, LAUNCHER);
        }
        readExcludedBeans(ise);
        readLanguageSettings(ise);

        excludeList.readXml(ise);
        variableList.readXml(ise);
        jreSource.readXml(ise);
        autoUpdateSettings.readXml(ise);
    }

    /**
     * Clears listToFill and fills it in place, so the caller's list object is kept. A missing
     * wrapper leaves the list empty, and a child without an id attribute is skipped. An
     * excludedLaunchers element holding launcher id=a and a bare launcher yields [a], and
     * duplicate ids are kept.
     */
    protected void readStringList(Element parentNode, String elementName, List<String> listToFill, String childName)
    {
        listToFill.clear();
        Element l = parentNode.getChild(elementName);
        if (l == null) {
            return;
        }
        for (Object o : l.getChildren(childName)) {
            Element e = (Element)o;
            String id = e.getAttributeValue(ID_ATTRIBUTE);
            if (id != null) {
                listToFill.add(id);
            }
        }
    }

    private void readExcludedBeans(Element parentNode)
    {
        // Cleared before the lookup, so a file with no excludedBeans element gives an empty list
        // instead of keeping earlier entries.
        excludedBeans.clear();
        Element l = parentNode.getChild(EXCLUDED_BEANS);
        if (l == null) {
            return;
        }
        for (Object o : l.getChildren(BEAN)) {
            Element e = (Element)o;
            String refID = e.getAttributeValue(REF_ID);
            if (refID != null) {
                excludedBeans.add(refID);
            }
        }

    }

    private void readLanguageSettings(Element parentNode)
    {
        // Unlike the lists, a missing wrapper leaves the language settings as they were rather
        // than resetting them.
        Element l = parentNode.getChild(OVERRIDDEN_PRINCIPAL_LANGUAGE);
        if (l != null) {
            languageSettings.readXml(l);
        }
    }

    /**
     * Writes an ordered list with an installer-type table followed by the platform-specific HTML.
     * Before writeHtml, the media type is bound to this configuration and initialized with a
     * MediaFileWizard made from the MediaStepView found in the main frame's workspace.
     */
    public void writeHtmlSummary(PrintWriter out, MainFrame mainFrame)
    {
        out.print("<ol>\n");
        PlatformType mediaFileType = MediaTypeStep.getMediaType(this);
        mediaFileType.setMediaFileConfig(this);
        MediaFileWizard wizard = new MediaFileWizard((MediaStepView)mainFrame.getWorkspace().findView(MediaStepView.class), false);
        wizard.setMediaFile(this);
        mediaFileType.initialize(wizard);
        out.print(HtmlReportExporter.listItem("Installer type:"));
        HtmlReportExporter.writeKeyValueArrayTable(out, new String[][]
        {
            {"Media file type", mediaFileType.getName()},
            {"ID", getDisplayedId()}
        });
        out.print("</li>");
        mediaFileType.writeHtml(out);
        out.print("</ol>\n");
    }

    public boolean supportsLaunchers()
    {
        return true;
    }

    /**
     * Media files for platforms other than Windows need a multi-platform licence.
     */
    public boolean isMultiPlatformOnly()
    {
        return !WindowsConfig.PLATFORM_ID.equals(getPlatform());
    }

}

/*
 * Holds code-signing options for two targets: a macOS toggle with one PKCS#12 file path, and a
 * Windows toggle with a key-source choice and three file paths (PVK, SPC and PKCS#12). Each setter
 * fires a property change under the same constant that names the value in XML, then stores it.
 * writeXml adds a codeSigning child holding all seven values, and readXml reads them back from
 * that child, leaving every field as it was when the child is absent. replacePaths rebases the
 * four file paths through ProjectConfig2.resolvePath when the project directory changes.
 */
package com.install4j.config.settings;

import com.app.splash.ConfigBase;
import com.app.splash.ConfigContext;
import com.install4j.config.ProjectConfig2;

import java.io.File;

import org.jdom.Element;

public class CodeSigningSettings extends ConfigBase {
    private static final String ELEMENT_NAME = "codeSigning";

    private static final String MAC_ENABLED_KEY = "macEnabled";
    private static final String MAC_PKCS12_FILE_KEY = "macPkcs12File";

    private static final String WINDOWS_ENABLED_KEY = "windowsEnabled";
    private static final String WINDOWS_KEY_SOURCE_KEY = "windowsKeySource";
    private static final String WINDOWS_PVK_FILE_KEY = "windowsPvkFile";
    private static final String WINDOWS_SPC_FILE_KEY = "windowsSpcFile";
    private static final String WINDOWS_PKCS12_FILE_KEY = "windowsPkcs12File";

    private boolean macEnabled = false;
    private String macPkcs12File = "";
    private boolean windowsEnabled = false;
    /**
     * All three Windows paths are stored and written whatever the key source is; nothing here
     * clears the paths the chosen source does not use.
     */
    private KeyStoreType windowsKeySource = KeyStoreType.PKCS12;
    private String windowsPvkFile = "";
    private String windowsSpcFile = "";
    private String windowsPkcs12File = "";

    public CodeSigningSettings(ConfigContext configContext) {
        super(configContext);
    }

    public boolean getMacEnabled() {
        return macEnabled;
    }

    public void setMacEnabled(boolean macEnabled) {
        firePropertyChange(MAC_ENABLED_KEY, this.macEnabled, macEnabled);
        this.macEnabled = macEnabled;
    }

    public String getMacPkcs12File(boolean escape) {
        // The getters resolve the stored text with the caller's escape flag, while writeXml and
        // replacePaths work on the raw fields.
        return resolve(macPkcs12File, escape);
    }

    public void setMacPkcs12File(String macPkcs12File) {
        firePropertyChange(MAC_PKCS12_FILE_KEY, this.macPkcs12File, macPkcs12File);
        this.macPkcs12File = macPkcs12File;
    }

    public boolean getWindowsEnabled() {
        return windowsEnabled;
    }

    public void setWindowsEnabled(boolean windowsEnabled) {
        firePropertyChange(WINDOWS_ENABLED_KEY, this.windowsEnabled, windowsEnabled);
        this.windowsEnabled = windowsEnabled;
    }

    public KeyStoreType getWindowsKeySource() {
        return windowsKeySource;
    }

    public void setWindowsKeySource(KeyStoreType windowsKeySource) {
        firePropertyChange(WINDOWS_KEY_SOURCE_KEY, this.windowsKeySource, windowsKeySource);
        this.windowsKeySource = windowsKeySource;
    }

    public String getWindowsPvkFile(boolean escape) {
        return resolve(windowsPvkFile, escape);
    }

    public void setWindowsPvkFile(String windowsPvkFile) {
        firePropertyChange(WINDOWS_PVK_FILE_KEY, this.windowsPvkFile, windowsPvkFile);
        this.windowsPvkFile = windowsPvkFile;
    }

    public String getWindowsSpcFile(boolean escape) {
        return resolve(windowsSpcFile, escape);
    }

    public void setWindowsSpcFile(String windowsSpcFile) {
        firePropertyChange(WINDOWS_SPC_FILE_KEY, this.windowsSpcFile, windowsSpcFile);
        this.windowsSpcFile = windowsSpcFile;
    }

    public String getWindowsPkcs12File(boolean escape) {
        return resolve(windowsPkcs12File, escape);
    }

    public void setWindowsPkcs12File(String windowsPkcs12File) {
        firePropertyChange(WINDOWS_PKCS12_FILE_KEY, this.windowsPkcs12File, windowsPkcs12File);
        this.windowsPkcs12File = windowsPkcs12File;
    }

    @Override
    public void writeXml(Element element) {
        Element signingSettings = new Element(ELEMENT_NAME);

        writeBoolean(signingSettings, MAC_ENABLED_KEY, macEnabled);
        // The paths go through writeText, the flags through writeBoolean and the key source
        // through writeEnum; readXml must use the matching read method for each key, so change the
        // two methods together.
        writeText(signingSettings, MAC_PKCS12_FILE_KEY, macPkcs12File);
        writeBoolean(signingSettings, WINDOWS_ENABLED_KEY, windowsEnabled);
        writeEnum(signingSettings, WINDOWS_KEY_SOURCE_KEY, windowsKeySource);
        writeText(signingSettings, WINDOWS_PVK_FILE_KEY, windowsPvkFile);
        writeText(signingSettings, WINDOWS_SPC_FILE_KEY, windowsSpcFile);
        writeText(signingSettings, WINDOWS_PKCS12_FILE_KEY, windowsPkcs12File);

        element.addContent(signingSettings);
    }

    @Override
    public void readXml(Element element) {
        Element codeSigning = element.getChild(ELEMENT_NAME);
        if (codeSigning == null) {
            return;
        }
        // Each read uses the current field as its default, so a missing key keeps that value
        // rather than resetting it.
        macEnabled = readBoolean(codeSigning, MAC_ENABLED_KEY, macEnabled);
        macPkcs12File = readText(codeSigning, MAC_PKCS12_FILE_KEY, macPkcs12File);
        windowsEnabled = readBoolean(codeSigning, WINDOWS_ENABLED_KEY, windowsEnabled);
        windowsKeySource = readEnum(codeSigning, WINDOWS_KEY_SOURCE_KEY, windowsKeySource);
        windowsPvkFile = readText(codeSigning, WINDOWS_PVK_FILE_KEY, windowsPvkFile);
        windowsSpcFile = readText(codeSigning, WINDOWS_SPC_FILE_KEY, windowsSpcFile);
        windowsPkcs12File = readText(codeSigning, WINDOWS_PKCS12_FILE_KEY, windowsPkcs12File);
    }

    /**
     * The fields are assigned directly, without firePropertyChange, so listeners are not told
     * about the rebased paths.
     */
    public void replacePaths(File oldDir, File newDir) {
        macPkcs12File = ProjectConfig2.resolvePath(macPkcs12File, oldDir, newDir);
        windowsPvkFile = ProjectConfig2.resolvePath(windowsPvkFile, oldDir, newDir);
        windowsSpcFile = ProjectConfig2.resolvePath(windowsSpcFile, oldDir, newDir);
        windowsPkcs12File = ProjectConfig2.resolvePath(windowsPkcs12File, oldDir, newDir);
    }

}

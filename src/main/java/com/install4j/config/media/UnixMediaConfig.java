/*
 * Shared base for Unix package configurations that adds four script fragments, one per public
 * element name, to the common installer settings. The fragments are created once and never
 * replaced, so the getters hand out the live objects that remapPaths and readAttributes update.
 * Each fragment is saved in its own named element after the inherited data, and loading looks each
 * one up by that name. Subclasses choose the builder and add package metadata.
 */
package com.install4j.config.media;

import com.app.splash.ConfigContext;
import com.install4j.config.fragment.CustomFragment;
import com.install4j.config.jre.IncludedJre;
import com.install4j.config.jre.JreSource;

import java.io.File;

import org.jdom.Element;

public abstract class UnixMediaConfig
    extends InstallerMediaConfig
{
    /**
     * writeAttributes and readAttributes must use the same name for each fragment, or a saved
     * fragment is not found on load.
     */
    public static final String PRE_INSTALL_SCRIPT = "preInstallScript";
    public static final String POST_INSTALL_SCRIPT = "postInstallScript";
    public static final String PRE_UNINSTALL_SCRIPT = "preUninstallScript";
    public static final String POST_UNINSTALL_SCRIPT = "postUninstallScript";

    private CustomFragment preInstallScript;
    private CustomFragment postInstallScript;
    private CustomFragment preUninstallScript;
    private CustomFragment postUninstallScript;

    protected UnixMediaConfig(ConfigContext s, String name)
    {
        super(s, name);
        preInstallScript = new CustomFragment(getContext());
        postInstallScript = new CustomFragment(getContext());
        preUninstallScript = new CustomFragment(getContext());
        postUninstallScript = new CustomFragment(getContext());
    }

    @Override
    public String getPlatform()
    {
        return "unix";
    }

    @Override
    public JreSource createSettings()
    {
        // IncludedJre is the JRE source for every subclass, since neither the Deb nor the RPM
        // configuration overrides this.
        return new IncludedJre(getContext());
    }

    public CustomFragment getPreInstallScript()
    {
        return preInstallScript;
    }

    public CustomFragment getPostInstallScript()
    {
        return postInstallScript;
    }

    public CustomFragment getPreUninstallScript()
    {
        return preUninstallScript;
    }

    public CustomFragment getPostUninstallScript()
    {
        return postUninstallScript;
    }

    @Override
    public void remapPaths(File baseDirBefore, File baseDirAfter)
    {
        // Base paths come first, then each fragment in turn. A new fragment needs its own line
        // here as well as in both XML methods.
        super.remapPaths(baseDirBefore, baseDirAfter);
        preInstallScript.remapPaths(baseDirBefore, baseDirAfter);
        postInstallScript.remapPaths(baseDirBefore, baseDirAfter);
        preUninstallScript.remapPaths(baseDirBefore, baseDirAfter);
        postUninstallScript.remapPaths(baseDirBefore, baseDirAfter);
    }

    @Override
    protected void writeAttributes(Element parentNode)
    {
        super.writeAttributes(parentNode);
        // Each fragment writes into a fresh wrapper, which is then attached to parentNode.
        Element preInstallNode = new Element(PRE_INSTALL_SCRIPT);
        preInstallScript.writeXml(preInstallNode);
        parentNode.addContent(preInstallNode);

        Element postInstallNode = new Element(POST_INSTALL_SCRIPT);
        postInstallScript.writeXml(postInstallNode);
        parentNode.addContent(postInstallNode);

        Element preUninstallNode = new Element(PRE_UNINSTALL_SCRIPT);
        preUninstallScript.writeXml(preUninstallNode);
        parentNode.addContent(preUninstallNode);

        Element postUninstallNode = new Element(POST_UNINSTALL_SCRIPT);
        postUninstallScript.writeXml(postUninstallNode);
        parentNode.addContent(postUninstallNode);
    }

    @Override
    protected void readAttributes(Element ise) {
        super.readAttributes(ise);

        // A missing element leaves that fragment as it was, so a file saved without some of the
        // scripts still loads the others.
        Element preInstallNode = ise.getChild(PRE_INSTALL_SCRIPT);
        if (preInstallNode != null) {
            preInstallScript.readXml(preInstallNode);
        }

        Element postInstallNode = ise.getChild(POST_INSTALL_SCRIPT);
        if (postInstallNode != null) {
            postInstallScript.readXml(postInstallNode);
        }

        Element preUninstallNode = ise.getChild(PRE_UNINSTALL_SCRIPT);
        if (preUninstallNode != null) {
            preUninstallScript.readXml(preUninstallNode);
        }

        Element postUninstallNode = ise.getChild(POST_UNINSTALL_SCRIPT);
        if (postUninstallNode != null) {
            postUninstallScript.readXml(postUninstallNode);
        }
    }
}

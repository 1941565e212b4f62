/*
 * Holds the splash screen options and the styles of its two text lines, and reports each option
 * change through property change events. Every setter passes the old and new value to
 * firePropertyChange before storing the new value. writeXml and readXml save and load everything
 * under one splashScreen element, with the two text styles in a nested text element. A resolved
 * bitmap name is cached and cleared whenever the bitmap file can have changed, either through
 * setBitmapFile or through readXml.
 */
package com.app.splash;

import com.melmedor.MelmedorApplication;
import com.melmedor.compiler.FileUtils;
import com.torsara.config.TextStyle;

import java.beans.PropertyChangeListener;
import java.io.File;

import org.jdom.Element;

public class SplashSettings  extends ConfigBase
{
    public static final String SHOW_KEY = "show";
    public static final String AUTO_OFF_KEY = "autoOff";
    public static final String ALWAYS_ON_TOP_KEY = "alwaysOnTop";
    public static final String WIDTH_KEY = "width";
    public static final String HEIGHT_KEY = "height";
    public static final String BITMAP_FILE_KEY = "bitmapFile";
    public static final String JAVA6_SPLASH_KEY = "java6SplashScreen";

    private static final String SPLASH_SCREEN_TAG = "splashScreen";
    private static final String TEXT_TAG = "text";
    private static final String STATUS_LINE_TAG = "statusLine";
    private static final String VERSION_LINE_TAG = "versionLine";

    private boolean show = false;
    private boolean autoOff = true;
    private boolean alwaysOnTop = true;
    private boolean java6SplashScreen = false;

    private int width = 0;
    private int height = 0;

    /**
     * Stored exactly as entered; resolveBitmapPath passes it through resolve before it is used as
     * a file.
     */
    private String bitmapFile = "";
    /**
     * Cache for getResolvedBitmapName; null means it must be computed again.
     */
    private String resolvedBitmapName;

    /**
     * Field initialisers run after the super constructor, so getContext() already has the context
     * passed to it.
     */
    private TextStyle statusLine = new TextStyle(getContext(), STATUS_LINE_TAG);
    private TextStyle versionLine;

    public SplashSettings(ConfigContext configContext)
    {
        super(configContext);
        // The two lines start at different vertical positions, 20 for the status line and 40 for
        // the version line.
        statusLine.setYPosition(20);
        versionLine = new TextStyle(getContext(), VERSION_LINE_TAG);
        versionLine.setYPosition(40);
        // The default version text depends on whether the application is embedded; readXml can
        // later replace it with stored text.
        if (MelmedorApplication.markStart().isEmbedded()) {
            versionLine.setText("version ${compiler:sys.version}");
        } else {
            versionLine.setText("version %VERSION%");
        }
    }
    
    /**
     * The same listener is registered on the settings and on both text styles, so changes to
     * either line also reach it; removeSplashListener must undo all three registrations.
     */
    public void addSplashListener(PropertyChangeListener propertyChangeListener) {
        addPropertyChangeListener(propertyChangeListener);
        statusLine.addPropertyChangeListener(propertyChangeListener);
        versionLine.addPropertyChangeListener(propertyChangeListener);
    }

    public void removeSplashListener(PropertyChangeListener propertyChangeListener) {
        removePropertyChangeListener(propertyChangeListener);
        statusLine.removePropertyChangeListener(propertyChangeListener);
        versionLine.removePropertyChangeListener(propertyChangeListener);
    }

    public boolean getShow()
    {
        return show;
    }

    public void setShow(boolean show)
    {
        firePropertyChange(SHOW_KEY, this.show, show);
        this.show = show;
    }

    public boolean getAutoOff()
    {
        return autoOff;
    }

    public void setAutoOff(boolean autoOff)
    {
        firePropertyChange(AUTO_OFF_KEY, this.autoOff, autoOff);
        this.autoOff = autoOff;
    }

    public boolean getAlwaysOnTop()
    {
        return alwaysOnTop;
    }

    public void setAlwaysOnTop(boolean alwaysOnTop)
    {
        firePropertyChange(ALWAYS_ON_TOP_KEY, this.alwaysOnTop, alwaysOnTop);
        this.alwaysOnTop = alwaysOnTop;
    }

    public int getWidth()
    {
        return width;
    }

    public void setWidth(int width)
    {
        firePropertyChange(WIDTH_KEY, this.width, width);
        this.width = width;
    }

    public int getHeight()
    {
        return height;
    }

    public void setHeight(int height)
    {
        firePropertyChange(HEIGHT_KEY, this.height, height);
        this.height = height;
    }

    /**
     * The evaluate flag is handed to the inherited resolve unchanged; getResolvedBitmapName always
     * passes true.
     */
    public String resolveBitmapPath(boolean evaluate)
    {
        return resolve(bitmapFile, evaluate);
    }

    /**
     * The name is computed on the first call and the cached value is returned until the bitmap
     * file is set again.
     */
    public String getResolvedBitmapName()
    {
        // If the file exists, the name becomes "s_" plus its checksum plus the original extension.
        // For example, an existing "img/logo.png" gives "s_" + checksum + ".png", and a name
        // without a dot gets no suffix. If the file is missing, the plain base name "logo.png" is
        // used.
        if (resolvedBitmapName == null) {
            // The path is resolved against the context to test for existence, but the base name
            // comes from the unresolved path.
            File fileToResolve = FileUtils.resolveFile(resolveBitmapPath(true), getContext());
            String bitmapBaseName = new File(resolveBitmapPath(true)).getName();
            if (!fileToResolve.isFile()) {
                resolvedBitmapName = bitmapBaseName;
            } else {
                // lastIndexOf finds only the final dot, so "a.b.png" keeps ".png" as its
                // extension.
                int extensionPos = bitmapBaseName.lastIndexOf('.');
                resolvedBitmapName = "s_" +  FileUtils.computeChecksum(fileToResolve) +
                        (extensionPos==-1?"":bitmapBaseName.substring(extensionPos));
            }
        }
        return resolvedBitmapName;
    }

    public boolean isJava6SplashScreen()
    {
        return java6SplashScreen;
    }

    public void setJava6SplashScreen(boolean java6SplashScreen)
    {
        firePropertyChange(JAVA6_SPLASH_KEY, this.java6SplashScreen, java6SplashScreen);
        this.java6SplashScreen = java6SplashScreen;
    }

    public void setBitmapFile(String bitmapFile)
    {
        // The old value is read before the field is overwritten, which is why the event comes
        // first.
        firePropertyChange(BITMAP_FILE_KEY, this.bitmapFile, bitmapFile);
        this.bitmapFile = bitmapFile;
        // Clearing the cache makes the next getResolvedBitmapName call recompute the name for the
        // new file.
        resolvedBitmapName = null;
    }

    public TextStyle getStatusLine()
    {
        return statusLine;
    }

    public TextStyle getVersionLine()
    {
        return versionLine;
    }

    @Override
    public void writeXml(Element parentElement)
    {
        // Both text styles write into the same text element, the status line first, matching the
        // order readXml uses.
        Element splashElement = new Element(SPLASH_SCREEN_TAG);
        writeBoolean(splashElement, SHOW_KEY, show);
        writeBoolean(splashElement, AUTO_OFF_KEY, autoOff);
        writeBoolean(splashElement, ALWAYS_ON_TOP_KEY, alwaysOnTop);
        writeInt(splashElement, WIDTH_KEY, width);
        writeInt(splashElement, HEIGHT_KEY, height);
        writeString(splashElement, BITMAP_FILE_KEY, bitmapFile);
        writeBoolean(splashElement, JAVA6_SPLASH_KEY, java6SplashScreen);
        Element textElement = new Element(TEXT_TAG);
        statusLine.writeXml(textElement);
        versionLine.writeXml(textElement);
        splashElement.addContent(textElement);
        parentElement.addContent(splashElement);
    }

     /**
     * Read parameters from element.
     * @param parentElement the parent dom element
     */
    @Override
    public void readXml(Element parentElement)
    {
        // Without a splashScreen child, every field keeps its current value.
        Element splashElement = parentElement.getChild(SPLASH_SCREEN_TAG);
        if (splashElement!=null) {
            // Each read receives the field's current value as its third argument, and the fields
            // are assigned directly, so loading fires no property change events.
            show = readBoolean(splashElement, SHOW_KEY, show);
            autoOff = readBoolean(splashElement, AUTO_OFF_KEY, autoOff);
            alwaysOnTop = readBoolean(splashElement, ALWAYS_ON_TOP_KEY, alwaysOnTop);
            width = readInt(splashElement, WIDTH_KEY, width);
            height = readInt(splashElement, HEIGHT_KEY, height);
            bitmapFile = readString(splashElement, BITMAP_FILE_KEY, bitmapFile);
            // Cleared because bitmapFile may have just changed, which would make the cached name
            // stale.
            resolvedBitmapName = null;
            java6SplashScreen = readBoolean(splashElement, JAVA6_SPLASH_KEY, java6SplashScreen);
            Element textElement = splashElement.getChild(TEXT_TAG);
            // The text styles are loaded only when the text element exists; otherwise they keep
            // their current settings.
            if (textElement!=null) {
                statusLine.readXml(textElement);
                versionLine.readXml(textElement);
            }
        }
    }
}

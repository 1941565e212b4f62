/*
 * Static Swing setup for the builder's GUI. Shared icons load when the class initialises.
 * initApplication prepares the look and feel, remembered window sizes, borders and help.
 * setupLookAndFeel stores a default from detectColorDepth unless a custom look and feel is
 * present, then installs the one chosen in UserSettings and keeps the current one if loading
 * fails. Small helpers set accessible names, initial focus and tab styling.
 */
package com.install4j;

import ch.randelshofer.quaqua.QuaquaManager;

import com.welneria.framework.util.SystemInfo;
import com.welneria.framework.gui.EmptyIcon;
import com.welneria.framework.gui.ToolbarIcons;
import com.welneria.framework.gui.IconUtils;
import com.welneria.framework.gui.LookAndFeelManager;
import com.welneria.framework.gui.ResourceImageIcon;
import com.welneria.framework.gui.TabbedPaneUtils;
import com.welneria.framework.gui.WindowSizeStore;
import com.melmedor.DialogHelper;
import com.melmedor.MelmedorApplication;
import com.melmedor.MelmedorResources;
import com.incors.plaf.alloy.AlloyLookAndFeel;
import com.install4j.api.launcher.SplashScreen;
import com.install4j.config.UserSettings;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class LookAndFeelSetup extends DialogHelper {
	 public final static Icon blankIcon = new EmptyIcon(32, 16);

	/** Keeps the text of menu items and actions without an image of their own aligned. */
	public static final Icon defaultIcon = new EmptyIcon(16, 16);
	public static final Icon MENU_ICON = defaultIcon;
	public static final Icon closeProjectIcon = defaultIcon;
	public static final Icon CUSTOM_CODE_ICON = loadIcon("api_16.png");
	public static final Icon linkIcon = loadIcon("link_16.png");

	public static Icon folderClosedIcon = IconUtils.load("folder_closed_16.png");
	public static Icon folderOpenIcon = IconUtils.load("folder_open_16.png");
	
	/**
	 * Static fields initialise in declaration order, so both icons exist before windowIcons reads
	 * their images.
	 */
	public static ImageIcon install4jIcon16 = loadIcon("install4j_16.png");
	public static ImageIcon install4jIcon32 = loadIcon("install4j_32.png");
	/**
	 * Arrays.asList gives a fixed-size list. Install4jInfo and initHelp receive this same
	 * instance.
	 */
	public static List windowIcons = Arrays.asList(new Image[] {
		install4jIcon16.getImage(),
		install4jIcon32.getImage()
	});
	
	/**
	 * Resolved through MelmedorApplication's class loader in initApplication.
	 */
	private static final String helpFilePath = "help/install4j/install4j.hs";

	private LookAndFeelSetup() {
	}

	/**
	 * On Windows XP the xp image folder is tried first, then the general images folder.
	 * MelmedorResources is used only when neither folder has the file.
	 */
	public static ImageIcon loadIcon(String iconName) {
		URL url = getImageUrl(iconName);
		if (url == null) {
			return MelmedorResources.loadIcon(iconName);
		} else {
			return new ResourceImageIcon(url, iconName);
		}
	}

	public static URL getImageUrl(String iconName) {
		URL url = null;
		// Install4JApplication is in this package, so the relative names resolve under
		// com/install4j/images.
		if (SystemInfo.isWindowsXp()) {
			url = Install4JApplication.class.getResource("images/xp/" + iconName);
		}
		if (url == null) {
			url = Install4JApplication.class.getResource("images/" + iconName);
		}
		return url;
	}

  public static void initApplication() {
    try {
      // The splash message is best effort: without a splash screen connection the exception is
      // ignored and startup goes on.
      SplashScreen.writeMessage("Initializing install4j ...");
    } catch (SplashScreen.ConnectionException ignore) {
    }
    // Boolean.getBoolean is false when the property is missing, so the look and feel is set up
    // unless install4j.installer is set to true.
    if (!Boolean.getBoolean("install4j.installer")) {
			setupLookAndFeel();
    }
		WindowSizeStore.apply(UserSettings.getInstance().isRememberWindowSizes());
		if (TabbedPaneUtils.isCustomBorders()) {
			UIManager.put("SplitPane.border", new BorderUIResource.EmptyBorderUIResource(0, 0, 0, 0));
		}
		initHelp(MelmedorApplication.class.getClassLoader(), helpFilePath, windowIcons);
  }

	public static void setupLookAndFeel() {
		UserSettings settings = UserSettings.getInstance();
		AlloyLookAndFeel.setProperty("alloy.licenseCode", "ALLOY_LICENSE_CODE_PLACEHOLDER");
		// With a custom look and feel already present, no default is computed and none is
		// installed; only the steps after this block run.
		if (!TabbedPaneUtils.hasCustomLookAndFeel()) {
			detectColorDepth();
			int lookAndFeelType = settings.getLookAndFeel();
			String lafName = null;
			// Setting 1 selects Alloy, 2 Metal and 3 the native look (Quaqua on Mac OS). Any other
			// value leaves lafName null and keeps the current look and feel.
			switch (lookAndFeelType) {
				case 1:
					lafName = "com.incors.plaf.alloy.AlloyLookAndFeel";
					break;
				case 2:
					lafName = "javax.swing.plaf.metal.MetalLookAndFeel";
					break;
				case 3:
					if (SystemInfo.isMacOs()) {
						lafName = QuaquaManager.getLookAndFeelClassName();
					} else {
						lafName = UIManager.getSystemLookAndFeelClassName();
					}
					break;
			}
			if (lafName != null) {
				try {
					// The class is created by name, so a missing library shows up only as an
					// exception here. It is swallowed and the previous look and feel stays active.
					LookAndFeel lookAndFeel = (LookAndFeel) Class.forName(lafName).newInstance();
					// Metal is reset to its default theme before it is installed.
					if (lookAndFeelType == 2) {
						MetalLookAndFeel.setCurrentTheme(new DefaultMetalTheme());
					}
					LookAndFeelManager.install(lookAndFeel);
					UIManager.setLookAndFeel(lookAndFeel);
				} catch (Exception ignored) {
				}
			}
		}

		// initLookAndFeel, inherited from DialogHelper, runs in every case, including when nothing
		// was installed above.
		initLookAndFeel();
		ToolbarIcons.setIconMode(null, settings.getMainFrameIconMode());
		ToolbarIcons.setIconMode("editor", settings.getEditorIconMode());
		ToolbarIcons.setTextLines(2);
	}

  public static void detectColorDepth() {
    GraphicsDevice defaultDevice = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
    GraphicsConfiguration graphicsConfiguration = defaultDevice.getDefaultConfiguration();
    int defaultLookAndFeel;
    // The numbers match the switch in setupLookAndFeel. The default is 3 on Mac OS and on Windows
    // with a Java version not starting 1.5; otherwise screens below 16 bits per pixel get 2, and
    // all others get 1. For example, Linux at 8 bits gives 2.
    if (SystemInfo.isMacOs()) {
      defaultLookAndFeel = 3;   
    } else if (SystemInfo.isWindows() && !System.getProperty("java.version").startsWith("1.5")) {
      defaultLookAndFeel = 3;
    } else if (graphicsConfiguration.getColorModel().getPixelSize() < 16) {
      defaultLookAndFeel = 2;
    } else {
      defaultLookAndFeel = 1;
    }
    UserSettings.setDefaultLookAndFeel(defaultLookAndFeel);
  }

	public static void setPanelBorder(JComponent c) {
		// A line in the controlShadow colour, with 7 pixels of empty space inside it.
		c.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(UIManager.getColor("controlShadow")), BorderFactory.createEmptyBorder(7, 7, 7, 7)));
	}

	/**
	 * The title of a page or of the selected page becomes the component's accessible name.
	 */
	public static void applyTitle(JComponent c, String title) {
		c.getAccessibleContext().setAccessibleName(title);
	}

	/**
	 * The status text of a component is its accessible description.
	 */
	public static void setStatusText(JComponent c, String text) {
		c.getAccessibleContext().setAccessibleDescription(text);
	}

	/**
	 * The component gets the focus once the window of the root pane is active; at once if it
	 * already is.
	 */
	public static void setInitialFocus(JRootPane rootPane, final JComponent component) {
		Window window = SwingUtilities.getWindowAncestor(rootPane);
		// Does nothing while the root pane is not yet in a window.
		if (window == null || component == null) {
			return;
		}
		if (window.isActive()) {
			component.requestFocusInWindow();
			return;
		}
		window.addWindowListener(new WindowAdapter() {
			@Override
			public void windowActivated(WindowEvent e) {
				// The listener removes itself, so focus is requested only on the first activation.
				e.getWindow().removeWindowListener(this);
				component.requestFocusInWindow();
			}
		});
	}

	public static void runLater(Runnable runnable) {
		// The runnable is always queued on the event dispatch thread, even when called from that
		// thread.
		SwingUtilities.invokeLater(runnable);
	}

	public static void styleTabs(JideTabbedPane tabbedPane) {
		tabbedPane.setTabShape(JideTabbedPane.SHAPE_BOX);
		tabbedPane.setBoldActiveTab(true);
	}

}

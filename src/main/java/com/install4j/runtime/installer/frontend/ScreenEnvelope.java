/*
 * Frames a Screen in a BorderLayout panel: a header with title, subtitle and icon in the north, or
 * a banner in the west, the screen's component in the center, and a button bar in the south.
 * Subclasses supply colors, texts, images and the form panel through abstract hooks, so they must
 * call init only after the state those hooks read is ready. init asks the screen for a form panel,
 * builds the button bar, then adds the screen content, and finally places the header or banner.
 * The three navigation buttons are created once with the envelope; their listeners forward to the
 * screen's previous and next and to cancelWizard.
 */
package com.install4j.runtime.installer.frontend;

import com.install4j.api.beans.Anchor;
import com.install4j.api.screens.FormPanelContainer;
import com.install4j.api.screens.Screen;
import com.install4j.runtime.installer.InstallerVariables;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The frame around a wizard screen: a header with title, subtitle and icon (or a banner image on
 * the left side), the screen's component, and the navigation buttons with an optional watermark.
 * Subclasses give the texts, colors and images and call {@link #init()} once they are set up.
 */
public abstract class ScreenEnvelope extends JPanel {

    /**
     * Source of the title, subtitle, component, fill and visibility flags, and the navigation
     * calls.
     */
    private final Screen screen;
    /**
     * Set only in init when the screen is a FormPanelContainer; null before init and for other
     * screens.
     */
    private FormPanel formPanel;
    /**
     * Created with the envelope, so getters return the same buttons before and after init.
     */
    private final JButton backButton = new JButton();
    private final JButton forwardButton = new JButton();
    private final JButton cancelButton = new JButton();

    protected ScreenEnvelope(Screen screen) {
        super(new BorderLayout());
        this.screen = screen;
    }

    public Screen getScreen() {
        return screen;
    }

    public FormPanel getFormPanel() {
        return formPanel;
    }

    public JButton getForwardButton() {
        return forwardButton;
    }

    public JButton getBackButton() {
        return backButton;
    }

    public JButton getCancelButton() {
        return cancelButton;
    }

    /**
     * Builds the envelope. A form screen gets its form panel first.
     */
    protected void init() {
        // Clears earlier content so that building the envelope again does not stack a second
        // header and content.
        removeAll();
        if (screen instanceof FormPanelContainer) {
            formPanel = createFormPanel();
            // setFormPanel runs before addScreenContent calls screen.createComponent; a null form
            // panel is never passed on.
            if (formPanel != null) {
                ((FormPanelContainer)screen).setFormPanel(formPanel, formPanel.getFormEnvironment());
            }
        }
        JPanel content = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.weighty = 1;
        // Weights of 1 give the single content cell all spare room; the fill chosen in
        // addScreenContent decides whether the component stretches into it.
        gbc.insets = new Insets(10, 10, 10, 10);
        // the buttons get their texts first, so the screen content can change them
        JComponent buttonBar = createButtonBar();
        addScreenContent(content, gbc);

        // Header and banner exclude each other: a painted banner means no title or subtitle
        // header.
        if (isBannerPainted()) {
            add(createBanner(), BorderLayout.WEST);
        } else {
            add(createHeader(), BorderLayout.NORTH);
        }
        add(content, BorderLayout.CENTER);
        add(buttonBar, BorderLayout.SOUTH);
        // Children were swapped after the panel may already be shown, so the layout must be
        // recomputed.
        revalidate();
    }

    protected abstract FormPanel createFormPanel();

    protected abstract ResourceBundle getMessages();

    protected abstract void cancelWizard();

    protected abstract Color getHeaderBackgroundColor();

    /**
     * Null for the default foreground color.
     */
    protected abstract Color getHeaderForegroundColor();

    protected abstract Anchor getHeaderIconAnchor();

    protected abstract Icon getHeaderIcon();

    protected abstract boolean isHeaderIconOverlap();

    /**
     * The text on the divider above the buttons, or null for none.
     */
    protected abstract String getWatermarkText();

    protected abstract boolean isBannerPainted();

    /**
     * Used by createBanner, which falls back to NORTH if an override returns null.
     */
    protected Anchor getBannerImageAnchor() {
        return Anchor.NORTH;
    }

    /**
     * The banner image file, or null for none.
     */
    protected String getBannerImageFileName() {
        return null;
    }

    /**
     * A null return is also accepted; createBanner then uses white.
     */
    protected Color getBannerBackground() {
        return Color.WHITE;
    }

    /**
     * Adds the screen's component to the content panel, in a scroll pane if the form asks for it.
     */
    protected void addScreenContent(JPanel parent, GridBagConstraints gbc) {
        JComponent component = screen.createComponent();
        if (component == null) {
            // A screen without a component still gets an empty panel in the content cell.
            component = new JPanel();
        }
        if (screen instanceof FormPanelContainer && ((FormPanelContainer)screen).isScrollFormPanel()) {
            JScrollPane scrollPane = new JScrollPane(component);
            scrollPane.setBorder(BorderFactory.createEmptyBorder());
            component = scrollPane;
        }
        boolean horizontal = screen.isFillHorizontal();
        boolean vertical = screen.isFillVertical();
        // Example: fill horizontal only gives HORIZONTAL; neither flag gives NONE, so the
        // component keeps its preferred size at the top left.
        gbc.fill = horizontal && vertical ? GridBagConstraints.BOTH : horizontal ? GridBagConstraints.HORIZONTAL
                : vertical ? GridBagConstraints.VERTICAL : GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        parent.add(component, gbc);
    }

    private JComponent createHeader() {
        JPanel header = new JPanel(new GridBagLayout());
        header.setBackground(getHeaderBackgroundColor());
        // Without a background color the header is transparent and the parent's background shows
        // through.
        header.setOpaque(getHeaderBackgroundColor() != null);
        Color foreground = getHeaderForegroundColor();

        // Title and subtitle pass through variable replacement; a null text becomes an empty
        // label.
        JLabel title = new JLabel(replace(screen.getTitle()));
        title.setFont(title.getFont().deriveFont(Font.BOLD));
        JLabel subTitle = new JLabel(replace(screen.getSubTitle()));
        if (foreground != null) {
            title.setForeground(foreground);
            subTitle.setForeground(foreground);
        }
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(8, 12, 2, 6);
        header.add(title, gbc);
        gbc.gridy = 1;
        // The subtitle is indented 24 pixels against the title's 12, and the bottom inset
        // separates it from the separator.
        gbc.insets = new Insets(0, 24, 8, 6);
        header.add(subTitle, gbc);

        Icon icon = getHeaderIcon();
        if (icon != null) {
            GridBagConstraints iconGbc = new GridBagConstraints();
            // With overlap the icon shares column 0 with the texts and gets weight, so it sits
            // over the text area at its anchor; otherwise it takes a zero-weight column 1 to the
            // right. Height 2 spans both text rows.
            iconGbc.gridx = isHeaderIconOverlap() ? 0 : 1;
            iconGbc.gridy = 0;
            iconGbc.gridheight = 2;
            iconGbc.weightx = isHeaderIconOverlap() ? 1 : 0;
            Anchor anchor = getHeaderIconAnchor();
            // The anchor's value is used directly as a GridBagConstraints anchor; a null anchor
            // puts the icon at EAST.
            iconGbc.anchor = anchor != null ? anchor.getValue() : GridBagConstraints.EAST;
            iconGbc.insets = new Insets(4, 4, 4, 4);
            header.add(new JLabel(icon), iconGbc);
        }
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(header, BorderLayout.CENTER);
        panel.add(new JSeparator(), BorderLayout.SOUTH);
        return panel;
    }

    private JComponent createBanner() {
        JPanel banner = new JPanel(new GridBagLayout());
        Color background = getBannerBackground();
        banner.setBackground(background != null ? background : Color.WHITE);
        String fileName = getBannerImageFileName();
        // The image is shown only if the name points to an existing regular file; otherwise a
        // 164-pixel strut keeps the banner at a fixed width.
        if (fileName != null && new File(fileName).isFile()) {
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.weightx = 1;
            gbc.weighty = 1;
            Anchor anchor = getBannerImageAnchor();
            gbc.anchor = anchor != null ? anchor.getValue() : GridBagConstraints.NORTH;
            banner.add(new JLabel(new ImageIcon(fileName)), gbc);
        } else {
            banner.add(Box.createHorizontalStrut(164));
        }
        return banner;
    }

    private JComponent createButtonBar() {
        JPanel bar = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.gridx = 0;
        // The divider spans four columns across row 0 above the buttons.
        gbc.gridwidth = 4;
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 6, 6, 6);
        bar.add(createDivider(), gbc);

        // Each text comes from the subclass's bundle, with an English default for each missing key
        // or a missing bundle.
        backButton.setText(getMessage("ButtonBack", "< Back"));
        forwardButton.setText(getMessage("ButtonNext", "Next >"));
        cancelButton.setText(getMessage("ButtonCancel", "Cancel"));
        // The forward button stays visible; back and cancel follow the screen's flags.
        backButton.setVisible(screen.isPreviousVisible());
        cancelButton.setVisible(screen.isCancelVisible());
        backButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                screen.previous();
            }
        });
        forwardButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                screen.next();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelWizard();
            }
        });

        // Row 1: back in column 0 keeps the weight 1 set for the divider and anchors EAST, so it
        // takes the spare width and pushes all buttons to the right; forward and cancel get weight
        // 0.
        gbc.gridwidth = 1;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(0, 0, 8, 4);
        bar.add(backButton, gbc);
        gbc.gridx = 1;
        gbc.weightx = 0;
        bar.add(forwardButton, gbc);
        gbc.gridx = 2;
        // Cancel gets a wider gap from forward and a right margin of 10.
        gbc.insets = new Insets(0, 8, 8, 10);
        bar.add(cancelButton, gbc);
        return bar;
    }

    private JComponent createDivider() {
        String watermark = getWatermarkText();
        // Without a watermark the divider is a plain separator.
        if (watermark == null) {
            return new JSeparator();
        }
        JPanel divider = new JPanel(new GridBagLayout());
        JLabel label = new JLabel(watermark, SwingConstants.LEFT);
        // The label uses the disabled label color only if the look and feel defines one.
        Color color = UIManager.getColor("Label.disabledForeground");
        if (color != null) {
            label.setForeground(color);
        }
        // The watermark font is one point smaller than the default label font.
        label.setFont(label.getFont().deriveFont(label.getFont().getSize2D() - 1));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(0, 0, 0, 4);
        divider.add(label, gbc);
        // The label keeps its natural width and the separator fills the rest of the row.
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        divider.add(new JSeparator(), gbc);
        return divider;
    }

    private String getMessage(String key, String defaultText) {
        ResourceBundle messages = getMessages();
        if (messages != null) {
            try {
                // ResourceBundle.getString throws MissingResourceException for an absent key,
                // which falls through to the default.
                return messages.getString(key);
            } catch (MissingResourceException e) {
                // use the default
            }
        }
        return defaultText;
    }

    private static String replace(String text) {
        // Null becomes an empty string without calling variable replacement.
        return text == null ? "" : InstallerVariables.replaceVariables(text);
    }
}

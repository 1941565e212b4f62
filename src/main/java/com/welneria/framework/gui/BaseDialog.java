package com.welneria.framework.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import com.welneria.framework.ApplicationSupport;

/**
 * Modal framework dialog with an OK/Cancel button bar. Subclasses call initDialog() from their
 * constructor; it runs the hooks createComponents, createContent, wrapContent, addListeners,
 * loadValues and initWindow in that order.
 * <p>
 * Width and height hooks: a positive value is the size in pixels, a negative value -n means the
 * packed size but at least n pixels (so -1 is the packed size).
 */
public class BaseDialog extends JDialog implements ActionListener {
    /** Left gap for indented rows in MigLayout constraints ("gapleft" + indentGap). */
    protected static final String indentGap = " 20";

    private static final String CANCEL_ACTION_KEY = "cancelDialog";

    private JButton okButton;
    private JButton cancelButton;
    private JPanel buttonPanel;
    private boolean canceled = true;

    public BaseDialog() {
        super((Window)null, ModalityType.APPLICATION_MODAL);
    }

    public BaseDialog(BaseFrame owner) {
        super(owner, true);
    }

    public BaseDialog(BaseDialog owner) {
        super(owner, true);
    }

    /**
     * For windows that are dialogs of the framework but choose their own owner and modality, such
     * as wizards.
     */
    protected BaseDialog(Window owner, String title, ModalityType modalityType) {
        super(owner, title, modalityType);
    }

    /**
     * Builds the dialog. Called once by each subclass after its own fields are set.
     */
    protected void initDialog() {
        setTitle(getDialogTitle());
        createComponents();
        JComponent content = createContent();

        JPanel contentPanel = new JPanel(new BorderLayout(0, 10));
        contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        if (content != null) {
            contentPanel.add(content, BorderLayout.CENTER);
        }
        contentPanel.add(createButtonPanel(), BorderLayout.SOUTH);
        setContentPane(wrapContent(contentPanel));

        addListeners();
        loadValues();
        initWindow();
    }

    /**
     * Creates the OK and Cancel buttons; subclasses create their fields after calling super.
     */
    protected void createComponents() {
        okButton = new JButton(getOkButtonText());
        cancelButton = new JButton("Cancel");
    }

    /**
     * The component shown above the button bar.
     */
    protected JComponent createContent() {
        return new JPanel();
    }

    /**
     * Lets subclasses put the content panel (content and buttons) into a bigger panel, e.g. with
     * a header.
     */
    protected JPanel wrapContent(JPanel contentPanel) {
        return contentPanel;
    }

    protected void addListeners() {
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
    }

    /**
     * Loads the initial values into the fields; called after the components exist.
     */
    protected void loadValues() {
    }

    /**
     * Window settings: close and escape handling, default button and the initial bounds.
     */
    protected void initWindow() {
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                onCancel();
            }
        });
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                dialogShown();
            }
        });
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), CANCEL_ACTION_KEY);
        getRootPane().getActionMap().put(CANCEL_ACTION_KEY, new javax.swing.AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                onCancel();
            }
        });
        getRootPane().setDefaultButton(okButton);
        String helpId = getHelpId();
        if (helpId != null && ApplicationSupport.getInstance() != null) {
            ApplicationSupport.getInstance().enableHelpKey(getRootPane(), helpId);
        }
        pack();
        setBounds(getInitialBounds());
    }

    protected JPanel createButtonPanel() {
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        // A help button on the left if the dialog has a help topic and the application offers help.
        String helpId = getHelpId();
        if (helpId != null && ApplicationSupport.getInstance() != null) {
            buttonPanel.add(ApplicationSupport.getInstance().createHelpButton(helpId));
        }
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createHorizontalStrut(5));
        buttonPanel.add(cancelButton);
        // Both buttons get the same width.
        Dimension size = okButton.getPreferredSize();
        size.width = Math.max(size.width, cancelButton.getPreferredSize().width);
        okButton.setPreferredSize(size);
        cancelButton.setPreferredSize(size);
        return buttonPanel;
    }

    protected JPanel getButtonPanel() {
        return buttonPanel;
    }

    protected String getOkButtonText() {
        return "OK";
    }

    protected JButton getOkButton() {
        return okButton;
    }

    protected JButton getCancelButton() {
        return cancelButton;
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == okButton) {
            okPressed();
        } else if (source == cancelButton) {
            onCancel();
        }
    }

    /**
     * Accepts the input and closes the dialog. Overrides validate first and call super to close.
     */
    protected void okPressed() {
        canceled = false;
        setVisible(false);
    }

    /**
     * Cancel button, escape key and the window's close box.
     */
    protected void onCancel() {
        canceled = true;
        setVisible(false);
    }

    /**
     * Called each time the dialog has been shown.
     */
    protected void dialogShown() {
    }

    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            canceled = true;
            // the name is asked here, not while the dialog is built: some names need values set after it
            Dimension stored = isVisible() ? null : WindowSizeStore.getSize(getDialogName());
            if (stored != null && !stored.equals(getSize())) {
                setBounds(centerOnOwner(Math.max(stored.width, getMinimumSize().width), Math.max(stored.height, getMinimumSize().height)));
            }
        } else if (isVisible()) {
            storeSize();
        }
        super.setVisible(visible);
    }

    protected String getDialogTitle() {
        return getTitle();
    }

    protected String getHelpId() {
        return null;
    }

    /**
     * Key under which the dialog's size is remembered, or null for none.
     */
    protected String getDialogName() {
        return null;
    }

    protected int getPreferredWidth() {
        return -1;
    }

    protected int getPreferredHeight() {
        return -1;
    }

    /**
     * If false, a positive width or height is only a minimum and a larger packed size wins.
     */
    protected boolean usesFixedSize() {
        return true;
    }

    /**
     * If true, a positive width or height is the size of the content area without the window
     * decorations.
     */
    protected boolean isFrameSizeClientArea() {
        return false;
    }

    /**
     * The bounds for the first showing from the size hooks (the remembered size is applied when the
     * dialog is shown), centered on the owner and kept on the screen.
     */
    protected Rectangle getInitialBounds() {
        if (!isDisplayable()) {
            pack();
        }
        Dimension packed = getPreferredSize();
        Insets insets = getInsets();
        int extraWidth = isFrameSizeClientArea() ? insets.left + insets.right : 0;
        int extraHeight = isFrameSizeClientArea() ? insets.top + insets.bottom : 0;
        int width = computeSize(getPreferredWidth(), packed.width, extraWidth);
        int height = computeSize(getPreferredHeight(), packed.height, extraHeight);
        return centerOnOwner(width, height);
    }

    private int computeSize(int value, int packed, int extra) {
        if (value < 0) {
            return Math.max(-value, packed);
        } else if (value == 0) {
            return packed;
        } else if (usesFixedSize()) {
            return value + extra;
        } else {
            return Math.max(value + extra, packed);
        }
    }

    private Rectangle centerOnOwner(int width, int height) {
        Window owner = getOwner();
        Rectangle screen;
        GraphicsConfiguration gc = owner != null && owner.isShowing() ? owner.getGraphicsConfiguration() : getGraphicsConfiguration();
        if (gc != null) {
            screen = gc.getBounds();
            Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(gc);
            screen = new Rectangle(screen.x + screenInsets.left, screen.y + screenInsets.top,
                    screen.width - screenInsets.left - screenInsets.right, screen.height - screenInsets.top - screenInsets.bottom);
        } else {
            screen = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
        }
        width = Math.min(width, screen.width);
        height = Math.min(height, screen.height);
        Rectangle reference = owner != null && owner.isShowing() ? owner.getBounds() : screen;
        int x = reference.x + (reference.width - width) / 2;
        int y = reference.y + (reference.height - height) / 2;
        x = Math.max(screen.x, Math.min(x, screen.x + screen.width - width));
        y = Math.max(screen.y, Math.min(y, screen.y + screen.height - height));
        return new Rectangle(x, y, width, height);
    }

    private void storeSize() {
        String name = getDialogName();
        if (name != null) {
            WindowSizeStore.putSize(name, getSize());
        }
    }
}

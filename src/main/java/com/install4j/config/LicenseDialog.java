/*
 * Shows a modal dialog saying this copy is unlicensed, with the remaining evaluation days taken
 * from the license manager, and offers Enter Key, Evaluate and Help buttons. The constructor
 * creates the widgets, lays them out and then attaches listeners, in that order because layout and
 * listeners both use the widgets. Choosing Evaluate, or closing the window through
 * LicenseWindowListener, hides the dialog. Enter Key hides it only when the licensing dialog was
 * not canceled. LicenseLinkListener handles the links in the message.
 */
package com.install4j.config;

import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.GuiUtils;
import com.welneria.framework.gui.HtmlTextPane;
import com.welneria.framework.license.LicenseManager;
import com.install4j.Install4JApplication;
import com.install4j.LookAndFeelSetup;
import com.install4j.config.settings.LicensingDialog;
import com.install4j.gui.MainFrame;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

public class LicenseDialog extends BaseDialog implements ActionListener {
  private static final Icon LICENSE_ICON = LookAndFeelSetup.loadIcon("license_32.png");
  private static final Icon EVAL_ICON = LookAndFeelSetup.loadIcon("eval_32.png");
  private static final Icon HELP_ICON = LookAndFeelSetup.loadIcon("help_32.png");
  private static final String LICENSING_KEY = "install4j.licensing";

  private HtmlTextPane messagePanel;
  private JButton enterKeyButton;
  private JButton evaluateButton;
  private JButton helpButton;

  public LicenseDialog(MainFrame owner) {
    super(owner);

    initComponents();
    layoutComponents();
    registerListeners();
  }

  /**
   * Enter Key opens a LicensingDialog over this one and hides this dialog unless that one was
   * canceled, so a canceled entry brings the user back here.
   */
  public void actionPerformed(ActionEvent actionEvent) {
    Object source = actionEvent.getSource();
    if (source == enterKeyButton) {
      LicensingDialog licensingDialog = new LicensingDialog();
      licensingDialog.showForDialog(this);
      if (!licensingDialog.isCanceled()) setVisible(false);
    } else if (source == evaluateButton) {
      setVisible(false);
    }
  }

  @Override
  protected int getPreferredWidth() {
    return -1;
  }

  @Override
  protected int getPreferredHeight() {
    return -1;
  }

  private void initComponents() {
    LicenseManager evalValues = UserSettings.getInstance().getLicenseManager();
    // Both link targets in this text must equal the strings LicenseLinkListener compares against,
    // or clicking them does nothing. The day count from the license manager is inserted as is.
    String messageText = "<html><b>This copy of install4j is unlicensed.</b><br><br>" +
        "You may evaluate install4j for a limited period of time, after which you are required to purchase a license or delete install4j from your storage media." +
        "<br><br>" +
        "To purchase install4j, please visit <a href=\"" + Install4JApplication.ORDER_URL.toExternalForm() + "\">" + Install4JApplication.ORDER_URL.toExternalForm() + "</a>.<br><br>" +
        "If you are not able to evaluate install4j during the evaluation period, please write to " +
        "<a href=\"" + "sales@vendor.example" + "\">" + "sales@vendor.example" + "</a>" + " " +
        "for obtaining an evaluation key with a longer duration.<br><br>" +
        "You have <b><font color=\"red\">" + evalValues.getDaysRemaining() + "</font></b> days remaining for your evaluation.";
    messagePanel = new HtmlTextPane(messageText);

    enterKeyButton = new JButton("Enter Key", LICENSE_ICON);
    enterKeyButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    enterKeyButton.setHorizontalTextPosition(SwingConstants.CENTER);
    evaluateButton = new JButton("Evaluate", EVAL_ICON);
    evaluateButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    evaluateButton.setHorizontalTextPosition(SwingConstants.CENTER);
    helpButton = new JButton("Help", HELP_ICON);
    helpButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    helpButton.setHorizontalTextPosition(SwingConstants.CENTER);

    LookAndFeelSetup.enableHelp(helpButton, LICENSING_KEY);
  }

  private void layoutComponents() {
    setModal(true);
    setTitle("Evaluation Version");
    LookAndFeelSetup.enableHelpKey(getRootPane(), LICENSING_KEY);

    JPanel contentPane = (JPanel)getContentPane();
    // The layout is at most 400 wide and wraps after each component, so the message fills the
    // growing first row and the button bar follows after a paragraph gap.
    contentPane.setLayout(new MigLayout("wmax 400, wrap", "[grow]", "[grow]para[]"));
    contentPane.add(messagePanel, "grow");
    contentPane.add(createButtonBar(), "growx");

    // Packs first so the layout's size is known, then applies getInitialBounds.
    pack();
    setBounds(getInitialBounds());
  }

  private void registerListeners() {
    // The close button does nothing on its own; LicenseWindowListener hides the dialog instead.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    evaluateButton.addActionListener(this);
    enterKeyButton.addActionListener(this);
    helpButton.addActionListener(this);
    messagePanel.addHyperlinkListener(new LicenseLinkListener(this));
    addWindowListener(new LicenseWindowListener(this));
  }

  /**
   * Help and Enter Key sit on the left, and the horizontal glue pushes Evaluate to the right edge.
   */
  private Box createButtonBar() {
    return GuiUtils.createBox(new Component[] {
        helpButton,
        enterKeyButton,
        Box.createHorizontalGlue(),
        evaluateButton,
    }, 0);
  }
}

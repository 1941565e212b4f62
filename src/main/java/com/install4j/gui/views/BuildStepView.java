/*
 * Build step panel that collects build options and a media-set selection, stores them in the
 * project's build section, and shows the build log. The build reports through the ProgressListener
 * callbacks, and progress and log lines are handed to the Swing event thread through
 * ProgressRunnable and LogAppendRunnable. pathStack holds log prefixes: onStart pushes, onFinish
 * pushes a longer prefix, onDone pops, and onMessage writes each line under the current top.
 * Components are created in initComponents and placed in createContentPanel, and listeners are
 * attached in afterLayout. Each change to an option or to the tree is saved at once, and clicks on
 * links in the log are routed by actionPerformed.
 */
package com.install4j.gui.views;

import com.melmedor.ProgressListener;
import com.welneria.framework.util.SystemInfo;
import com.welneria.framework.gui.tree.CheckBoxTree;
import com.welneria.framework.gui.tree.CheckBoxNode;
import com.welneria.framework.gui.TabbedPaneUtils;
import com.welneria.framework.gui.panels.TextPaneContainer;
import com.welneria.framework.gui.text.LinkTextPane;
import com.install4j.LookAndFeelSetup;
import com.install4j.api.Util;
import com.install4j.config.MediaBuildConfig;
import com.install4j.config.MediaSetList;
import com.install4j.config.media.InstallerMediaConfig;
import com.install4j.gui.MainFrame;
import com.install4j.gui.actions.BuildProjectAction;
import com.install4j.gui.actions.GenerateReportAction;
import com.install4j.gui.actions.TestBuildAction;
import com.install4j.gui.actions.ViewSwitchAction;
import com.install4j.gui.views.media.MediaTypeListCellRenderer;
import com.install4j.media.BuildOptions;
import com.install4j.runtime.installer.frontend.GUIHelper;
import com.install4j.runtime.installer.helper.launching.LaunchDescriptor;
import com.install4j.runtime.installer.helper.launching.LaunchHelper;
import com.install4j.runtime.installer.platform.win32.FolderInfo;
import com.install4j.runtime.util.StreamConsumerThread;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class BuildStepView extends NavigationPanel implements ProgressListener, ActionListener {
  /**
   * Returned as the title and also registered as the help id in layoutComponents.
   */
  private static final String STEP_ID = "install4j.steps.build";
  /**
   * Action command of the log link that generates a report. actionPerformed checks it before the
   * "#" and URL prefixes.
   */
  public static final String REPORT_COMMAND = "$REPORT";
  private JButton startButton, testButton;
  private JPanel optionsPanel;
  private JPanel selectionPanel;
  private JCheckBox verboseCheck;
  private JCheckBox keepTempCheck;
  private JCheckBox disableCompressionCheck;
  private JCheckBox disableSigningCheck;
  private JCheckBox debugInstallerCheck;
  private JRadioButton buildAllRadio;
  private JRadioButton buildSelectedRadio;
  private ButtonGroup buildModeGroup;
  private CheckBoxTree selectionList;
  private JScrollPane selectionScroll;
  /**
   * Raw Stack of String prefixes. resetPaths seeds it with one empty string so that peek in
   * onMessage and onFinish has an element; peek or pop on an empty Stack throws
   * EmptyStackException.
   */
  private Stack pathStack = new Stack();
  /**
   * Package-private so that LogAppendRunnable can append to it.
   */
  LinkTextPane logView;
  private TextPaneContainer outputPanel;
  /**
   * Tree nodes built by updateSelection. getSelectedFiles, saveSettings and refresh read the
   * checked objects from it.
   */
  private List selectedItems;

  public BuildStepView(MainFrame context, ViewSwitchAction backwardAction,
                       ViewSwitchAction forwardAction, ViewSwitchAction submitAction) {
    super(context, backwardAction, forwardAction, submitAction);
  }

  @Override
  public String getTitle() {
    return STEP_ID;
  }

  @Override
  public void onProgress(String label, float progress) {
    // The status bar update is queued for the Swing event thread rather than done on the calling
    // thread.
    SwingUtilities.invokeLater(new ProgressRunnable(this, progress, label));
  }

  @Override
  public void onMessage(String msg, boolean warning) {
    // Warnings are shown only when verbose output is checked; other messages are always logged.
    if (!verboseCheck.isSelected() && warning)
      return;
    // Each line is prefixed with the top of the stack. For example, after resetPaths, onStart("A
    // ") and onFinish("B "), the top is "A B ", so onMessage("x", false) logs "A B x".
    String endpoint = (String) pathStack.peek();
    String val = endpoint + msg;
    SwingUtilities.invokeLater(new LogAppendRunnable(this, val));
  }

  @Override
  public void onStart(final String msg) {
    // Pushes the message as given, without joining it to the current top.
    pathStack.push(msg);
  }

  @Override
  public void onFinish(String msg) {
    // Pushes the current top plus msg, so prefixes grow with nesting. Each push needs a matching
    // onDone to pop it.
    onStart(((String) pathStack.peek()) + msg);
  }

  @Override
  public void onDone() {
    pathStack.pop();
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    Object src = e.getSource();
    // keepTempCheck is not in this list, so toggling it neither saves nor changes tree enablement.
    if (src == buildAllRadio || src == buildSelectedRadio || src == verboseCheck || src == disableCompressionCheck
        || src == disableSigningCheck || src == debugInstallerCheck) {
      saveSettings();
      updateListEnabled();
    } else if (src == logView) {
      // Links in the build output: "#" shows a directory, URLs open in the browser, anything else is launched
      String cmd = e.getActionCommand();
      // The report command is matched exactly before any prefix test.
      if (cmd.equals(REPORT_COMMAND)) {
        GenerateReportAction generateReportAction = (GenerateReportAction) getContext().getAction(GenerateReportAction.class);
        // Runs the report action directly with a synthetic event whose source is this panel and
        // whose command is null.
        generateReportAction.actionPerformed(new ActionEvent(this, 0, null));
      } else if (cmd.startsWith("#")) {
        // Drops the leading "#" and shows the rest as a directory.
        showPath(cmd.substring(1));
      } else if (cmd.startsWith("http:") || cmd.startsWith("https:") || cmd.startsWith("file:")) {
        try {
          // Only http:, https: and file: commands get here. A parse failure produces an error
          // dialog instead of an exception.
          URL url = new URL(cmd);
          Util.showUrl(url);
        } catch (MalformedURLException e1) {
          LookAndFeelSetup.showMessage(this, "The URL " + cmd + " could not be parsed.",
                                        JOptionPane.ERROR_MESSAGE);
        }
      } else {
        // Any other command is treated as a file path to launch.
        launchFile(cmd);
      }
    }
  }

  @Override
  public void refresh() {
    // Carries the previous checks over to the current project by id. For example, if ids a and c
    // were checked and c has since been removed, only the current config for a stays checked.
    MediaSetList mediaSetList = getContext().getProjectConfig().getMediaSection();
    List selection = new ArrayList();
    List oldSelection = CheckBoxNode.getSelectedObjects(this.selectedItems);
    for (Iterator iterator = oldSelection.iterator(); iterator.hasNext();) {
      InstallerMediaConfig oldMediaConfig = (InstallerMediaConfig) iterator.next();
      InstallerMediaConfig newMediaConfig = mediaSetList.findMediaSetById(oldMediaConfig.getId());
      if (newMediaConfig != null)
        selection.add(newMediaConfig);
    }
    // The tree is enabled while its nodes are rebuilt and its earlier enabled state is restored
    // afterwards, so a refresh does not change whether the user can edit it.
    boolean enabled = selectionList.isEnabled();
    selectionList.setEnabled(true);
    updateSelection(selection);
    selectionList.setEnabled(enabled);
    super.refresh();
  }

  private void updateSelection(List selection) {
    // Builds one node for every media set, checks those contained in selection, and replaces
    // selectedItems and the tree's nodes together.
    List mediaConfigs = getContext().getProjectConfig().getMediaSection().getMediaSets();
    selectedItems = CheckBoxNode.createNodes(mediaConfigs, MediaTypeListCellRenderer.createLabels(mediaConfigs, this), selection, selectionList);
    selectionList.setNodes(selectedItems);
  }

  /**
   * buildAll comes from the caller and the rest from the checkboxes. keepTempCheck reaches the
   * build only through this call, because saveSettings does not store it.
   */
  public BuildOptions createBuildConfig(boolean buildAll) {
    return BuildOptions.create(buildAll, verboseCheck.isSelected(), keepTempCheck.isSelected(),
                              disableCompressionCheck.isSelected(), disableSigningCheck.isSelected(), debugInstallerCheck.isSelected());
  }

  @Override
  public void setPanelEnabled(boolean enabled) {
    // Clears the log and the prefix stack, then passes the children of both panels to
    // setComponentsEnabled with false.
    resetPaths();
    Component[] components = optionsPanel.getComponents();
    setComponentsEnabled(components, false);
    components = selectionPanel.getComponents();
    setComponentsEnabled(components, false);
  }

  @Override
  public void onVisibilityChanged(boolean visible) {
    // Passes the children of both panels back to setComponentsEnabled with true.
    Component[] components = optionsPanel.getComponents();
    setComponentsEnabled(components, true);
    components = selectionPanel.getComponents();
    setComponentsEnabled(components, true);
  }

  @Override
  public void propagateEnabled(boolean enabled) {
    // On disable, the log is reset and every saved build setting except keep-temp is loaded into
    // the controls, including the tree's checked media sets.
    if (!enabled) {
      resetPaths();
      MediaBuildConfig mediaBuildConfig = getContext().getProjectConfig().getBuildSection();
      if (mediaBuildConfig.getBuildAll())
        buildAllRadio.setSelected(true);
      else
        buildSelectedRadio.setSelected(true);
      verboseCheck.setSelected(mediaBuildConfig.getVerbose());
      disableCompressionCheck.setSelected(mediaBuildConfig.getFaster());
      disableSigningCheck.setSelected(mediaBuildConfig.getDisableSigning());
      debugInstallerCheck.setSelected(mediaBuildConfig.getDebug());
      updateSelection(mediaBuildConfig.getSelectedMediaSets());
    }
    // Runs in both cases so that the tree follows the build mode radio.
    updateListEnabled();
  }

  /**
   * null means build all. Otherwise the result is the list of media configs checked in the tree,
   * which may be empty.
   */
  public List getSelectedFiles() {
    if (buildAllRadio.isSelected())
      return null;
    else
      return CheckBoxNode.getSelectedObjects(this.selectedItems);
  }

  @Override
  protected String getLabelText() {
    return "Build project";
  }

  @Override
  protected String getDescription() {
    return "In this final step of your install4j configuration, the launchers and the media files are built. Please adjust the build options as needed.";
  }

  @Override
  protected void initComponents() {
    super.initComponents();
    // Both buttons take their behaviour from the context's actions. Their text and icon are then
    // overridden, and the tooltip is cleared.
    startButton = new JButton(getContext().getAction(BuildProjectAction.class));
    startButton.setText("Start Build");
    startButton.setIcon(BuildProjectAction.extraLargeIcon);
    startButton.setVerticalTextPosition(JButton.BOTTOM);
    startButton.setHorizontalTextPosition(JButton.CENTER);
    startButton.setToolTipText(null);
    testButton = new JButton(getContext().getAction(TestBuildAction.class));
    testButton.setText("Test Build");
    testButton.setIcon(TestBuildAction.extraLargeIcon);
    testButton.setVerticalTextPosition(JButton.BOTTOM);
    testButton.setHorizontalTextPosition(JButton.CENTER);
    testButton.setToolTipText(null);
    keepTempCheck = new JCheckBox("Do not delete temporary directory");
    debugInstallerCheck = new JCheckBox("Create additional debug installer");
    disableCompressionCheck = new JCheckBox("Disable LZMA and Pack200 compression");
    disableSigningCheck = new JCheckBox("Disable code signing");
    verboseCheck = new JCheckBox("Enable extra verbose output");
    // buildAllRadio starts selected, so the tree starts disabled.
    buildAllRadio = new JRadioButton("Build all", true);
    buildSelectedRadio = new JRadioButton("Build selected:");
    buildModeGroup = new ButtonGroup();
    buildModeGroup.add(buildAllRadio);
    buildModeGroup.add(buildSelectedRadio);
    selectionList = new CheckBoxTree();
    selectionScroll = new JScrollPane(selectionList);
    logView = new LinkTextPane();
    // Link clicks in the log come back to actionPerformed.
    logView.addActionListener(this);
    // logView has to exist before its container is built, and it is then linked back to that
    // container.
    outputPanel = new TextPaneContainer(logView, null, null, null, null, null, null, false, true);
    logView.setContainer(outputPanel);
    outputPanel.getHeaderPanel().collapse();
    outputPanel.setBorder(null);
  }

  @Override
  protected void afterLayout() {
    super.afterLayout();
    // saveSettings fires only for changes after this point. Tree changes reach it through
    // OptionsChangeListener.
    buildAllRadio.addActionListener(this);
    buildSelectedRadio.addActionListener(this);
    verboseCheck.addActionListener(this);
    disableCompressionCheck.addActionListener(this);
    disableSigningCheck.addActionListener(this);
    debugInstallerCheck.addActionListener(this);
    selectionList.addChangeListener(new OptionsChangeListener(this));
  }

  @Override
  protected JPanel createContentPanel() {
    // Grid: the two buttons sit in column 0, rows 0 and 1. Options and selection span both rows in
    // columns 1 and 2, and only the selection takes extra width. Row 2 holds the label and row 3
    // the output, which takes all remaining space.
    JPanel contentPanel = super.createContentPanel();
    contentPanel.setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.anchor = GridBagConstraints.NORTHWEST;
    c.gridx = 0;
    c.gridy = 0;
    c.insets = new Insets(5, 5, 1, 5);
    c.fill = GridBagConstraints.HORIZONTAL;
    contentPanel.add(startButton, c);
    c.gridy = 1;
    contentPanel.add(testButton, c);
    c.gridy = 0;
    c.gridx = 1;
    c.gridheight = 2;
    c.weightx = 0;
    c.weighty = 0;
    c.fill = GridBagConstraints.VERTICAL;
    contentPanel.add(createOptionsPanel(), c);
    c.gridx = 2;
    c.weightx = 1;
    c.fill = GridBagConstraints.BOTH;
    contentPanel.add(createSelectionPanel(), c);
    c.gridy = 2;
    c.gridx = 0;
    c.gridheight = 1;
    c.gridwidth = 3;
    c.weightx = 0;
    c.weighty = 0;
    c.fill = GridBagConstraints.NONE;
    c.insets.top = 8;
    c.insets.bottom = 0;
    contentPanel.add(new JLabel("Build output:"), c);
    c.insets.top = 3;
    c.insets.bottom = 3;
    c.gridy++;
    c.weightx = 1;
    c.weighty = 1;
    c.fill = GridBagConstraints.BOTH;
    contentPanel.add(createOutputPanel(), c);
    // Sets the tree's initial enabled state from the radios.
    updateListEnabled();
    return contentPanel;
  }

  @Override
  protected void layoutComponents() {
    super.layoutComponents();
    LookAndFeelSetup.enableHelp(this, STEP_ID);
  }

  private JPanel createOptionsPanel() {
    JPanel panel = TabbedPaneUtils.createTitledPanel("Build Options");
    // Single column, wrapping after each checkbox, with no gap between rows.
    panel.setLayout(new MigLayout("insets 0, wrap", "[]", "[]0"));
    panel.add(verboseCheck);
    panel.add(keepTempCheck);
    panel.add(disableCompressionCheck);
    panel.add(disableSigningCheck);
    panel.add(debugInstallerCheck);
    // Kept so that setPanelEnabled and onVisibilityChanged can reach the checkboxes.
    optionsPanel = panel;
    return panel;
  }

  private JPanel createSelectionPanel() {
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setBorder(BorderFactory.createTitledBorder("Build Selection"));
    GridBagConstraints c = new GridBagConstraints();
    c.anchor = GridBagConstraints.NORTHWEST;
    c.gridx = 0;
    c.gridy = 0;
    c.insets = new Insets(0, 5, 0, 5);
    c.gridy = 0;
    c.gridx = 0;
    panel.add(buildAllRadio, c);
    c.insets.top = 0;
    c.gridy++;
    panel.add(buildSelectedRadio, c);
    c.gridy++;
    c.gridy = 0;
    c.gridx = 1;
    c.weighty = 1;
    c.weightx = 1;
    // The scroll pane spans the rows beside the two radios and fills its cell.
    c.gridheight = 3;
    c.fill = GridBagConstraints.BOTH;
    c.insets.bottom = 3;
    // Small preferred size; the fill and weights let the tree grow into the space available.
    selectionScroll.setPreferredSize(new Dimension(50, 50));
    panel.add(selectionScroll, c);
    selectionPanel = panel;
    return panel;
  }

  private JPanel createOutputPanel() {
    JPanel panel = new JPanel(new BorderLayout());
    panel.setBorder(BorderFactory.createLoweredBevelBorder());
    panel.add(outputPanel);
    return panel;
  }

  private void updateListEnabled() {
    // The tree is editable only in "Build selected" mode.
    selectionList.setEnabled(buildSelectedRadio.isSelected());
  }

  final void saveSettings() {
    MediaBuildConfig mediaBuildConfig = getContext().getProjectConfig().getBuildSection();
    // The checked media sets are stored even when build all is selected, so switching modes keeps
    // the selection.
    mediaBuildConfig.setBuildIds(CheckBoxNode.getSelectedObjects(selectedItems));
    mediaBuildConfig.setBuildAll(buildAllRadio.isSelected());
    mediaBuildConfig.setVerbose(verboseCheck.isSelected());
    mediaBuildConfig.setFaster(disableCompressionCheck.isSelected());
    mediaBuildConfig.setDisableSigning(disableSigningCheck.isSelected());
    mediaBuildConfig.setDebug(debugInstallerCheck.isSelected());
  }

  private void launchFile(String commandLine) {
    // On macOS nothing is launched.
    if (SystemInfo.isMacOs())
      return;
    try {
      if (SystemInfo.isWindows()) {
        // On Windows the file is launched directly, with its canonical parent directory as the
        // working directory.
        LaunchDescriptor desc = new LaunchDescriptor(new File(commandLine));
        LaunchHelper.launchApplication(desc.workingDirectory(new File(commandLine).getCanonicalFile().getParentFile()));
      } else {
        // Elsewhere the file runs as a /bin/sh script in xterm. For example, /tmp/out/app.sh on
        // Linux gives xterm -hold -e /bin/sh /tmp/out/app.sh, run in /tmp/out; -hold keeps the
        // window open after the script ends.
        List cmdList = new ArrayList();
        cmdList.add("xterm");
        if (SystemInfo.isLinux())
          cmdList.add("-hold");
        cmdList.add("-e");
        cmdList.add("/bin/sh");
        cmdList.add(commandLine);
        String[] cmd = (String[]) cmdList.toArray(new String[cmdList.size()]);
        Process p = Runtime.getRuntime().exec(cmd, null, new File(commandLine).getCanonicalFile().getParentFile());
        StreamConsumerThread.consumeOutput(p);
      }
    } catch (IOException e) {
      // IOException from resolving the canonical path or from starting the process ends up here.
      LookAndFeelSetup.showMessage(getContext(), "An error occurred when starting " + commandLine,
                                    JOptionPane.ERROR_MESSAGE);
    }
  }

  private void showPath(String dir) {
    if (SystemInfo.isMacOs()) {
      // macOS delegates to GUIHelper.
      GUIHelper.showPath(dir);
    } else {
      String[] cmd;
      if (SystemInfo.isWindows()) {
        // On Windows a path containing a space is replaced by its short path name before it is
        // passed to explorer as "/e,<dir>".
        if (dir.indexOf(' ') > -1)
          dir = FolderInfo.getShortPathName(dir);
        cmd = new String[]{"explorer.exe", "/e," + dir};
      } else {
        // The working directory passed to exec is dir, so "." opens it with xdg-open. If xdg-open
        // exits non-zero, an xterm is started there.
        cmd = new String[]{"/bin/sh", "-c", "xdg-open .;  if [ $? -ne 0 ]; then xterm; fi"};
      }
      try {
        // A directory that does not exist makes exec fail with IOException, which is reported in a
        // dialog.
        Runtime.getRuntime().exec(cmd, null, new File(dir));
      } catch (IOException e) {
        LookAndFeelSetup.showMessage(getContext(), "An error occurred when trying to show " + dir,
                                      JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  private void resetPaths() {
    // Leaves exactly one empty prefix, so messages logged before any onStart have no prefix.
    pathStack.removeAllElements();
    pathStack.push("");
    logView.clearText();
  }
}

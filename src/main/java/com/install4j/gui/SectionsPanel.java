/*
 * Holds the six step views as cards, next to a list of section actions drawn over a background
 * image. Choosing a list entry fires that entry's action, and showSection keeps the list
 * selection, the visible card and currentView in step. Cards are keyed by view class name, which
 * findView and showSection rely on. The order of the views array fixes each view's previous, own
 * and next actions, and each bulk method forwards one call to all six views.
 */
package com.install4j.gui;

import com.welneria.framework.gui.FillingLayeredPane;
import com.install4j.LookAndFeelSetup;
import com.install4j.gui.actions.BuildViewAction;
import com.install4j.gui.actions.FilesViewAction;
import com.install4j.gui.actions.GeneralSettingsAction;
import com.install4j.gui.actions.InstallerViewAction;
import com.install4j.gui.actions.LaunchersViewAction;
import com.install4j.gui.actions.MediaViewAction;
import com.install4j.gui.actions.StopBuildAction;
import com.install4j.gui.actions.ViewSwitchAction;
import com.install4j.gui.views.BuildStepView;
import com.install4j.gui.views.FilesStepView;
import com.install4j.gui.views.GeneralStepView;
import com.install4j.gui.views.InstallerStepView;
import com.install4j.gui.views.LauncherStepView;
import com.install4j.gui.views.MediaStepView;
import com.install4j.gui.views.NavigationPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SectionsPanel extends JPanel implements ListSelectionListener {

    static final Icon sectionsIcon = LookAndFeelSetup.loadIcon("sections.png");
    private static final int SECTION_COUNT = 6;
    /**
     * Serves as the preferred and minimum size of the list scroll pane, and as the preferred size
     * of the layered pane that holds it.
     */
    private static final Dimension listSize = new Dimension(130, 100);
    static final Dimension compactSize = new Dimension(100, 70);

    /**
     * Filled in step order by createViews; every loop runs over all SECTION_COUNT slots, so each
     * slot must be set.
     */
    private NavigationPanel[] views = new NavigationPanel[SECTION_COUNT];

    private NavigationPanel currentView;
    /**
     * This is null until the first call to showSection, so the constructor's own call always gets
     * past the guard.
     */
    private ViewSwitchAction selectedSection;
    private CardLayout cardLayout;
    private JPanel cardPanel;
    private JList sectionList;
    private JScrollPane listScroll;
    private MainFrame frame;

    public SectionsPanel(MainFrame frame) {
        this.frame = frame;
        createViews();
        layoutPanel();
        registerListeners();
    }

    public void valueChanged(ListSelectionEvent e) {
        // The list is built only from ViewSwitchAction items, so this cast holds.
        final ViewSwitchAction a = (ViewSwitchAction)sectionList.getSelectedValue();
        // Fires the selected action as if it were invoked, with the list as source, id 0 and no
        // command.
        a.actionPerformed(new ActionEvent(sectionList, 0, null));
        LookAndFeelSetup.setStatusText(sectionList, currentView.getTitle());
    }

    public String getStatusText() {
        // While the list has focus the step title is shown; otherwise the view's current title is
        // shown, falling back to the step title when that is null.
        if (sectionList.hasFocus()) {
            return currentView.getTitle();
        }
        String s = currentView.getCurrentTitle();
        return s != null ? s : currentView.getTitle();
    }

    public NavigationPanel findView(Class clazz) {
        for (int i = 0; i < SECTION_COUNT; i++) {
            // Matches the exact class only, so a subclass of clazz is not found, and no match
            // returns null.
            if (views[i].getClass() == clazz)
                return (NavigationPanel)clazz.cast(views[i]);
        }
        return null;
    }

    /**
     * Shows the view of the class as its section action does, without the status refresh.
     */
    public NavigationPanel showView(Class clazz) {
        // clazz must name one of the six view classes, because the found view is used right away.
        NavigationPanel view = findView(clazz);
        showSection(clazz, view.getSubmitAction());
        return view;
    }

    /**
     * The help topic of the workspace, the overview of the steps.
     */
    public String getHelpBroker() {
        return "install4j.steps";
    }

    public void refreshCurrentView() {
        if (currentView != null)
            currentView.refresh();
    }

    public void showSection(Class clsref, ViewSwitchAction action) {
        // Repeating the current action does nothing, skipping both the onLeave round and the
        // refresh. Because selectedSection is set before the list selection changes, a path back
        // through the selection listener with the same action returns here at once.
        if (selectedSection == action) {
            return;
        }
        selectedSection = action;

        // onLeave runs on every view before the switch, including the view being left.
        refreshAllViews();

        sectionList.setSelectedValue(action, true);
        // This uses the same class-name key under which layoutPanel added the card.
        cardLayout.show(cardPanel, clsref.getName());

        NavigationPanel nv = findView(clsref);
        if (nv != currentView) {
            currentView = nv;
            currentView.refresh();
        }
        sectionList.requestFocus();
    }

    public void setAllViewsVisible(boolean enable) {
        for (int i = 0; i < SECTION_COUNT; i++)
            views[i].setPanelEnabled(enable);
    }

    public void setAllViewsEnabled(boolean enable) {
        for (int i = 0; i < SECTION_COUNT; i++)
            views[i].onVisibilityChanged(enable);
    }

    public void refreshAllViews() {
        for (int i = 0; i < SECTION_COUNT; i++)
            views[i].onLeave();
    }

    /**
     * Disables every view through propagateEnabled(false) and refreshes the current one; the
     * frame's status is refreshed only while the stop-build action is disabled.
     */
    public void leaveViews() {
        for (int i = 0; i < SECTION_COUNT; i++)
            views[i].propagateEnabled(false);
        currentView.refresh();
        if (!((StopBuildAction)frame.getAction(StopBuildAction.class)).isEnabled())
            frame.refreshStatus();
    }

    public void activateAllViews() {
        for (int i = 0; i < SECTION_COUNT; i++)
            views[i].propagateEnabled(true);
    }

    private void createViews() {
        final ViewSwitchAction[] actions = new ViewSwitchAction[] {
            (ViewSwitchAction)frame.getAction(GeneralSettingsAction.class),
            (ViewSwitchAction)frame.getAction(FilesViewAction.class),
            (ViewSwitchAction)frame.getAction(LaunchersViewAction.class),
            (ViewSwitchAction)frame.getAction(InstallerViewAction.class),
            (ViewSwitchAction)frame.getAction(MediaViewAction.class),
            (ViewSwitchAction)frame.getAction(BuildViewAction.class)};

        // Each view gets the previous, own and next step actions, with null before the first step
        // and after the last; for example, views[2] gets the files, launchers and installer
        // actions.
        views[0] = new GeneralStepView(frame, null, actions[0], actions[1]);
        views[1] = new FilesStepView(frame, actions[0], actions[1], actions[2]);
        views[2] = new LauncherStepView(frame, actions[1], actions[2], actions[3]);
        views[3] = new InstallerStepView(frame, actions[2], actions[3], actions[4]);
        views[4] = new MediaStepView(frame, actions[3], actions[4], actions[5]);
        views[5] = new BuildStepView(frame, actions[4], actions[5], null);
        currentView = views[0];

        cardLayout = new CardLayout();
        cardPanel = new JPanel(cardLayout);

        // The list holds the same action instances the views were given, so
        // setSelectedValue(action) in showSection finds its entry by equality.
        this.sectionList = new JList<ViewSwitchAction>(actions);
        sectionList.setCellRenderer(new ItemCellRenderer(this));
        sectionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The list, its viewport and the scroll pane are all non-opaque, so the image layer behind
        // them shows through.
        sectionList.setOpaque(false);

        this.listScroll = new JScrollPane(sectionList);
        listScroll.getViewport().setOpaque(false);
        listScroll.setOpaque(false);

        listScroll.setBorder(BorderFactory.createEtchedBorder());
        listScroll.setPreferredSize(listSize);
        listScroll.setMinimumSize(listSize);
        listScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    }

    private void layoutPanel() {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(1, 2, 2, 1));

        for (int i = 0; i < SECTION_COUNT; i++) {
            final NavigationPanel view = views[i];
            cardPanel.add(view, view.getClass().getName());
        }

        add(createSectionPane(), BorderLayout.WEST);
        add(cardPanel, BorderLayout.CENTER);

        // The views start disabled before the first section is shown. This showSection call comes
        // before registerListeners, so its selection change does not reach valueChanged.
        leaveViews();
        showSection(currentView.getClass(), views[0].getSubmitAction());
    }

    private void registerListeners() {
        sectionList.getSelectionModel().addListSelectionListener(this);
    }

    private JComponent createSectionPane() {
        final JLayeredPane res = new FillingLayeredPane();
        res.setPreferredSize(listSize);

        final ImageLayoutPanel ilp = new ImageLayoutPanel(this);

        final javax.swing.JPanel lay = new JPanel(new BorderLayout());
        lay.setOpaque(false);
        lay.add(listScroll, BorderLayout.CENTER);

        // The image panel sits on the lower default layer, and the list panel on the higher
        // palette layer draws over it.
        res.add(ilp, JLayeredPane.DEFAULT_LAYER);
        res.add(lay, JLayeredPane.PALETTE_LAYER);
        return res;
    }
}

package com.install4j;


import com.app.splash.ConfigContext;
import com.install4j.config.ProjectConfig2;
import com.install4j.config.UserSettings;
import com.install4j.config.LicenseDialog;
import com.install4j.config.LicenseKeyPanel;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.MainFrame;
import com.install4j.gui.actions.CreateJreBundleAction;
import com.install4j.gui.actions.DownloadJreAction;
import com.install4j.gui.jrebundle.JreBundleWizard;
import com.install4j.gui.jredownload.JreBundle;
import com.install4j.gui.jredownload.JreDownloadWizard;
import com.install4j.gui.jredownload.JreListFetcher;
import com.install4j.gui.jredownload.JreRegistry;
import com.install4j.gui.views.fileset.EntryWizard;
import com.install4j.gui.views.fileset.FileSetTreePanel;
import com.install4j.gui.views.launcher.LauncherWizard;
import com.install4j.gui.views.media.MediaFileWizard;
import com.install4j.runtime.installer.frontend.GUIHelper;
import com.melmedor.LauncherBase;
import com.jidesoft.grid.PropertyTable;
import com.jidesoft.grid.PropertyTableModel;
import com.welneria.framework.gui.ErrorDialog;
import com.welneria.framework.gui.tree.CheckBoxTree;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The process side of IdeStartIT, run on the home's lib/ jars. Prints what it sees as "key=value"
 * lines on stdout and ends with 0 once it has seen it, 2 if nothing came within 90 s, 3 if the
 * start threw or showed its error dialog.
 *
 * <p>"licence": the IDE's main (Install4JGUI) as the program starts; with no key it asks for one.
 * <p>"window": what the IDE does once a key is accepted, the way Install4JGUI.main and
 * LauncherBase.start do it: the application instance, its directories, its GUI set-up and the new
 * project, then IdeStarter on the event thread; the licence check and the key dialog, which come
 * between them in the program, are the one part left out. With a project file, the window opens
 * that project.
 * <p>"build PROJECT": the same with the project, then its build as the Build button starts it.
 * <p>"report PROJECT": the same with the project, then its report as the Project Report button
 * writes it.
 * <p>"launcher PROJECT": the same with the project, then Steps > Launchers, Launcher > New
 * Launcher, the wizard walked with its own buttons (Next once with no executable name), the
 * project saved by Project > Save Project and built by the Build view's Start Build.
 * <p>"download LOCATION_URL": the window with the JRE download server's location URL set to the one
 * given, then Download JREs as its button opens it, and its wizard walked to its end.
 * <p>"apidocs": the main window with a new project, then the page that Help > Show API
 * documentation opens.
 * <p>"exclusions DIR": the main window with a new project, then the Files step's Add Files and
 * Directories wizard on the directory DIR up to its "Excluded files and directories" page.
 * <p>"jrebundle JRE": the main window with a new project, then the Create a JRE Bundle wizard
 * walked to its end on the Java home JRE with its default choices and a custom Java version.
 * <p>"reopen PROJECT": the window with the project, then Launcher > Edit Launcher on its first
 * launcher closed with Finish and OK, then Launcher > New Launcher.
 * <p>"media PROJECT": the window with the project, then Media > New Media file finished on its type
 * page, the first media file edited up to its Bundled JRE step, closed there with Finish and OK,
 * and the project saved.
 */
public final class IdeStart {

    private static volatile boolean projectNamed;
    private static boolean buildStarted;
    private static boolean reportStarted;
    private static File wizardInput;
    private static int wizardStep;
    private static boolean downloadStarted;
    private static String downloadListed;

    public static void main(String[] args) {
        try {
            start(args);
        } catch (Throwable e) {
            // the program's standard error goes to its error log: the report goes to stdout
            System.out.println("error in the start:");
            e.printStackTrace(System.out);
            System.out.flush();
            Runtime.getRuntime().halt(3);
        }
    }

    private static void start(String[] args) throws Exception {
        if (args.length == 1 && args[0].equals("licence")) {
            startWatcher(IdeStart::licenceDialog);
            Install4JGUI.main(new String[0]);
        } else if (args.length >= 1 && (args[0].equals("window") || args[0].equals("apidocs")) || args.length == 2 && (args[0].equals("build") || args[0].equals("report")
                || args[0].equals("launcher") || args[0].equals("download") || args[0].equals("exclusions") || args[0].equals("jrebundle")
                || args[0].equals("reopen") || args[0].equals("media"))) {
            startWatcher(args[0].equals("build") ? IdeStart::build : args[0].equals("report") ? IdeStart::report
                    : args[0].equals("launcher") ? IdeStart::newLauncher : args[0].equals("download") ? IdeStart::download
                    : args[0].equals("apidocs") ? IdeStart::apiDocs : args[0].equals("exclusions") ? IdeStart::exclusions
                    : args[0].equals("jrebundle") ? IdeStart::jreBundle : args[0].equals("reopen") ? IdeStart::reopenLauncher
                    : args[0].equals("media") ? IdeStart::mediaFinish : IdeStart::mainWindow);
            if (args[0].equals("download")) {
                // the setting, as -D gives it on the command line
                System.setProperty(JreListFetcher.LOCATION_URL_PROPERTY, args[1]);
                args = new String[] {"download"};
            } else if (args[0].equals("exclusions") || args[0].equals("jrebundle")) {
                // the directory that the wizard is given, with a new project
                wizardInput = new File(args[1]);
                args = new String[] {args[0]};
            }
            open(args.length == 2 ? args[1] : null);
        } else {
            System.out.println("usage: IdeStart licence|window [PROJECT]|build PROJECT|report PROJECT|launcher PROJECT|download LOCATION_URL|apidocs|exclusions DIR|jrebundle JRE|reopen PROJECT|media PROJECT");
            System.exit(1);
        }
    }

    /**
     * The IDE started as open does it, with the check polled; a start that throws is reported as
     * main reports it.
     */
    static void run(Check check, String project) {
        try {
            startWatcher(check);
            open(project);
        } catch (Throwable e) {
            System.out.println("error in the start:");
            e.printStackTrace(System.out);
            System.out.flush();
            Runtime.getRuntime().halt(3);
        }
    }

    /**
     * The main window once it shows the project named at the start, else null.
     */
    static MainFrame projectFrame() {
        Install4JApplication application = Install4JApplication.getInstance();
        MainFrame frame = application == null || application.windows.isEmpty() ? null : (MainFrame) application.windows.get(0);
        return frame != null && frame.isShowing() && !frame.getProjectConfig().isTemplate() ? frame : null;
    }

    /**
     * Closes the evaluation notice that comes before a build, if it shows; true if it did.
     */
    static boolean closeEvaluationNotice() {
        Window notice = shownWindow(LicenseDialog.class);
        if (notice != null) {
            notice.dispose();
        }
        return notice != null;
    }

    /**
     * The IDE's start behind the licence check, with the project file given (null: a new project).
     */
    static void open(String project) throws Exception {
        Locale.setDefault(new Locale("en"));
        Install4JApplication.createInstance(true);
        Install4JApplication application = Install4JApplication.getInstance();
        application.setupErrorLog();
        application.initDirs(null);
        projectNamed = project != null;
        if (projectNamed) {
            // the project file named on the command line (LauncherBase.start)
            Field configFile = LauncherBase.class.getDeclaredField("configFile");
            configFile.setAccessible(true);
            configFile.set(application, project);
        }
        // here the program checks the licence (LauncherBase.start) ...
        application.initGui();
        ConfigContext config = application.parseConfig(null);
        application.postLoad(config);
        GUIHelper.setBrowserExecutable(UserSettings.getInstance().getBrowserCommand());
        // ... and asks for a key if there is none (Install4JApplication.showMainWindow)
        SwingUtilities.invokeLater(new IdeStarter(application));
    }

    /**
     * Polls the windows on the event thread until the check gives a report.
     */
    static void startWatcher(Check check) {
        Thread watcher = new Thread(() -> {
            long end = System.currentTimeMillis() + 90_000;
            try {
                while (System.currentTimeMillis() < end) {
                    Thread.sleep(250);
                    AtomicReference<String> report = new AtomicReference<>();
                    SwingUtilities.invokeAndWait(() -> report.set(check.report()));
                    if (report.get() != null) {
                        System.out.println(report.get());
                        System.out.flush();
                        Runtime.getRuntime().halt(report.get().startsWith("error") ? 3 : 0);
                    }
                }
                SwingUtilities.invokeAndWait(() -> System.out.println("timeout, windows shown:" + shownWindows()));
            } catch (Exception e) {
                e.printStackTrace(System.out);
            }
            System.out.flush();
            Runtime.getRuntime().halt(2);
        }, "IdeStart watcher");
        watcher.setDaemon(true);
        watcher.start();
    }

    interface Check {
        String report();
    }

    private static String licenceDialog() {
        String error = errorDialog();
        if (error != null) {
            return error;
        }
        for (Window window : Window.getWindows()) {
            if (window instanceof LicenseKeyPanel && window.isShowing()) {
                return "licenceDialog=" + ((Dialog) window).getTitle() + "\nmodal=" + ((Dialog) window).isModal()
                        + "\nmainWindows=" + mainFrames();
            }
        }
        return null;
    }

    private static String mainWindow() {
        String error = errorDialog();
        if (error != null) {
            return error;
        }
        Install4JApplication application = Install4JApplication.getInstance();
        if (application == null || application.windows.isEmpty()) {
            return null;
        }
        MainFrame frame = (MainFrame) application.windows.get(0);
        if (!frame.isShowing()) {
            return null;
        }
        ProjectConfig2 project = frame.getProjectConfig();
        if (projectNamed && project.isTemplate()) {
            // the named project is loaded once the window is open
            return null;
        }
        List applications = project.getInstallerSection().getApplications();
        int builtIn = 0;
        for (Object application1 : applications) {
            if (!((ApplicationConfig) application1).isUserApplication()) {
                builtIn++;
            }
        }
        return "title=" + frame.getTitle() + "\nmainWindows=" + mainFrames() + "\nnewProject=" + project.isTemplate()
                + "\nprojectFile=" + project.getFile() + "\nbuiltInApplications=" + builtIn
                + "\nlicenceDialogs=" + count(LicenseKeyPanel.class);
    }

    /**
     * Starts a build of the opened project as the Build button does, closes the evaluation notice
     * that comes before it and reports the media directory once updates.xml is written.
     */
    private static String build() {
        String error = errorDialog();
        if (error != null) {
            return error;
        }
        for (Window window : Window.getWindows()) {
            if (window.isShowing() && window instanceof LicenseDialog) {
                window.dispose();
            } else if (window.isShowing() && window instanceof Dialog && "Warning".equals(((Dialog) window).getTitle())) {
                return "error, the build was refused:" + shownWindows();
            }
        }
        Install4JApplication application = Install4JApplication.getInstance();
        if (application == null || application.windows.isEmpty()) {
            return null;
        }
        MainFrame frame = (MainFrame) application.windows.get(0);
        ProjectConfig2 project = frame.getProjectConfig();
        if (!frame.isShowing() || project.isTemplate()) {
            return null;
        }
        if (!buildStarted) {
            buildStarted = true;
            // later, so that the evaluation notice it shows first does not hold up this check
            SwingUtilities.invokeLater(() -> frame.startBuild(false));
            return null;
        }
        File media = new File(project.getFile().getParentFile(), "media");
        String[] files = media.list();
        if (files == null || !Arrays.asList(files).contains("updates.xml")) {
            return null;
        }
        Arrays.sort(files);
        return "media=" + String.join(",", files);
    }

    /**
     * Starts the project report as the Project Report button does, chooses report.html beside the
     * project in its file chooser and reports once the report is written to its end.
     */
    private static String report() {
        String error = errorDialog();
        if (error != null) {
            return error;
        }
        Install4JApplication application = Install4JApplication.getInstance();
        if (application == null || application.windows.isEmpty()) {
            return null;
        }
        MainFrame frame = (MainFrame) application.windows.get(0);
        ProjectConfig2 project = frame.getProjectConfig();
        if (!frame.isShowing() || project.isTemplate()) {
            return null;
        }
        File report = new File(project.getFile().getParentFile(), "report.html");
        if (!reportStarted) {
            reportStarted = true;
            SwingUtilities.invokeLater(() -> new HtmlReportExporter(frame).exportReport(project));
            return null;
        }
        for (Window window : Window.getWindows()) {
            JFileChooser chooser = window.isShowing() && window instanceof Container ? findChooser((Container) window) : null;
            if (chooser != null) {
                chooser.setSelectedFile(report);
                chooser.approveSelection();
                return null;
            }
        }
        try {
            return report.isFile() && Files.readString(report.toPath()).endsWith("</html>\n") ? "report=" + Files.readString(report.toPath()) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Opens the JRE download wizard as the Download JREs button does, then goes on as a user: Next
     * on the welcome page, every listed JRE checked with the space key and Next, Finish once they
     * are downloaded; reports the listed JREs and, once the wizard is closed, the IDE's JRE bundles.
     */
    private static String download() {
        String error = errorDialog();
        if (error != null) {
            return error;
        }
        Install4JApplication application = Install4JApplication.getInstance();
        if (application == null || application.windows.isEmpty()) {
            return null;
        }
        MainFrame frame = (MainFrame) application.windows.get(0);
        if (!frame.isShowing()) {
            return null;
        }
        if (!downloadStarted) {
            downloadStarted = true;
            // later, since the wizard is modal
            SwingUtilities.invokeLater(() -> frame.getAction(DownloadJreAction.class).actionPerformed(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, null)));
            return null;
        }
        JreDownloadWizard wizard = null;
        for (Window window : Window.getWindows()) {
            if (window.isShowing() && window instanceof JreDownloadWizard) {
                wizard = (JreDownloadWizard) window;
            } else if (window.isShowing() && window instanceof Dialog) {
                return "error, a message:" + shownWindows();
            }
        }
        if (wizard != null) {
            String step = wizard.getCurrentStep();
            if (step.equals("selectJREs") && downloadListed == null) {
                CheckBoxTree tree = find(wizard, CheckBoxTree.class, null);
                List<String> listed = new ArrayList<>();
                for (int row = 0; row < tree.getRowCount(); row++) {
                    tree.setSelectionRow(row);
                    tree.getActionMap().get("toggleCheckBox").actionPerformed(new ActionEvent(tree, ActionEvent.ACTION_PERFORMED, " "));
                    listed.add(((JreBundle) ((DefaultMutableTreeNode) tree.getPathForRow(row).getLastPathComponent()).getUserObject()).getBaseName());
                }
                downloadListed = String.join(",", listed);
            }
            AbstractButton button = find(wizard, AbstractButton.class, step.equals("finished") ? "Finish" : "Next >");
            if (button != null) {
                button.doClick();
            }
            return null;
        }
        if (downloadListed == null) {
            return null;
        }
        List<String> files = new ArrayList<>();
        for (Object bundle : JreRegistry.getInstance().getBundles()) {
            files.add(JreRegistry.getInstance().findBundleFile(((JreBundle) bundle).getBaseName()).getPath());
        }
        return "listed=" + downloadListed + "\nbundles=" + String.join(",", files);
    }

    private static int launcherStage;
    private static String emptyNameMessage;

    /**
     * Adds a launcher through the IDE's menus and the launcher wizard's own buttons, one action a
     * poll (each later on the event thread, as a modal wizard or dialog holds up the one that
     * opens it), saves the project and builds it; reports the wizard's message for an empty
     * executable name and the media directory once updates.xml is written.
     */
    private static String newLauncher() {
        String error = errorDialog();
        if (error != null) {
            return error;
        }
        Install4JApplication application = Install4JApplication.getInstance();
        if (application == null || application.windows.isEmpty()) {
            return null;
        }
        MainFrame frame = (MainFrame) application.windows.get(0);
        ProjectConfig2 project = frame.getProjectConfig();
        if (!frame.isShowing() || project.isTemplate()) {
            return null;
        }
        LauncherWizard wizard = null;
        Dialog dialog = null;
        for (Window window : Window.getWindows()) {
            if (window.isShowing() && window instanceof LauncherWizard) {
                wizard = (LauncherWizard) window;
            } else if (window.isShowing() && window instanceof Dialog && ((Dialog) window).isModal()) {
                dialog = (Dialog) window;
            }
        }
        if (dialog instanceof LicenseDialog) {
            // the evaluation notice before a build
            dialog.dispose();
            return null;
        }
        switch (launcherStage) {
            case 0:
                click(menuItem(frame, "Steps", "Launchers"));
                break;
            case 1:
                click(menuItem(frame, "Launcher", "New Launcher"));
                break;
            case 2:
                // Next on the type page, then on the executable page with no name entered
                click(wizard == null ? null : find(wizard, AbstractButton.class, "Next >"));
                if (wizard == null || !"executable".equals(wizard.getCurrentStep())) {
                    return null;
                }
                break;
            case 3:
                JLabel message = find(wizard, JLabel.class, "Please enter the name of the executable.");
                if (message == null) {
                    return null;
                }
                emptyNameMessage = message.getText();
                field(wizard, "Executable name:").setText("hello");
                break;
            case 4:
                if (dialog != null) {
                    // the class path entry dialog, where Archive is chosen
                    find(dialog, AbstractButton.class, "Archive").doClick();
                    find(dialog, JTextField.class, null).setText("lib/hello.jar");
                    click(find(dialog, AbstractButton.class, "OK"));
                    launcherStage++;
                    return null;
                }
                if ("java".equals(wizard.getCurrentStep())) {
                    field(wizard, "Main class:").setText("hello.Main");
                    click(find(wizard, AbstractButton.class, "Add class path entry"));
                    return null;
                }
                click(find(wizard, AbstractButton.class, "Next >"));
                return null;
            case 5:
                AbstractButton ok = find(wizard, AbstractButton.class, "OK");
                click(ok != null ? ok : find(wizard, AbstractButton.class, "Next >"));
                if (ok == null) {
                    return null;
                }
                break;
            case 6:
                if (wizard != null || project.getLauncherSection().getLaunchers().isEmpty()) {
                    return null;
                }
                click(menuItem(frame, "Project", "Save Project"));
                break;
            case 7:
                click(menuItem(frame, "Steps", "Build"));
                break;
            case 8:
                click(find(frame, AbstractButton.class, "Start Build"));
                break;
            default:
                String[] files = new File(project.getFile().getParentFile(), "media").list();
                if (files == null || !Arrays.asList(files).contains("updates.xml")) {
                    return null;
                }
                Arrays.sort(files);
                return "emptyNameMessage=" + emptyNameMessage + "\nmedia=" + String.join(",", files);
        }
        launcherStage++;
        return null;
    }

    static void click(AbstractButton button) {
        if (button != null && button.isEnabled()) {
            SwingUtilities.invokeLater(button::doClick);
        }
    }

    static JMenuItem menuItem(MainFrame frame, String menu, String item) {
        for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
            JMenu found = frame.getJMenuBar().getMenu(i);
            for (int j = 0; found.getText().equals(menu) && j < found.getItemCount(); j++) {
                if (found.getItem(j) != null && item.equals(found.getItem(j).getText())) {
                    return found.getItem(j);
                }
            }
        }
        throw new IllegalStateException("no menu item " + menu + " > " + item);
    }

    /**
     * The field that follows a label in its panel.
     */
    static JTextField field(Container container, String label) {
        JLabel found = find(container, JLabel.class, label);
        List<Component> siblings = Arrays.asList(found.getParent().getComponents());
        Component next = siblings.get(siblings.indexOf(found) + 1);
        return next instanceof JTextField ? (JTextField) next : find((Container) next, JTextField.class, null);
    }

    /**
     * A showing component of the type, with the text given (null: any).
     */
    static <T extends Component> T find(Container container, Class<T> type, String text) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component) && component.isShowing() && (text == null
                    || text.equals(component instanceof JLabel ? ((JLabel) component).getText() : ((AbstractButton) component).getText()))) {
                return type.cast(component);
            }
            T found = component instanceof Container ? find((Container) component, type, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String apiDocs() {
        if (!shownWindows().contains("MainFrame")) {
            return errorDialog();
        }
        // the file that ApiDocsAction hands to the browser
        File page = new File(Install4JApplication.getInstance().getJavadocDir(), "overview-summary.html");
        return "apiDocs=" + page + (page.isFile() ? "" : " (missing)");
    }

    /**
     * Opens the files wizard as the Files step's add action does, enters the directory on its
     * directory page, goes on to the excluded files and reports the tree there once it is loaded.
     */
    private static String exclusions() {
        String error = errorDialog();
        Window wizard = shownWindow(EntryWizard.class);
        if (error != null || wizardStep == 0 && !shownWindows().contains("MainFrame")) {
            return error;
        }
        MainFrame frame = (MainFrame) Install4JApplication.getInstance().windows.get(0);
        if (wizardStep == 0) {
            // the Files step, chosen in the list of steps
            ((JList) find(frame, JList.class, 0)).setSelectedIndex(1);
        } else if (wizardStep == 1) {
            FileSetTreePanel files = (FileSetTreePanel) find(frame, FileSetTreePanel.class, 0);
            if (files == null) {
                return null;
            }
            SwingUtilities.invokeLater(() -> files.getInsertAction().actionPerformed(null));
        } else if (wizardStep == 2 && wizard != null) {
            ((EntryWizard) wizard).goNext();
            ((JTextField) find(wizard, JTextField.class, 0)).setText(wizardInput.getPath());
            ((EntryWizard) wizard).goNext();
            ((EntryWizard) wizard).goNext();
        } else if (wizardStep > 2) {
            // the second tree of the window, after the step index
            JTree tree = (JTree) find(wizard, JTree.class, 1);
            List<String> rows = new ArrayList<>();
            for (int i = 0; i < tree.getRowCount(); i++) {
                rows.add(tree.getPathForRow(i).getLastPathComponent().toString());
            }
            return rows.isEmpty() || rows.get(0).contains("Please wait") ? null : "excludedFilesTree=" + String.join(",", rows);
        } else {
            return null;
        }
        wizardStep++;
        return null;
    }

    /**
     * Runs Create a JRE Bundle as its menu item does and walks its pages with the Next button:
     * the JRE, the default output directory, a custom Java version; reports the finished page once
     * it shows its Finish button.
     */
    private static String jreBundle() {
        String error = errorDialog();
        Window wizard = shownWindow(JreBundleWizard.class);
        for (Window window : Window.getWindows()) {
            if (error == null && window.isShowing() && window instanceof JDialog && window != wizard) {
                JLabel message = (JLabel) find(window, JLabel.class, 0);
                error = "error, a message:" + shownWindows() + (message != null ? "\n" + message.getText() : "");
            }
        }
        if (error != null || wizardStep == 0 && !shownWindows().contains("MainFrame")) {
            return error;
        }
        if (wizardStep == 0) {
            MainFrame frame = (MainFrame) Install4JApplication.getInstance().windows.get(0);
            SwingUtilities.invokeLater(() -> new CreateJreBundleAction(frame).actionPerformed(null));
        } else if (wizard == null) {
            return null;
        } else if (wizardStep == 2) {
            ((JTextField) find(wizard, JTextField.class, 0)).setText(wizardInput.getPath());
        } else if (wizardStep == 4) {
            ((JCheckBox) find(wizard, JCheckBox.class, 0)).doClick();
            ((JTextField) find(wizard, JTextField.class, 0)).setText("1.2.3");
        } else if (wizardStep == 5) {
            JButton finish = (JButton) find(wizard, JButton.class, -1);
            JTextField path = (JTextField) find(wizard, JTextField.class, 0);
            return finish != null && finish.getText().equals("Finish") ? "bundle=" + path.getText() : null;
        }
        if (wizardStep > 0) {
            JButton next = (JButton) find(wizard, JButton.class, -1);
            SwingUtilities.invokeLater(() -> next.doClick());
        }
        wizardStep++;
        return null;
    }

    private static String editedStep;

    /**
     * Edit Launcher on the project's first launcher, Finish and OK, then New Launcher; reports the
     * step that each opening of the wizard shows first.
     */
    private static String reopenLauncher() {
        String error = errorDialog();
        if (error != null || !shownWindows().contains("MainFrame")) {
            return error;
        }
        MainFrame frame = (MainFrame) Install4JApplication.getInstance().windows.get(0);
        LauncherWizard wizard = (LauncherWizard) shownWindow(LauncherWizard.class);
        AbstractButton button = wizard == null ? null : find(wizard, AbstractButton.class, wizardStep == 2 ? "Finish" : "OK");
        if (wizardStep == 0) {
            click(menuItem(frame, "Steps", "Launchers"));
        } else if (wizardStep == 1) {
            // the launcher after the "New launcher" cell of the launcher list, once it is listed
            JList launchers = (JList) find(frame, JList.class, 1);
            if (launchers.getModel().getSize() < 2) {
                return null;
            }
            launchers.setSelectedIndex(1);
            click(menuItem(frame, "Launcher", "Edit Launcher"));
        } else if (wizardStep == 2 || wizardStep == 3) {
            if (button == null) {
                return null;
            }
            editedStep = wizardStep == 2 ? wizard.getCurrentStep() : editedStep;
            click(button);
        } else if (wizardStep == 4 && wizard == null) {
            click(menuItem(frame, "Launcher", "New Launcher"));
        } else {
            return wizard == null || wizardStep == 4 ? null : "edit=" + editedStep + "\nnew=" + wizard.getCurrentStep();
        }
        wizardStep++;
        return null;
    }

    /**
     * New Media file with the installer type Windows and Finish on the type page, OK; then Edit
     * Media file on the first media file, Next up to the Bundled JRE step, its first listed bundle
     * chosen, Finish and OK; then Project > Save Project. Reports once the project is saved.
     */
    private static String mediaFinish() {
        String error = errorDialog();
        if (error != null || !shownWindows().contains("MainFrame")) {
            return error;
        }
        MainFrame frame = (MainFrame) Install4JApplication.getInstance().windows.get(0);
        MediaFileWizard wizard = (MediaFileWizard) shownWindow(MediaFileWizard.class);
        AbstractButton ok = wizard == null ? null : find(wizard, AbstractButton.class, "OK");
        if (wizardStep == 0) {
            click(menuItem(frame, "Steps", "Media"));
        } else if (wizardStep == 1) {
            click(menuItem(frame, "Media", "New Media file"));
        } else if (wizardStep == 2 && wizard != null) {
            // installer type Windows
            find(wizard, JComboBox.class, null).setSelectedIndex(1);
            click(find(wizard, AbstractButton.class, "Finish"));
        } else if ((wizardStep == 3 || wizardStep == 6) && ok != null) {
            click(ok);
        } else if (wizardStep == 4 && wizard == null) {
            ((JList) find(frame, JList.class, 1)).setSelectedIndex(1);
            click(menuItem(frame, "Media", "Edit Media file"));
        } else if (wizardStep == 5 && wizard != null) {
            AbstractButton bundle = find(wizard, AbstractButton.class, "Bundle the following JRE:");
            if (bundle == null) {
                click(find(wizard, AbstractButton.class, "Next >"));
                return null;
            }
            bundle.doClick();
            find(wizard, JComboBox.class, null).setSelectedIndex(2);
            click(find(wizard, AbstractButton.class, "Finish"));
        } else if (wizardStep == 7 && wizard == null) {
            click(menuItem(frame, "Project", "Save Project"));
        } else {
            try {
                // written to its end, with the media files' JRE settings
                String saved = Files.readString(frame.getProjectConfig().getFile().toPath());
                return wizardStep == 8 && saved.contains("includedJRE") && saved.trim().endsWith("</install4j>") ? "saved" : null;
            } catch (IOException e) {
                return null;
            }
        }
        wizardStep++;
        return null;
    }

    static Window shownWindow(Class<?> type) {
        for (Window window : Window.getWindows()) {
            if (type.isInstance(window) && window.isShowing()) {
                return window;
            }
        }
        return null;
    }

    /**
     * The showing component of the type with the given index in the container; with -1, a button
     * "Next >" or "Finish".
     */
    static Component find(Container container, Class<?> type, int index) {
        List<Component> found = new ArrayList<>();
        collect(container, type, found);
        for (Component component : found) {
            String text = component instanceof JButton ? ((JButton) component).getText() : "";
            if (index == -1 && (text.equals("Next >") || text.equals("Finish")) || index == 0) {
                return component;
            }
            if (index > 0) {
                index--;
            }
        }
        return null;
    }

    static void collect(Container container, Class<?> type, List<Component> found) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component) && component.isShowing()) {
                found.add(component);
            }
            if (component instanceof Container) {
                collect((Container) component, type, found);
            }
        }
    }

    static JFileChooser findChooser(Container container) {
        for (Component component : container.getComponents()) {
            if (component instanceof JFileChooser) {
                return (JFileChooser) component;
            }
            JFileChooser chooser = component instanceof Container ? findChooser((Container) component) : null;
            if (chooser != null) {
                return chooser;
            }
        }
        return null;
    }

    static String errorDialog() {
        for (Window window : Window.getWindows()) {
            if (window instanceof ErrorDialog && window.isShowing()) {
                return "error dialog shown:" + shownWindows();
            }
        }
        return null;
    }

    private static int mainFrames() {
        return count(MainFrame.class);
    }

    /**
     * The tool bar's button of the action (it shows an icon only).
     */
    static AbstractButton toolBarButton(MainFrame frame, Class<?> action) {
        List<Component> buttons = new ArrayList<>();
        collect(frame, AbstractButton.class, buttons);
        for (Component button : buttons) {
            if (action.isInstance(((AbstractButton) button).getAction())) {
                return (AbstractButton) button;
            }
        }
        return null;
    }

    /**
     * The row of the property table that shows the property of that display name.
     */
    static int propertyRow(PropertyTable table, String name) {
        PropertyTableModel model = (PropertyTableModel) table.getModel();
        for (int i = 0; i < table.getRowCount(); i++) {
            if (model.getPropertyAt(i) != null && name.equals(model.getPropertyAt(i).getDisplayName())) {
                return i;
            }
        }
        throw new IllegalStateException("no property " + name);
    }

    /**
     * After Build > Start Build: the Build view's error text once the build failed, "media=" and the
     * sorted names of the project's media folder once its updates.xml is written, else null.
     */
    static String builtMedia(MainFrame frame) {
        if (find(frame, JLabel.class, "Build failed.") != null) {
            List<Component> texts = new ArrayList<>();
            collect(frame, JTextComponent.class, texts);
            return "error, the build failed:\n" + ((JTextComponent) texts.get(texts.size() - 1)).getText();
        }
        String[] files = new File(frame.getProjectConfig().getFile().getParentFile(), "media").list();
        if (files == null || !Arrays.asList(files).contains("updates.xml")) {
            return null;
        }
        Arrays.sort(files);
        return "media=" + String.join(",", files);
    }

    static int count(Class<?> type) {
        int count = 0;
        for (Window window : Window.getWindows()) {
            if (type.isInstance(window) && window.isShowing()) {
                count++;
            }
        }
        return count;
    }

    static String shownWindows() {
        StringBuilder text = new StringBuilder();
        for (Window window : Window.getWindows()) {
            if (window.isShowing()) {
                String title = window instanceof Frame ? ((Frame) window).getTitle()
                        : window instanceof Dialog ? ((Dialog) window).getTitle() : "";
                text.append("\n  ").append(window.getClass().getName()).append(" \"").append(title).append('"');
            }
        }
        return text.toString();
    }
}

/*
 * Drives the configuration wizard's real GUI from the test thread. start launches the application
 * or restarts it, writing a configuration first if one is given, and picks up the showing
 * ConfigWizard window into the shared wizard field. Every Swing call is queued on the event thread
 * through later or onEdt. await and waitFor poll those tasks for up to 60 seconds and fail as soon
 * as a modal option pane appears. An action that opens a modal dialog blocks its own task, so the
 * helpers start the action, find the dialog with waitForDialog, operate it, and only then await
 * the action. The compiled launcher is checked by reading the properties stored behind its last PE
 * section.
 */
package com.melmedor.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.app.splash.Project;
import com.melmedor.Exe4jcRun;
import com.melmedor.MelmedorApplication;
import com.melmedor.MelmedorMain;
import com.torsara.config.ArchiveConfig;
import com.torsara.config.MessageConfig;
import com.welneria.framework.gui.lists.editing.EditableListPanel;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Predicate;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The wizard as MelmedorMain starts it (needs a display, e.g. xvfb-run): a new configuration is
 * entered page by page through the pages' own fields and buttons, compiled on the compile page,
 * saved from the last page and opened again from the first one.
 */
class ConfigWizardIT {

    /**
     * JUnit makes a fresh directory for each test. It holds the distribution source directory, the
     * written or saved configuration, the user home and the compiled hello.exe.
     */
    @TempDir
    Path dir;

    /**
     * Set by start and read by every page helper, so start must run before any of them.
     */
    private ConfigWizard wizard;

    @AfterEach
    void closeWindows() throws Exception {
        // dispose only: closing the wizard ends the program
        SwingUtilities.invokeAndWait(() -> {
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
        });
    }

    @Test
    void newConfigurationIsWalkedCompiledSavedAndOpenedAgain() throws Exception {
        // A null argument starts on a new, empty configuration, so the wizard opens on the welcome
        // page.
        start(null);
        assertEquals(ConfigWizard.PAGE_WELCOME, wizard.getCurrentStep());
        next(); // project type: regular mode
        next();
        type("Short name:", "Hello");
        type("Distribution source directory:", dir.toString());
        next();
        type("Executable name:", "hello");
        next(); // redirection
        next(); // service options
        next();
        click("Generate version info resource");
        type("File version:", "1.2.3.4");
        type("Internal name:", "hello");
        type("File description:", "Hello launcher");
        type("Legal copyright:", "Example");
        next(); // 32-bit or 64-bit
        next(); // execution level
        next();
        addArchive("lib/hello.jar");
        type("Main class:", "hello.Main");
        next(); // native libraries
        Path nativeDir = Files.createDirectories(dir.resolve("native"));
        // The native-library list's Add action is called directly with a made-up event. It blocks
        // in a file chooser, so it runs through later and chooseFile completes it.
        FutureTask<?> adding = later(() -> addAction().actionPerformed(new ActionEvent(this, 0, "add")));
        chooseFile(adding, nativeDir);
        await(adding);
        next();
        type("Minimum version:", "1.8");
        next(); // search sequence
        next(); // preferred VM
        next(); // splash screen
        next(); // splash screen options
        next(); // messages
        assertEquals(ConfigWizard.PAGE_MESSAGES, wizard.getCurrentStep());
        editMessage("InternalError", "Hello failed.");
        next(); // compiles
        // Returning null keeps waitFor polling. A compile error shown in a message dialog fails
        // the test through failOnMessage instead of waiting out the 60 seconds.
        waitFor(() -> ConfigWizard.PAGE_FINISHED.equals(wizard.getCurrentStep()) ? true : null);
        Map<Integer, String> launcher = appendedProperties(dir.resolve("hello.exe"));
        // a path that is not drive-rooted is relative for the Windows launcher: it is joined to the relative root
        assertEquals("." + nativeDir.toString().replace('/', '\\'), launcher.get(10004), "native library directories");
        assertEquals("Hello failed.", launcher.get(1001), "the edited message");

        Path file = dir.resolve("hello.melmedor");
        FutureTask<?> saving = later(() -> button("Save As").doClick());
        chooseFile(saving, file);
        // The confirmation must be closed before await. Otherwise await's failOnMessage would find
        // the open option pane and fail the test.
        closeMessage(saving, "The configuration has been saved to " + file);
        await(saving);
        String saved = Files.readString(file);
        assertTrue(saved.contains("<application name=\"Hello\""), saved);

        // back to a new configuration, then open the saved one from the welcome page
        await(later(() -> button("Restart").doClick()));
        assertEquals(ConfigWizard.PAGE_WELCOME, wizard.getCurrentStep());
        // An empty application name shows that Restart replaced the configuration with a new one.
        assertEquals("", onEdt(() -> wizard.getConfiguration().getApplicationInfo().getApplicationName(false)));
        FutureTask<?> opening = later(() -> button("Open saved configuration").doClick());
        chooseFile(opening, file);
        await(opening);

        Project project = onEdt(() -> wizard.getConfiguration());
        // Both sides are made absolute, so a relative stored file and the absolute temp path still
        // compare equal.
        assertEquals(file.toFile().getAbsoluteFile(), project.getFile().getAbsoluteFile());
        assertEquals("hello", project.getExecutableConfig().getName(false));
        assertEquals("1.2.3.4", project.getExecutableConfig().getVersionInfo().getFileVersion(false));
        assertEquals("Hello launcher", project.getExecutableConfig().getVersionInfo().getFileDescription(false));
        assertEquals("hello.Main", project.getJavaConfig().getMainClass(false));
        assertEquals("1.8", project.getJavaConfig().getMinVersion(false));
        List<?> classPath = project.getJavaConfig().getJvmSettings().getEntries();
        assertEquals(1, classPath.size());
        assertEquals("lib/hello.jar", ((ArchiveConfig) classPath.get(0)).getLocation(false));
        assertEquals(List.of(nativeDir.toString()), project.getJavaConfig().getEnvironment().getDirectories(false));
        MessageConfig message = (MessageConfig) project.getExecutableConfig().getMessageSet().getMessages().get(0);
        assertEquals("InternalError=Hello failed.", message.getId() + "=" + message.getText());
        // From the welcome page, two steps lead past the project type page to the page holding the
        // short name and the distribution source directory.
        next();
        next();
        assertEquals("Hello", onEdt(() -> field("Short name:").getText()), "the page shows the opened values");
        assertEquals(dir.toString(), onEdt(() -> field("Distribution source directory:").getText()));
    }

    /**
     * The class path and search sequence entry dialogs only define new entries: the lists offer
     * no Edit for a selected entry.
     */
    @Test
    void classPathAndSearchSequenceEntriesAreNotEdited() throws Exception {
        start(CONFIG);
        // performCommand jumps straight to the named page. The enhanced-for variable is
        // effectively final, so the lambdas can capture it.
        for (String step : new String[] {ConfigWizard.PAGE_JAVA, ConfigWizard.PAGE_SEARCH_SEQUENCE}) {
            await(later(() -> wizard.performCommand(step)));
            EditableListPanel list = onEdt(() -> find(page(), EditableListPanel.class, l -> true));
            // Index 0 exists because CONFIG has exactly one class path archive and one search
            // sequence entry.
            await(later(() -> list.getList().setSelectedIndex(0)));
            assertFalse(onEdt(() -> list.getEditAction().isEnabled()), step);
        }
    }

    /**
     * A splash text line of weight 700 is shown as bold and kept at 700 when the page is left.
     */
    @Test
    void boldSplashTextStaysBold() throws Exception {
        start(CONFIG);
        await(later(() -> wizard.performCommand(ConfigWizard.PAGE_SPLASH_SCREEN_OPTIONS)));
        // The page's only or first combo box is taken as the font weight chooser, so weight 700
        // must show as Bold.
        assertEquals("Bold", onEdt(() -> String.valueOf(find(page(), JComboBox.class, c -> true).getSelectedItem())));
        await(later(() -> wizard.performCommand(ConfigWizard.PAGE_MESSAGES)));
        assertEquals(700, (int) onEdt(() -> wizard.getConfiguration().getSplashSettings().getStatusLine().getFontWeight()));
    }

    /**
     * The paths are relative ("."). It carries a splash status line of weight 700, one registry
     * search entry and one archive, which the two later tests rely on.
     */
    private static final String CONFIG = """
            <melmedor version="4.6.1">
              <application name="Hello" distributionSourceDir="." />
              <executable name="hello" executableDir="." />
              <splashScreen show="true" bitmapFile="splash.png">
                <text><statusLine fontWeight="700" /></text>
              </splashScreen>
              <java mainClass="hello.Main">
                <searchSequence><registry /></searchSequence>
                <classPath><archive location="hello.jar" /></classPath>
              </java>
            </melmedor>
            """;

    /**
     * Starts the wizard as MelmedorMain does, on a new configuration or on the one given (written to hello.melmedor).
     */
    private void start(String config) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display");
        System.setProperty("melmedor.home", Exe4jcRun.home().getPath());
        // Anything the application keeps under user.home is redirected into the per-test temp
        // directory.
        System.setProperty("user.home", Files.createDirectories(dir.resolve("user-home")).toString());
        String[] args = new String[0];
        if (config != null) {
            args = new String[] {Files.writeString(dir.resolve("hello.melmedor"), config).toString()};
        }
        if (MelmedorApplication.markStart() == null) {
            MelmedorMain.main(args);
        } else {
            // one application per JVM: a later test starts it again as MelmedorMain does
            MelmedorApplication.markStart().start(args);
        }
        // isShowing skips windows disposed after an earlier test, which Window.getWindows can
        // still list until they are collected.
        wizard = waitFor(() -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof ConfigWizard && window.isShowing()) {
                    return (ConfigWizard) window;
                }
            }
            return null;
        });
    }

    // ---- driving the pages

    private Container page() {
        // Reads Swing state, so every caller invokes it inside later or onEdt.
        return wizard.getPageForStep(wizard.getCurrentStep()).getComponent();
    }

    private void next() throws Exception {
        String step = onEdt(() -> wizard.getCurrentStep());
        await(later(() -> button("Next >").doClick()));
        // A page that refuses to go on fails here. If the refusal comes as a modal message, await
        // already fails with its text, because the blocked click times out.
        assertTrue(!step.equals(onEdt(() -> wizard.getCurrentStep())), "the wizard left the step " + step);
    }

    private void click(String text) throws Exception {
        // Unlike button, this does not check isShowing: the first button with that text anywhere
        // in the page is clicked.
        await(later(() -> find(page(), AbstractButton.class, b -> text.equals(b.getText())).doClick()));
    }

    private void type(String label, String text) throws Exception {
        await(later(() -> field(label).setText(text)));
    }

    private AbstractButton button(String text) {
        // The isShowing check skips buttons with the same text that sit in the component tree but
        // are not displayed.
        return find(page(), AbstractButton.class, b -> text.equals(b.getText()) && b.isShowing());
    }

    /**
     * The text field of a label of the current page: the label's labelFor, else the field in the
     * component that follows the label.
     */
    private JTextField field(String label) {
        // For example, "Main class:" without a labelFor is matched to the first text field inside
        // the component placed right after the label in its parent.
        JLabel found = find(page(), JLabel.class, l -> label.equals(l.getText()));
        if (found.getLabelFor() instanceof JTextField) {
            return (JTextField) found.getLabelFor();
        }
        Container parent = found.getParent();
        // The bound stops one short because the last child has no following component. A label
        // placed last ends in the AssertionError.
        for (int i = 0; i < parent.getComponentCount() - 1; i++) {
            if (parent.getComponent(i) == found) {
                return find(parent.getComponent(i + 1), JTextField.class, f -> true);
            }
        }
        throw new AssertionError("no field for " + label);
    }

    private Action addAction() {
        return find(page(), EditableListPanel.class, l -> true).getAddAction();
    }

    /**
     * The class path list's Add action opens the entry dialog, where the archive is entered.
     */
    private void addArchive(String path) throws Exception {
        FutureTask<?> adding = later(() -> addAction().actionPerformed(new ActionEvent(this, 0, "add")));
        // The Add action blocks in the entry dialog, so the dialog is found while the adding task
        // is still running.
        Dialog dialog = waitForDialog(adding);
        await(later(() -> {
            // All three steps run in one event-thread task. After the Archive choice, the showing
            // text field is taken as the archive location, and OK closes the dialog so adding can
            // finish.
            find(dialog, AbstractButton.class, b -> "Archive".equals(b.getText())).doClick();
            find(dialog, JTextField.class, f -> f.isShowing()).setText(path);
            find(dialog, AbstractButton.class, b -> "OK".equals(b.getText())).doClick();
        }));
        await(adding);
    }

    /**
     * Edits a message in the messages page's table, as a double-click on its message starts it.
     */
    private void editMessage(String id, String text) throws Exception {
        await(later(() -> {
            JTable table = find(page(), JTable.class, t -> true);
            for (int row = 0; row < table.getRowCount(); row++) {
                // Column 0 holds the id and column 1 the text. editCellAt is false for a cell that
                // cannot be edited, which is then skipped. Every row with a matching id is edited.
                if (id.equals(table.getValueAt(row, 0)) && table.editCellAt(row, 1)) {
                    ((JTextField) table.getEditorComponent()).setText(text);
                    // stopCellEditing writes the typed text into the table model. Without it the
                    // value would stay only in the editor component.
                    table.getCellEditor().stopCellEditing();
                }
            }
        }));
    }

    /**
     * The launcher properties that ExeBuilder appends behind the last section of the executable.
     */
    private static Map<Integer, String> appendedProperties(Path exe) throws Exception {
        ByteBuffer pe = ByteBuffer.wrap(Files.readAllBytes(exe)).order(ByteOrder.LITTLE_ENDIAN);
        // Per the PE format, the int at 0x3c gives the offset of the PE signature. Adding 4 skips
        // the signature and lands on the 20-byte COFF header.
        int coff = pe.getInt(0x3c) + 4;
        // COFF offset 16 is the optional header size and offset 2 the section count. Section
        // headers are 40 bytes each, so this is the last section header in the table.
        int last = coff + 20 + pe.getShort(coff + 16) + 40 * (pe.getShort(coff + 2) - 1);
        // Section header offsets 20 and 16 are the raw data pointer and size, so their sum is
        // where the raw data ends. For example, with data at 0x5000 of size 0x1200, the appended
        // block starts at 0x6200 and the entry count is read at 0x6214.
        pe.position(pe.getInt(last + 20) + pe.getInt(last + 16) + 20); // magic, flag, CRC-32, length
        Map<Integer, String> properties = new HashMap<>();
        // The entry count comes first. Each entry is a little-endian int key, an int length and
        // that many bytes. ISO-8859-1 maps each byte to one character.
        for (int i = pe.getInt(); i > 0; i--) {
            int key = pe.getInt();
            byte[] value = new byte[pe.getInt()];
            pe.get(value);
            properties.put(key, new String(value, StandardCharsets.ISO_8859_1));
        }
        return properties;
    }

    private void chooseFile(FutureTask<?> task, Path file) throws Exception {
        // The chooser is modal, so the task that opened it is still blocked when it is found.
        Dialog dialog = waitForDialog(task);
        await(later(() -> {
            JFileChooser chooser = find(dialog, JFileChooser.class, c -> true);
            chooser.setSelectedFile(file.toFile());
            // approveSelection closes the chooser as approved, as if the user had entered the file
            // and pressed the approve button.
            chooser.approveSelection();
        }));
    }

    private void closeMessage(FutureTask<?> task, String expected) throws Exception {
        // waitFor returns as soon as the dialog is found, before its own failOnMessage check, so
        // the expected message does not fail the test.
        Dialog dialog = waitForDialog(task);
        JOptionPane pane = onEdt(() -> find(dialog, JOptionPane.class, p -> true));
        assertEquals(expected, String.valueOf(pane.getMessage()));
        // Setting the value of an option pane created by JOptionPane's show methods closes its
        // dialog, which lets the waiting task go on.
        await(later(() -> pane.setValue(JOptionPane.OK_OPTION)));
    }

    private Dialog modalDialog() {
        for (Window window : Window.getWindows()) {
            // Returns the first showing modal dialog other than the wizard, or null when there is
            // none. It runs on the event thread.
            if (window instanceof Dialog && window != wizard && window.isShowing() && ((Dialog) window).isModal()) {
                return (Dialog) window;
            }
        }
        return null;
    }

    private static <T extends Component> T find(Component root, Class<T> type, Predicate<T> test) {
        T found = search(root, type, test);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName() + " found");
        }
        return found;
    }

    private static <T extends Component> T search(Component root, Class<T> type, Predicate<T> test) {
        // A depth-first search that tests the root before its children and returns the first
        // match, or null.
        if (type.isInstance(root) && test.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                T found = search(child, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * An error message that a page shows instead of going on fails the test with its text.
     */
    private void failOnMessage() throws Exception {
        // Only a modal dialog holding an option pane counts. File choosers and entry dialogs
        // without one pass, and only the first modal dialog found is checked.
        Object message = onEdt(() -> {
            Dialog dialog = modalDialog();
            JOptionPane pane = dialog == null ? null : search(dialog, JOptionPane.class, p -> true);
            return pane == null ? null : pane.getMessage();
        });
        if (message != null) {
            fail("unexpected message: " + message);
        }
    }

    // ---- the event thread

    private static FutureTask<?> later(Runnable action) {
        FutureTask<?> task = new FutureTask<>(action, null);
        // invokeLater rather than invokeAndWait, so the test thread stays free to work a modal
        // dialog that the action opens and blocks in.
        SwingUtilities.invokeLater(task);
        return task;
    }

    private static <T> T onEdt(Callable<T> action) throws Exception {
        FutureTask<T> task = new FutureTask<>(action);
        SwingUtilities.invokeLater(task);
        // Meant for short queries. A TimeoutException after 30 seconds propagates to the test.
        return task.get(30, TimeUnit.SECONDS);
    }

    /**
     * Waits for an action on the event thread.
     */
    private void await(FutureTask<?> task) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            try {
                // An exception thrown by the action comes out of get as an ExecutionException and
                // fails the test.
                task.get(200, TimeUnit.MILLISECONDS);
                return;
            } catch (TimeoutException e) {
                // Each 200 ms timeout checks for an error message, so a message blocking the
                // action fails with its text rather than after 60 seconds.
                failOnMessage();
                if (System.currentTimeMillis() > end) {
                    fail("timed out on step " + wizard.getCurrentStep());
                }
            }
        }
    }

    /**
     * Waits for the modal dialog that the task opens; a task that ends without one fails.
     */
    private Dialog waitForDialog(FutureTask<?> task) throws Exception {
        return waitFor(() -> {
            if (task.isDone()) {
                // A task that ended without opening a dialog rethrows its own failure here, or
                // else falls through to the AssertionError.
                task.get();
                throw new AssertionError("no dialog was opened");
            }
            return modalDialog();
        });
    }

    private <T> T waitFor(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            // A null result means not yet. The condition runs on the event thread, and polling
            // repeats every 100 ms until the 60-second deadline.
            T value = onEdt(condition);
            if (value != null) {
                return value;
            }
            failOnMessage();
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }
}

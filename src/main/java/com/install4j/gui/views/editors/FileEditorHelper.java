/*
 * Drives a browse-or-edit button next to a file path text field. The trimmed path is classified
 * into a FileEditMode, which sets the button's label, tooltip and enabled state and the field's
 * text color; document and property listeners recompute it on each change. Pressing the button or
 * Alt+E either picks a new file or opens a cached text editor dialog on the existing or creatable
 * file. The edited text is written back, and a "fileContents" property change is fired on the
 * field. Editor dialogs are shared per editor context and content type.
 */
package com.install4j.gui.views.editors;

import com.melmedor.compiler.FileUtils;
import com.welneria.editor.dialog.TextEditorDialog;
import com.welneria.framework.gui.DialogOption;
import com.welneria.framework.gui.KeyBindings;
import com.welneria.framework.io.IoUtil;
import com.install4j.LookAndFeelSetup;
import com.install4j.gui.views.variable.editor.i18n.I18nMessagesDialog;
import com.install4j.gui.views.installer.dialogs.SourcePreviewDialog;
import com.install4j.gui.views.installer.dialogs.TextPropertyEditor;
import com.install4j.gui.views.installer.dialogs.ValueEditor;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.CellEditor;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class FileEditorHelper {

  /**
   * Checks run in order: empty text gives NEW, text containing "${" gives UNEDITABLE, a directory
   * gives UNCREATEABLE, and an existing file gives EDIT or UNEDITABLE by write permission. A
   * missing file gives CREATE only if its parent directory is writable. Example: "conf/app.txt"
   * resolving to a missing file in a writable conf directory yields CREATE.
   */
  public static FileEditMode resolveMode(String pathText, com.app.splash.ContextProvider pathResolver) {
    if (pathText.length()==0) return FileEditMode.NEW;
    // The "${" check runs before file resolution, so no file system lookup happens for such text.
    if (pathText.indexOf("${")>=0) {
      return FileEditMode.UNEDITABLE;
    }

    File file = FileUtils.resolveFile(pathText, pathResolver.getContext());
    if (file.isDirectory()) return FileEditMode.UNCREATEABLE;
    if (file.exists()) {
      if (!file.canWrite()) return FileEditMode.UNEDITABLE;
      return FileEditMode.EDIT;
    }
    return file.getParentFile().canWrite() ? FileEditMode.CREATE : FileEditMode.UNCREATEABLE;
  }

  /**
   * Client property key copied from the path field onto the editor panel in openEditor;
   * TableTextFieldEditor stores its table under it.
   */
  public static final String MEMENTO_KEY = "editorMemento";

  private static final String FILE_CONTENTS_PROPERTY = "fileContents";
  /**
   * Registered on the button while the text field has focus, and appended to the button tooltip.
   */
  private static final KeyStroke BROWSE_SHORTCUT = KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.ALT_MASK);

  // editors are cached per context and content type
  private static WeakHashMap editorCache = new WeakHashMap();
  private JTextField textField;
  /**
   * Package-visible so EditorPropertyListener can disable it directly.
   */
  JButton button;
  CellEditor cellEditor;
  private com.app.splash.ContextProvider pathResolver;
  private FileSelector fileChooser;
  private ContextProvider editorContext;
  private ContentType editorType;

  /**
   * Two-level cache: the weak map keyed by context holds a soft reference to a map from content
   * type to dialog. If the soft reference was cleared, a fresh inner map replaces it and dialogs
   * are created again on demand. The weak keys let an entry disappear once its context is no
   * longer reachable elsewhere.
   */
  private static TextEditorDialog getEditor(ContextProvider context, ContentType type) {
    SoftReference cacheRef = (SoftReference)editorCache.get(context);
    Map editorContextCache = cacheRef==null ? null : (Map)cacheRef.get();
    if (editorContextCache==null) {
      editorContextCache = new HashMap();
      editorCache.put(context, new SoftReference(editorContextCache));
    }
    TextEditorDialog editor = (TextEditorDialog)editorContextCache.get(type);
    if (editor==null) {
      editor = createEditor(context, type);
      editorContextCache.put(type, editor);
    }

    return editor;
  }

  /**
   * Each supported content type has its own dialog factory; any other ContentType value raises a
   * RuntimeException carrying the type's name.
   */
  private static TextEditorDialog createEditor(ContextProvider context, ContentType type) {
    TextEditorDialog editor;
    switch (type) {
      case TEXT:
        editor = TextPropertyEditor.create(context);
        break;
      case HTML:
        editor = SourcePreviewDialog.setOwner(context);
        break;
      case I18N:
        editor = I18nMessagesDialog.setOwner(context);
        break;
      default:
        throw new RuntimeException(type.toString());
    }
    return editor;
  }

  /**
   * The button starts in NEW mode whatever the field already holds; it reflects the actual path
   * only after the first document or property event calls refreshMode.
   */
  public FileEditorHelper(JTextField textField, CellEditor cellEditor, FileSelector fileChooser, com.app.splash.ContextProvider pathResolver, ContextProvider editorContext, ContentType editorType) {
    this.textField = textField;
    this.cellEditor = cellEditor;
    this.fileChooser = fileChooser;
    this.pathResolver = pathResolver;
    this.editorContext = editorContext;
    this.editorType = editorType;
    addListeners();
    initButton();
  }

  public JPanel createPanel(JComponent field, boolean allFileSpec, boolean matchFieldHeight) {
    return FileChooserFactory.createPanelWithButton(field, button, textField, allFileSpec, matchFieldHeight);
  }

  public FileSelector getFileChooser() {
    return fileChooser;
  }

  private void addListeners() {
    textField.getDocument().addDocumentListener(new EditorDocumentListener(this));
    textField.addPropertyChangeListener(new EditorPropertyListener(this));
  }

  private void initButton() {
    button = createButton();
    applyMode(FileEditMode.NEW);
  }

  final void refreshMode() {
    FileEditMode fileEditMode = currentMode();
    applyMode(fileEditMode);
    textField.setForeground(fileEditMode.getDisplayColor());
  }

  private void applyMode(FileEditMode fileEditMode) {
    button.setText(fileEditMode.toString());
    // Usable only when the mode permits an action and the field is both enabled and editable.
    button.setEnabled(fileEditMode.getAllowed() && textField.isEnabled() && textField.isEditable());
    String tt = fileEditMode.getTooltip();
    // Only modes with a tooltip get the shortcut text appended; a null tooltip leaves the button
    // with none.
    if (tt != null) {
      tt += KeyBindings.getShortcutText(BROWSE_SHORTCUT);
    }
    button.setToolTipText(tt);
    // keep the original height when the text changes
    Dimension preferredSize = button.getPreferredSize();
    // Clearing the preferred size lets Swing compute a width that fits the new label. The earlier
    // height is then put back, so switching labels changes only the width.
    button.setPreferredSize(null);
    Dimension newSize = button.getPreferredSize();
    newSize.height = preferredSize.height;
    button.setPreferredSize(newSize);
  }

  private FileEditMode currentMode() {
    return resolveMode(textField.getText().trim(), pathResolver);
  }

  /**
   * One listener serves both the click and the key binding, so both paths run browseOrEdit and
   * clear the rollover.
   */
  private JButton createButton() {
    JButton button = new JButton();
    BrowseButtonListener action = new BrowseButtonListener(this, button);
    button.addActionListener(action);
    KeyBindings.register(JComponent.WHEN_FOCUSED, button, textField, action, BROWSE_SHORTCUT.getKeyCode(), BROWSE_SHORTCUT.getModifiers());
    return button;
  }

  /**
   * Recomputes the mode from the current text at press time instead of trusting the button label.
   */
  final void browseOrEdit() {
    FileEditMode fileEditMode = currentMode();
    String pathText = textField.getText().trim();
    switch (fileEditMode) {
      case NEW:
        // With an empty path the chooser picks the target. An existing file is used only after the
        // overwrite question is not answered NO, and the editor then starts empty, replacing its
        // content.
        File file = fileChooser.selectDirectory(new ActionEvent(textField, 0, null));
        if (file != null) {
          if (file.exists()) {
            DialogOption answer = LookAndFeelSetup.showConfirmDialog(null, "The file " + file.getPath() + " already exists. Do you want to overwrite it?", DialogOption.NO, DialogOption.NO, JOptionPane.QUESTION_MESSAGE);
            if (answer == DialogOption.NO) {
              return;
            }
          }
          openEditor(file, "");
        }
        break;
      case EDIT:
        file = FileUtils.resolveFile(pathText, pathResolver.getContext());
        String content;
        try {
          content = IoUtil.readText(file);
        }
        catch (IOException ioException) {
          LookAndFeelSetup.showMessage(null, "The file " + file.getPath() + " could not be read.\nReason: " + ioException.getMessage(), JOptionPane.ERROR_MESSAGE);
          // A read failure does not open the editor, so the file's previous text is kept.
          return;
        }
        openEditor(file, content);
        break;
      // A missing file is edited from empty text and created by the first successful write.
      // UNEDITABLE and UNCREATEABLE match no case, so pressing does nothing.
      case CREATE:
        openEditor(FileUtils.resolveFile(pathText, pathResolver.getContext()), "");
        break;
    }
  }

  /**
   * Dialogs are shared through the cache, so the property, text and memento are set again on every
   * open before showing it.
   */
  private void openEditor(File file, String contents) {
    TextEditorDialog editor = getEditor(editorContext, editorType);
    ((ValueEditor)editor).setProperty(null);
    editor.setEditorText(contents);
    editor.getEditorPanel().putClientProperty(MEMENTO_KEY, textField.getClientProperty(MEMENTO_KEY));
    editor.setVisible(true);
    if (!editor.isCanceled()) {
      // Fills in the path only when the field was empty, as in the NEW case, so a path already
      // present is left untouched.
      if (textField.getText().length() == 0) {
        textField.setText(file.getPath());
      }
      String newContent = editor.getEditorText();
      try {
        // After a successful write, the "fileContents" event leads EditorPropertyListener to
        // refresh the mode and stop cell editing. A failed write shows an error and fires nothing.
        IoUtil.writeText(file, newContent);
        textField.firePropertyChange(FILE_CONTENTS_PROPERTY, false, true);
      }
      catch (IOException ex) {
        LookAndFeelSetup.showMessage(null, "The file " + file.getPath() + " could not be written.\nReason: " + ex.getMessage(), JOptionPane.ERROR_MESSAGE);
      }
    }
  }
}

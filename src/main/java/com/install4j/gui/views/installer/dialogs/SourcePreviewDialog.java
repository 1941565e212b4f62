/*
 * Edits HTML text with the source editor and a rendered preview in two tabs. initContent creates
 * the tab pane and the preview pane. wrapSourceEditor adds Source and then Preview and returns the
 * tabs in place of the bare editor. setupListeners registers PreviewTabChangeListener, which
 * depends on Preview sitting at index 1.
 */
package com.install4j.gui.views.installer.dialogs;

import com.welneria.editing.text.SyntaxEditor;
import com.welneria.framework.gui.BaseDialog;
import com.welneria.framework.gui.BaseFrame;
import com.install4j.gui.views.editors.ContextProvider;
import com.install4j.gui.views.installer.html.HtmlEditor;
import com.install4j.runtime.util.HtmlTextPane;
import com.jidesoft.grid.Property;

import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class SourcePreviewDialog extends TextPropertyEditor {
  JTabbedPane tabs;
  private JScrollPane previewScroll;
  HtmlTextPane previewPane;

  /**
   * Builds a new dialog owned by the provider's window; a window that is not a BaseFrame is cast
   * to BaseDialog.
   */
  public static SourcePreviewDialog setOwner (ContextProvider provider) {
    Window window = PropertyEditDialog.getWindowOf(provider);
    if (window instanceof BaseFrame) {
      return new SourcePreviewDialog((BaseFrame) window, provider);
    } else {
      return new SourcePreviewDialog((BaseDialog) window, provider);
    }
  }

  protected SourcePreviewDialog(BaseFrame parent, ContextProvider installerView) {
    super(parent, installerView);
  }

  protected SourcePreviewDialog(BaseDialog owner, ContextProvider installerView) {
    super(owner, installerView);
  }

  public void setProperty(Property property) {
    super.setProperty(property);

    // Each new property starts on the Source tab; the preview is refilled only when Preview is
    // selected again.
    tabs.setSelectedIndex(0);
  }

  protected SyntaxEditor createEditorPanel() {
    return new HtmlEditor(getGui(), this, getSettingsKey());
  }

  protected void initContent() {
    super.initContent();
    tabs = new JTabbedPane();
    previewPane = new HtmlTextPane();
    previewScroll = new JScrollPane(previewPane);
  }

  protected void setupListeners() {
    super.setupListeners();
    tabs.addChangeListener(new PreviewTabChangeListener(this));
  }

  /**
   * Uses tabs and previewScroll, so initContent must have run first; adding Source first puts
   * Preview at index 1.
   */
  protected JComponent wrapSourceEditor(SyntaxEditor sourceEditor) {
    tabs.addTab("Source", sourceEditor);

    tabs.addTab("Preview", previewScroll);
    return tabs;
  }

}

/*
 * Reports edits in a text component, either through the commit callback or by setting the main
 * frame's modified flag. Typed characters, Backspace and Delete commit directly. Any other key
 * press attaches document and focus listeners, so document changes made while that key is down
 * also commit, until the key is released or focus leaves. Escape offers to restore the original
 * text supplied by subclasses.
 */
package com.install4j.gui.views.editors;

import com.welneria.framework.util.Refreshable;
import com.welneria.framework.gui.DialogOption;
import com.install4j.LookAndFeelSetup;
import com.install4j.gui.MainFrame;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public abstract class TextChangeAdapter extends KeyAdapter implements FocusListener, DocumentListener {

  private MainFrame frame;
  private Refreshable commitCallback;
  /**
   * True while this adapter is registered on a component's document and focus; keeps keyPressed
   * from registering twice.
   */
  private boolean listening;

  protected TextChangeAdapter(MainFrame frame) {
    this(frame, null);
  }

  protected TextChangeAdapter(MainFrame frame, Refreshable commitCallback) {
    this.frame = frame;
    this.commitCallback = commitCallback;
  }

  /**
   * Subclasses supply the text that Escape compares against and restores.
   */
  public abstract String getOriginalText();

  @Override
  public void keyTyped(KeyEvent e) {
    // ignore key strokes with any modifier bits besides 64
    if ((e.getModifiersEx() | InputEvent.SHIFT_DOWN_MASK) != InputEvent.SHIFT_DOWN_MASK) {
      return;
    }
    int keyCode = e.getKeyCode();
    char keyChar = e.getKeyChar();
    // Escape is excluded here because keyPressed handles it.
    if ((Character.isDefined(keyChar) || keyCode==KeyEvent.VK_BACK_SPACE) && keyChar!=KeyEvent.VK_ESCAPE) {
      commit();
    }
  }

  @Override
  public void keyPressed(KeyEvent e) {
    JTextComponent textComponent = (JTextComponent)e.getSource();
    int keyCode = e.getKeyCode();
    if (keyCode == KeyEvent.VK_DELETE) {
      commit();
    }
    else if (keyCode == KeyEvent.VK_ESCAPE) {
      // Nothing is asked when the text still equals the original. On YES the original text is
      // restored and the restore itself is committed; the event is consumed in either case.
      if (!getOriginalText().equals(textComponent.getText())) {
        DialogOption result = LookAndFeelSetup.showConfirmDialog(frame, "Discard changes?", DialogOption.YES, DialogOption.NO, JOptionPane.QUESTION_MESSAGE);
        if (result == DialogOption.YES) {
          textComponent.setText(getOriginalText());
          commit();
        }
      }
      e.consume();
    }
    else if (!listening) {
      // Any other key, for example a paste shortcut, listens only until it is released, so only
      // document changes made during that key press count.
      startListening(textComponent);
    }
  }

  @Override
  public void keyReleased(KeyEvent e) {
    super.keyReleased(e);
    if (listening) {
      stopListening(((JTextComponent)e.getSource()));
    }
  }

  private void startListening(JTextComponent textComponent) {
    textComponent.getDocument().addDocumentListener(this);
    textComponent.addFocusListener(this);    
    listening = true;
  }

  private void stopListening(JTextComponent textComponent) {
    textComponent.getDocument().removeDocumentListener(this);
    textComponent.removeFocusListener(this);
    listening = false;
  }

  /**
   * A callback, when given, takes the place of the frame's modified flag.
   */
  private void commit() {
    if (commitCallback != null) {
      commitCallback.refresh();
    }
    else {
      frame.setModified(true);
    }
  }

  @Override
  public void insertUpdate(DocumentEvent e) {
    commit();
  }

  @Override
  public void removeUpdate(DocumentEvent e) {
    commit();
  }

  @Override
  public void changedUpdate(DocumentEvent e) {
    commit();
  }

  @Override
  public void focusGained(FocusEvent e) {
  }

  @Override
  public void focusLost(FocusEvent e) {
    // Leaving the field while a key is held also removes both listeners.
    if (listening) {
      stopListening(((JTextComponent)e.getComponent()));
    }
  }
}

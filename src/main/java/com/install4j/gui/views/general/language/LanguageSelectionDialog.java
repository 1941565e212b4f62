/*
 * Lists message catalog languages for the user to pick from. The constructor shows every catalog
 * language, while loadAvailable replaces the list with only those not already assigned. Both paths
 * go through fillModel, which empties the model first so repeated loads do not pile up entries.
 * The help id is the dialog key, and the list uses its own display-name renderer.
 */
package com.install4j.gui.views.general.language;

import com.app.splash.MessageCatalog;
import com.app.splash.ResourceId;
import com.welneria.framework.gui.ListSelectionDialog;
import com.install4j.gui.MainFrame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;

public class LanguageSelectionDialog extends ListSelectionDialog {

  private static final int WIDTH = 300;
  private static final int HEIGHT = 400;

  private static final String DIALOG_KEY = "install4j.steps.general.dialogs.languageSelection";
  private static final String TITLE = "Select Language";
  private static final String SUBTITLE = "Available Languages:";

  public LanguageSelectionDialog(MainFrame owner) {
    super(owner, null, TITLE, SUBTITLE, WIDTH, HEIGHT);
    fillModel(Arrays.asList(MessageCatalog.getInstance().getLanguages()));
  }

  private void fillModel(List resources) {
    DefaultListModel model = getListModel();
    model.removeAllElements();
    for (Iterator it = resources.iterator(); it.hasNext();) {
      ResourceId resourceId = (ResourceId) it.next();
      model.addElement(resourceId);
    }
  }

  @Override
  protected int getButtonCount() {
    // Requests two buttons from the base dialog.
    return 2;
  }

  @Override
  protected String getHelpId() {
    return DIALOG_KEY;
  }

  @Override
  protected void configureList() {
    super.configureList();
    getList().setCellRenderer(new LanguageListCellRenderer());
  }

  @Override
  protected boolean isMultiSelect() {
    // The list is single-select, so at most one language is chosen per opening of the dialog.
    return false;
  }

  /**
   * Keeps catalog order and drops each language equal to an entry in assigned. With five catalog
   * languages of which two are assigned, three are shown.
   */
  void loadAvailable(List assigned) {
    ResourceId[] languages = MessageCatalog.getInstance().getLanguages();
    List available = new ArrayList(languages.length);
    for (int i = 0; i < languages.length; i++) {
      if (!assigned.contains(languages[i]))
        available.add(languages[i]);
    }
    fillModel(available);
  }

}
